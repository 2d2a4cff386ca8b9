/*
 * Draws a filled red disc whose bounding box is twice the radius read after the common header, and
 * hit-tests by passing the disc centre, radius and item index to GameUtil.isCircleNearRect with
 * the target rectangle.
 */
package app.ui2;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import app.util.GameUtil;

public final class Circle extends Element {
	
	private int radius;

	public final void load(InputStream in) throws IOException {
		super.load(in);
		this.radius = GameUtil.readLittleEndian(in, 2);
	}

	public final void paint(Graphics g, int x, int y) {
		g.setColor(0xff0000);
		g.fillArc(x, y, this.radius << 1, this.radius << 1, 0, 360);
	}

	public final int getWidth() {
		return this.radius << 1;
	}

	public final int getHeight() {
		return this.radius << 1;
	}

	public final Item hitTest(int ptrX, int ptrY, int targetW, int targetH, Item item) {
		// The centre is item position plus group offset plus radius; for example, x 10, offset 5
		// and radius 8 give a centre x of 23.
		int circleX = item.x + this.radius + item.getOffsetX();
		int circleY = item.y + this.radius + item.getOffsetY();
		if (GameUtil.isCircleNearRect(circleX, circleY, this.radius, ptrX, ptrY, targetW, targetH, item.getIndex())) {
			return item;
		}
		return null;
	}
}
