/*
 * Draws a single line of text. readFrom fills in the text, a normal font and a focus font with
 * their styles, and the alignment, and paint positions the string in the padded area by those
 * alignments. Size is measured on demand from whichever font matches the focus state, so the
 * default width and height can change with focus.
 */
package app.control;

import app.asset.BitmapFont;
import app.io.FocusManager;
import app.io.ImageRegistry;
import app.io.ScreenMetrics;
import app.io.StreamUtil;
import app.io.Widget;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TextControl extends Widget {
	public final int getTypeId() {
		return 1000;
	}

	public TextControl() {
		super(-1);
	}

	public TextControl(int controlId) {
		super(controlId);
	}



	public final byte[] toBytes(){
		return null;
	}

	private String text = "";

	private BitmapFont font;

	private BitmapFont focusFont;

	private int fontStyle;
	private int focusFontStyle;

	private int alignH;
	private int alignV;

	/**
	 * Width is the string width in the current font plus horizontal padding, for example 40 + 3 +
	 * 3 = 46. The value 50 is used when no font is available.
	 */
	public final int getDefaultWidth() {
		if (currentFont() == null)
			return 50;
		return currentFont().getStringWidth(this.text)
				+ getPadLeft() + getPadRight();
	}

	private void setFocusFont(BitmapFont font) {
		if (font != null)
			this.focusFont = font;

	}

	private int fontId = -1;
	private int focusFontId = -1;

	public final int getDefaultHeight() {
		if (currentFont() == null)
			return 20;
		return currentFont().getHeight()
				+ getPadTop() + getPadBottom();
	}

	/**
	 * Picks the font for the focus state and sets its style on each call, because readFrom may
	 * store the same font object as both fonts. A style of -1 becomes 0.
	 */
	private BitmapFont currentFont() {
		BitmapFont f = null;
		if (!isFocused()) {
			f = this.font;
			if (this.fontStyle == -1)
				this.fontStyle = 0;
			if (f != null)
				f.setStyle(this.fontStyle);
			return f;
		} else {
			f = this.focusFont;
			if (this.focusFontStyle == -1)
				this.focusFontStyle = 0;
			if (f != null)
				f.setStyle(this.focusFontStyle);
			return f;
		}
	}

	public final void paint(Graphics g) {
		BitmapFont f;
		if ((f = currentFont()) == null)
			return;

		int x = 0;
		int y = 0;

		// Offsets subtract the whole default size, which includes padding. Subtraction binds
		// tighter than >>, so the shift halves the difference. Example: inner width 80 and default
		// width 50 give 30 for right alignment and 15 for centre; any other alignH leaves 0.
		if (this.alignH == 2)
			x = getInnerWidth() - getDefaultWidth();
		else if (this.alignH == 1) {
			x = getInnerWidth() - getDefaultWidth() >> 1;
		}

		// Vertical offsets follow the same rule with heights. The string is then drawn from its
		// top-left corner at the computed point.
		if (this.alignV == 2)
			y = getInnerHeight() - getDefaultHeight();
		else if (this.alignV == 1) {
			y = getInnerHeight() - getDefaultHeight() >> 1;
		}

		f.drawString(g, this.text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final String toString() {
		return new StringBuffer().append("TextControl- ").append(
				getControlId()).toString();
	}

	public final ByteArrayInputStream readFrom(ByteArrayInputStream inputStream)
			throws IOException {
		super.readFrom(inputStream);
		// After the superclass's read, the stream holds the text, then as signed bytes the font
		// id, focus font id, font style, focus style, and horizontal and vertical alignment.
		setText(StreamUtil.readString(inputStream));
		this.fontId = StreamUtil.readSigned(inputStream, 1);
		this.font = ImageRegistry.getInstance().getFont(this.fontId);
		if (this.focusFont == null)
			setFocusFont(this.font);
		this.focusFontId = StreamUtil.readSigned(inputStream, 1);
		setFocusFont(ImageRegistry.getInstance().getFont(this.focusFontId));
		this.fontStyle = StreamUtil.readSigned(inputStream, 1);
		if (this.focusFontStyle == -1)
			this.focusFontStyle = this.fontStyle;
		this.focusFontStyle = StreamUtil.readSigned(inputStream, 1);
		this.alignH = StreamUtil.readSigned(inputStream, 1);
		this.alignV = StreamUtil.readSigned(inputStream, 1);

		// When ScreenMetrics.version is 4 or more, a colour follows the alignment; it is read from
		// the stream but not kept.
		if (ScreenMetrics.version >= 4) {
			StreamUtil.readColor(inputStream);
		}
		inputStream.close();
		return null;
	}

	public final void releaseResources() {
		super.releaseResources();
		this.focusFont = null;
		this.font = null;
		this.text = null;
	}

	private int savedFontIndex;
	{
		this.savedFontIndex = -1;
	}

	public final void layoutNow() {
		FocusManager.getInstance();
		super.layoutNow();
	}
}
