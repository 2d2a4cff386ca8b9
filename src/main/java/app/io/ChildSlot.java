package app.io;

public final class ChildSlot {
	private int offset;
	
	Widget control;

	public ChildSlot(int offset, Widget control, Object parent) {
		this.control = control;
		this.offset = offset;
	}
	
	public final int getType() {
		return offset;
	}

	public final Widget getControl() {
		return control;
	}

}
