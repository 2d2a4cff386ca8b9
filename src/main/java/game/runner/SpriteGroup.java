package game.runner;

import app.ui2.Shape;
import java.util.Vector;

/**
 * base for sprites that keep a list of items
 */
public abstract class SpriteGroup extends Shape {
	private Vector items = new Vector();
	/**
	 * half of the item count, at least 1
	 */
	private int threshold;
	/**
	 * recomputes the threshold from the item count
	 * @param height - not used
	 */
	public final void updateThreshold(final int height) {
		// Integer halving: 5 items give 2, and 0 or 1 items give 0, which is raised to the minimum
		// of 1 below.
		threshold = items.size() * 50 / 100;
		if(threshold == 0) {
			threshold = 1;
		}
	}
	public final Vector getItems() {
		return items;
	}
}
