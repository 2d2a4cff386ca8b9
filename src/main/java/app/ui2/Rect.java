/*
 * Black filled rectangle of a stored width and height. The hit test compares the box at item
 * position plus offset with the target rectangle through GameUtil.isOverlapping, passing the item
 * index.
 */
package app.ui2;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import app.util.GameUtil;
import com.braranix.salmankhan.GameConfig;
import level.LevelManager;

public final class Rect extends Element {

	private int w;
	private int h;

	public final void paint(Graphics g, int x, int y) {
		g.setColor(0x000000);
		g.fillRect(x, y, this.w, this.h);
	}

	public final void load(InputStream in) throws IOException {
		super.load(in);
		this.w = GameUtil.readLittleEndian(in, 2);
		this.h = GameUtil.readLittleEndian(in, 2);
	}

	public final int getWidth() {
		return this.w;
	}

	public final void scale(int xf, int yf) {
		// The inherited scaled flag makes this a single pass, so a Rect placed by several items is
		// not scaled repeatedly.
		if (this.scaled) {
			return;
		}
		this.scaled = true;
		// Both sides are scaled by GameConfig.scaleFactor, not by xf or yf.
		this.w = LevelManager.applyPercentBonus(this.w, GameConfig.scaleFactor);
		this.h = LevelManager.applyPercentBonus(this.h, GameConfig.scaleFactor);
	}

	public final int getHeight() {
		return this.h;
	}

	public final Item hitTest(int ptrX, int ptrY, int targetW, int targetH, Item item) {
		if (GameUtil.isOverlapping(
				item.x + item.getOffsetX(),
				item.y + item.getOffsetY(), 
				this.w, 
				this.h, 
				ptrX, ptrY, targetW,
				targetH, item.getIndex())) {
			return item;
		}
		return null;
	}
}
