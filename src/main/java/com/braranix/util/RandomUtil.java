/*
 * Static helpers whose only state is the public enabled flag and one shared Random. saveBytes,
 * loadBytes, scaleValue and contains forward to StreamUtil or RecordStoreHelper. The rest compute
 * their results here.
 */
package com.braranix.util;
// Small shared helpers: random ranges, percentage scaling, record store access, string, rectangle and key tests.

import app.io.StreamUtil;
import app.platform.RecordStoreHelper;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

public final class RandomUtil {
	public static boolean enabled;

	private static Random random = new Random();

	public static void saveBytes(String name, byte[] data) {
		RecordStoreHelper.saveRecord(name, data);
	}

	public static byte[] loadBytes(String name) {
		return RecordStoreHelper.loadRecord(name);
	}

	// Random value from min (inclusive) to max (exclusive)
	public static int range(int min, int max) {
		// An empty or reversed range returns min instead of calling nextInt, which rejects a bound
		// of zero or less; range(3, 3) gives 3.
		if (max <= min)
			return min;
		return min + random.nextInt(max - min);
	}

	public static int scaleValue(int value, int percent) {
		return StreamUtil.scale(value, percent);
	}

	public static boolean same(String a, String b) {
		return (a == null) ? (b == null) : a.equals(b);
	}

	public static boolean contains(int x, int y, int width, int height,
			int px, int py) {
		return StreamUtil.pointInsideRect(x, y, width, height, px, py);
	}

	public static boolean intersects(int x1, int y1, int width1, int height1,
			int x2, int y2, int width2, int height2) {
		// Touching edges count as overlap: a rectangle at x 0 with width 10 and one at x 10
		// intersect.
		return (x1 <= x2 + width2 && x1 + width1 >= x2 && y1 <= y2 + height2 && y1
				+ height1 >= y2);
	}

	public static boolean isFireKey(int keyCode, int gameAction) {
		return (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5);
	}
}
