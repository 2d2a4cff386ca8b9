/*
 * Paints the imageFence2 image as an unmoving sprite; its size is read from that image on each
 * call, and update and attach are empty.
 */
package game.runner;

import app.ui2.Item;
import com.braranix.salmankhan.GameConfig;
import javax.microedition.lcdui.Graphics;

/**
 * static sprite drawn from a single image
 */
public final class StaticSpriteThree extends SpriteGroup {

	public final int getHeight() {
		return GameConfig.imageFence2.getImage().getHeight();
	}

	public final int getWidth() {
		return GameConfig.imageFence2.getImage().getWidth();
	}

	public final void update() {
	}

	public final void attach(Item point) {
	}
	public final void paint(Graphics graphics, int contentX, int contentY) {
		// Anchor 0 means top-left in MIDP drawing.
		graphics.drawImage(GameConfig.imageFence2.getImage(), contentX, contentY, 0);
	}
}
