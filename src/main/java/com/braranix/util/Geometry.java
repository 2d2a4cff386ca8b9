// Distance tests between points.
package com.braranix.util;

public final class Geometry {

	public static boolean isWithinRadius(int x1, int y1, int radius, int x2, int y2) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		return dx * dx + dy * dy <= radius * radius;
	}
}
