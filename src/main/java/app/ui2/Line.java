/*
 * Element drawn as a red segment between two endpoints relative to the paint position. Its size is
 * the larger endpoint coordinate on each axis, so negative coordinates never enlarge it. The hit
 * test shifts both endpoints by item position and offset and asks GameUtil.lineIntersectsRect
 * against the target rectangle.
 */
package app.ui2;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import app.util.GameUtil;

public final class Line extends Element {
	
	private int x1;
	private int y1;
	private int x2;
	private int y2;

	public final void paint(Graphics g, int x, int y) {
		g.setColor(0xff0000);
		g.drawLine(this.x1 + x, this.y1 + y, this.x2 + x, this.y2 + y);
	}

	public final void load(InputStream in) throws IOException {
		super.load(in);
		// Stream order is x1, x2, y1, y2, grouped by axis rather than by point.
		this.x1 = GameUtil.readLittleEndian(in, 4);
		this.x2 = GameUtil.readLittleEndian(in, 4);
		this.y1 = GameUtil.readLittleEndian(in, 4);
		this.y2 = GameUtil.readLittleEndian(in, 4);
	}

	public final int getWidth() {
		return Math.max(this.x1, this.x2);
	}

	public final int getHeight() {
		return Math.max(this.y1, this.y2);
	}

	public final Item hitTest(int ptrX, int ptrY, int targetW, int targetH, Item item) {
		if (GameUtil.lineIntersectsRect(
				this.x1 + item.x + item.getOffsetX(),
				this.y1 + item.y + item.getOffsetY(), 
				this.x2 + item.x + item.getOffsetX(), 
				this.y2 + item.y + item.getOffsetY(),
				ptrX, ptrY, targetW, targetH)) {
			return item;
		}
		return null;
	}
}
