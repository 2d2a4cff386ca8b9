/*
 * Draws a whole image with its top-left corner at (x, y). The anchor's RIGHT and VCENTER bits do
 * not position it; they choose a mirror, a 180-degree rotation, or both.
 */
package app.asset;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class RegionDrawer {

	public static void drawAligned(Graphics g, Image img, int x, int y,
			int anchor, int color) {
		int transform = Sprite.TRANS_NONE;
		if ((anchor & Graphics.RIGHT) != 0
				&& (anchor & Graphics.VCENTER) != 0) {
			transform = Sprite.TRANS_MIRROR_ROT180;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			transform = Sprite.TRANS_ROT180;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			transform = Sprite.TRANS_MIRROR;
		}

		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x,
				y, 0);
	}
}
