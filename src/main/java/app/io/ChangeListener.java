package app.io;

/*
 * Notification an object obtains upon every update on a Widget.
 */
public interface ChangeListener {

	/**
	 * Receives a changed <code>ChildSlot</code>.
	 * 
	 * @param childSlot
	 *            The changed <code>ChildSlot</code> object
	 */
	public void onChange(ChildSlot childSlot);
}
