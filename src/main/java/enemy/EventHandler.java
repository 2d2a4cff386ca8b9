/*
 * A cover-shooting enemy whose state lives in fields inherited from GameActor. placeInWorld sets
 * its stats. If a hook exists, it snaps the item to the hook's cover point and enters state 4;
 * otherwise it uses state 0. attach is the per-tick driver and runs only while EntityManager is
 * non-empty and the scene state is 0 or 2, or 3 with no wave active. State 4 waits, state 3
 * returns to cover then counts coverTicks, state 2 moves out and shoots bursts, and state 5 waits
 * for the explosion and coin before state 6. updateAnimation runs on every call.
 */
package enemy;

import app.asset.Level;
import app.asset.SpriteAnimation;
import app.game.GameScene;
import app.ui2.Item;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;

// EventHandler: an enemy hiding behind a cover spot (its hook, e.g. on a RunnerTrack or LayerSegment); peeks out, shoots a few bursts and hides again.
public final class EventHandler extends GameActor
{
	/**
	 * If sequence 11 cannot be fetched, the error is printed and construction continues.
	 */
	public EventHandler()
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

	/**
	 * idlePose serves as both endPose and mainAnim's animation, and health starts at maxHealth.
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
		this.endPose = idlePose;
		this.pose = peekPose;
		this.altPose = hidePose;
		this.healthBarY = 0;
		this.host = item;
		this.frames = sprites;
		this.projectileKind = power;
		this.health = this.maxHealth = strength;
		this.mainAnim = new SpriteAnimation(this.frames, idlePose);
		this.walkAnim = new SpriteAnimation(this.frames, movePose);
		if (getHook() != null)
		{
			getHook().setActive(true);
			this.hookKind = getHook().getKind();
			getHook().setTarget(item);
			// The cover point is the hook's base plus its offset. The item starts there, in cover,
			// in state 4.
			item.setX(this.hook.getBaseX() + this.hook.getOffsetX());
			item.setY(this.hook.getBaseY() + this.hook.getOffsetY());
			this.inCover = true;
			setState(4);
			updateAnimation();
		}
		else
		{
			resetPose();
			setState(0);
		}
	}

	public final void attach(Item item)
	{
		// Outside these scene conditions no state advances, but the animation below still updates.
		if (!EntityManager.getInstance().isEmpty() && (GameScene.getState() == 0 || GameScene.getState() == 2 || (!GameManager.waveActive && GameScene.getState() == 3)))
		{
			switch (getState())
			{
			case 0:
				shoot(item);
				break;
			case 2:
				// State 2 first finishes the move out of cover, showing frame 23 while it moves.
				if (!this.recovery.isDone())
				{
					this.frame = 23;
					this.recovery.step(GameConfig.walkStep);
					item.setX(this.recovery.getX());
					item.setY(this.recovery.getY());
					break;
				}
				this.frame = this.mainAnim.getFrame();
				// Once out, the item is held at the hook's base plus its width and height while it
				// shoots.
				item.setX(this.hook.getBaseX() + this.hook.getWidth());
				item.setY(this.hook.getBaseY() + this.hook.getHeight());
				this.locked = false;
				// When shoot reports the last burst done, a move back to the cover point starts
				// and state 3 takes over.
				if (shoot(item))
				{
					// back behind the cover
					this.recovery.start(item.getX(), item.getY(), this.hook.getBaseX() + this.hook.getOffsetX(), this.hook.getBaseY() + this.hook.getOffsetY());
					this.airborne = true;
					this.inCover = false;
					setState(3);
				}
				break;
			case 3:
				// State 3 has two phases: walking back while not in cover, then waiting in cover.
				if (!this.inCover)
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
				else
				{
					item.setX(this.hook.getBaseX() + this.hook.getOffsetX());
					item.setY(this.hook.getBaseY() + this.hook.getOffsetY());
					this.coverTicks++;
					// After delay ticks in cover, the pose is refreshed and a move out to the
					// firing spot starts in state 2.
					if (this.coverTicks >= this.delay)
					{
						this.coverTicks = 0;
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
				this.moveTicks++;
				// State 4 holds until moveTicks reaches timer, then hands over to the cover wait.
				if (this.moveTicks >= this.timer)
				{
					setState(3);
				}
				break;
			case 5:
				if (this.explosion.isFinished() && !this.coinFlying)
				{
					setState(6);
				}
				break;
			}
		}
		updateAnimation();
	}

	// Shoots while bursts remain; true when the last burst's mainAnim is over
	private boolean shoot(Item item)
	{
		// attackCount is not advanced here. Following happens only while it is under attackLimit.
		if (this.attackCount < this.attackLimit)
		{
			stepFollow(item);
		}
		// A burst ends when firing and mainAnim has finished. The per-burst counters reset, and
		// attackCount goes back to 0 only when it has reached the limit, which is the case that
		// returns true.
		if (this.firing && this.mainAnim.isFinished())
		{
			this.shotCount = 0;
			this.aimLocked = false;
			this.attackTimer = 0;
			this.mainAnim.restart();
			this.firing = false;
			if (this.attackCount >= this.attackLimit)
			{
				this.attackCount = 0;
				return true;
			}
		}
		return false;
	}

	/**
	 * Intentionally empty: this enemy advances through attach instead.
	 */
	public final void update()
	{
	}

	public final int getHeight()
	{
		return this.drawHeight;
	}

	public final int getWidth()
	{
		return this.drawWidth;
	}
}
