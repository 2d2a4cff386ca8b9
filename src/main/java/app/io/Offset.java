/*
 * Mutable pair of x and y offsets, both zero until set, with plain accessors.
 */
package app.io;

public final class Offset {
	private int offsetX;
	private int offsetY;

	public final int getOffsetX() {
		return offsetX;
	}

	public final void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public final int getOffsetY() {
		return offsetY;
	}

	public final void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

}
