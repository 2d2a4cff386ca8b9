// MathUtil: integer angle in degrees (0..359, y down) of the line from one point to another.
package com.braranix.util;

public final class MathUtil {
	public static int angle(int fromX, int fromY, int toX, int toY) {
		int dx = toX - fromX;
		int dy = toY - fromY;
		int ax = Math.abs(dx);
		int ay = Math.abs(dy);
		if (ax == 0 && ay == 0)
			return 0;
		// atan of the ratio (0..1000) in the first octant: 45r + 15.64r(1-r)
		int r = (ax > ay ? ay * 1000 / ax : ax * 1000 / ay);
		int a = (45 * r + 1564 * r / 100 * (1000 - r) / 1000 + 500) / 1000;
		if (ay > ax)
			a = 90 - a;
		if (dx < 0)
			a = 180 - a;
		if (dy < 0)
			a = 360 - a;
		return a % 360;
	}
}
