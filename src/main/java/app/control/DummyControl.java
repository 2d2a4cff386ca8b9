/*
 * A placeholder widget with type id 1003 that paints nothing. It only carries its control id,
 * which defaults to -1, and shows that id in toString.
 */
package app.control;

import app.io.Widget;

import javax.microedition.lcdui.Graphics;

public final class DummyControl extends Widget {

	public final int getTypeId() {
		return 1003;
	}

	public DummyControl() {
		this(-1);
	}

	public DummyControl(int controlId) {
		super(controlId);
	}

	public final void paint(Graphics g) {
	}

	public final String toString() {
		return new StringBuffer().append("DummyControl-").append(
				getControlId()).toString();
	}
}
