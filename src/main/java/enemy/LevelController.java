/*
 * Runs a cover-taking enemy as a per-frame state machine over its Item. It acts only while the
 * entity manager is non-empty and the scene is in state 0 or 2, or in state 3 with no wave active;
 * updateAnimation runs on every call regardless. placeInWorld sets it up: with a hook it starts
 * hidden at the hook's cover point in state 4, otherwise in state 0. From 4 it waits, moves into
 * cover in 3, steps out to fire in 2, walks back in 0, and returns to cover; state 5 ends in 6.
 */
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
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public final void attach(Item item)
	{
		if ((!EntityManager.getInstance().isEmpty()) && ((GameScene.getState() == 0) || (GameScene.getState() == 2) || ((!GameManager.waveActive) && 
				(GameScene.getState() == 3))))
		{
			switch (getState()) {
			default: 
				break;
			case 0: 
				// Returning walks along whichever mover the exit chose, recovery when airborne and
				// cache otherwise; on arrival the item snaps to lastX/lastY.
				if (this.returning)
				{
					if (!this.airborne)
					{
						this.cache.step(GameConfig.walkStep);
						item.setX(this.cache.getX());
						item.setY(this.cache.getY());
						if (this.cache.isDone())
						{
							this.airborne = false;
							this.returning = false;
							item.setX(this.lastX);
							item.setY(this.lastY);
						}
					}
					else
					{
						this.recovery.step(GameConfig.walkStep);
						item.setX(this.recovery.getX());
						item.setY(this.recovery.getY());
						if (this.recovery.isDone())
						{
							this.airborne = false;
							this.returning = false;
							item.setX(this.lastX);
							item.setY(this.lastY);
						}
					}
				}
				else
				{
					// Each finished fire animation ends one attack: the first check re-arms the
					// shot while attacks remain, the second handles the attack that reaches
					// attackLimit.
					if (this.attackCount < this.attackLimit) {
						stepFollow(item);
					}
					if ((this.firing) && (this.attackCount < this.attackLimit) && (this.mainAnim.isFinished()))
					{
						this.shotCount = 0;
						this.aimLocked = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						this.firing = false;
					}
					if ((this.firing) && (this.attackCount == this.attackLimit) && (this.mainAnim.isFinished()))
					{
						this.shotCount = 0;
						this.attackCount = 0;
						this.aimLocked = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						this.mainAnim.restart();
						this.firing = false;
						// Without a hook the enemy stays in state 0 after its last attack; with
						// one it frees the hook and walks with cache back to the cover point.
						if (getHook() != null) {
							this.hook.setActive(false);
							this.cache.start(item.getX(), item.getY(), this.hook.getBaseX() + this.hook.getOffsetX(), this.hook.getBaseY() + this.hook.getOffsetY());
							setState(3);
						}
					}
					if ((this.firing) && (this.mainAnim.isFinished()))
					{
						this.mainAnim.restart();
						this.firing = false;
					}
				}
				break;
				
			case 2: 
				if (!this.recovery.isDone())
				{
					this.frame = 23;
					this.recovery.step(GameConfig.walkStep);
					item.setX(this.recovery.getX());
					item.setY(this.recovery.getY());
				}
				if (this.recovery.isDone())
				{
					this.frame = this.mainAnim.getFrame();
					// Once out, the item is pinned at the hook's base plus its width and height,
					// the firing spot for state 2.
					item.setX(this.hook.getBaseX() + this.hook.getWidth());
					item.setY(this.hook.getBaseY() + this.hook.getHeight());
					if (isLocked()) {
						this.locked = false;
					}
					if (this.attackCount < this.attackLimit) {
						stepFollow(item);
					}
					if ((this.firing) && (this.attackCount < this.attackLimit) && (this.mainAnim.isFinished()))
					{
						this.shotCount = 0;
						this.aimLocked = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						this.firing = false;
					}
					if ((this.firing) && (this.attackCount == this.attackLimit) && (this.mainAnim.isFinished()))
					{
						this.shotCount = 0;
						this.attackCount = 0;
						this.aimLocked = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						this.mainAnim.restart();
						this.firing = false;
						this.returning = true;
						
						this.lastX = item.getX();
						// An item still at the cover point (hook base plus offset) returns via
						// recovery and is flagged airborne; anywhere else it uses cache.
						if (item.getY() == this.hook.getBaseY() + this.hook.getOffsetY())
						{
							this.airborne = true;
							this.recovery.start(item.getX(), item.getY(), lastX, lastY);
						}
						else
						{
							this.airborne = false;
							this.cache.start(item.getX(), item.getY(), lastX, lastY);
						}
						// The item is placed at the chosen mover's current point so state 0 picks
						// up the walk from there.
						item.setX(this.airborne ? this.recovery.getX() : this.cache.getX());
						item.setY(this.airborne ? this.recovery.getY() : this.cache.getY());
						
						this.inCover = false;
						resetPose();
						setState(0);
						this.shotCount = 0;
					}
				}
				break;
				
			case 3: 
				// Moving into cover uses the same airborne choice as the return walk; arrival sets
				// inCover.
				if (!this.inCover)
				{
					if (!this.airborne)
					{
						this.cache.step(GameConfig.walkStep);
						item.setX(this.cache.getX());
						item.setY(this.cache.getY());
						if (this.cache.isDone())
						{
							this.airborne = false;
							this.inCover = true;
						}
					}
					else
					{
						this.recovery.step(GameConfig.walkStep);
						item.setX(this.recovery.getX());
						item.setY(this.recovery.getY());
						if (this.recovery.isDone())
						{
							this.airborne = false;
							this.inCover = true;
						}
					}
				}
				else if (this.inCover)
				{
					item.setX(this.hook.getBaseX() + this.hook.getOffsetX());
					item.setY(this.hook.getBaseY() + this.hook.getOffsetY());
					this.coverTicks += 1;
					// After delay ticks in cover (5 to 15, drawn in placeInWorld) the enemy locks,
					// changes pose and starts the recovery walk out to the firing spot.
					if (this.coverTicks >= this.delay)
					{
						updatePose();
						this.locked = true;
						this.firing = false;
						this.recovery.start(item.getX(), item.getY(), this.hook.getBaseX() + this.hook.getWidth(), this.hook.getBaseY() + this.hook.getHeight());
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
				// State 6 follows only once the blast move or the explosion has finished and no
				// coin is in flight.
				if (isBlasted())
				{
					this.cache.step(GameConfig.walkStep);
					if ((this.cache.isDone()) && (!this.coinFlying)) {
						setState(6);
					}
				}
				else if ((this.explosion.isFinished()) && (!this.coinFlying))
				{
					setState(6);
				}
				break;
			}
		}
		updateAnimation();
	}
	
	public final void update() {}
	
	public final int getHeight()
	{
		return this.drawHeight;
	}
	
	public final int getWidth()
	{
		return this.drawWidth;
	}
	
	/**
	 * Must run before attach: it sets the reward, health with maxHealth equal to strength, the
	 * cover delay and both animations, then places the item.
	 */
	public final void placeInWorld(Item item, Level sprites, int idlePose, int peekPose, int hidePose, int movePose, int strength, int power, boolean isIdle, int coins)
	{
		this.reward = coins;
		try
		{
			this.ripEffect = GameConfig.winEffects.getSequence(24);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		setIdle(isIdle);
		this.altPose = hidePose;
		this.healthBarY = 0;
		this.pose = peekPose;
		this.endPose = idlePose;
		this.host = item;
		this.frames = sprites;
		this.projectileKind = power;
		this.health = (this.maxHealth = strength);
		this.delay = RandomUtil.range(5, 15);
		
		this.mainAnim = new SpriteAnimation(this.frames, idlePose);
		this.walkAnim = new SpriteAnimation(this.frames, movePose);
		if (getHook() != null)
		{
			// lastY, the return height, comes from the hook's source: an Item gives its y plus a
			// quarter of its element height (y 200, height 40 gives 210); a LayerSegment gives its
			// y minus 10.
			if ((getHook().getSource() instanceof Item)) {
				this.lastY = (((Item)getHook().getSource()).getY() + (((Item)getHook().getSource()).getElement().getHeight() >> 2));
			} else if ((getHook().getSource() instanceof LayerSegment)) {
				this.lastY = (((LayerSegment)getHook().getSource()).getY() - 10);
			} else {
				System.out.println("hider Object  is null ");
			}
			getHook().setActive(true);
			this.hookKind = getHook().getKind();
			getHook().setTarget(item);
			item.setX(this.hook.getBaseX() + this.hook.getOffsetX());
			item.setY(this.hook.getBaseY() + this.hook.getOffsetY());
			this.inCover = true;
			setState(4);
			updateAnimation();
			this.lastX = findSafeX(item.getX());
		}
		else
		{
			resetPose();
			setState(0);
		}
	}
}
