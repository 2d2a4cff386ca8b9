/*
 * Shows one shared hint box over the game. The caller sets the text, then show sizes and places
 * the box near a point, and paint draws it each frame while counting painted frames. For the
 * tap-to-shoot and jump-bullets hints, paint adds a bobbing indicator under the box, and only a
 * matching touch dismisses it; that touch is also passed on to GameScene. For most other hints,
 * paint adds a continue prompt. update closes every hint except those two once five frames have
 * been painted, and hide resets the layout and switches GameManager's state.
 */
package app.game;

import app.asset.RegionDrawer;
import app.frame.AnimationSequence;
import app.ui2.Item;

import com.braranix.salmankhan.GameCanvas;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.RandomUtil;
import enemy.EntityManager;
import enemy.GameActor;

import javax.microedition.lcdui.Graphics;

public final class HintPanel {
	private static HintPanel instance;

	private boolean visible = false;
	private boolean finished = false;
	/**
	 * Counts paints made while visible with text; input and auto-hide wait until it reaches 5, and
	 * hide only acts once it is at least 1.
	 */
	private int frames = 0;
	private Item target = null;
	private String text = null;
	private int x;
	private int y;
	private int w;
	private int h;
	/**
	 * Keeps the x passed to show before clamping, so the indicator stays aimed at the requested
	 * point even when the box is shifted left.
	 */
	private int tox;

	private AnimationSequence anim;

