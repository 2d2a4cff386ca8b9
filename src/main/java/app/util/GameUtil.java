/*
 * Provides static hit tests, some of which shift an x coordinate by LevelManager's position for a
 * level index, and stream readers that decode little-endian integers, booleans and length-prefixed
 * strings. Every reader goes through readLittleEndian, so bytes are consumed in stream order.
 */
package app.util;

import com.braranix.salmankhan.GameManager;
import level.LevelManager;

import java.io.IOException;
import java.io.InputStream;

public final class GameUtil {
	/**
	 * Edges count as inside. In cutscene or dialog mode the rectangle first moves right by level
	 * position 2.
	 */
	public static boolean isPointInRect(int x, int y, int width, int height,
			int px, int py) {
		if (GameManager.isCutsceneMode() || GameManager.isDialogActive()) {
			x += LevelManager.getInstance().getPosition(2);
		}
		return (px >= x && px <= x + width && py >= y && py <= y + height);
	}

	/**
	 * Joins 1 to 4 bytes low byte first, so 0x34 then 0x12 gives 4660; any other count returns 0.
	 */
	public static int readLittleEndian(InputStream stream, int bytes)
			throws IOException {
		byte[] data = new byte[bytes];
		stream.read(data);
		switch (bytes) {
		case 1:
			return 0xFF & data[0];
		case 2:
			return (0xFF & data[0]) + ((0xFF & data[1]) << 8);
		// Here the third byte is a sign flag, so 10, 0, 1 reads as -10.
		case 3:
			int result = (0xFF & data[0]) + ((0xFF & data[1]) << 8);
			if (data[2] == 1)
				result = -result;
			return result;
		case 4:
			return (0xFF & data[0]) + ((0xFF & data[1]) << 8)
					+ ((0xFF & data[2]) << 16) + ((0xFF & data[3]) << 24);
		}
		return 0;
	}

	private static StringBuffer buffer = new StringBuffer();

	/**
	 * Reads one length byte (0 to 255), then that many bytes, each cast straight to a char.
	 */
	public static String readString(InputStream stream) throws IOException {
		int length = readLittleEndian(stream, 1);
		if (length == 0)
			return "";
		// The static buffer is shared across calls, so it is emptied first.
		buffer.delete(0, buffer.length());
		for (int i = 0; i < length; i++) {
			buffer.append((char) stream.read());
		}
		return buffer.toString();
	}

	public static boolean readBoolean(InputStream stream) throws IOException {
		int value = readLittleEndian(stream, 1);
		return value == 1;
	}

	public static boolean isOverlapping(int x1, int y1, int width1,
			int height1, int x2, int y2, int width2, int height2,
			int levelIndex) {
		// Only the first rectangle is moved into the level frame.
		int relativeX1 = x1 - LevelManager.getInstance().getPosition(levelIndex);
		return rectsOverlap(relativeX1, y1, width1, height1, x2, y2, width2,
				height2)
				|| rectsOverlap(x2, y2, width2, height2, relativeX1, y1,
						width1, height1);
	}

	private static boolean rectsOverlap(int x1, int y1, int width1, int height1,
			int x2, int y2, int width2, int height2) {
		return (x1 <= x2 + width2 && x1 + width1 >= x2 && y1 <= y2 + height2 && y1
				+ height1 >= y2);
	}

	public static boolean lineIntersectsRect(int lx1, int ly1, int lx2, int ly2,
			int rx1, int ry1, int rw, int rh) {
		int rx2 = rx1 + rw;
		int ry2 = ry1 + rh;
		// Rejects at once when both endpoints lie past the same side of the rectangle.
		if ((lx1 > rx2 && lx2 > rx2) || (lx1 < rx1 && lx2 < rx1))
			return false;
		if ((ly1 > ry2 && ly2 > ry2) || (ly1 < ry1 && ly2 < ry1))
			return false;
		int cross1 = crossProduct(lx1, ly1, lx2, ly2, rx1, ry1);
		int cross2 = crossProduct(lx1, ly1, lx2, ly2, rx2, ry1);
		int cross3 = crossProduct(lx1, ly1, lx2, ly2, rx1, ry2);
		int cross4 = crossProduct(lx1, ly1, lx2, ly2, rx2, ry2);
		// A miss needs all four corners strictly on one side of the line; a zero product puts a
		// corner on the line, which counts as a hit.
		return !((cross1 < 0 && cross2 < 0 && cross3 < 0 && cross4 < 0) || (cross1 > 0 && cross2 > 0
				&& cross3 > 0 && cross4 > 0));
	}

	private static int crossProduct(int x1, int y1, int x2, int y2, int px,
			int py) {
		// The sign gives the point's side of the line, and zero means the point is on it.
		return (y2 - y1) * px + (x1 - x2) * py + (x2 * y1 - x1 * y2);
	}

	public static boolean isCircleNearRect(int cx, int cy, int radius, int rx,
			int ry, int rw, int rh, int levelIndex) {
		int adjustedCx = cx - LevelManager.getInstance().getPosition(levelIndex);
		int dx = Math.abs(adjustedCx - rx - rw / 2);
		int dy = Math.abs(cy - ry - rh / 2);
		if (dx > (rw / 2 + radius))
			return false;
		if (dy > (rh / 2 + radius))
			return false;
		if (dx <= (rw / 2))
			return true;
		if (dy <= (rh / 2))
			return true;
		// Beyond both half-extents the nearest point is a corner, e.g. offsets 3 and 4 give 25,
		// which is inside radius 5.
		int distanceSquared = (dx - rw / 2) * (dx - rw / 2) + (dy - rh / 2)
				* (dy - rh / 2);
		return distanceSquared <= (radius * radius);
	}

	public static int readSignedInt(InputStream stream, int bytes)
			throws IOException {
		// The top bit is a sign over the rest, not two's complement, so one byte 0x85 gives -5.
		int value = readLittleEndian(stream, bytes);
		int sign = 0;
		int magnitude = 0;
		switch (bytes) {
		case 1:
			sign = value & 0x80;
			magnitude = value & 0x7F;
			break;
		case 2:
			sign = value & 0x8000;
			magnitude = value & 0x7FFF;
			break;
		case 3:
			sign = value & 0x800000;
			magnitude = value & 0x7FFFFF;
			break;
		case 4:
			sign = value & 0x800000;
			magnitude = value & 0x7FFFFF;
			break;
		}
		if (sign > 0)
			magnitude = -magnitude;
		return magnitude;
	}
}
