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

	private void layoutText() {
		if ((getWidth() <= 0) || (getHeight() <= 0) || (this.font == null)
				|| (this.text == null))
			return;

		this.lines = this.font
				.wrapText(this.text, getInnerWidth(), getInnerHeight());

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
	private BitmapFont activeFont;
	private int textWidth;
	private int textHeight;
	private void setParent(BitmapFont font) {
		if (font != null)
			this.activeFont = font;

	}

	private int alignH = 0;
	private int alignV = 0;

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

	private int fontSlotA;
	private int fontSlotB = 0;

	private BitmapFont currentFont() {
		BitmapFont f = null;
		if (!isFocused()) {
			f = this.font;
			if (this.fontSlotA == -1)
				this.fontSlotA = 0;
			if (f != null)
				f.setStyle(this.fontSlotA);
			return f;
		} else {
			f = this.activeFont;
			if (this.fontSlotB == -1)
				this.fontSlotB = 0;
			if (f != null)
				f.setStyle(this.fontSlotB);
			return f;
		}
	}

	public final void paint(Graphics g) {
		BitmapFont f;
		if (((f = currentFont()) == null) || (this.lines == null))
			return;

		int anchor = 4;

		if (this.alignH == 2) {
			anchor = 8;
		} else if (this.alignH == 1) {
			anchor = 1;

		}

		if (this.alignV == 2) {
			anchor |= 32;
		} else if (this.alignV == 1) {
			anchor |= 64;
		} else if (this.alignV == 0) {
			anchor |= 16;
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

	private int fontIdA = -1;
	private int fontIdB = -1;

	public final ByteArrayInputStream readFrom(ByteArrayInputStream inputStream)
			throws IOException {
		super.readFrom(inputStream);
		setText(StreamUtil.readString(inputStream));

		this.fontIdA = StreamUtil.readSigned(inputStream, 1);

		this.font = ImageRegistry.getInstance().getFont(this.fontIdA);
		if (this.activeFont == null)
			setParent(this.font);
		layoutText();

		this.fontIdB = StreamUtil.readSigned(inputStream, 1);
		setParent(ImageRegistry.getInstance().getFont(this.fontIdB));

		this.fontSlotA = StreamUtil.readSigned(inputStream, 1);

		if (this.fontSlotB == -1)
			this.fontSlotB = this.fontSlotA;

		this.fontSlotB = StreamUtil.readSigned(inputStream, 1);

		this.alignH = StreamUtil.readSigned(inputStream, 1);
		this.alignV = StreamUtil.readSigned(inputStream, 1);

		inputStream.close();

		return null;
	}

	public final void releaseResources() {
		super.releaseResources();
		this.activeFont = null;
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
