package game.runner;

import app.ui2.Item;
import javax.microedition.lcdui.Graphics;

/**
 * sprite drawn as black rectangles
 */
public final class BlackRectSprite extends SpriteGroup {
	/** rectangles as x, y, width, height */
	private int[][] rects = new int[5][4];
	private int[] bounds = new int[4];

	/**
	 * Fixed 10 by 10 size, not derived from the rectangles.
	 */
	public final int getHeight() {
		return 10;
	}

	public final int getWidth() {
		return 10;
	}

	public final void update() {
	}

	public final void attach(Item point) {
	}
	/**
	 * fills each rectangle in black
	 */
	public final void paint(Graphics graphics, int contentX, int contentY) {
		// Rectangle offsets are relative to the content origin, and all five rows are drawn on
		// every call.
		for(int i = 0; i < rects.length; i ++) {
			graphics.setColor(0x000000);
			graphics.fillRect(contentX + rects[i][0], contentY + rects[i][1], rects[i][2], rects[i][3]);
		}
	}

	/**
	 * Returns the live array, not a copy.
	 */
	public final int[] getBounds() {
		return bounds;
	}
}
