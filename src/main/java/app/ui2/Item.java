/*
 * Places one Element inside a group with a per-paint offset set by the owning Group, and keeps
 * selection, visibility, an index passed to hit tests, and a name. load resolves the element by id
 * through LevelManager, so that element must already be findable there. rescale scales the
 * coordinates and then the element.
 */
package app.ui2;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import app.util.GameUtil;
import level.LevelManager;

public final class Item {
	
	int x;
	int y;
	Element element;
	private String name;
	private int offsetX;
	private int offsetY;
	Group group;
	private int width;
	private boolean selected = false;
	private boolean visible = true;
	private boolean flagged;
	private int index;
	private int baseX;
	private int layer;

	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final Group getGroup() {
		return this.group;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final int getX() {
		return this.x;
	}

	public final int getY() {
		return this.y;
	}

	/**
	 * Screen position is x + offsetX and y + offsetY − yOffset; for example, x 10, offsetX 5, y
	 * 20, offsetY 0 and yOffset 8 paint at (15, 12).
	 */
	public final void paint(Graphics g, int yOffset) {
		this.element.paint(g, this.x + this.offsetX, this.y + this.offsetY - yOffset);
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public final void setOffsetX(int ox) {
		this.offsetX = ox;
	}

	public final void setOffsetY(int oy) {
		this.offsetY = oy;
	}

	public final Element getElement() {
		return this.element;
	}

	public final void setElement(Element e) {
		this.element = e;
	}

	public final int getLayer() {
		return layer;
	}

	public final void load(InputStream in) throws IOException {
		// Four signed four-byte values are read as x, y, baseX and layer. x is then replaced by
		// baseX, so the first value only advances the stream.
		this.x = GameUtil.readSignedInt(in, 4);
		this.y = GameUtil.readSignedInt(in, 4);
		this.baseX = GameUtil.readSignedInt(in, 4);
		this.layer = GameUtil.readSignedInt(in, 4);
		int elementId = GameUtil.readLittleEndian(in, 2);
		this.x = this.baseX;
		this.element = LevelManager.getInstance().findById(elementId);
		this.width = GameUtil.readLittleEndian(in, 2);
		this.name = GameUtil.readString(in);
		// A flag byte (1 means flagged) and two further bytes are read only when
		// LevelManager.debugMode is set. The mode must match the stream layout, or every later
		// read shifts.
		if (LevelManager.debugMode) {
			int flag;
			if ((flag = GameUtil.readLittleEndian(in, 1)) == 1) {
				this.flagged = true;
			} else {
				this.flagged = false;
			}
			GameUtil.readLittleEndian(in, 2);
		}
	}

	public final int getOffsetX() {
		return this.offsetX;
	}

	public final int getOffsetY() {
		return this.offsetY;
	}

	public final int getWidth() {
		return this.width;
	}

	/**
	 * Forwards to the element's attach with this item; an item with no element is skipped.
	 */
	public final void relink() {
		if (this.element != null) {
			this.element.attach(this);
		}
	}

	public final void rescale(int xf, int yf) {
		// Each coordinate goes through LevelManager.applyPercentBonus with xf, except y, which
		// uses yf. The element is then scaled; Group and Rect guard their scale so it runs once.
		this.x = LevelManager.applyPercentBonus(this.x, xf);
		this.y = LevelManager.applyPercentBonus(this.y, yf);
		this.baseX = LevelManager.applyPercentBonus(this.baseX, xf);
		this.layer = LevelManager.applyPercentBonus(this.layer, xf);
		this.element.scale(xf, yf);
	}

	/**
	 * Sets y itself rather than the offset that Group assigns during paint.
	 */
	public final void setYOffset(int ty) {
		this.y = ty;
	}

	public final boolean isFlagged() {
		return flagged;
	}

	public final void setWidth(int width) {
		this.width = width;
	}
}
