// Sprite file (.GT): images, modules (image regions), frames (module placements, collision rects), animations.
package app.asset;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds sprite data as parallel arrays indexed by module id, frame id and animation id. load must
 * fill them before any draw or getter is used.
 */
public final class Level {

	/**
	 * There is one image per palette entry. drawModule chooses among them by palette.
	 */
	private Image[] images;
	int palette;

	/**
	 * These are the source rectangles of the modules inside the image. Index i is module i.
	 */
	private int[] moduleX;
	private int[] moduleY;
	public int[] widths;
	public int[] heights;

	/**
	 * These hold, per frame, the placement count, the module id of each placement, its offset, and
	 * collision rectangles of four shorts each.
	 */
	public int[] count;
	public int[][] indexes;
	private int[][] placeX;
	private int[][] placeY;
	private int[][][] rects;
	/**
	 * These hold each frame's bounding box over all of its placed modules. It is derived in load
	 * rather than read from the data.
	 */
	private int[] frameX;
	private int[] frameY;
	private int[] frameW;
	private int[] frameH;

	public int[] frameCounts;
	public int[][] frameIds;
	private int[][] animX;
	private int[][] animY;
	public byte[][] durations;

	/**
	 * Reads the whole resource into memory in 1 KB chunks. It returns null if an IOException is
	 * caught.
	 */
	public static byte[] openResource(String name) {
		try {
			InputStream in = Level.class.getResourceAsStream(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The data is big-endian and is read in this order. First an image count byte, then an int
	 * length and PNG bytes for each image. Then a module count and four shorts per module. Then a
	 * frame count, and for each frame a placement count, each placement's module id and two
	 * offsets, a rect count and four shorts per rect. Last an animation count, and per animation
	 * step a frame id, two offsets and a duration byte. An IOException stops reading partway.
	 */
	public final void load(byte[] data, boolean createImages) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			images = new Image[in.readUnsignedByte()];
			for (int i = 0; i < images.length; i++) {
				byte[] png = new byte[in.readInt()];
				in.readFully(png);
				// The PNG bytes are always consumed so that the later fields stay aligned. Without
				// createImages the images stay null and only the metrics are usable.
				if (createImages) {
					images[i] = Image.createImage(png, 0, png.length);
				}
			}
			int n = in.readUnsignedShort();
			moduleX = new int[n];
			moduleY = new int[n];
			widths = new int[n];
			heights = new int[n];
			for (int i = 0; i < n; i++) {
				moduleX[i] = in.readShort();
				moduleY[i] = in.readShort();
				widths[i] = in.readShort();
				heights[i] = in.readShort();
			}
			n = in.readUnsignedShort();
			count = new int[n];
			indexes = new int[n][];
			placeX = new int[n][];
			placeY = new int[n][];
			rects = new int[n][][];
			frameX = new int[n];
			frameY = new int[n];
			frameW = new int[n];
			frameH = new int[n];
			for (int f = 0; f < n; f++) {
				count[f] = in.readUnsignedShort();
				indexes[f] = new int[count[f]];
				placeX[f] = new int[count[f]];
				placeY[f] = new int[count[f]];
				int left = 0, top = 0, right = 0, bottom = 0;
				for (int j = 0; j < count[f]; j++) {
					// The module id indexes widths and heights, so it must be below the module
					// count read earlier.
					int m = indexes[f][j] = in.readUnsignedShort();
					placeX[f][j] = in.readShort();
					placeY[f][j] = in.readShort();
					// The first placement seeds the box and later ones widen it. For example, an
					// 8x8 module at (0,0) plus an 8x8 module at (-4,2) gives left -4, top 0, right
					// 8 and bottom 10. The frame then has x -4, y 0, width 12 and height 10.
					if (j == 0 || placeX[f][j] < left) left = placeX[f][j];
					if (j == 0 || placeY[f][j] < top) top = placeY[f][j];
					if (j == 0 || placeX[f][j] + widths[m] > right) right = placeX[f][j] + widths[m];
					if (j == 0 || placeY[f][j] + heights[m] > bottom) bottom = placeY[f][j] + heights[m];
				}
				frameX[f] = left;
				frameY[f] = top;
				frameW[f] = right - left;
				frameH[f] = bottom - top;
				rects[f] = new int[in.readUnsignedByte()][4];
				for (int r = 0; r < rects[f].length; r++) {
					for (int k = 0; k < 4; k++) {
						rects[f][r][k] = in.readShort();
					}
				}
			}
			n = in.readUnsignedShort();
			frameCounts = new int[n];
			frameIds = new int[n][];
			animX = new int[n][];
			animY = new int[n][];
			durations = new byte[n][];
			for (int a = 0; a < n; a++) {
				frameCounts[a] = in.readUnsignedShort();
				frameIds[a] = new int[frameCounts[a]];
				animX[a] = new int[frameCounts[a]];
				animY[a] = new int[frameCounts[a]];
				durations[a] = new byte[frameCounts[a]];
				for (int i = 0; i < frameCounts[a]; i++) {
					frameIds[a][i] = in.readUnsignedShort();
					animX[a][i] = in.readShort();
					animY[a][i] = in.readShort();
					durations[a][i] = in.readByte();
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void unload() {
		images = null;
	}

	public final void drawModule(Graphics g, int module, int x, int y, int flags) {
		// A palette beyond the image count falls back to image 0.
		Image img = images[palette < images.length ? palette : 0];
		int transform = Sprite.TRANS_NONE;
		// Flag bit 1 flips horizontally and bit 2 flips vertically. Both together equal a
		// 180-degree rotation, and bit 2 alone is a mirror plus rot180.
		if ((flags & 1) != 0 && (flags & 2) != 0) {
			transform = Sprite.TRANS_ROT180;
		} else if ((flags & 1) != 0) {
			transform = Sprite.TRANS_MIRROR;
		} else if ((flags & 2) != 0) {
			transform = Sprite.TRANS_MIRROR_ROT180;
		}
		g.drawRegion(img, moduleX[module], moduleY[module], widths[module], heights[module], transform, x, y,
				Graphics.TOP | Graphics.LEFT);
	}

	public final void drawFrame(Graphics g, int frame, int x, int y, int flags) {
		for (int j = 0; j < count[frame]; j++) {
			int m = indexes[frame][j];
			int dx = placeX[frame][j];
			int dy = placeY[frame][j];
			// Flipping mirrors each placement around the frame origin. With dx 3 and a module
			// width 10, dx becomes -13, so the module spans -13..-3 instead of 3..13.
			if ((flags & 1) != 0) {
				dx = -dx - widths[m];
			}
			if ((flags & 2) != 0) {
				dy = -dy - heights[m];
			}
			drawModule(g, m, x + dx, y + dy, flags);
		}
	}

	/**
	 * Draws only placement j of the frame at its stored offset.
	 */
	public final void drawFrame(Graphics g, int frame, int j, int x, int y, int flags) {
		drawModule(g, indexes[frame][j], x + placeX[frame][j], y + placeY[frame][j], flags);
	}

	public final void drawAnimation(Graphics g, int anim, int index, int x, int y, int flags) {
		int dx = animX[anim][index];
		int dy = animY[anim][index];
		// Each step's offset is negated on a flipped axis so the frame moves to the mirrored side.
		drawFrame(g, frameIds[anim][index], x + ((flags & 1) != 0 ? -dx : dx), y + ((flags & 2) != 0 ? -dy : dy),
				flags);
	}

	public final int getFrameWidth(int frame) {
		return frameW[frame];
	}

	public final int getFrameHeight(int frame) {
		return frameH[frame];
	}

	public final int getOffsetX(int frame) {
		return frameX[frame];
	}

	public final int getOffsetY(int frame) {
		return frameY[frame];
	}

	/**
	 * Copies the four shorts of collision rect index into rect[0..3]. The caller's array needs at
	 * least four slots.
	 */
	public final void getReferencePoint(int frame, int[] rect, int index) {
		for (int k = 0; k < 4; k++) {
			rect[k] = rects[frame][index][k];
		}
	}
}
