// Distance tests between points.
package com.braranix.util;

import app.io.StreamUtil;

public final class Geometry {

	/**
	 * Compares squared values, so no square root; a point exactly on the radius counts.
	 */
	public static boolean isWithinRadius(int x1, int y1, int radius, int x2, int y2) {
		return StreamUtil.distanceSquared(x1, y1, x2, y2) <= radius * radius;
	}
}
