/*
 * Scrolls one image horizontally as an endless strip by drawing two copies one image width apart
 * and moving both left by speed on each scroll call.
 */
package app.scroll;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollLayer {
	private int wrapOffset;
	private int speed;
	private Image image;
	private int offsetX;
	private int offsetY;

	/**
	 * @param id
	 *            Layer ID, unused
	 * @param image
	 *            Background Image
	 * @param y
	 *            Y - Offset
	 * @param speed
	 *            Scroll Speed
	 */
	public ScrollLayer(int id, Image image, int y, int speed) {
		wrapOffset = 0;

		this.image = image;
		this.offsetY = y;
		this.wrapOffset = image.getWidth();
		this.speed = speed;

	}

	public final void paint(Graphics g, int cameraY) {
		this.image.getHeight();
		g.drawImage(this.image, this.offsetX, this.offsetY - cameraY, 0);
		// The second copy is drawn only while the first is shifted from 0.
		if (this.offsetX != 0)
			g.drawImage(this.image, this.wrapOffset, this.offsetY - cameraY,
					Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * A copy that has moved a full width past the left edge is placed just right of the other
	 * copy. Example: with width 100 and speed 3, after 34 calls offsetX is -102 and wrapOffset is
	 * -2, so offsetX becomes 98.
	 */
	public final void scroll() {
		this.offsetX -= this.speed;
		this.wrapOffset -= this.speed;
		if (this.offsetX <= -this.image.getWidth())
			this.offsetX = this.wrapOffset + this.image.getWidth();
		if (this.wrapOffset <= -this.image.getWidth())
			this.wrapOffset = this.offsetX + this.image.getWidth();
	}
}
