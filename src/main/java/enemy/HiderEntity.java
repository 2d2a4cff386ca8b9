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

	public final int getHeight4()
	{
		return height3;
	}

	public final int getWidth5()
	{
		return width3;
	}

	
	public final void update()
	{	
    
    
    }

	public final void attach(Item item)
	{

		if (!EntityManager.getInstance().isEmpty() && (GameScene.getState() == 0 || GameScene.getState() == 2 || !GameManager.waveActive && GameScene.getState() == 3))
		{
			switch (getState())
			{

				case 0:
				
					if (hitCount < waitTime)
					{
						stepFollow(item);
					}

					if (landed)
					{
						if (hitCount < waitTime && mainAnim.isFinished())
						{
							hitStreak = 0;
							reachedEdge = false;
							attackTimer = 0;
							mainAnim.restart();

							landed = false;
						}

						if (hitCount == waitTime && mainAnim.isFinished())
						{
							hitStreak = 0;
							hitCount = 0;
							reachedEdge = false;
							attackTimer = 0;

			                mainAnim.restart();
							mainAnim.restart();
							landed = false;

							if (hook != null)
							{
								hook.setActive(false);
							}

							Hitbox hitbox = PieceTracker.getInstance().findTargetFor(item);;
							
							if (hitbox != null)
							{
								if (getHook() != null)
								{
									getHook().setActive(false);
								}
								setHook(hitbox);
								getHook().setActive(true);
								repeatCount = getHook().getKind();
								getHook().setTarget(item);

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

					if (!recovery.isDone())
					{
						frame = 23;
						recovery.step(GameConfig.walkStep);
						item.setX(recovery.getX());
						item.setY(recovery.getY());
					}

					if (recovery.isDone())
					{
						frame =mainAnim.getFrame();
						item.setX(hook.getBaseX() + hook.getWidth());
						item.setY(hook.getBaseY() + hook.getHeight());

						if (isLocked())
						{
							locked = false;
						}

						if (hitCount < waitTime)
						{
							stepFollow(item);
						}

						if (landed)
						{
							if (hitCount < waitTime && mainAnim.isFinished())
							{
								hitStreak = 0;
								reachedEdge = false;
								attackTimer = 0;
								mainAnim.restart();
								landed = false;
							}

							if (hitCount == waitTime	&& mainAnim.isFinished())
							{
								hitStreak = 0;
								reachedEdge = false;
								attackTimer = 0;
								mainAnim.restart();
								landed = false;
								if (getHook().getBaseY() + getHook().getHeight() == getHook().getBaseY()+ getHook().getOffsetY())
								{
									
									airborne = true;

				                    recovery.start(getHook().getBaseX()+ getHook().getOffsetX(),getHook().getBaseY()+ getHook().getHeight(), getHook().getBaseX()+ getHook().getOffsetX(),getHook().getBaseY()+ getHook().getOffsetY());

									
								}
								else
								{
									cache.start(getHook().getBaseX()+ getHook().getOffsetX(),getHook().getBaseY()+ getHook().getHeight(), getHook().getBaseX()+ getHook().getOffsetX(),getHook().getBaseY()+ getHook().getOffsetY());

								}
								blocked = false;
								setState(3);
								hitStreak = 0;

							}
						}
					}

					break;

				case 3:

					if (!blocked)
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
								blocked = true;
								landed = false;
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
								blocked = true;
								landed = false;
							}
						}

					}
					else if (blocked)
					{
						item.setX(hook.getBaseX() + hook.getOffsetX());
						item.setY(hook.getBaseY() + hook.getOffsetY());

						slot++;

						if (slot >= delay)
						{

							recovery.start(item.getX(), item.getY(),getHook().getWidth() + getHook().getBaseX(),getHook().getHeight()+ getHook().getBaseY());

							slot = 0;

							updatePose();

							locked = true;

							setState(2);

						}

					}
					

					frame = 23;

					break;

				case 4:

					moveTicks++;

					if (moveTicks >= timer)
					{
						setState(3);

					}

					break;

				case 5:

					if (isFinished())
					{
						
						cache.step(GameConfig.walkStep);

						if (cache.isDone() && !showingEffect)
						{
							setState(6);
						}
					}
					else
					{
						if (explosion.isFinished() && !showingEffect)
						{
							setState(6);
						}

					}

					break;

					
					
			}
		}
		
		updateAnimation();


	}

	public final void placeInWorld(Item host, Level frames, int deadPose, int pose, int line, int altPose, int health, int animIndex, boolean isIdle, int width)
	{

		this.effectId = width;


		try
		{
			this.sprite = GameConfig.winEffects.getSequence(24);
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}

		this.setIdle(isIdle);
		
		airborne = false;
		
		this.frameCount = 0;

		this.projectileKind = animIndex;

		this.health = health;

		hp = health;

		this.altPose = line;

		this.pose = pose;

		this.endPose = deadPose;

		this.frames = frames;

		locked = false;

		this.host = host;

		GameManager.getInstance().computeRange(this.host.getY());

		mainAnim = new SpriteAnimation(frames, deadPose);

		walkAnim = new SpriteAnimation(frames, altPose);

		
		if (getHook() != null)
		{
		
			if (getHook().getSource() instanceof  Item)
			{
				lastY = ((Item) getHook().getSource()).getY()
						+ ((Item) getHook().getSource()).getElement()
								.getHeight4() - 5;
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
			
			repeatCount = getHook().getKind();
			
			getHook().setTarget(host);
			
			host.setX(getHook().getOffsetX() + getHook().getBaseX());
			
			host.setY(getHook().getOffsetY() + getHook().getBaseY());

			blocked = true;
			
			setState(4);

			updateAnimation();
			
			lastX = findSafeX(host.getX());

		}
		else
		{
			resetPose();
			setState(0);
		}

	}
}
