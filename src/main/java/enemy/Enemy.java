/*
 * Drives one walking enemy bound to a lane Item. Each attach call first reveals the item once it
 * has crept left to its lane position. It then walks the sprite right across the screen with a
 * Mover and, between random waits, fires Pursuer projectiles at a random point at height
 * playerStandY. After deactivate, attach slides the sprite off the right edge and paint swaps the
 * fire animation for the sequence-11 effect. Either walk ends by removing the item from its lane.
 */
package enemy;

import app.asset.SpriteAnimation;
import app.frame.AnimationSequence;
import app.frame.Trajectory;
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

public final class Enemy
extends Shape
{
	private boolean active;
	private boolean triggered;
	private int waitLimit;
	private int waitCounter;
	/**
	 * Receives the current frame's reference point from the loader; [0] and [1] are the muzzle
	 * offset added to posX/posY when a shot spawns.
	 */
	private int[] offsets = new int[4];
	private boolean ready;
	private boolean wrapped;
	private boolean paused = false;
	private int fireCount = 0;
	private int moveCount;
	private int posX;
	private int posY;
	private boolean touched;
	private int[] renderOffsets = new int[4];
	private Mover mover = new Mover();
	private AnimationSequence effect = null;
	private SpriteAnimation anim = new SpriteAnimation(GameManager.getInstance().enemyLoader, 0);
	private boolean dying = false;
	private Trajectory trajectory = new Trajectory();
	private boolean cursorHeld;
	private int frameTicks;
	private AnimationSequence hitEffect;
	private int destX;
	private int destY;
	
	public Enemy()
	{
		this.active = true;
		this.triggered = false;
		this.waitCounter = 0;
		this.ready = false;
		this.wrapped = false;
		this.touched = false;
		try
		{
			// If either lookup throws, the trace is printed and the effect fields not yet assigned
			// stay null.
			this.hitEffect = GameConfig.winEffects.getSequence(24);
			this.effect = GameConfig.winEffects.getSequence(11);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Top edge of the current frame: posY plus that frame's y offset, so it shifts as the
	 * animation changes frames.
	 */
	private int getTopY()
	{
		return this.posY + GameManager.getInstance().enemyLoader.getOffsetY(this.anim.getFrame());
	}
	
	public final int getHeight()
	{
		return GameManager.getInstance().enemyLoader.getFrameHeight(this.anim.getFrame());
	}
	
	public final int getWidth()
	{
		return GameManager.getInstance().enemyLoader.getFrameWidth(this.anim.getFrame());
	}
	
	public final void attach(Item item)
	{
		int shotX;
		
		if (!item.getElement().isVisible()) {
			item.setX(item.getX() - GameConfig.enemyRadiusW);
		}
		if ((!item.getElement().isVisible()) && 
				(item.getX() - LevelManager.getInstance().getPosition(item.getIndex()) <= 0))
		{
			item.getElement().setVisible(true);
			item.setX(item.getX() - 
					getWidth());
			// The walk ends at screen width plus sprite width, the point where the check below
			// treats the sprite as fully past the right edge.
			this.mover.start(item.getX() - LevelManager.getInstance().getPosition(0), this.posY, GameConfig.screenWidthCurrent + 
					getWidth(), 0);
		}
		if ((!item.isVisible()) || (this.posX - 
				getWidth() >= GameConfig.screenWidthCurrent)) {
			return;
		}
		this.frameTicks += 1;
		if ((!this.wrapped) && (this.frameTicks != 0) && (this.frameTicks % 2 == 0)) {
			this.wrapped = true;
		}
		if (this.active)
		{
			if (this.posX > 0)
			{
				if (this.ready)
				{
					GameManager.getInstance().enemyLoader.getReferencePoint(this.anim.getFrame(), this.offsets, 0);
					// A shot spawns whenever the fire animation is on frame index 2, from the
					// muzzle point just read into offsets.
					if (this.anim.getFrameIndex() == 2)
					{
						this.fireCount += 1;
						shotX = this.posX + this.offsets[0];
						int shotY = this.posY + this.offsets[1];
						this.destX = RandomUtil.range(GameConfig.shotTargetMinX, GameConfig.shotTargetMaxX);
						this.destY = GameConfig.playerStandY;
						int spawnSegment = GameManager.getInstance().computeRange(shotY);
						int groundSegment = GameManager.getInstance().computeRange(GameConfig.screenHeightCurrent);
						
						Pursuer projectile = new Pursuer();
						projectile.setup(0, shotX, shotY, spawnSegment, this.destX, this.destY, groundSegment, 
							GameConfig.enemyShotSpeed, 1, GameManager.getInstance().findSegment(this.destY), false, this, 3);
						
						SpriteManager.getInstance().add(projectile);
						
						// waitLimit starts at 0, so the first idle call sets ready at once; after
						// a shot it is 5 to 15, e.g. 9 makes ready true on the ninth idle call.
						this.waitLimit = RandomUtil.range(5, 15);
					}
					if (this.anim.isFinished())
					{
						this.anim.restart();
						this.ready = false;
						this.waitCounter = 0;
					}
				}
				else if (!this.triggered)
				{
					// wait before the next shot
					this.waitCounter += 1;
					if (this.waitCounter >= this.waitLimit) {
						this.ready = true;
					}
				}
			}
			if (!this.mover.isDone())
			{
				// The item leaves its lane on the same call the mover reaches its end.
				this.mover.step(GameConfig.walkStep);
				this.posX = this.mover.getX();
				this.posY = this.mover.getY();
				if (this.mover.isDone()) {
					LevelManager.getInstance().getLane(item.getIndex()).removeElement(item);
				}
			}
			else if (this.mover.isDone())
			{
				this.posX = 0;
				this.posY = 0;
				this.moveCount += 1;
				if (this.moveCount >= 0) {
					this.moveCount = 0;
				}
			}
		}
		else
		{
			// Inactive enemies keep sliding right and are dropped from the lane once fully past
			// the right edge.
			this.posX += GameConfig.walkStep;
			if (this.posX - 
					getWidth() > GameConfig.screenWidthCurrent) {
				LevelManager.getInstance().getLane(item.getIndex()).removeElement(item);
			}
		}
	}
	
	public final boolean isActive()
	{
		return this.active;
	}
	
	/**
	 * Counts the defeat in GameManager.loadProgress, clears the hit flag, turns TargetCursor off
	 * and switches attach and paint to their inactive paths.
	 */
	public final void deactivate()
	{
		GameManager.loadProgress += 1;
		this.triggered = false;
		this.cursorHeld = false;
		if (!this.cursorHeld) {
			TargetCursor.setActive(false);
		}
		this.active = false;
	}
	
	public final void paint(Graphics g, int x, int y)
	{
		this.anim.paint(g, this.posX, this.posY, 0, true);
		if (!this.active)
		{
			if (!this.effect.isFinished())
			{
				// Centre of the frame box, e.g. posX 100, x offset 4 and width 30 give 100 + 4 +
				// 15 = 119.
				int centerX = this.posX + GameManager.getInstance().enemyLoader.getOffsetX(this.anim.getFrame()) + (GameManager.getInstance().enemyLoader.getFrameWidth(this.anim.getFrame()) >> 1);
				this.effect.paintAndAdvanceWith(g, centerX, getTopY() + (GameManager.getInstance().enemyLoader.getFrameHeight(this.anim.getFrame()) >> 1), false, 0, -40, 0, 0);
			}
		}
		else
		{
			if ((this.ready) && (!this.anim.isFinished())) {
				this.anim.paint(g, this.posX, this.posY, 0, false);
			}
			this.effect.paintAndAdvanceWith(g, this.posX + this.renderOffsets[0], this.posY + this.renderOffsets[1], true, 0, 0, 0, 0);
		}
		if (this.triggered) {
			this.hitEffect.paintAndAdvance(g, this.posX, getTopY(), true);
		}
	}
	
	public final void update()
	{
		this.triggered = false;
	}
}
