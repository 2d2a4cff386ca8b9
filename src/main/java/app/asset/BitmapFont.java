// Bitmap font: a Level whose frame 0 holds one module per character of the charset.
package app.asset;

import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures text with a Level as the glyph sheet. Widths, heights, line layout and
 * drawing are all delegated to TextDrawer, which is handed this font.
 */
public final class BitmapFont {

	public static final int MAX_LINES = 32;

	Level glyphs;
	String charset;
	int spaceWidth;
	int lineHeight;

	public BitmapFont(byte[] data, String charset, boolean createImages) {
		this.glyphs = new Level();
		this.glyphs.load(data, createImages);
		this.charset = charset;
		this.lineHeight = glyphs.getFrameHeight(0);
		// The default space width is a quarter of the line height. For example, a frame-0 height
		// of 16 gives 4. setSpaceWidth can override it later.
		this.spaceWidth = lineHeight >> 2;
	}

	public final int getHeight() {
		return lineHeight;
	}

	public final int getCharWidth(char c) {
		return TextDrawer.getCharWidth(this, c);
	}

	public final int getCharHeight(char c) {
		return TextDrawer.getCharHeight(this, c);
	}

	public final int getStringWidth(String s) {
		// Only positive widths are added, so any character that TextDrawer measures as 0 or less
		// contributes nothing to the total.
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			int cw = getCharWidth(s.charAt(i));
			if (cw > 0) {
				w += cw;
			}
		}
		return w;
	}

	public final int stringHeight(String s) {
		return TextDrawer.measureHeight(this, s);
	}

	public final void setSpaceWidth(int w) {
		this.spaceWidth = w;
	}

	/**
	 * The palette picks which of the Level's images drawModule reads glyphs from. An index past
	 * the last image falls back to image 0.
	 */
	public final void setStyle(int palette) {
		glyphs.palette = palette;
	}

	public final void drawString(Graphics g, String s, int x, int y, int anchor) {
		TextDrawer.drawString(this, g, s, x, y, anchor);
	}

	public final int drawText(Graphics g, String s, int x, int y, int w, int h, int anchor) {
		return TextDrawer.drawWrapped(this, g, s, x, y, w, h, anchor);
	}

	public final String[] wrapText(String text, int w, int h) {
		return TextDrawer.wrapText(this, text, w);
	}

	public final void drawLines(Graphics g, String[] lines, int x, int y, int w, int h, int anchor) {
		TextDrawer.drawStringLines(this, g, lines, x, y, w, h, anchor);
	}
}
