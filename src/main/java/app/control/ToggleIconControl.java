/*
 * A two-state icon button: each state has its own icon and label. FIRE, or a pointer release while
 * focused, flips the state and notifies the listener. A locked control ignores input and, if it
 * has a base icon or caption, shows those instead of the state icon. readFrom loads the images,
 * strings, fonts, styles and both flags, and the default size methods measure the same images and
 * texts that paint may draw.
 */
package app.control;

import app.asset.BitmapFont;
import app.io.ChildSlot;
import app.io.FocusManager;
import app.io.ImageRegistry;
import app.io.ScreenMetrics;
import app.io.StreamUtil;
import app.io.Widget;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ToggleIconControl extends Widget {
	public final int getTypeId() {
		return 1013;
	}

	/**
	 * Icon ID for Off State
	 */
	private int iconIdOff;

	/**
	 * Icon ID for On State
	 */
	private int iconIdOn;

	private BitmapFont fontOff;

	private BitmapFont fontOn;

	private String labelOff;

	private String labelOn;

	private Image iconOff;

	private Image iconOn;

	/**
	 * While true, toggle does nothing and paint leaves out the state labels.
	 */
	private boolean locked = false;

	/**
	 * Toggle State
	 */
	private boolean toggled;

	/**
	 * Drawn centred in fontOn, and only while the control is locked.
	 */
	private String caption;

	/**
	 * Font ID for OFF State
	 */
	private int fontIdOff;

	/**
	 * Font ID for On State
	 */
	private int fontIdOn;

	public ToggleIconControl(int controlId) {
		super(controlId);
		this.savedStateA = -1;
		this.savedStateB = -1;
		this.savedStateC = -1;
	}

	public ToggleIconControl() {
		this(-1);
	}

	public final void paint(Graphics g) {
		// when locked and a caption or base icon is present,
		// draw those instead
		if (this.locked && (this.caption != null || this.iconBase != null)) {

			// The base icon is centred in the padded inner area, while the caption is anchored by
			// its baseline at the midpoint of the full width and height.
			if (this.iconBase != null) {
				StreamUtil.drawImage(g, this.iconBase,
						(getInnerWidth() - StreamUtil
								.imageWidth(this.iconBase)) >> 1, (getInnerHeight() - StreamUtil
								.imageHeight(this.iconBase)) >> 1);
			}
			if (this.caption != null && this.fontOn != null) {
				this.fontOn.setStyle(this.captionStyle);
				this.fontOn.drawString(g, this.caption, getWidth() >> 1,
						getHeight() >> 1, Graphics.HCENTER | Graphics.BASELINE);
			}
			return;
		}

		// Use normally
		Image icon = this.toggled ? this.iconOn : this.iconOff;
		if (icon != null) {
			StreamUtil.drawImage(g, icon, (getInnerWidth() - StreamUtil.imageWidth(icon)) >> 1,
					(getInnerHeight() - StreamUtil.imageHeight(icon)) >> 1);
		}

		// State labels use fontOff for both states, and only the style differs. No label is drawn
		// when that font is missing or the control is locked.
		if (this.fontOff == null || this.locked)
			return;

		if (this.toggled && this.labelOn != null) {
			this.fontOff.setStyle(this.styleOn);
			this.fontOff.drawString(g, this.labelOn, getWidth() >> 1, getHeight() >> 1,
					Graphics.HCENTER | Graphics.BASELINE);
		}
		if (!this.toggled && this.labelOff != null) {
			this.fontOff.setStyle(this.styleOff);
			this.fontOff.drawString(g, this.labelOff, getWidth() >> 1, getHeight() >> 1,
					Graphics.HCENTER | Graphics.BASELINE);
		}
	}

	/**
	 * Each present icon replaces the width rather than taking the larger one, so the last one
	 * checked wins: on over off over base. Texts can only widen it. For example, a 24-pixel on
	 * icon and a 40-pixel caption give 40 plus padding.
	 */
	public final int getDefaultWidth() {
		int width = 10;
		
		if (this.iconBase != null)
			width = StreamUtil.imageWidth(this.iconBase);

		if (this.iconOff != null)
			width = StreamUtil.imageWidth(this.iconOff);

		if (this.iconOn != null)
			width = StreamUtil.imageWidth(this.iconOn);

		if (this.fontOn != null && this.caption != null) {
			width = Math.max(width, this.fontOn
					.getStringWidth(this.caption));
		}
		if (this.fontOff != null && this.labelOff != null) {
			width = Math.max(width, this.fontOff
					.getStringWidth(this.labelOff));
		}

		if (this.fontOff != null && this.labelOn != null) {
			width = Math.max(width, this.fontOff
					.getStringWidth(this.labelOn));
		}

		return width + getPadLeft() + getPadRight();
	}

	/**
	 * Icon heights follow the same replacement order. Both font heights are compared even when no
	 * text is set.
	 */
	public final int getDefaultHeight() {
		int height = 10;

		if (this.iconBase != null)
			height = StreamUtil.imageHeight(this.iconBase);
		
		if (this.iconOff != null)
			height = StreamUtil.imageHeight(this.iconOff);

		if (this.iconOn != null)
			height = StreamUtil.imageHeight(this.iconOn);

		if (this.fontOff != null)
			height = Math.max(height, this.fontOff.getHeight());

		if (this.fontOn != null)
			height = Math.max(height, this.fontOn.getHeight());

		return height + getPadTop() + getPadBottom();
	}

	public final String toString() {
		return new StringBuffer().append("ToggleIconControl-").append(
				getControlId()).toString();
	}

	private int styleOff;
	private int styleOn;
	private int captionStyle;

	private int iconIdBase;
	private Image iconBase;

	public final byte[] toBytes(){
		return null;
	}

	public final ByteArrayInputStream readFrom(ByteArrayInputStream inputStream)
			throws IOException {

		// Stream order: off, on and base icon ids as 2-byte unsigned values; the labelOff, labelOn
		// and caption strings; off and on font ids as unsigned bytes; three signed style bytes
		// when ScreenMetrics.version is 2 or more; and last the locked and toggled flags as
		// booleans.
		super.readFrom(inputStream);
		this.iconIdOff = StreamUtil.readUnsigned(inputStream, 2);
		this.iconOff = ImageRegistry.getInstance().getImage(this.iconIdOff);
		this.iconIdOn = StreamUtil.readUnsigned(inputStream, 2);
		this.iconOn = ImageRegistry.getInstance().getImage(this.iconIdOn);
		this.iconIdBase = StreamUtil.readUnsigned(inputStream, 2);
		this.iconBase = ImageRegistry.getInstance().getImage(this.iconIdBase);
		this.labelOff = StreamUtil.readString(inputStream);
		this.labelOn = StreamUtil.readString(inputStream);
		this.caption = StreamUtil
				.readString(inputStream);
		this.fontIdOff = StreamUtil.readUnsigned(inputStream, 1);
		this.fontIdOn = StreamUtil.readUnsigned(inputStream, 1);
		this.fontOff = ImageRegistry
				.getInstance().getFont(this.fontIdOff);

		this.fontOn = ImageRegistry.getInstance()
				.getFont(this.fontIdOn);

		// When this block is skipped the three styles keep their current values, which are 0 on a
		// fresh control.
		if (ScreenMetrics.version >= 2) {
			this.styleOff = StreamUtil.readSigned(inputStream, 1);
			this.styleOn = StreamUtil.readSigned(inputStream, 1);
			this.captionStyle = StreamUtil.readSigned(inputStream, 1);
		}
		this.locked = StreamUtil.readBoolean(inputStream);
		this.toggled = StreamUtil.readBoolean(inputStream);
		inputStream.close();

		return null;
	}

	/**
	 * Flips the state and passes the listener a ChildSlot built with 2 and this control. A locked
	 * control changes nothing and sends nothing.
	 */
	private void toggle() {
		if (!this.locked) {
			this.toggled = !this.toggled;
			if (getListener() != null)
				getListener().onChange(
						new ChildSlot(2, this, null));
		}
	}

	/**
	 * The superclass always sees the key first and its return value is discarded. Only FIRE is
	 * reported as handled.
	 */
	public final boolean onKeyPressed(int keyCode, int gameAction) {
		super.onKeyPressed(keyCode, gameAction);
		switch (gameAction) {
		case Canvas.FIRE:
			toggle();
			return true;
		}
		return false;
	}

	/**
	 * A release toggles only while focused, and the event is reported as handled either way.
	 */
	public final boolean onPointerReleased(int x, int y) {
		super.onPointerReleased(x, y);
		if (isFocused())
			toggle();
		return true;
	}

	private int savedStateA;
	private int savedStateB;
	private int savedStateC;

	public final void layoutNow() {
		FocusManager.getInstance();
		FocusManager.getInstance();
		FocusManager.getInstance();
		super.layoutNow();
	}

	/**
	 * Sets the state directly, with no lock check and no listener notification, unlike toggle.
	 */
	public final void setToggled(boolean state) {
		this.toggled = state;

	}

	public final void releaseResources() {
		super.releaseResources();
		this.fontOff = null;
		this.fontOn = null;
		this.labelOff = null;
		this.iconOn = null;
		this.caption = null;
		this.iconBase = null;
		this.iconOff = null;
	}
}
