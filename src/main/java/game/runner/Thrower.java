/*
 * Runs one lane enemy: attach, called each tick with its item, bobs it, patrols it across the
 * screen while play is stopped, and fires a Pursuer whenever frameTick reaches frameDelay.
 * applyPower drains power, flashing on a hit and, at zero, starting a score popup and an end
 * animation, after which attach removes the item from its lane. update resets the state and must
 * run before paint, which divides by maxPower.
 */
package game.runner;

import app.frame.AnimationSequence;
import app.game.GameScene;
import app.game.TargetCursor;
import app.ui2.Item;
import app.ui2.Shape;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.Mover;
import com.braranix.util.RandomUtil;
import game.entity.Pursuer;
import game.entity.SpriteManager;
import javax.microedition.lcdui.Graphics;
import level.LevelManager;

/**
 * enemy that bobs on its lane and periodically fires a projectile,
 * destroyed when its power drops to zero
 */
public final class Thrower extends Shape {
	/** score popup shown after destruction */
	private Mover popup = new Mover();
	/**
	 * Set when power runs out, and cleared by attach once the popup finishes and its score is
	 * added.
	 */
	private boolean showPopup = false;
	/** vertical bobbing direction */
	private boolean movingUp = false;
	/** horizontal patrol direction */
	private boolean movingRight = false;
	/** bobbing step counter 0 - 10 */
	private int stepCounter = 0;
	private int shotPower = 10;
	private int scale;
	private AnimationSequence sprite;
	/** animation played after destruction */
	private AnimationSequence trail;
	private boolean finished = false;
	private boolean flash = false;
	private boolean active = false;
	private int flashFrames = 0;
	private int frameTick = 0;
	/**
	 * Set by update; frameTick counts up to it, and a shot fires on the tick it is reached.
	 */
	private int frameDelay;
	/** bounds of the current frame (x, y, width, height) */
	private int[] frameBounds = new int[4];
	/** body bounds of the current frame */
	private int[] bodyBounds = new int[4];
	/** offset where projectiles are spawned */
	private int[] gunOffset = new int[4];
	/** bounds of the power gauge */
	private int[] gaugeBounds = new int[4];
	private int shotTargetY;
	private int maxHeight;
	/** frame position in level coordinates */
	private int screenX;
	private int screenY;
	private int lane;
	private int heightOffset = 0;
	/** power gauge size, shared by all throwers */
	private static int gaugeWidth = 40;
	private static int gaugeHeight = 5;
	private int power = 0;
	private int maxPower = 0;
	private int shots;
	private boolean highlighted;
	/** gun offset relative to the lane position */
	private int gunX;
	/**
	 * Loads the body animation (sequence 12) and the end animation (sequence 8); on failure only
	 * the stack trace is printed.
	 */
	public Thrower() {
		try {
			sprite = GameConfig.winEffects.getSequence(12);
			trail = GameConfig.winEffects.getSequence(8);
			sprite.computeFrameCount();
			trail.computeFrameCount();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	public final void paint(Graphics graphics, int contentX, int contentY) {
		if(highlighted) {
			graphics.setColor(0xff0000);
		}
		if(showPopup) {
			GameConfig.fontMain.drawString(graphics, "+10", popup.getX(), popup.getY(), 0);
		}
		if(!finished) {
			if(flash) {
				// During a hit flash, even ticks pass 1 instead of 0 as the fourth draw argument,
				// so the frame alternates between two draw modes.
				if((flashFrames % 2) == 0){
					sprite.paintCurrent(graphics, contentX, contentY, 1, 0, scale, 0, 0);
				} else {
					sprite.paintCurrent(graphics, contentX, contentY, 0, 0, scale, 0, 0);
				}
			} else {
				sprite.paintCurrent(graphics, contentX, contentY, 0, 0, scale, 0, 0);
			}
			// Centers the gauge over the frame and places it 5 pixels above the frame's top edge.
			int gaugeX = contentX + frameBounds[0] + ((frameBounds[2] - gaugeWidth) >> 1);
			int gaugeY = contentY + frameBounds[1] - 5;
			// power gauge, filled relative to max power
			graphics.setColor(0x5d3c20);
			graphics.fillRect(gaugeX, gaugeY, gaugeWidth, gaugeHeight);
			// Green width scales with remaining power: width 40 with power 30 of 100 gives 12
			// pixels. maxPower is 0 until update runs.
			int fillPower = (gaugeWidth * power) / maxPower;
			graphics.setColor(0x00ff00);
			graphics.fillRect(gaugeX, gaugeY, fillPower, gaugeHeight);
			graphics.setColor(0x995d2e);
			graphics.drawRect(gaugeX, gaugeY, gaugeWidth, gaugeHeight);
		} else {
			// The body keeps animating only for the first 4 frames of the end animation, which
			// plays on until it finishes.
			if(trail.getFrame() < 4) {
				sprite.paintAndAdvanceWith(graphics, contentX, contentY, true, 0, scale, 0, 0);
			}
			if(!trail.isFinished()) {
				trail.paintAndAdvanceWith(graphics, contentX, contentY, false, 0, scale, 0, 0);
			}
		}
	}


	public final int getHeight() {
		return Math.abs(frameBounds[3]);
	}


	public final int getWidth() {
		return Math.abs(frameBounds[2]);
	}
	public final int getBodyHeight() {
		return Math.abs(bodyBounds[3]);
	}

	public final int getBodyWidth() {
		return Math.abs(bodyBounds[2]);
	}
	public final int getBodyX() {
		return Math.abs(bodyBounds[0]);
	}

	public final int getBodyY() {
		return Math.abs(bodyBounds[1]);
	}

	public final int getScreenX() {
		return screenX;
	}

	public final int getScreenY() {
		return screenY;
	}
	/** moves the thrower, updates its animation and fires projectiles */
	public final void attach(Item point) {
		lane = point.getIndex();
		if(showPopup) {
			popup.step(GameConfig.coinSpeed);
			// Once the popup has run its course, 5 points are added and the popup is hidden, so
			// the score is given only once.
			if(popup.isDone()) {
				GameManager.addScore(5);
				showPopup = false;
			}
		}
		
		// Lanes 0 to 3 set the distance limit used for heightOffset; any other index keeps the
		// previous value.
		switch(point.getIndex()) {
		case 0:
			maxHeight = 60;
			break;
		case 1:
			maxHeight = 120;
			break;
		case 2:
			maxHeight = 140;
			break;
		case 3:
			maxHeight = 100;
			break;

		}
		if(!finished) {
			// Bobbing: ten ticks lowering y by 1, then ten raising it by 1, so the item swings 10
			// pixels and returns.
			if(!movingUp) {
				stepCounter ++;
				point.setY(point.getY() - 1);
				if(stepCounter == 10) {
					movingUp = true;
					stepCounter = 0;
				}
			} else {
				stepCounter ++;
				point.setY(point.getY() + 1);
				if(stepCounter == 10) {
					stepCounter = 0;
					movingUp = false;
				}
			}
			if(!(GameScene.getState() == 0)) {
				if(point.getX() - LevelManager.getInstance().getPosition(point.getIndex()) <= maxHeight) {
					heightOffset = point.getX() - LevelManager.getInstance().getPosition(point.getIndex());
				}
			}
			if(flash) {
				flashFrames ++;
				// The flash ends when the counter passes 10, and the counter is reset for the next
				// hit.
				if(flashFrames > 10) {
					flashFrames = 0;
					flash = false;
				}
			}
			// While stopped in state 0, the thrower moves 1 pixel per tick and turns when its
			// half-width reaches either screen edge, with x taken relative to the lane's scroll
			// position.
			if(GameManager.atStop && GameScene.getState() == 0) {
				if(point.getX() - LevelManager.getInstance().getPosition(point.getIndex()) - (getWidth() >> 1) <= 0) {
					movingRight = true;
				}
				if(point.getX() - LevelManager.getInstance().getPosition(point.getIndex()) + (getWidth() >> 1) >= GameConfig.screenWidthCurrent) {
					movingRight = false;
				}
				if(movingRight) {
					point.setX(point.getX() + 1);
				} else {
					point.setX(point.getX() - 1);
				}
			}

			// cycle animation
			scale = GameManager.getInstance().computeDepthScale(GameManager.laneYs[LevelManager.getInstance().getLaneCount() - 1 - point.getIndex()]);
			sprite.fillBounds(3, 0, 0, frameBounds, 0);
			sprite.fillBounds(3, 0, 3, frameBounds, scale);
			sprite.fillBounds(3, 0, 0, bodyBounds, scale);
			sprite.fillBounds(3, 0, 2, gaugeBounds, scale);
			// Refreshes the shared static gauge width from this thrower's scaled gauge bounds.
			gaugeWidth = gaugeBounds[2];
			if(frameTick < frameDelay) {
				frameTick ++;
			} 
			if(frameTick >= frameDelay) {
				shots ++;
				scale = GameManager.getInstance().computeDepthScale(GameManager.laneYs[LevelManager.getInstance().getLaneCount() - 1 - point.getIndex()]);
				frameTick = 0;
				int targetX = RandomUtil.range(GameConfig.shotTargetMinX, GameConfig.shotTargetMaxX);
				// projectile target y, less the player's distance from the start row
				int targetY = 0;
				// In state 3 the target y is the fixed low row; otherwise it is random between the
				// low and bottom rows. If the player is off the stand row, those values drop by
				// that distance: stand row 200 and player at 170 subtract 30.
				if(GameScene.getState() == 3) {
					if(GameScene.getInstance().getY() == GameConfig.playerStandY || GameScene.getState() == 4) {
						targetY = GameConfig.shotTargetLowY;
					} else {
						targetY = GameConfig.shotTargetLowY - Math.abs(GameConfig.playerStandY - GameScene.getInstance().getY());
					}
				} else if(GameScene.getInstance().getY() == GameConfig.playerStandY || GameScene.getState() == 4) {
					targetY = RandomUtil.range(GameConfig.shotTargetLowY, GameConfig.shotTargetBottomY);
				} else {
					targetY = RandomUtil.range(GameConfig.shotTargetLowY - Math.abs(GameConfig.playerStandY - GameScene.getInstance().getY()), GameConfig.shotTargetBottomY - Math.abs(GameConfig.playerStandY - GameScene.getInstance().getY()));
				}
				shotTargetY = targetY;
				// gun offset of the current frame gives where the projectile is spawned
				sprite.fillBounds(3, 0, 1, gunOffset, scale);
				Pursuer laser = new Pursuer();
				// Spawn x is put in screen space by subtracting the lane's scroll position, as the
				// patrol edge checks do.
				laser.setup(shotPower,  point.getX() + gunOffset[0] - LevelManager.getInstance().getPosition(point.getIndex()), point.getY() + gunOffset[1],  GameManager.laneYs[point.getIndex()], targetX, targetY, GameManager.laneYs[3], GameConfig.enemyShotSpeed, 1, point.getIndex(), false, this, 3);
				// add to container to be managed
				SpriteManager.getInstance().add(laser);
			}
		} else {
			if(trail.isFinished() && !showPopup) {
				// The item is removed from its lane only after the end animation and the popup
				// both finish, so neither is cut short.
				LevelManager.getInstance().getLane(point.getIndex()).removeElement(point);
			}
		}
		screenX = point.getX() + frameBounds[0];
		screenY = point.getY() + frameBounds[1];
		gunX = point.getX() + gunOffset[0] - LevelManager.getInstance().getPosition(point.getIndex());
	}
	public final int getGunX() {
		return gunX;
	}
	public final void update() {
		// Restores full power and clears the flash, finished, bobbing and patrol state; frameDelay
		// gets a fresh random delay between 20 and 25.
		active = false;
		flashFrames = 0;
		flash = false;
		maxPower = 100;
		power = 100;
		sprite.fillBounds(1, 0, 2, gaugeBounds, 0);
		gaugeWidth = gaugeBounds[2];
		frameTick = 0;
		stepCounter = 0;
		movingUp = false;
		movingRight = false;
		finished = false;
		sprite.computeFrameCount();
		trail.computeFrameCount();
		frameDelay = RandomUtil.range(20, 25);
	}
	public final void applyPower(int value) {
		power -= value;
		if(power <= 0) {
			// The popup starts at the frame's left edge in screen space, just below the frame.
			popup.start(screenX - LevelManager.getInstance().getPosition(lane), screenY + getHeight(), GameConfig.imageHud.getImage().getWidth(), 2);
			showPopup = true;
			setHighlighted(false);
			finished = true;
		} else {
			flash = true;
		}
	}
	public final void setHighlighted(final boolean value) {
		highlighted = value;
		if(!highlighted) {
			TargetCursor.setActive(false);
		}
	}
	public final boolean isFinished() {
		return finished;
	}
}
