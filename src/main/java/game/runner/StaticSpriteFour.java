/*
 * Renders the imageRock1 image as a static sprite and reports that image's size as its own;
 * nothing happens on update or attach.
 */
package game.runner;

import app.ui2.Item;
import com.braranix.salmankhan.GameConfig;
import javax.microedition.lcdui.Graphics;

/**
 * static sprite drawn from a single image
 */
public final class StaticSpriteFour extends SpriteGroup {

	public final int getHeight() {
		return GameConfig.imageRock1.getImage().getHeight();
	}

	public final int getWidth() {
		return GameConfig.imageRock1.getImage().getWidth();
	}

	public final void update() {
	}

	public final void attach(Item point) {
	}
	public final void paint(Graphics graphics, int contentX, int contentY) {
		// Anchor 0 is top-left, so the image's corner sits at contentX, contentY.
		graphics.drawImage(GameConfig.imageRock1.getImage(), contentX, contentY, 0);
	}
}
