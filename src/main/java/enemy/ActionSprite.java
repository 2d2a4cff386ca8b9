/*
 * Moves one enemy sprite bound to a level item through a per-frame state machine. Without a hook
 * it walks sideways one step at a time. With a hook it hides at the hook, waits, moves to a firing
 * spot, follows its target until its attack limit is reached, and then travels back to its stored
 * position. placeInWorld must run first: it sets health, poses, the first leg of the recovery
 * mover and the starting state. attach then advances the recovery or cache mover each frame and
 * copies its position onto the host. isBlockedAhead and adjustX read the host field that
 * placeInWorld stores, so attach should be given that same item.
 */
package enemy;

import app.asset.Level;
import app.asset.SpriteAnimation;
import com.braranix.salmankhan.GameCanvas;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.Mover;
import com.braranix.util.RandomUtil;
import game.SpawnTable;
import javax.microedition.lcdui.Graphics;
import level.LevelManager;
import app.game.GameScene;
import app.ui2.Item;
import app.util.GameUtil;

public final class ActionSprite extends GameActor
{
	/**
	 * Direction of the next sideways step. placeInWorld sets it from the starting position, and
	 * adjustX flips it at obstacles and at the patrol bounds.
	 */
	private boolean movingRight;

	public ActionSprite()
	{
		try
		{
			// If the sequence lookup throws, the stack trace is printed and explosion keeps
			// whatever value it already had.
			this.explosion = GameConfig.winEffects.getSequence(11);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Resets all per-spawn state, so one instance can be placed again. A hooked spawn starts in
	 * state 4 (waiting). An unhooked spawn starts in state 0 when active and state 1 when idle.
	 */
	public final void placeInWorld(Item host, Level level, int idlePose, int peekPose, int hidePose, int movePose, int strength, int power, boolean isIdle, int coins)
	{
		this.reward = coins;
		setIdle(isIdle);

		try
		{
			// Idle sprites keep their interval. Active ones take it from the spawn table row
			// chosen for the current level.
			if(!isIdle())
				setInterval(SpawnTable.intervals[SpawnTable.getInstance().getIntervalIndex(GameCanvas.getInstance().progress.getLevel())]);
		}
		catch(Exception ex)
		{
			// If the level or table lookup fails, the first interval is used so the sprite still
			// gets a usable value.
			setInterval(SpawnTable.intervals[0]);
			ex.printStackTrace();
		}
		
		try
		{
			this.ripEffect = GameConfig.winEffects.getSequence(24);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		this.pose = 2;
		this.healthBarY = 0;
		this.endPose = 2;
		this.altPose = 2;
		this.frames = level;
		this.locked = false;
		this.airborne = true;
		this.projectileKind = power;
		this.health = strength;
		this.maxHealth = strength;

		this.host = host;

		// Randomised per spawn so sprites placed together do not attack in lockstep.
		this.attackDelay = RandomUtil.range(10, 20);

		// The spawn point becomes the home position that state 2 sends the sprite back to after
		// its last attack.
		this.lastX = host.getX();
		this.lastY = host.getY();
		
		GameManager.getInstance().computeRange(this.host.getY());
		
		this.mainAnim = new SpriteAnimation(this.frames, 2);
		this.walkAnim = new SpriteAnimation(this.frames, 2);
		

		// With a hook, the host snaps to the hook's base plus offset (the cover spot) and counts
		// as in cover.
		if (getHook() != null)
		{
			getHook().setActive(true);
			hookKind = getHook().getKind();
			getHook().setTarget(host);
			host.setX(this.hook.getBaseX() + this.hook.getOffsetX());
			host.setY(this.hook.getBaseY() + this.hook.getOffsetY());
			this.inCover = true;
			setState(4);
		}
		else
		{
			// Lane-local x after one step, found by subtracting the lane's start position. For
			// example, host x 1100 on a lane starting at 1000 with stepSize 20 gives 120.
			this.progress = host.getX() - LevelManager.getInstance().getPosition(host.getIndex()) + this.stepSize;
			// If the first step would reach the screen edge, the first leg goes left instead of
			// right.
			if(this.progress >= GameConfig.screenWidthCurrent)
			{
				this.recovery.start(host.getX(), host.getY(), host.getX()-this.stepSize, host.getY());
				movingRight = false;
			}
			else
			{
				this.recovery.start(host.getX(), host.getY(), host.getX() + this.stepSize, host.getY());
				movingRight = true;
			}
			resetPose();
			
			if(!idle)
				setState(0);
			else
				setState(1);
		}
	}


	/**
	 * Runs once per frame. The state machine only advances while entities exist and the scene is
	 * in state 0 or 2, or in state 3 with no wave active. The animation is updated in every case.
	 */
	public final void attach(Item host)
	{
		// flagged is only ever set here, never cleared, once attackLimit exceeds the interval.
		if(!idle)
		{
			if(!flagged && attackLimit > getInterval())
				flagged = true;
		}
		if(!EntityManager.getInstance().isEmpty() && (GameScene.getState() == 0 || GameScene.getState() == 2 || (!GameManager.waveActive && GameScene.getState() == 3)))
		{
			
			switch(getState())
			{
			case 2:
				
				// Leg from the cover spot to the hook's far corner, started in state 3.
				if(!recovery.isDone())
				{
					recovery.step(GameConfig.walkStep);
						
					host.setX(recovery.getX());
					host.setY(recovery.getY());
				}
				if(recovery.isDone())
				{
					// Pins the host to the hook's base plus width and height, the same target the
					// state 3 leg aims for.
					host.setX(this.hook.getBaseX() + this.hook.getWidth());
					host.setY(this.hook.getBaseY() + this.hook.getHeight());
					if(isLocked())
						this.locked = false;
					if(this.attackCount < this.attackLimit)
					{
						stepFollow(host);
					}
					if(firing)
						{
							// A single attack is finished only when its animation has ended. The
							// shot counters then reset, but attackCount does not.
							if(this.attackCount < this.attackLimit && this.mainAnim.isFinished())
							{
								this.shotCount = 0;
								this.aimLocked = false;
								this.attackTimer = 0;
								this.mainAnim.restart();
								firing = false;
							}
						// After the last attack the hook is released and a return leg to
						// lastX/lastY is started.
						if(this.attackCount == this.attackLimit && this.mainAnim.isFinished())
						{
							this.shotCount = 0;
							this.attackCount = 0;
							this.aimLocked = false;
							this.attackTimer = 0;
							this.mainAnim.restart();
							this.mainAnim.restart();
								
							firing = false;
								
									
							this.getHook().setActive(false);
							this.returning = true;
							// The host still at the hook's cover height selects the recovery mover
							// (airborne); otherwise the cache mover is used. State 0 later reads
							// airborne to pick the same mover back.
							if(host.getY() == this.getHook().getOffsetY() + this.getHook().getBaseY())
							{
								this.airborne = true;
									
								this.recovery.start(host.getX(), host.getY(), this.lastX, this.lastY);
							}
							else
							{
								this.airborne = false;
								this.cache.start(host.getX(), host.getY(), lastX, lastY);	
							}
							// Sets the host to the new leg's starting point before the switch to
							// state 0.
							host.setX(airborne ? recovery.getX() : cache.getX());
							host.setY(airborne ? recovery.getY() : cache.getY());
							inCover = false;
							firing = false;
							resetPose();
							setState(0);
								
							this.shotCount = 0;
						}
						}
				}
				// state 2 continues with the movement shared with state 1
			case 1:
					
				// When not airborne, the sprite waits for throwPosition to finish. It then returns
				// to its saved lane-local progress, converted back to world x.
				if(!airborne)
				{
				throwPosition.advance(5);
				if(throwPosition.reachedLimit() && throwPosition.isStopped())
				{
					host.setX(progress + LevelManager.getInstance().getPosition(host.getIndex()));
					airborne = true;
						
				}
				}
				else
				{
					// Only x is copied here, so this patrol step keeps the host's current y.
					if(!recovery.isDone())
					{
					recovery.step(GameConfig.walkStep);
								
					host.setX(recovery.getX());
					}
				}
								
				if(recovery.isDone())
				{
					// Once the current step is done and an obstacle lies in a later lane, the
					// attack is cancelled and a new step is planned through adjustX.
					if(isBlockedAhead())
					{
						this.shotCount = 0;
						this.attackCount = 0;
						this.aimLocked = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						firing = false;
						this.mainAnim.restart();
						
						recovery.start(host.getX(), host.getY(), adjustX(host), host.getY());
						this.airborne = true;
							
										
						resetPose();
							
						// An active sprite goes to state 0 only during scene state 3, otherwise to
						// state 1. An idle sprite always goes to state 1.
						if (!idle)
						{
							if (GameScene.getState() == 3)
								setState(0);
							else
								setState(1);
						}
						else
							setState(1);
							
					}
				}
				if(this.attackCount < this.attackLimit)
				{
					stepFollow(host);
				}
				if(firing)
					{
						if(this.attackCount < this.attackLimit && this.mainAnim.isFinished())
						{
							this.shotCount = 0;
							this.aimLocked = false;
							this.attackTimer = 0;
							this.mainAnim.restart();
							firing = false;
						}
					// All attacks are used up, so the counters reset and the sprite returns to
					// state 0 to pick a new step.
					if(this.attackCount == this.attackLimit && this.mainAnim.isFinished())
					{
						this.shotCount = 0;
						this.attackCount = 0;
						this.aimLocked = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						this.mainAnim.restart();
						firing = false;
						resetPose();
							
						setState(0);
					}
					}
				break;
			case 3:

				// In cover the host is re-pinned every frame and coverTicks counts up to delay
				// before leaving for the firing spot.
				if(inCover)
				{
					host.setX(this.hook.getBaseX() + this.hook.getOffsetX());
					host.setY(this.hook.getBaseY() + this.hook.getOffsetY());
					this.coverTicks++;
					if(this.coverTicks >= this.delay)
					{
						recovery.start(host.getX(), host.getY(), (getHook().getWidth() + getHook().getBaseX()) , (getHook().getHeight() + getHook().getBaseY()));
						this.coverTicks = 0;
						updatePose();
							
						this.locked = true;
						setState(2);
					}
				}
				else
				{
					// Not in cover: the return leg runs on whichever mover state 2 chose. When it
					// completes, its end point becomes the new home and the sprite is back in
					// cover.
					if(airborne)
					{
						recovery.step(GameConfig.walkStep);
							
						host.setX(recovery.getX());
						host.setY(recovery.getY());
					if(recovery.isDone())
					{
						this.airborne = false;
						this.lastX = this.recovery.getEndX();
						this.lastY = this.recovery.getEndY();
						this.inCover = true;
						this.firing = false;
					}
					}
					else
					{
						cache.step(GameConfig.walkStep);
							
						host.setX(cache.getX());
						host.setY(cache.getY());
						if(cache.isDone())
						{
							this.airborne = false;
							this.lastX = this.cache.getEndX();
							this.lastY = this.cache.getEndY();
							this.inCover = true;
							this.firing = false;
						}
					}
				}
				break;
			// moveTicks is not reset here, so a later visit to state 4 only waits for the rest of
			// the timer.
			case 4:
				moveTicks++;
				if(moveTicks >= this.timer)
				{
					setState(3);
				}
				break;
			// A blasted sprite waits for its cache leg to finish, otherwise for the explosion
			// animation. In both cases it does not move on to state 6 while a coin is still
			// flying.
			case 5:
				if(isBlasted())
				{
					cache.step(GameConfig.walkStep);
						
					if(cache.isDone())
					{
						if(!coinFlying)
							setState(6);
					}
				}
				else
				{
					if(explosion.isFinished())
					{
						if(!coinFlying)
							setState(6);
					}
				}
				break;
			case 0:
				// Copies the position before stepping, so the host shows the mover's position from
				// one step behind. The final snap to lastX/lastY closes that gap.
				if(returning)
				{
					Mover path = airborne ? recovery : cache;
					host.setX(path.getX());
					host.setY(path.getY());
					path.step(GameConfig.walkStep);
					if(path.isDone())
					{
						returning = false;
						host.setX(this.lastX);
						host.setY(this.lastY);
					}
				}
				else
				{
					
					// Same cancel-and-replan as in state 1, but break skips the attack handling
					// for this frame.
					if(isBlockedAhead())
					{
						this.shotCount = 0;
						this.attackCount = 0;
						this.aimLocked = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						firing = false;
						this.mainAnim.restart();
						
						recovery.start(host.getX(), host.getY(), adjustX(host), host.getY());
						this.airborne = true;
							
										
						resetPose();
							
						if (!idle)
						{
							if (GameScene.getState() == 3)
								setState(0);
							else
								setState(1);
						}
						else
							setState(1);
						break;
					}
					
				if(this.attackCount < this.attackLimit)
				{
					stepFollow(host);
				}
				if(firing)
					{
						if(this.attackCount < this.attackLimit && this.mainAnim.isFinished())
						{
							this.shotCount = 0;
							this.aimLocked = false;
							this.attackTimer = 0;
							this.mainAnim.restart();
							firing = false;
						}
					if(this.attackCount == this.attackLimit && this.mainAnim.isFinished())
					{
						this.shotCount = 0;
						this.attackCount = 0;
						this.aimLocked = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						firing = false;
						this.mainAnim.restart();
						
						// After the last attack, the next patrol step is planned from the host's
						// current x.
						recovery.start(host.getX(), host.getY(), adjustX(host), host.getY());
						this.airborne = true;
						resetPose();
								
						if(!idle)
						{
							if(GameScene.getState() == 3)
								setState(0);
							else
								setState(1);
						}
						else
						{
							setState(1);
						}
					}
					}
				}
				break;
			
			}
		}
		updateAnimation();
	}
	/**
	 * True when an item with one of the listed serials in a lane after the host's lane overlaps
	 * the host's drawn box. The other item's x is made lane-local before the overlap test.
	 */
	private boolean isBlockedAhead() 
	{
	    // Starts one lane past the host's, so items in the host's own lane are never checked.
	    for (int laneIdx = host.getIndex() + 1; laneIdx < LevelManager.getInstance().getLaneCount(); laneIdx++)
	    {
	        for (int i = 0; i < LevelManager.getInstance().getLane(laneIdx).size(); i++) 
	        {
	        	Item other = (Item) LevelManager.getInstance().getLane(laneIdx).elementAt(i);
	        	
	            if (other.getElement().getSerial() == 64 || other.getElement().getSerial() == 65
	            		|| other.getElement().getSerial() == 66 || other.getElement().getSerial() == 67
	            		|| other.getElement().getSerial() == 68 || other.getElement().getSerial() == 69
	            		|| other.getElement().getSerial() == 70 || other.getElement().getSerial() == 71
	            		|| other.getElement().getSerial() == 72 || other.getElement().getSerial() == 73 || other.getElement().getSerial() == 87
	            		|| other.getElement().getSerial() == 1 || other.getElement().getSerial() == 32 || other.getElement().getSerial() == 33)
	            {
	            	// Use x - laneStart as local x for other items 
	                int otherLocalX = other.getX() - LevelManager.getInstance().getPosition(other.getIndex());
	                if (GameUtil.isOverlapping(host.getX(), drawY, drawWidth, drawHeight, otherLocalX, other.getY(), other.getElement().getWidth(), other.getElement().getHeight(), host.getIndex()))
	                    return true;
	            }
	        }
	    }
	    return false;
	}
	/**
	 * Returns the x for the next sideways step and may flip movingRight. Unlike isBlockedAhead,
	 * this scan includes the host's own lane. Each overlapping item flips the direction, so two
	 * hits can cancel each other.
	 */
	private int adjustX(Item host) 
	{
		

	    for (int laneIdx = host.getIndex(); laneIdx < LevelManager.getInstance().getLaneCount(); laneIdx++)
	    {
	        for (int i = 0; i < LevelManager.getInstance().getLane(laneIdx).size(); i++) 
	        {
	        	Item other = (Item) LevelManager.getInstance().getLane(laneIdx).elementAt(i);
	        	
	        	if (other.getElement().getSerial() == 64 || other.getElement().getSerial() == 65
	            		|| other.getElement().getSerial() == 66 || other.getElement().getSerial() == 67
	            		|| other.getElement().getSerial() == 68 || other.getElement().getSerial() == 69
	            		|| other.getElement().getSerial() == 70 || other.getElement().getSerial() == 71
	            		|| other.getElement().getSerial() == 72 || other.getElement().getSerial() == 73 || other.getElement().getSerial() == 87
	            		|| other.getElement().getSerial() == 1 || other.getElement().getSerial() == 32 || other.getElement().getSerial() == 33)
	            {
	            	// Tests the box one step ahead in the current direction against the other
	            	// item's box.
	            	if(movingRight)
	            	{
	            		int stepX = host.getX() + this.stepSize;

	            		// Compute local x for other
	            		int otherLocalX = other.getX() - LevelManager.getInstance().getPosition(other.getIndex());

	            		if (GameUtil.isOverlapping(stepX, drawY, drawWidth, drawHeight, otherLocalX, other.getY(), other.getElement().getWidth(), other.getElement().getHeight(), host.getIndex()))
	            		{
	            			movingRight = false;
	            		}
	            	}
	            	else if(!movingRight)
	            	{
	            		int stepX = host.getX() - this.stepSize;

	            		int otherLocalX = other.getX() - LevelManager.getInstance().getPosition(other.getIndex());

	            		if (GameUtil.isOverlapping(stepX, drawY, drawWidth, drawHeight, otherLocalX, other.getY(), other.getElement().getWidth(), other.getElement().getHeight(), host.getIndex()))
	            		{
	            			movingRight = true;
	            		}
	            	}
	            }
	        }
	    }
	    

	    // Moving right is bounded by screen width. For example, with screenWidthCurrent 240 and
	    // stepSize 20, local 230 gives 250, which is past the edge, so the sprite turns and
	    // returns x−20. Local 220 gives exactly 240, which matches neither branch, so the last
	    // line returns x unchanged.
	    if(movingRight)
	    {
	    	
	        int local = host.getX() - LevelManager.getInstance().getPosition(host.getIndex());
	        if(local + stepSize > GameConfig.screenWidthCurrent)
	        {
	        	movingRight = false;
	        	return (host.getX()-this.stepSize);
	        }
	        else if(local + stepSize < GameConfig.screenWidthCurrent)
	        {
	        	return (host.getX()+this.stepSize);
	        }
	    }
	    else if(!movingRight)
	    {
	    	int local = host.getX() - LevelManager.getInstance().getPosition(host.getIndex());
	        // The left bound is shotTargetX plus half the scene width. Going below it turns the
	        // sprite around, and landing exactly on it falls through to no move.
	        if(local - stepSize < GameConfig.shotTargetX + (GameScene.getInstance().getWidth()>>1))
	        {
	        	movingRight = true;
	        	
	        	return (host.getX()+this.stepSize);
	        }
	        else if(local - stepSize > GameConfig.shotTargetX + (GameScene.getInstance().getWidth()>>1))
	        {
	        	return (host.getX()-this.stepSize);
	        }
	    }
	    
	    return host.getX();
	}

	


	/**
	 * Intentionally empty. All per-frame work happens in attach.
	 */
	public final void update()
	{
		
	}

	public final void throwProjectile(int x, int y, int lane)
	{
		super.throwProjectile(x, y, lane);
	}

	public final void paint(Graphics g, int x, int y)
	{
		super.paint(g, x, y);
	}
	
	/**
	 * Reports the drawn size, which is the same box the overlap tests use.
	 */
	public final int getHeight()
	{
		return this.drawHeight;
	}

	public final int getWidth()
	{
		return this.drawWidth;
	}
	
	
}
