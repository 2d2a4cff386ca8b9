/*
 * Holds Items loaded from the stream and acts as a composite element: painting, hit testing,
 * attaching, resetting and scaling pass to each child Item in list order. Width and height are
 * cached only by measureWidth and measureHeight, so getWidth and getHeight return 0 until those
 * run.
 */
package app.ui2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.util.GameUtil;

public final class Group extends Element {
	
	private Vector items = new Vector();
	private int width;
	private int height;
	private boolean dirty = false;

	public final void load(InputStream in) throws IOException {
		super.load(in);
		int count = GameUtil.readLittleEndian(in, 2);
		for (int i = 0; i < count; ++i) {
			Item item = new Item();
			item.load(in);
			this.items.addElement(item);
		}
	}

	public final void paint(Graphics g, int ox, int oy) {
		if (this.items.size() == 0) {
			return;
		}
		int i = 0;
		while (i < this.items.size()) {
			Item item;
			(item = (Item) this.items.elementAt(i)).setOffsetX(ox);
			item.setOffsetY(oy);
			item.group = this;
			if (item.element.isVisible() && item.isVisible()) {
				// Passing 0 adds no extra vertical shift beyond the item's y plus offset.
				item.paint(g, 0);
			}
			++i;
		}
	}

	public final void measureHeight() {
		int i = 0;
		if (this.items.size() == 0) {
			this.height = 10;
			return;
		}
		// Height is the largest y plus element height, so items at y 0 (height 30) and y 40
		// (height 10) give 50. Starting at MIN_VALUE keeps a negative extent. An empty group falls
		// back to 10.
		int height = Integer.MIN_VALUE;
		while (i < this.items.size()) {
			Item item;
			if (height < (item = (Item) this.items.elementAt(i)).y + item.element.getHeight()) {
				height = item.y + item.element.getHeight();
			}
			++i;
		}
		this.height = height;
	}

	public final void attach(Item parentItem) {
		for (int i = 0; i < this.items.size(); ++i) {
			Item item;
			if ((item = (Item) this.items.elementAt(i)).element.isVisible() && item.isVisible()) {
				item.relink();
			}
		}
	}

	public final void measureWidth() {
		int i = 0;
		if (this.items.size() == 0) {
			this.width = 20;
			return;
		}
		// Same maximum as measureHeight on the x axis, with an empty group falling back to 20.
		int width = Integer.MIN_VALUE;
		while (i < this.items.size()) {
			Item item;
			if (width < (item = (Item) this.items.elementAt(i)).x + item.element.getWidth()) {
				width = item.x + item.element.getWidth();
			}
			++i;
		}
		this.width = width;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final Vector getItems() {
		return this.items;
	}

	public final void resetItems() {
		for (int i = 0; i < this.items.size(); ++i) {
			Item item;
			(item = (Item) this.items.elementAt(i)).setSelected(false);
			item.setVisible(true);
			// Only elements that are Shapes get update called during a reset.
			if (item.element instanceof Shape) {
				((Shape) item.element).update();
			}
		}
	}

	public final Item hitTest(int targetX, int targetY, int targetW, int targetH, Item item) {
		for (int i = 0; i < this.items.size(); ++i) {
			Item child;
			Item found;
			// The first child whose element reports a hit wins, so earlier items take priority
			// over later overlapping ones.
			if ((found = (child = (Item) this.items.elementAt(i)).element.hitTest(targetX, targetY, targetW, targetH, child)) != null) {
				return found;
			}
		}
		return null;
	}

	public final void scale(int xf, int yf) {
		// The flag lets scaling run once per group; later calls return at once, so items are never
		// rescaled twice.
		if (this.dirty) {
			return;
		}
		this.dirty = true;
		for (int i = 0; i < this.items.size(); ++i) {
			((Item) this.items.elementAt(i)).rescale(xf, yf);
		}
	}
}
