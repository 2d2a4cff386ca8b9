/*
 * Drives an enemy that hides at a Hitbox "hook" and moves out to an exposed spot to shoot, using a
 * state machine in attach that repositions the host Item on every call. placeInWorld sets stats
 * and animations. If a hook is already set, it snaps the host onto the hook's cover point and
 * starts in state 4; otherwise it starts in state 0. State 4 waits, then state 3 slides the host
 * into cover along either the recovery or the cache path and counts cover ticks. State 2 moves
 * out, attacks, and after attackLimit attacks returns to state 3. State 5 waits for the death
 * motion or explosion and the coin before state 6.
 */
package enemy;

import app.asset.Level;
import app.asset.SpriteAnimation;
import app.combat.Hitbox;
import app.game.GameScene;
import app.ui2.Item;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import game.PieceTracker;
import game.runner.LayerSegment;
import game.runner.RunnerTrack;

public final class HiderEntity extends GameActor
{

	/**
	 * Loads explosion sequence 11; on failure the trace is printed and explosion keeps its prior
	 * value.
	 */
	public HiderEntity()
	{

       try
		{  
        	explosion = GameConfig.winEffects.getSequence(11);
    
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final int getHeight()
	{
		return drawHeight;
	}

	public final int getWidth()
	{
		return drawWidth;
	}

	
	/**
	 * Does nothing; all movement and animation advance in attach.
	 */
	public final void update()
	{	
    
    
    }

	public final void attach(Item item)
	{

		// The state machine runs only while the entity manager has items and the scene is in state
		// 0 or 2, or in state 3 with no active wave. In any other case only updateAnimation below
		// runs.
		if (!EntityManager.getInstance().isEmpty() && (GameScene.getState() == 0 || GameScene.getState() == 2 || !GameManager.waveActive && GameScene.getState() == 3))
		{
			switch (getState())
			{

				case 0:
				
					if (attackCount < attackLimit)
					{
						stepFollow(item);
					}

					if (firing)
					{
						// After a finished shot animation with attacks left, the shot state is
						// cleared and the animation restarted for the next attack.
						if (attackCount < attackLimit && mainAnim.isFinished())
						{
							shotCount = 0;
							aimLocked = false;
							attackTimer = 0;
							mainAnim.restart();

							firing = false;
						}

						// After the last attack, the counters are reset, the current hook is
						// released and PieceTracker is asked for a new cover, which is claimed and
						// aimed at this host.
						if (attackCount == attackLimit && mainAnim.isFinished())
						{
							shotCount = 0;
							attackCount = 0;
							aimLocked = false;
							attackTimer = 0;

			                mainAnim.restart();
							mainAnim.restart();
							firing = false;

							if (hook != null)
							{
								hook.setActive(false);
							}

							Hitbox hitbox = PieceTracker.getInstance().findTargetFor(item);
							
							if (hitbox != null)
							{
								if (getHook() != null)
								{
									getHook().setActive(false);
								}
								setHook(hitbox);
								getHook().setActive(true);
								hookKind = getHook().getKind();
								getHook().setTarget(item);

								// If the host already stands at the cover's y (baseY + offsetY),
								// the airborne recovery path is used; otherwise the cache path is
								// used. Both end at the cover point.
								if (item.getY() == getHook().getBaseY()+ getHook().getOffsetY())
								{
									airborne = true;

                             		recovery.start(item.getX(), item.getY(), getHook().getBaseX()+ getHook().getOffsetX(), getHook().getBaseY()+ getHook().getOffsetY());

								}
								else
								{

									cache.start(item.getX(), item.getY(), getHook().getBaseX()+ getHook().getOffsetX(), getHook().getBaseY()	+ getHook().getOffsetY());

								}

								setState(3);
								
								
								break;

							}
							else
							{
								// With no cover found, the hook is released, the pose is reset and
								// the enemy stays in state 0.
								if (getHook() != null)
								{
									getHook().setActive(false);
								}

								resetPose();
								setState(0);
							}
						}
					}

				break;

				case 2:

					// Frame 23 is shown while the recovery path carries the host out to the
					// exposed spot.
					if (!recovery.isDone())
					{
						frame = 23;
						recovery.step(GameConfig.walkStep);
						item.setX(recovery.getX());
						item.setY(recovery.getY());
					}

					// On arrival, the host is pinned at hook base plus width and height, the
					// firing spot, and the lock set in state 3 is cleared.
					if (recovery.isDone())
					{
						frame =mainAnim.getFrame();
						item.setX(hook.getBaseX() + hook.getWidth());
						item.setY(hook.getBaseY() + hook.getHeight());

						if (isLocked())
						{
							locked = false;
						}

						if (attackCount < attackLimit)
						{
							stepFollow(item);
						}

						if (firing)
						{
							if (attackCount < attackLimit && mainAnim.isFinished())
							{
								shotCount = 0;
								aimLocked = false;
								attackTimer = 0;
								mainAnim.restart();
								firing = false;
							}

							if (attackCount == attackLimit	&& mainAnim.isFinished())
							{
								shotCount = 0;
								aimLocked = false;
								attackTimer = 0;
								mainAnim.restart();
								firing = false;
								// Picks the recovery or the cache path by comparing the exposed y
								// (baseY + height) with the cover y (baseY + offsetY). Either path
								// runs from the exposed spot back to the cover point.
								if (getHook().getBaseY() + getHook().getHeight() == getHook().getBaseY()+ getHook().getOffsetY())
								{
									
									airborne = true;

				                    recovery.start(getHook().getBaseX()+ getHook().getOffsetX(),getHook().getBaseY()+ getHook().getHeight(), getHook().getBaseX()+ getHook().getOffsetX(),getHook().getBaseY()+ getHook().getOffsetY());

									
								}
								else
								{
									cache.start(getHook().getBaseX()+ getHook().getOffsetX(),getHook().getBaseY()+ getHook().getHeight(), getHook().getBaseX()+ getHook().getOffsetX(),getHook().getBaseY()+ getHook().getOffsetY());

								}
								inCover = false;
								setState(3);
								shotCount = 0;

							}
						}
					}

					break;

				case 3:

					// State 3 has two phases: first it follows whichever path was started until it
					// is done and records the end point, then it sits pinned in cover.
					if (!inCover)
					{
						if (airborne)
						{

							recovery.step(GameConfig.walkStep);
							item.setX(recovery.getX());
							item.setY(recovery.getY());

							if (recovery.isDone())
							{
								airborne = false;
								lastX = recovery.getEndX();
								lastY = recovery.getEndY();
								inCover = true;
								firing = false;
							}
						}
						else
						{

							cache.step(GameConfig.walkStep);
							item.setX(cache.getX());
							item.setY(cache.getY());

							if (cache.isDone())
							{
								airborne = false;
								lastX = cache.getEndX();
								lastY = cache.getEndY();
								inCover = true;
								firing = false;
							}
						}

					}
					else if (inCover)
					{
						item.setX(hook.getBaseX() + hook.getOffsetX());
						item.setY(hook.getBaseY() + hook.getOffsetY());

						coverTicks++;

						// For example, with a delay of 30 the host leaves cover on the 30th call
						// after arriving: a path toward the exposed spot starts, the pose updates,
						// and locked stays true until state 2 reaches the spot.
						if (coverTicks >= delay)
						{

							recovery.start(item.getX(), item.getY(),getHook().getWidth() + getHook().getBaseX(),getHook().getHeight()+ getHook().getBaseY());

							coverTicks = 0;

							updatePose();

							locked = true;

							setState(2);

						}

					}
					

					// Frame 23 is forced on every state 3 call, whether moving or in cover.
					frame = 23;

					break;

				case 4:

					moveTicks++;

					// Leaves state 4 for state 3 once moveTicks reaches timer.
					if (moveTicks >= timer)
					{
						setState(3);

					}

					break;

				case 5:

					// A blasted enemy finishes its cache path; otherwise it waits for the
					// explosion animation. Both wait until no coin is flying before state 6.
					if (isBlasted())
					{
						
						cache.step(GameConfig.walkStep);

						if (cache.isDone() && !coinFlying)
						{
							setState(6);
						}
					}
					else
					{
						if (explosion.isFinished() && !coinFlying)
						{
							setState(6);
						}

					}

					break;

					
					
			}
		}
		
		updateAnimation();


	}

	/**
	 * Maps arguments to fields: idlePose becomes endPose and the main animation, peekPose becomes
	 * pose, hidePose becomes altPose, movePose becomes the walk animation, strength sets health
	 * and maxHealth, power sets projectileKind and coins sets reward.
	 */
	public final void placeInWorld(Item host, Level frames, int idlePose, int peekPose, int hidePose, int movePose, int strength, int power, boolean isIdle, int coins)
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

		this.setIdle(isIdle);
		
		airborne = false;
		
		this.healthBarY = 0;

		this.projectileKind = power;

		this.health = strength;

		maxHealth = strength;

		this.altPose = hidePose;

		this.pose = peekPose;

		this.endPose = idlePose;

		this.frames = frames;

		locked = false;

		this.host = host;

		GameManager.getInstance().computeRange(this.host.getY());

		mainAnim = new SpriteAnimation(frames, idlePose);

		walkAnim = new SpriteAnimation(frames, movePose);

		
		// Sets lastY from the hook source's type: an Item's y plus element height minus 5, a
		// LayerSegment's y minus 10, or a RunnerTrack's scrollX minus 5. Any other source only
		// prints a message.
		if (getHook() != null)
		{
		
			if (getHook().getSource() instanceof  Item)
			{
				lastY = ((Item) getHook().getSource()).getY()
						+ ((Item) getHook().getSource()).getElement()
								.getHeight() - 5;
			}
			else

			if (getHook().getSource() instanceof LayerSegment)
			{
				lastY = ((LayerSegment) getHook().getSource()).getY() - 10;

			}
			else
			
			if (getHook().getSource() instanceof RunnerTrack)
			{
				lastY = ((RunnerTrack) getHook().getSource()).getScrollX() - 5;


			}
			else

			{
				System.out.println("hider Object " + " is null ");
			}

			getHook().setActive(true);
			
			hookKind = getHook().getKind();
			
			getHook().setTarget(host);
			
			host.setX(getHook().getOffsetX() + getHook().getBaseX());
			
			host.setY(getHook().getOffsetY() + getHook().getBaseY());

			inCover = true;
			
			setState(4);

			updateAnimation();
			
			// lastX comes from findSafeX on the host's x after the host has been snapped onto the
			// cover point.
			lastX = findSafeX(host.getX());

		}
		else
		{
			resetPose();
			setState(0);
		}

	}
}
