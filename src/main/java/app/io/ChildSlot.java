/*
 * Pairs a change type code with the widget it concerns; the constructor does not keep its parent
 * argument.
 */
package app.io;

public final class ChildSlot {
	private int type;
	
	Widget control;

	public ChildSlot(int type, Widget control, Object parent) {
		this.control = control;
		this.type = type;
	}
	
	public final int getType() {
		return type;
	}

	public final Widget getControl() {
		return control;
	}

}
