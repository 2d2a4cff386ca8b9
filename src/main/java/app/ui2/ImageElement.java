/*
 * Element whose picture is loaded by name through DeviceSetup after the common header. Without an
 * image it paints a red 20×20 placeholder with a label. Hit testing splits on the element's
 * serial: 34 and 35 are tested against a box from the GameScene reference point, and only when the
 * scene state is not 4. Every other serial is tested against the given rectangle.
 */
package app.ui2;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.game.GameScene;
import app.util.GameUtil;
import com.braranix.util.DeviceSetup;

public final class ImageElement extends Element {

	private Image image;

	public final void paint(Graphics g, int x, int y) {
		if (this.image == null) {
			g.setColor(0xff0000);
			g.fillRect(x, y, this.getWidth(), this.getHeight());
			g.drawString("Image is null", x, y, 0);
			return;
		}
		g.drawImage(this.image, x, y, 0);
	}

	public final void load(InputStream in) throws IOException {
		super.load(in);
		this.image = DeviceSetup.getInstance().loadImage(this.name);
	}

	public final int getWidth() {
		// The 20 fallback matches the size of the placeholder drawn in paint.
		return this.image == null ? 20 : this.image.getWidth();
	}

	public final int getHeight() {
		return this.image == null ? 20 : this.image.getHeight();
	}

	public final Item hitTest(int ptrX, int ptrY, int targetW, int targetH, Item item) {
		if (GameScene.getState() != 4) {
			int groupId;
			// elements 34 and 35 are tested against the scene's body area instead of the given rectangle
			if ((groupId = item.element.serial) == 34 || groupId == 35) {
				if (GameUtil.isOverlapping(
						item.x + item.getOffsetX(), 
						item.y + item.getOffsetY(), 
						this.getWidth(), 
						this.getHeight(), 
						GameScene.getInstance().getX() + GameScene.getInstance().referencePoint[0] + (GameScene.getInstance().getWidth() >> 1),
						GameScene.getInstance().getY() + GameScene.getInstance().referencePoint[1], 
						GameScene.getInstance().referencePoint[2], 
						GameScene.getInstance().referencePoint[3],
						item.getIndex())) {
					return item;
				}
			}
		}
		int groupId;
		// Serials 34 and 35 are excluded here, so in state 4 they never hit, and otherwise they
		// hit only through the scene box above.
		if ((groupId = item.element.serial) != 34 && groupId != 35 && GameUtil.isOverlapping(
				item.x + item.getOffsetX(), 
				item.y + item.getOffsetY(), 
				this.getWidth(), 
				this.getHeight(), 
				ptrX,
				ptrY, 
				targetW,
				targetH,
				item.getIndex())) {
			return item;
		}
		return null;
	}
}
