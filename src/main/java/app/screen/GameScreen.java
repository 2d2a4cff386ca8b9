/*
 * Shows a sprite animation from the enemy loader as a fixed 5-by-5 shape. The constructor also
 * fetches and resets win-effect sequence 11. attach records a depth scale from the item's y,
 * update restarts the animation, and paint draws it at the given point.
 */
package app.screen;

import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.Mover;
import app.asset.SpriteAnimation;
import app.frame.AnimationSequence;
import app.ui2.Item;
import app.ui2.Shape;

import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Shape {
	private SpriteAnimation animation = new SpriteAnimation(GameManager.getInstance().enemyLoader, 0);
	private AnimationSequence scene;
	private boolean ready = false;
	
	private int depthScale;
	private Mover mover;

	public GameScreen() {
		mover = new Mover();
		try {
			// A failure here is only printed, so construction still succeeds.
			scene = GameConfig.winEffects.getSequence(11);
			scene.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void attach(Item obj) {
		depthScale = GameManager.getInstance().computeDepthScale(obj.getY());
		if(!animation.isValidFrame() || animation.isFinished()) {
			// The checks run, but nothing depends on their result.
		}
	}

	public final void update() {
		animation.restart();
		animation.restart();
	}

	public final int getHeight() {
		return 5;
	}

	public final int getWidth() {
		return 5;
	}
	
	public final void paint(Graphics graphics, int x, int y) {
		animation.paint(graphics, x, y, 0, true);
	}
}
