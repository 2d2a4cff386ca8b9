/*
 * Slides one shared text banner onto the screen, holds it, slides it back and hides it. The caller
 * sets the text, calls start, which reads the text to choose the motion, then calls
 * setVisible(true); after that, update runs each frame before paint. Ordinary text moves with
 * boxMover from the top-left corner down to the start point. The boss-level label instead keeps
 * the box still and moves levelMover and bossMover in from opposite sides. Hiding clears the text,
 * which stops both update and paint.
 */
package app.game;

import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.Mover;
import com.braranix.util.RandomUtil;

import javax.microedition.lcdui.Graphics;

public final class TextBubble {
	private static TextBubble instance;

	private boolean visible = false;
	private int counter = 0;
	private String text = null;
	private int x;
	private int y;
	private int w;
	private int h;
	private boolean finished = false;
	private int tox;
	private int toy;
	private Mover boxMover = new Mover();
	private Mover bossMover = new Mover();
	private Mover levelMover = new Mover();
	private int gap;
	private int margin;
	private int x1;
	private TextBubble() {
		int pal[] = { 6, 3, 0, 5, 4, 1 };
	}

	public final void start(int startX, int startY, int endX, int endY, int width, int height) {
		gap = GameManager.getInstance().mainLoader.getFrameWidth(8);
		GameManager.getInstance();
		margin = 20;
		// x1 centres the boss group of gap, label and margin plus four walkSteps. With screen 240,
		// gap 30, label 80 and walkStep 4: (240 - 130 + 16) / 2 = 63.
		x1 = Math.abs((GameConfig.screenWidthCurrent - (gap + GameConfig.fontMain
				.getStringWidth(GameConfig.bossLevelLabel) + margin)
				+ (GameConfig.walkStep << 2)) >> 1);

		x = 0;
		y = startY;
		tox = 0;
		toy = 0;
		w = width - x;
		h = height;
		// The box is centred vertically on startY and spans width from x = 0.
		y -= h >> 1;
		counter = 0;
		finished = false;
		boxMover.start(tox, toy, x, y);
		if (RandomUtil.same(GameConfig.bossLevelLabel, text)) {
			// For the boss label, the box mover starts and ends at the same point, so the box
			// stays put while levelMover enters from past the right edge and bossMover from left
			// of the screen.
			boxMover.start(x, y, x, y);
			levelMover.start(GameConfig.screenWidthCurrent + margin, y,
					x1 + gap + GameConfig.fontMain.getStringWidth(" Boss Level ") + margin, y);
			bossMover.start(-gap, y, x1, y);
		}
	}

	public static TextBubble getInstance() {
		if (instance == null)
			instance = new TextBubble();
		return instance;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
		if (!this.visible) {

			text = null;
		}
	}

	public final void update() {
		if (!isVisible())
			return;

		if (text != null) {
			if (!finished) {
				// The hold counter runs only after the entering motion is done; after 30 such
				// updates, the movers are sent back the way they came.
				if (!RandomUtil.same(GameConfig.bossLevelLabel, text) && boxMover.isDone())
					counter++;
				else if (RandomUtil.same(GameConfig.bossLevelLabel, text) && levelMover.isDone()
						&& bossMover.isDone())
					counter++;

				if ((text != null) && (counter >= 30)) {
					finished = true;
					if (RandomUtil.same(GameConfig.bossLevelLabel, text)) {
						levelMover.start(
								x1 + gap + GameConfig.fontMain.getStringWidth(GameConfig.bossLevelLabel) + margin,
								y, GameConfig.screenWidthCurrent + margin, y);
						bossMover.start(x1, y, -gap, y);
					} else {
						boxMover.start(x, y, tox, toy);
					}
				}
			}
			if (!RandomUtil.same(GameConfig.bossLevelLabel, text) && !boxMover.isDone())
				boxMover.step(GameConfig.bannerSpeed);

			if (RandomUtil.same(GameConfig.bossLevelLabel, text)) {
				if (!levelMover.isDone())
					levelMover.step(GameConfig.bannerSpeed);
				if (!bossMover.isDone())
					bossMover.step(GameConfig.bannerSpeed);
			}

			// Hiding waits for finished and for the return motion to complete.
			if (!RandomUtil.same(GameConfig.bossLevelLabel, text) && (boxMover.isDone()) && finished)
				setVisible(false);
			
			if ((text != null) && RandomUtil.same(GameConfig.bossLevelLabel, text) && finished && levelMover.isDone() && bossMover.isDone())
				setVisible(false);
		}
	}

	public final void paint(Graphics g) {
		if ((text != null) && isVisible()) {
			g.setColor(1489635);
			g.fillRect(boxMover.getX(), boxMover.getY(), w, h);
			g.setColor(16777215);
			g.drawRect(boxMover.getX(), boxMover.getY(), w, h);

			// Ordinary text fills the moving box. The boss label is drawn only after both side
			// movers have stopped, at x1 + gap and one font line below the box top.
			if (!RandomUtil.same(GameConfig.bossLevelLabel, text))
				GameConfig.fontMain.drawText(g, text, boxMover.getX(), boxMover.getY(), w, h, Graphics.HCENTER | Graphics.BASELINE);
			else if (RandomUtil.same(GameConfig.bossLevelLabel, text) && levelMover.isDone() && bossMover.isDone())
				GameConfig.fontMain.drawString(g, GameConfig.bossLevelLabel, x1 + gap,
						boxMover.getY() + GameConfig.fontMain.getHeight(), 0);
		}
	}

	/**
	 * returns current text.
	 * 
	 * @return current text.
	 */
	public final String getText() {
		return text;
	}

	/**
	 * sets current text.
	 * 
	 * @param text
	 *            the String to set.
	 */
	public final void setText(final String text) {
		this.text = text;
	}
	
}
