package enemy;

import app.asset.Level;
import app.asset.SpriteAnimation;
import app.game.GameScene;
import app.ui2.Item;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.RandomUtil;
import game.runner.LayerSegment;

public final class LevelController
extends GameActor
{
	public LevelController()
	{
		try
		{
			this.explosion = GameConfig.winEffects.getSequence(11);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
	
	public final void attach(Item paramItem)
	{
		if ((!EntityManager.getInstance().isEmpty()) && ((GameScene.getState() == 0) || (GameScene.getState() == 2) || ((!GameManager.waveActive) && 
				(GameScene.getState() == 3))))
		{
			switch (getState()) {
			default: 
				break;
			case 0: 
				if (this.fast)
				{
					if (!this.airborne)
					{
						this.cache.step(GameConfig.walkStep);
						paramItem.setX(this.cache.getX());
						paramItem.setY(this.cache.getY());
						if (this.cache.isDone())
						{
							this.airborne = false;
							this.fast = false;
							paramItem.setX(this.lastX);
							paramItem.setY(this.lastY);
						}
					}
					else
					{
						this.recovery.step(GameConfig.walkStep);
						paramItem.setX(this.recovery.getX());
						paramItem.setY(this.recovery.getY());
						if (this.recovery.isDone())
						{
							this.airborne = false;
							this.fast = false;
							paramItem.setX(this.lastX);
							paramItem.setY(this.lastY);
						}
					}
				}
				else
				{
					if (this.hitCount < this.waitTime) {
						stepFollow(paramItem);
					}
					if ((this.landed) && (this.hitCount < this.waitTime) && (this.mainAnim.isFinished()))
					{
						this.hitStreak = 0;
						this.reachedEdge = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						this.landed = false;
					}
					if ((this.landed) && (this.hitCount == this.waitTime) && (this.mainAnim.isFinished()))
					{
						this.hitStreak = 0;
						this.hitCount = 0;
						this.reachedEdge = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						this.mainAnim.restart();
						this.landed = false;
						if (getHook() != null) {
							this.hook.setActive(false);
							this.cache.start(paramItem.getX(), paramItem.getY(), this.hook.getBaseX() + this.hook.getOffsetX(), this.hook.getBaseY() + this.hook.getOffsetY());
							setState(3);
						}
					}
					if ((this.landed) && (this.mainAnim.isFinished()))
					{
						this.mainAnim.restart();
						this.landed = false;
					}
				}
				break;
				
			case 2: 
				if (!this.recovery.isDone())
				{
					this.frame = 23;
					this.recovery.step(GameConfig.walkStep);
					paramItem.setX(this.recovery.getX());
					paramItem.setY(this.recovery.getY());
				}
				if (this.recovery.isDone())
				{
					this.frame = this.mainAnim.getFrame();
					paramItem.setX(this.hook.getBaseX() + this.hook.getWidth());
					paramItem.setY(this.hook.getBaseY() + this.hook.getHeight());
					if (isLocked()) {
						this.locked = false;
					}
					if (this.hitCount < this.waitTime) {
						stepFollow(paramItem);
					}
					if ((this.landed) && (this.hitCount < this.waitTime) && (this.mainAnim.isFinished()))
					{
						this.hitStreak = 0;
						this.reachedEdge = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						this.landed = false;
					}
					if ((this.landed) && (this.hitCount == this.waitTime) && (this.mainAnim.isFinished()))
					{
						this.hitStreak = 0;
						this.hitCount = 0;
						this.reachedEdge = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						this.mainAnim.restart();
						this.landed = false;
						this.fast = true;
						
						this.lastX = paramItem.getX();
						if (paramItem.getY() == this.hook.getBaseY() + this.hook.getOffsetY())
						{
							this.airborne = true;
							this.recovery.start(paramItem.getX(), paramItem.getY(), lastX, lastY);
						}
						else
						{
							this.airborne = false;
							this.cache.start(paramItem.getX(), paramItem.getY(), lastX, lastY);
						}
						paramItem.setX(this.airborne ? this.recovery.getX() : this.cache.getX());
						paramItem.setY(this.airborne ? this.recovery.getY() : this.cache.getY());
						
						this.blocked = false;
						resetPose();
						setState(0);
						this.hitStreak = 0;
					}
				}
				break;
				
			case 3: 
				if (!this.blocked)
				{
					if (!this.airborne)
					{
						this.cache.step(GameConfig.walkStep);
						paramItem.setX(this.cache.getX());
						paramItem.setY(this.cache.getY());
						if (this.cache.isDone())
						{
							this.airborne = false;
							this.blocked = true;
						}
					}
					else
					{
						this.recovery.step(GameConfig.walkStep);
						paramItem.setX(this.recovery.getX());
						paramItem.setY(this.recovery.getY());
						if (this.recovery.isDone())
						{
							this.airborne = false;
							this.blocked = true;
						}
					}
				}
				else if (this.blocked)
				{
					paramItem.setX(this.hook.getBaseX() + this.hook.getOffsetX());
					paramItem.setY(this.hook.getBaseY() + this.hook.getOffsetY());
					this.slot += 1;
					if (this.slot >= this.delay)
					{
						updatePose();
						this.locked = true;
						this.landed = false;
						this.recovery.start(paramItem.getX(), paramItem.getY(), this.hook.getBaseX() + this.hook.getWidth(), this.hook.getBaseY() + this.hook.getHeight());
						setState(2);
					}
				}
				this.frame = 23;
				break;
				
			case 4: 
				this.moveTicks += 1;
				if (this.moveTicks >= this.timer) {
					setState(3);
				}
				break;
				
			case 5: 
				if (isFinished())
				{
					this.cache.step(GameConfig.walkStep);
					if ((this.cache.isDone()) && (!this.showingEffect)) {
						setState(6);
					}
				}
				else if ((this.explosion.isFinished()) && (!this.showingEffect))
				{
					setState(6);
				}
				break;
			}
		}
		updateAnimation();
	}
	
	public final void update() {}
	
	public final int getHeight4()
	{
		return this.height3;
	}
	
	public final int getWidth5()
	{
		return this.width3;
	}
	
	public final void placeInWorld(Item paramItem, Level paramLevel, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, boolean paramBoolean, int paramInt7)
	{
		this.effectId = paramInt7;
		try
		{
			this.sprite = GameConfig.winEffects.getSequence(24);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		setIdle(paramBoolean);
		this.altPose = paramInt3;
		this.frameCount = 0;
		this.pose = paramInt2;
		this.endPose = paramInt1;
		this.host = paramItem;
		this.frames = paramLevel;
		this.projectileKind = paramInt6;
		this.health = (this.hp = paramInt5);
		this.delay = RandomUtil.range(5, 15);
		
		this.mainAnim = new SpriteAnimation(this.frames, paramInt1);
		this.walkAnim = new SpriteAnimation(this.frames, paramInt4);
		if (getHook() != null)
		{
			if ((getHook().getSource() instanceof Item)) {
				this.lastY = (((Item)getHook().getSource()).getY() + (((Item)getHook().getSource()).getElement().getHeight4() >> 2));
			} else if ((getHook().getSource() instanceof LayerSegment)) {
				this.lastY = (((LayerSegment)getHook().getSource()).getY() - 10);
			} else {
				System.out.println("hider Object  is null ");
			}
			getHook().setActive(true);
			this.repeatCount = getHook().getKind();
			getHook().setTarget(paramItem);
			paramItem.setX(this.hook.getBaseX() + this.hook.getOffsetX());
			paramItem.setY(this.hook.getBaseY() + this.hook.getOffsetY());
			this.blocked = true;
			setState(4);
			updateAnimation();
			this.lastX = findSafeX(paramItem.getX());
		}
		else
		{
			resetPose();
			setState(0);
		}
	}
}
