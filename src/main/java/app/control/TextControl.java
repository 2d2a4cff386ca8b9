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

	private BitmapFont fontA;

	private BitmapFont fontB;

	private int fontSlotA;
	private int fontSlotB;

	private int alignH;
	private int alignV;

	public final int getDefaultWidth() {
		if (currentFont() == null)
			return 50;
		return currentFont().getStringWidth(this.text)
				+ getPadLeft() + getPadRight();
	}

	private void setParent(BitmapFont font) {
		if (font != null)
			this.fontB = font;

	}

	private int fontIdA = -1;
	private int fontIdB = -1;

	public final int getDefaultHeight() {
		if (currentFont() == null)
			return 20;
		return currentFont().getHeight()
				+ getPadTop() + getPadBottom();
	}

	private BitmapFont currentFont() {
		BitmapFont f = null;
		if (!isFocused()) {
			f = this.fontA;
			if (this.fontSlotA == -1)
				this.fontSlotA = 0;
			if (f != null)
				f.setStyle(this.fontSlotA);
			return f;
		} else {
			f = this.fontB;
			if (this.fontSlotB == -1)
				this.fontSlotB = 0;
			if (f != null)
				f.setStyle(this.fontSlotB);
			return f;
		}
	}

	public final void paint(Graphics g) {
		BitmapFont f;
		if ((f = currentFont()) == null)
			return;

		int width = 0;
		int height = 0;

		if (this.alignH == 2)
			width = getInnerWidth() - getDefaultWidth();
		else if (this.alignH == 1) {
			width = getInnerWidth() - getDefaultWidth() >> 1;
		}

		if (this.alignV == 2)
			height = getInnerHeight() - getDefaultHeight();
		else if (this.alignV == 1) {
			height = getInnerHeight() - getDefaultHeight() >> 1;
		}

		f.drawString(g, this.text, width, height, 20);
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
		String s = StreamUtil.readString(inputStream);
		setText(s);
		this.fontIdA = StreamUtil.readSigned(inputStream, 1);
		this.fontA = ImageRegistry.getInstance().getFont(this.fontIdA);
		if (this.fontB == null)
			setParent(this.fontA);
		this.fontIdB = StreamUtil.readSigned(inputStream, 1);
		setParent(ImageRegistry.getInstance().getFont(this.fontIdB));
		this.fontSlotA = StreamUtil.readSigned(inputStream, 1);
		if (this.fontSlotB == -1)
			this.fontSlotB = this.fontSlotA;
		this.fontSlotB = StreamUtil.readSigned(inputStream, 1);
		this.alignH = StreamUtil.readSigned(inputStream, 1);
		this.alignV = StreamUtil.readSigned(inputStream, 1);

		if (ScreenMetrics.version >= 4) {
			StreamUtil.readColor(inputStream);
		}
		inputStream.close();
		return null;
	}

	public final void releaseResources() {
		super.releaseResources();
		this.fontB = null;
		this.fontA = null;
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
