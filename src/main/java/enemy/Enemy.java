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
	private int spawnDelay;
	private int spawnDistance;
	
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
			this.hitEffect = GameConfig.winEffects.getSequence(24);
			this.effect = GameConfig.winEffects.getSequence(11);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
	
	private int getTargetY()
	{
		return this.posY + GameManager.getInstance().enemyLoader.getOffsetY(this.anim.getFrame());
	}
	
	public final int getHeight4()
	{
		return GameManager.getInstance().enemyLoader.getFrameHeight(this.anim.getFrame());
	}
	
	public final int getWidth5()
	{
		return GameManager.getInstance().enemyLoader.getFrameWidth(this.anim.getFrame());
	}
	
	public final void attach(Item paramItem)
	{
		int i;
		
		if (!paramItem.getElement().isVisible()) {
			paramItem.setX(paramItem.getX() - GameConfig.enemyRadiusW);
		}
		if ((!paramItem.getElement().isVisible()) && 
				(paramItem.getX() - LevelManager.getInstance().getPosition(paramItem.getIndex()) <= 0))
		{
			paramItem.getElement().setVisible(true);
			paramItem.setX(paramItem.getX() - 
					getWidth5());
			this.mover.start(paramItem.getX() - LevelManager.getInstance().getPosition(0), this.posY, GameConfig.screenWidthCurrent + 
					getWidth5(), 0);
		}
		if ((!paramItem.isVisible()) || (this.posX - 
				getWidth5() >= GameConfig.screenWidthCurrent)) {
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
					if (this.anim.getFrameIndex() == 2)
					{
						this.fireCount += 1;
						i = this.posX + this.offsets[0];
						int j = this.posY + this.offsets[1];
						this.spawnDelay = RandomUtil.range(GameConfig.shotTargetMinX, GameConfig.shotTargetMaxX);
						this.spawnDistance = GameConfig.playerStandY;
						int k = GameManager.getInstance().computeRange(j);
						int m = GameManager.getInstance().computeRange(GameConfig.screenHeightCurrent);
						
						Pursuer localPursuer = new Pursuer();
						localPursuer.setup(0, i, j, k, this.spawnDelay, this.spawnDistance, m, 
							GameConfig.enemyShotSpeed, 1, GameManager.getInstance().findSegment(this.spawnDistance), false, this, 3);
						
						SpriteManager.getInstance().add(localPursuer);
						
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
			Math.abs(this.posX - this.mover.getX());
			if (!this.mover.isDone())
			{
				this.mover.step(GameConfig.walkStep);
				this.posX = this.mover.getX();
				this.posY = this.mover.getY();
				if (this.mover.isDone()) {
					LevelManager.getInstance().getLane(paramItem.getIndex()).removeElement(paramItem);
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
			this.posX += GameConfig.walkStep;
			if (this.posX - 
					getWidth5() > GameConfig.screenWidthCurrent) {
				LevelManager.getInstance().getLane(paramItem.getIndex()).removeElement(paramItem);
			}
		}
	}
	
	public final boolean isActive()
	{
		return this.active;
	}
	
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
	
	public final void paint(Graphics paramGraphics, int paramInt1, int paramInt2)
	{
		this.anim.paint(paramGraphics, this.posX, this.posY, 0, true);
		if (!this.active)
		{
			if (!this.effect.isFinished())
			{
				int i = this.posX + GameManager.getInstance().enemyLoader.getOffsetX(this.anim.getFrame()) + (GameManager.getInstance().enemyLoader.getFrameWidth(this.anim.getFrame()) >> 1);
				int j = getTargetY();
				this.effect.paintAndAdvanceWith(paramGraphics, i, j + (GameManager.getInstance().enemyLoader.getFrameHeight(this.anim.getFrame()) >> 1), false, 0, -40, 0, 0);
			}
		}
		else
		{
			if ((this.ready) && (!this.anim.isFinished())) {
				this.anim.paint(paramGraphics, this.posX, this.posY, 0, false);
			}
			this.effect.paintAndAdvanceWith(paramGraphics, this.posX + this.renderOffsets[0], this.posY + this.renderOffsets[1], true, 0, 0, 0, 0);
		}
		if (this.triggered) {
			this.hitEffect.paintAndAdvance(paramGraphics, this.posX, getTargetY(), true);
		}
	}
	
	public final void update()
	{
		this.triggered = false;
	}
}
