/*
 * Word-wraps a string with a bitmap font and draws the wrapped lines inside the padded area.
 * readFrom supplies the text, fonts, styles and alignment. Any change to the text, width or height
 * reruns layoutText, which caches the lines and the default size derived from them. The focus
 * state decides whether the normal font or the focus font, each with its own style, draws the
 * text.
 */
package app.control;

import app.asset.BitmapFont;
import app.io.FocusManager;
import app.io.ImageRegistry;
import app.io.StreamUtil;
import app.io.Widget;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class MultilineTextControl extends Widget {
	public final int getTypeId() {
		return 1002;
	}

	public MultilineTextControl() {
		super(-1);
	}

	public MultilineTextControl(int controlId) {
		super(controlId);
	}

	public final byte[] toBytes(){
		return null;
	}

	/**
	 * Wrapping needs a positive size, a font and text; until then lines stays null and paint draws
	 * nothing. Lines are wrapped with the normal font even while the control is focused.
	 */
	private void layoutText() {
		if ((getWidth() <= 0) || (getHeight() <= 0) || (this.font == null)
				|| (this.text == null))
			return;

		this.lines = this.font
				.wrapText(this.text, getInnerWidth(), getInnerHeight());

		// A zero inner width falls back to a reported width of 100. The height is the line count
		// times the font height, so 3 lines of a 12-pixel font give 36.
		this.textWidth = getInnerWidth();
		if (this.textWidth == 0)
			this.textWidth = 100;
		this.textHeight = (this.lines.length * this.font
				.getHeight());
	}

	public final void setWidth(int width) {
		super.setWidth(width);
		layoutText();
	}

	public final void setHeight(int height) {
		super.setHeight(height);
		layoutText();
	}

	private String text = "";
	private String[] lines;
	private BitmapFont font;
	private BitmapFont focusFont;
	private int textWidth;
	private int textHeight;
	/**
	 * A null argument is ignored, so a missing focus font leaves the previous one in place, such
	 * as the normal font copied in readFrom.
	 */
	private void setFocusFont(BitmapFont font) {
		if (font != null)
			this.focusFont = font;

	}

	private int alignH = 0;
	private int alignV = 0;

	/**
	 * The defaults of 20 here and 50 in getDefaultWidth apply only while the current font is
	 * missing. Otherwise the size cached by layoutText is reported, which is 0 until a layout has
	 * run.
	 */
	public final int getDefaultHeight() {
		if (currentFont() == null)
			return 20;
		return this.textHeight;
	}

	public final int getDefaultWidth() {
		if (currentFont() == null)
			return 50;
		return this.textWidth;
	}

	private int fontStyle;
	private int focusFontStyle = 0;

	/**
	 * readFrom can store the same font object as both the normal and the focus font, so the style
	 * is set on every call rather than once. A style of -1 is stored back as 0.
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
		if (((f = currentFont()) == null) || (this.lines == null))
			return;

		// alignH 2 means right and 1 means centre; any other value means left. alignV 2, 1 and 0
		// add bottom, baseline and top, and any other value adds no vertical flag.
		int anchor = Graphics.LEFT;

		if (this.alignH == 2) {
			anchor = Graphics.RIGHT;
		} else if (this.alignH == 1) {
			anchor = Graphics.HCENTER;

		}

		if (this.alignV == 2) {
			anchor |= Graphics.BOTTOM;
		} else if (this.alignV == 1) {
			anchor |= Graphics.BASELINE;
		} else if (this.alignV == 0) {
			anchor |= Graphics.TOP;
		}

		f.drawLines(g, this.lines, 0, 0, getInnerWidth(),
				getInnerHeight(), anchor);
	}

	public final void setText(String text) {
		this.text = text;
		layoutText();
	}

	public final String toString() {
		return new StringBuffer().append("MultilineTextControl-").append(
				getControlId()).toString();
	}

	private int fontId = -1;
	private int focusFontId = -1;

	public final ByteArrayInputStream readFrom(ByteArrayInputStream inputStream)
			throws IOException {
		super.readFrom(inputStream);
		// On a first read the font is still null, so the layoutText run inside setText returns
		// early. Layout runs again once the font is resolved.
		setText(StreamUtil.readString(inputStream));

		this.fontId = StreamUtil.readSigned(inputStream, 1);

		this.font = ImageRegistry.getInstance().getFont(this.fontId);
		if (this.focusFont == null)
			setFocusFont(this.font);
		layoutText();

		// After the text and font id, the stream holds the focus font id, the font style, the
		// focus style, then horizontal and vertical alignment, each as one signed byte.
		this.focusFontId = StreamUtil.readSigned(inputStream, 1);
		setFocusFont(ImageRegistry.getInstance().getFont(this.focusFontId));

		this.fontStyle = StreamUtil.readSigned(inputStream, 1);

		if (this.focusFontStyle == -1)
			this.focusFontStyle = this.fontStyle;

		this.focusFontStyle = StreamUtil.readSigned(inputStream, 1);

		this.alignH = StreamUtil.readSigned(inputStream, 1);
		this.alignV = StreamUtil.readSigned(inputStream, 1);

		inputStream.close();

		return null;
	}

	/**
	 * After release, layoutText and paint return early because font, text and lines are null.
	 */
	public final void releaseResources() {
		super.releaseResources();
		this.focusFont = null;
		this.font = null;
		this.text = null;
		this.lines = null;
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
