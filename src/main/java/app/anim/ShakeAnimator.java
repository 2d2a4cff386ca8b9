/*
 * Alternates +5 and -5 by counter parity while the static counter is below duration, then returns
 * only the base offset.
 */
package app.anim;

public final class ShakeAnimator {
	private static int duration = 10;
	private static int counter = 10;
	private static int baseOffset = 0;

	public static void advance() {
		if (counter < duration) {
			counter++;
		}
	}

	public final int getOffset() {
		int offset = 0;
		if (counter < duration) {
			offset = (counter % 2 == 0) ? 5 : -5;
		}
		return  offset + baseOffset;
	}
}
