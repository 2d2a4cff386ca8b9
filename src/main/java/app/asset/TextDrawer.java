/*
 * Provides the static text routines behind BitmapFont: measuring characters, drawing one anchored
 * line, wrapping text, and drawing wrapped lines aligned inside a box. Wrapping goes through
 * TextWrapper, and any wrapped line that still holds '\n' is split again. The drawing routines
 * look a character up by its position in font.charset and draw that position as a frame of glyph
 * set 0, so positions at or past glyphs.count[0] count as unknown. The '^' character has zero
 * width and is never drawn. The multi-line routines share the static lineWidths buffer, which
 * holds BitmapFont.MAX_LINES entries.
 */
package app.asset;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class TextDrawer {

	/**
	 * Filled with one width per line before each drawing loop runs. Because the buffer is static,
	 * every call to the multi-line drawers overwrites it.
	 */
	private static int[] lineWidths = new int[BitmapFont.MAX_LINES];

	/**
	 * Takes the tallest character through font.getCharHeight. An empty string gives 0.
	 */
	static int measureHeight(BitmapFont font, final String string) {
		int len = 0;
		for (int i = 0; i < string.length(); i++) {
			if (font.getCharHeight(string.charAt(i)) > len) {
				len = font.getCharHeight(string.charAt(i));
			}
		}
		return len;
	}

	/**
	 * '^' has height 0, and a space reports spaceWidth as its height. A character that is not in
	 * the charset, or whose position is past glyph set 0, gives -1. Otherwise the charset position
	 * is mapped through indexes[0] to a glyph whose height is returned.
	 */
	static int getCharHeight(final BitmapFont font, char c) {
		if (c == '^') {
			return 0;
		}
		if (c == ' ') {
			return font.spaceWidth;
		}
		int index;
		if ((index = font.charset.indexOf(c)) < 0
				|| index >= font.glyphs.count[0]) {
			return -1;
		}
		final int i = font.glyphs.indexes[0][index];
		return font.glyphs.heights[i];
	}

	/**
	 * Uses the same lookup as getCharHeight, except that '\n' also counts as zero width.
	 */
	static int getCharWidth(final BitmapFont font, char c) {
		if (c == '^' || c == '\n') {
			return 0;
		}
		if (c == ' ') {
			return font.spaceWidth;
		}
		int index;
		if ((index = font.charset.indexOf(c)) < 0
				|| index >= font.glyphs.count[0]) {
			return -1;
		}
		final int i = font.glyphs.indexes[0][index];
		return font.glyphs.widths[i];
	}

	/**
	 * Anchors only shift the start point, and characters are then drawn left to right from there.
	 * For example, a string 40 pixels wide with HCENTER starts at x-20. BASELINE moves up by half
	 * of lineHeight.
	 */
	static void drawString(final BitmapFont font, final Graphics g, final String string,
			int x, int y, int anchors) {
		if ((anchors & Graphics.VCENTER) != 0) {
			throw new RuntimeException(
					"Please use 'BASELINE' instead of 'VCENTER'");
		}

		if ((anchors & Graphics.RIGHT) != 0) {
			x -= font.getStringWidth(string);
		}
		if ((anchors & Graphics.HCENTER) != 0) {
			x -= font.getStringWidth(string) >> 1;
		}
		if ((anchors & Graphics.BASELINE) != 0) {
			y -= font.lineHeight >> 1;
		}
		if ((anchors & Graphics.BOTTOM) != 0) {
			y -= font.lineHeight;
		}
		for (int i = 0; i < string.length(); i++) {
			if (string.charAt(i) == ' ') {
				x += font.spaceWidth;
			} else {
				// Draw the character, to the offset (x, y)
				int dex;
				// Characters the font cannot draw are skipped without moving the pen.
				if (font.charset.indexOf(string.charAt(i)) >= 0
						&& (dex = font.charset.indexOf(string.charAt(i))) < font.glyphs.count[0]) {
					font.glyphs.drawFrame(g, 0, dex, x, y, 0);
					x += font.getCharWidth(string.charAt(i));
				}
			}

		}
	}

	/**
	 * Returns the pieces between separators. Empty leading and middle pieces are kept, but a
	 * trailing empty piece is dropped, so "a\n\nb\n" gives "a", "", "b".
	 */
	private static String[] split(String origin, String reference) {
		Vector v = new Vector();
		int index = origin.indexOf(reference);
		while (index != -1) {
			v.addElement(origin.substring(0, index));
			origin = origin.substring(index + reference.length(),
					origin.length());
			index = origin.indexOf(reference);
		}

		if (origin.length() > 0) {
			v.addElement(origin);
		}

		String[] splited = new String[v.size()];
		for (int i = 0; i < splited.length; i++) {
			splited[i] = v.elementAt(i).toString();
		}
		return splited;
	}

	/**
	 * Producing more than MAX_LINES lines throws ArrayIndexOutOfBoundsException, because this
	 * method catches nothing.
	 */
	static String[] wrapText(BitmapFont font, String text, int w) {
		char[][] charString = new char[BitmapFont.MAX_LINES][];
		int m = 0;
		String[] lineText = null;
		TextWrapper wrapper = new TextWrapper(font, text, w);
		while (wrapper.hasMoreElements()) {
			String buffer = wrapper.nextElement().toString();
			if (buffer.indexOf("\n") != -1) {
				String[] sub = split(buffer, "\n");
				for (int i = 0; i < sub.length; i++) {
					String bf = sub[i];
					charString[m++] = bf.toCharArray();
				}
			} else {
				charString[m++] = buffer.toCharArray();
			}

		}
		lineText = new String[m];
		for (int x = 0; x < m; x++) {
			lineText[x] = new String(charString[x]);
		}
		return lineText;

	}

	/**
	 * Draws lines that are already wrapped, aligned inside a width by height box. With height 100,
	 * three lines and lineHeight 20, BASELINE starts at vy+(100-60)/2 = vy+20. A VCENTER anchor,
	 * or more than MAX_LINES lines, throws inside the try and is only printed, so nothing is
	 * drawn.
	 */
	static void drawStringLines(final BitmapFont font, final Graphics g,
			String[] msg, int vx, int vy, int width, int height, int anchors) {

		try {
			if ((anchors & Graphics.VCENTER) != 0) {
				throw new RuntimeException(
						"Please use 'BASELINE' instead of 'VCENTER'");
			}

			char[][] charString = new char[BitmapFont.MAX_LINES][];
			int m = 0;
			for (int i = 0; i < msg.length; i++) {
				charString[m] = msg[i].toCharArray();
				lineWidths[m++] = font.getStringWidth(msg[i]);
			}

			int y = vy;
			if ((anchors & Graphics.BASELINE) != 0) {
				y += (height - m * font.lineHeight) >> 1;
			}
			if ((anchors & Graphics.BOTTOM) != 0) {
				y += (height - m * font.lineHeight);
			}

			int x;
			for (int i = 0; i < m; i++) {
				x = vx;
				// Horizonal align
				if ((anchors & Graphics.RIGHT) != 0) {
					x += width - lineWidths[i];
				}
				if ((anchors & Graphics.HCENTER) != 0) {
					x += (width - lineWidths[i]) >> 1;
				}

				for (int j = 0; j < charString[i].length; j++) {
					// Skip line breaks

					if (charString[i][j] == '\n') {
						// A '\n' left in a line takes no space.
						continue;
					}

					// Draw the character
					if (charString[i][j] == ' ') {
						x += font.spaceWidth;
					} else {
						int dex;
						// A '^' that is not in the charset is passed over without moving the pen.
						// A '^' that is in the charset is not drawn, but x still advances by
						// font.getCharWidth.
						if (font.charset.indexOf(charString[i][j]) < 0
								|| (dex = font.charset
										.indexOf(charString[i][j])) >= font.glyphs.count[0]) {
							// Unknown characters other than '^' stop the drawing
							if (charString[i][j] != '^') {
								// Stops the whole block, so the rest of this line and every later
								// line stay undrawn.
								return;
							}
						} else {
							if (charString[i][j] != '^') {
								font.glyphs.drawFrame(g, 0, dex, x, y, 0);
							}
							x += font.getCharWidth(charString[i][j]);
						}
					}
				}

				y += font.lineHeight;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Wraps the text to the box width and then draws it with the same alignment and character
	 * rules as drawStringLines. It returns the number of wrapped lines, even when an unknown
	 * character stops drawing early. It returns -1 when an exception such as VCENTER or line
	 * overflow is caught.
	 */
	static int drawWrapped(final BitmapFont font, final Graphics g, final String text,
			int vx, int vy, int width, int height, int anchors) {
		try {
			if ((anchors & Graphics.VCENTER) != 0) {
				throw new RuntimeException(
						"Please use 'BASELINE' instead of 'VCENTER'");
			}

			char[][] temp = new char[BitmapFont.MAX_LINES][];
			int m = 0;
			String line;
			TextWrapper wrapper = new TextWrapper(font, text, width);
			while (wrapper.hasMoreElements()) {
				line = wrapper.nextElement().toString();
				if (line.indexOf("\n") != -1) {
					String[] sub = split(line, "\n");
					for (int i = 0; i < sub.length; i++) {
						String S = sub[i];
						temp[m] = S.toCharArray();
						lineWidths[m++] = font.getStringWidth(S);
					}
				} else {
					temp[m] = line.toCharArray();
					lineWidths[m++] = font.getStringWidth(line);
				}
			}

			int y = vy;
			if ((anchors & Graphics.BASELINE) != 0) {
				y += (height - m * font.lineHeight) >> 1;
			}
			if ((anchors & Graphics.BOTTOM) != 0) {
				y += (height - m * font.lineHeight);
			}

			int x;
			for (int i = 0; i < m; i++) {
				x = vx;
				// Horizonal align
				if ((anchors & Graphics.RIGHT) != 0) {
					x += width - lineWidths[i];
				}
				if ((anchors & Graphics.HCENTER) != 0) {
					x += (width - lineWidths[i]) >> 1;
				}

				for (int k = 0; k < temp[i].length; k++) {
					// Draw the character
					if (temp[i][k] == ' ') {
						x += font.spaceWidth;
					} else {
						int dex;
						if (font.charset.indexOf(temp[i][k]) < 0
								|| (dex = font.charset.indexOf(temp[i][k])) >= font.glyphs.count[0]) {
							// Unknown characters other than '^' stop the drawing
							if (temp[i][k] != '^') {
								return m;
							}
						} else {
							if (temp[i][k] != '^') {
								font.glyphs.drawFrame(g, 0, dex, x, y, 0);
							}
							x += font.getCharWidth(temp[i][k]);
						}
					}
				}
				y += font.lineHeight;
			}

			return m;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
}
