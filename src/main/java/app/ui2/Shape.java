/*
 * Base for elements with a settable index and an update hook that Group.resetItems calls. Its
 * default hitTest treats the element as a box at item position plus offset, sized by getWidth and
 * getHeight, and passes the item's index rather than this shape's.
 */
package app.ui2;

import javax.microedition.lcdui.Graphics;

import app.util.GameUtil;

public abstract class Shape extends Element {
	
	private int index;

	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}

	public abstract void paint(Graphics g, int x, int y);

	public abstract int getHeight();

	public abstract int getWidth();

	public abstract void update();

	public Item hitTest(int ptrX, int ptrY, int targetW, int targetH, Item item) {
		if (GameUtil.isOverlapping(
				item.x + item.getOffsetX(),
				item.y + item.getOffsetY(), 
				this.getWidth(), 
				this.getHeight(), 
				ptrX, ptrY, 
				targetW, targetH,
				item.getIndex())) {
			return item;
		}
		return null;
	}
}