	private HintPanel() {
		try {
			anim = GameConfig.cursorEffects.getSequence(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Four-int buffer that fillBounds writes into during show.
	 */
	private int[] coords = new int[4];

	/**
	 * Call after setText, since the width and vertical placement depend on which hint is set.
	 */
	public final void show(int x2, int y2) {
		anim.computeFrameCount();
		anim.fillBounds(1, 0, 0, coords, 0);

		x = x2;
		tox = x2;
		y = y2;
		w = GameConfig.screenWidthCurrent;
		h = GameConfig.fontMain.getHeight() << 1;

		if (text != null) {
			if (RandomUtil.same(text, GameConfig.hintTapToShoot)
					|| RandomUtil.same(text, GameConfig.hintJumpBullets)) {
				// These two hints use a half-width box. With a 240-wide screen and x2 = 200, x +
				// 120 = 320 overshoots by 80, so x becomes 120 and the box ends at the right edge;
				// a negative x2 is pulled to 0.
				w = GameConfig.screenWidthCurrent >> 1;
				if ((x + (GameConfig.screenWidthCurrent >> 1)) > GameConfig.screenWidthCurrent)
					x -= Math.abs((x + (GameConfig.screenWidthCurrent >> 1)) - GameConfig.screenWidthCurrent);
				if (x < 0)
					x = 0;
				// Raises the box above the point by its own height, the indicator's height and one
				// walkStep, leaving room for the indicator drawn underneath.
				y = y2 - (h + GameConfig.imageIndicator.getImage().getHeight() + GameConfig.walkStep);
			}
		}

		if (RandomUtil.same(text, GameConfig.hintJumpBullets)) {
			// The jump-bullets box is 3.5 font lines tall (12-pixel font: 24 + 12 + 6 = 42) and
			// sits higher, by two indicator heights.
			h = (GameConfig.fontMain.getHeight() << 1) + (GameConfig.fontMain.getHeight());
			h += (GameConfig.fontMain.getHeight() >> 1);

			y = y2 - ((GameConfig.fontMain.getHeight() << 1)
					+ (GameConfig.imageIndicator.getImage().getHeight() << 1) + GameConfig.walkStep);
		}
	}

	public static HintPanel getInstance() {

		if (instance == null)
			instance = new HintPanel();
		return instance;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	private boolean reverse = false;
	private int count = 0;

	/**
	 * Steps a bounce offset each call and pauses one call at each end: from 0 it returns 1, 2, 3,
	 * 3, 2, 1, 0, 0, 1 and so on. paint adds it to the indicator's y, so the indicator bobs by up
	 * to 3 pixels.
	 */
	public final int getCount() {
		if (!reverse) {

			if (count == 3) {
				reverse = true;
			} else {
				count++;
			}
		} else {
			if (count == 0) {
				reverse = false;
			} else {
				count--;
			}
		}
		return count;
	}

	public final void paint(Graphics g) {
		if ((text != null) && visible) {
			g.setColor(1489635);
			g.fillRoundRect(x, y, w, h, 5, 5);
			g.setColor(0);
			g.drawRoundRect(x, y, w, h, 5, 5);
			GameConfig.fontMain.drawText(g, text, x, y, w, h, Graphics.HCENTER | Graphics.BASELINE);

			if (RandomUtil.same(text, GameConfig.hintTapToShoot) || RandomUtil.same(text, GameConfig.hintJumpBullets)) {
				// The indicator is placed from tox, a quarter screen to the right less
				// enemyRadiusW, just under the box.
				RegionDrawer.drawAligned(g, GameConfig.imageIndicator.getImage(),
						tox + (GameConfig.screenWidthCurrent >> 2) - GameConfig.enemyRadiusW, y + h
								+ GameConfig.walkStep + getCount(), Graphics.LEFT, 0);

			} else if (RandomUtil.same(text, GameConfig.hintJumpBullets)
					|| !RandomUtil.same(text, GameConfig.hintJumpBullets)
					&& !RandomUtil.same(text, GameConfig.hintPressUpJump)) {

				// This prompt branch is reached by every hint except the two above and
				// hintPressUpJump. The pill is centred horizontally, one walkStep wider than the
				// prompt on each side, and sits two font lines above the bottom.
				g.setColor(1489635);
				g.fillRoundRect(
						((GameConfig.screenWidthCurrent - GameConfig.fontMain
								.getStringWidth(GameConfig.touchToContinueText)) >> 1)
								- GameConfig.walkStep,
						GameConfig.screenHeightCurrent - (GameConfig.fontMain.getHeight() << 1),
						GameConfig.fontMain.getStringWidth(GameConfig.touchToContinueText)
								+ (GameConfig.walkStep << 1),
								GameConfig.fontMain.getHeight(), 5, 5);
				g.setColor(0);
				g.drawRoundRect(
						((GameConfig.screenWidthCurrent - GameConfig.fontMain
								.getStringWidth(GameConfig.touchToContinueText)) >> 1)
								- GameConfig.walkStep,
						GameConfig.screenHeightCurrent - (GameConfig.fontMain.getHeight() << 1),
						GameConfig.fontMain.getStringWidth(GameConfig.touchToContinueText)
								+ (GameConfig.walkStep << 1),
								GameConfig.fontMain.getHeight(), 5, 5);
				// Screens 200 pixels tall or less get a fixed Press Fire prompt instead of
				// touchToContinueText.
				if (GameConfig.screenHeightCurrent > 200)
					GameConfig.fontMain.drawText(
							g,
							GameConfig.touchToContinueText,
							(GameConfig.screenWidthCurrent - GameConfig.fontMain
									.getStringWidth(GameConfig.touchToContinueText)) >> 1,
									GameConfig.screenHeightCurrent - (GameConfig.fontMain.getHeight() << 1),
									GameConfig.fontMain.getStringWidth(GameConfig.touchToContinueText),
									GameConfig.fontMain.getHeight(), Graphics.HCENTER | Graphics.BASELINE);
				else {
					GameConfig.fontMain.drawText(g, "Press Fire to continue",
							(GameConfig.screenWidthCurrent - GameConfig.fontMain
									.getStringWidth("Press Fire to continue")) >> 1,
									GameConfig.screenHeightCurrent - (GameConfig.fontMain.getHeight() << 1),
									GameConfig.fontMain.getStringWidth("Press Fire to continue"),
									GameConfig.fontMain.getHeight(), Graphics.HCENTER | Graphics.BASELINE);
				}

			}
			// Only paints that actually draw the box advance frames.
			frames++;
		}
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;

	}

	public final void update() {
		// Waits for five painted frames; after that, any hint other than the two touch hints is
		// closed on the next update.
		if (!visible || (frames < 5))
			return;

		if (RandomUtil.same(text, GameConfig.hintTapToShoot) || RandomUtil.same(text, GameConfig.hintJumpBullets)) {
			return;
		}

		hide();
	}

	public final void onPointerPressed(int x, int y) {
		// Touches are ignored until five frames have been painted, and outside the two touch hints
		// they are ignored entirely.
		if (!visible || (frames < 5))
			return;

		if (RandomUtil.same(text, GameConfig.hintTapToShoot) || RandomUtil.same(text, GameConfig.hintJumpBullets)) {

			if (RandomUtil.same(text, GameConfig.hintTapToShoot)) {
				// Scans entities from the highest index down and stops at the first actor that
				// holds the touch and passes every check. The checks are that a target is set, its
				// width equals that entity's width, the actor is unlocked and its state is none of
				// 3 to 6; if no actor passes, the hint stays.
				for (int i = EntityManager.getInstance().size() - 1; i >= 0; i--) {
					GameActor actor = (GameActor) EntityManager.getInstance().getEntity(i).getElement();
					if (RandomUtil.contains(actor.getDrawX(), actor.getDrawY(), actor.getDrawWidth(),
							actor.getDrawHeight(), x, y)) {
						if (target != null)
							if (target.getWidth() == EntityManager.getInstance().getEntity(i).getWidth())
								if (actor.getState() != 3 && actor.getState() != 5)
									if (actor.getState() != 6)
										if (!actor.isLocked())
											if (actor.getState() != 4) {
												// The touch is forwarded to GameScene, so closing
												// the hint does not swallow it.
												GameScene.getInstance().pointerPressed(x, y);
												hide();
												break;
											}

					}
				}

			}

			if (RandomUtil.same(text, GameConfig.hintJumpBullets)) {
				// The jump button area starts 1.25 image sizes in from the bottom-right corner and
				// spans 1.5 image sizes. With a 40-pixel-wide image, it starts 50 pixels from the
				// right edge and is 60 wide.
				if (RandomUtil.contains(
						GameConfig.screenWidthCurrent
								- (GameConfig.imageJump.getImage().getWidth() + (GameConfig.imageJump.getImage()
										.getWidth() >> 2)),
										GameConfig.screenHeightCurrent
										- (GameConfig.imageJump.getImage().getHeight() + (GameConfig.imageJump.getImage()
												.getHeight() >> 2)),
												GameConfig.imageJump.getImage().getWidth()
												+ (GameConfig.imageJump.getImage().getWidth() >> 1),
												GameConfig.imageJump.getImage().getHeight()
												+ (GameConfig.imageJump.getImage().getHeight() >> 1), x, y)) {
					GameScene.getInstance().pointerPressed(x, y);
					hide();

				}
			}

		}

	}

	public final void hide() {
		// count is reset even when the call returns early; a hint with no painted frame yet is not
		// hidden.
		count = 0;
		if (!visible || (frames < 1))
			return;
		reverse = false;
		target = null;
		frames = 0;
		x = 0;
		// Restores a full-width box three font lines tall, centred vertically; text is left as it
		// was, so getText still returns it.
		y = (GameConfig.screenHeightCurrent - ((GameConfig.fontMain.getHeight() << 1) + GameConfig.fontMain
				.getHeight())) >> 1;
		w = GameConfig.screenWidthCurrent - x;
		h = (GameConfig.fontMain.getHeight() << 1) + GameConfig.fontMain.getHeight();

		// GameManager goes to state 2 when GameCanvas.hidden is set, otherwise to 0.
		if (GameCanvas.hidden)
			GameManager.setState(2);
		else
			GameManager.setState(0);
		visible = false;
		finished = false;
	}

	/**
	 * Only the item's width is compared against entities when a tap-to-shoot touch is checked.
	 */
	public final void setTarget(Item item) {
		target = item;
	}
}
