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
	private SpriteAnimation tmpComponent1 = new SpriteAnimation(GameManager.getInstance().enemyLoader, 0);
	private AnimationSequence scene;
	private boolean ready = false;
	
	private int penalty;
	private Mover tmpMover;

	public GameScreen() {
		tmpMover = new Mover();
		try {
			scene = GameConfig.winEffects.getSequence(11);
			scene.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void attach(Item obj) {
		penalty = GameManager.getInstance().computePenalty(obj.getY());
		if(!tmpComponent1.isValidFrame() || tmpComponent1.isFinished()) {
			// The checks run, but nothing depends on their result.
		}
	}

	public final void update() {
		tmpComponent1.restart();
		tmpComponent1.restart();
	}

	public final int getHeight4() {
		return 5;
	}

	public final int getWidth5() {
		return 5;
	}
	
	public final void paint(Graphics graphics, int x, int y) {
		tmpComponent1.paint(graphics, x, y, 0, true);
	}
}
