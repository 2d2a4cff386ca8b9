package enemy;

import app.asset.Level;
import app.asset.SpriteAnimation;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.Mover;
import game.SpawnTable;
import javax.microedition.lcdui.Graphics;
import level.LevelManager;
import app.game.GameScene;
import app.ui2.Item;
import app.util.GameUtil;

public final class ActionSprite extends GameActor
{
	private boolean carrying;

	public ActionSprite()
	{
		try
		{
			this.explosion = com.braranix.salmankhan.GameConfig.winEffects.getSequence(11);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public final void placeInWorld(Item host, Level level, int x, int y, int slot, int type, int id, int spriteId, boolean isBoss, int lane)
	{
		this.effectId = lane;
		setIdle(isBoss);

		try
		{
			if(!isIdle())
				setInterval(SpawnTable.intervals[SpawnTable.getInstance().getIntervalIndex(com.braranix.salmankhan.GameCanvas.getInstance().progress.getLevel())]);
		}
		catch(Exception ex)
		{
			setInterval(SpawnTable.intervals[0]);
			ex.printStackTrace();
		}
		
		try
		{
			this.sprite = com.braranix.salmankhan.GameConfig.winEffects.getSequence(24);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		this.pose = 2;
		this.frameCount = 0;
		this.endPose = 2;
		this.altPose = 2;
		this.frames = level;
		this.locked = false;
		this.airborne = true;
		this.projectileKind = spriteId;
		this.health = id;
		this.hp = id;

		this.host = host;

		this.streakLimit = com.braranix.util.RandomUtil.range(10, 20);

		this.lastX = host.getX();
		this.lastY = host.getY();
		
		GameManager.getInstance().computeRange(this.host.getY());
		
		this.mainAnim = new SpriteAnimation(this.frames, 2);
		this.walkAnim = new SpriteAnimation(this.frames, 2);
		

		if (getHook() != null)
		{
			getHook().setActive(true);
			repeatCount = getHook().getKind();
			getHook().setTarget(host);
			host.setX(this.hook.getBaseX() + this.hook.getOffsetX());
			host.setY(this.hook.getBaseY() + this.hook.getOffsetY());
			this.blocked = true;
			setState(4);
		}
		else
		{
			this.progress = host.getX() - LevelManager.getInstance().getPosition(host.getIndex()) + this.moveXTo;
			if(this.progress >= GameConfig.screenWidthCurrent)
			{
				this.recovery.start(host.getX(), host.getY(), host.getX()-this.moveXTo, host.getY());
				carrying = false;
			}
			else
			{
				this.recovery.start(host.getX(), host.getY(), host.getX() + this.moveXTo, host.getY());
				carrying = true;
			}
			resetPose();
			
			if(!idle)
				setState(0);
			else
				setState(1);
		}
	}


	public final void attach(Item host)
	{
		if(!idle)
		{
			if(!flagged && waitTime > getInterval())
				flagged = true;
		}
		if(!EntityManager.getInstance().isEmpty() && (GameScene.getState() == 0 || GameScene.getState() == 2 || (!GameManager.waveActive && GameScene.getState() == 3)))
		{
			
			switch(getState())
			{
			case 2:
				
				if(!recovery.isDone())
				{
					recovery.step(GameConfig.walkStep);
						
					host.setX(recovery.getX());
					host.setY(recovery.getY());
				}
				if(recovery.isDone())
				{
					host.setX(this.hook.getBaseX() + this.hook.getWidth());
					host.setY(this.hook.getBaseY() + this.hook.getHeight());
					if(isLocked())
						this.locked = false;
					if(this.hitCount < this.waitTime)
					{
						stepFollow(host);
					}
					if(landed)
						{
							if(this.hitCount < this.waitTime && this.mainAnim.isFinished())
							{
								this.hitStreak = 0;
								this.reachedEdge = false;
								this.attackTimer = 0;
								this.mainAnim.restart();
								landed = false;
							}
						if(this.hitCount == this.waitTime && this.mainAnim.isFinished())
						{
							this.hitStreak = 0;
							this.hitCount = 0;
							this.reachedEdge = false;
							this.attackTimer = 0;
							this.mainAnim.restart();
							this.mainAnim.restart();
								
							landed = false;
								
									
							this.getHook().setActive(false);
							this.fast = true;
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
							host.setX(airborne ? recovery.getX() : cache.getX());
							host.setY(airborne ? recovery.getY() : cache.getY());
							blocked = false;
							landed = false;
							resetPose();
							setState(0);
								
							this.hitStreak = 0;
						}
						}
				}
				// state 2 continues with the movement shared with state 1
			case 1:
					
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
					if(!recovery.isDone())
					{
					recovery.step(GameConfig.walkStep);
								
					host.setX(recovery.getX());
					}
				}
								
				if(recovery.isDone())
				{
					if(isBlockedAhead())
					{
						this.hitStreak = 0;
						this.hitCount = 0;
						this.reachedEdge = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						landed = false;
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
							
					}
				}
				if(this.hitCount < this.waitTime)
				{
					stepFollow(host);
				}
				if(landed)
					{
						if(this.hitCount < this.waitTime && this.mainAnim.isFinished())
						{
							this.hitStreak = 0;
							this.reachedEdge = false;
							this.attackTimer = 0;
							this.mainAnim.restart();
							landed = false;
						}
					if(this.hitCount == this.waitTime && this.mainAnim.isFinished())
					{
						this.hitStreak = 0;
						this.hitCount = 0;
						this.reachedEdge = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						this.mainAnim.restart();
						landed = false;
						resetPose();
							
						setState(0);
					}
					}
				break;
			case 3:

				if(blocked)
				{
					host.setX(this.hook.getBaseX() + this.hook.getOffsetX());
					host.setY(this.hook.getBaseY() + this.hook.getOffsetY());
					this.slot++;
					if(this.slot >= this.delay)
					{
						recovery.start(host.getX(), host.getY(), (getHook().getWidth() + getHook().getBaseX()) , (getHook().getHeight() + getHook().getBaseY()));
						this.slot = 0;
						updatePose();
							
						this.locked = true;
						setState(2);
					}
				}
				else
				{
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
						this.blocked = true;
						this.landed = false;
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
							this.blocked = true;
							this.landed = false;
						}
					}
				}
				break;
			case 4:
				moveTicks++;
				if(moveTicks >= this.timer)
				{
					setState(3);
				}
				break;
			case 5:
				if(isFinished())
				{
					cache.step(GameConfig.walkStep);
						
					if(cache.isDone())
					{
						if(!showingEffect)
							setState(6);
					}
				}
				else
				{
					if(explosion.isFinished())
					{
						if(!showingEffect)
							setState(6);
					}
				}
				break;
			case 0:
				if(fast)
				{
					Mover path = airborne ? recovery : cache;
					host.setX(path.getX());
					host.setY(path.getY());
					path.step(GameConfig.walkStep);
					if(path.isDone())
					{
						fast = false;
						host.setX(this.lastX);
						host.setY(this.lastY);
					}
				}
				else
				{
					
					if(isBlockedAhead())
					{
						this.hitStreak = 0;
						this.hitCount = 0;
						this.reachedEdge = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						landed = false;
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
					
				if(this.hitCount < this.waitTime)
				{
					stepFollow(host);
				}
				if(landed)
					{
						if(this.hitCount < this.waitTime && this.mainAnim.isFinished())
						{
							this.hitStreak = 0;
							this.reachedEdge = false;
							this.attackTimer = 0;
							this.mainAnim.restart();
							landed = false;
						}
					if(this.hitCount == this.waitTime && this.mainAnim.isFinished())
					{
						this.hitStreak = 0;
						this.hitCount = 0;
						this.reachedEdge = false;
						this.attackTimer = 0;
						this.mainAnim.restart();
						landed = false;
						this.mainAnim.restart();
						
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
	private boolean isBlockedAhead() 
	{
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
	                if (GameUtil.isOverlapping(host.getX(), drawY, width3, height3, otherLocalX, other.getY(), other.getElement().getWidth5(), other.getElement().getHeight4(), host.getIndex()))
	                    return true;
	            }
	        }
	    }
	    return false;
	}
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
	            	if(carrying)
	            	{
	            		int stepX = host.getX() + this.moveXTo;

	            		// Compute local x for other
	            		int otherLocalX = other.getX() - LevelManager.getInstance().getPosition(other.getIndex());

	            		if (GameUtil.isOverlapping(stepX, drawY, width3, height3, otherLocalX, other.getY(), other.getElement().getWidth5(), other.getElement().getHeight4(), host.getIndex()))
	            		{
	            			carrying = false;
	            		}
	            	}
	            	else if(!carrying)
	            	{
	            		int stepX = host.getX() - this.moveXTo;

	            		int otherLocalX = other.getX() - LevelManager.getInstance().getPosition(other.getIndex());

	            		if (GameUtil.isOverlapping(stepX, drawY, width3, height3, otherLocalX, other.getY(), other.getElement().getWidth5(), other.getElement().getHeight4(), host.getIndex()))
	            		{
	            			carrying = true;
	            		}
	            	}
	            }
	        }
	    }
	    

	    if(carrying)
	    {
	    	
	        int local = host.getX() - LevelManager.getInstance().getPosition(host.getIndex());
	        if(local + moveXTo > GameConfig.screenWidthCurrent)
	        {
	        	carrying = false;
	        	return (host.getX()-this.moveXTo);
	        }
	        else if(local + moveXTo < GameConfig.screenWidthCurrent)
	        {
	        	return (host.getX()+this.moveXTo);
	        }
	    }
	    else if(!carrying)
	    {
	    	int local = host.getX() - LevelManager.getInstance().getPosition(host.getIndex());
	        if(local - moveXTo < GameConfig.shotTargetX + (GameScene.getInstance().getWidth()>>1))
	        {
	        	carrying = true;
	        	
	        	return (host.getX()+this.moveXTo);
	        }
	        else if(local - moveXTo > GameConfig.shotTargetX + (GameScene.getInstance().getWidth()>>1))
	        {
	        	return (host.getX()-this.moveXTo);
	        }
	    }
	    
	    return host.getX();
	}

	


	public final void update()
	{
		
	}

	public final void throwProjectile(int range, int startX, int startY)
	{
		super.throwProjectile(range, startX, startY);
	}

	public final void paint(Graphics g, int x, int y)
	{
		super.paint(g, x, y);
	}
	
	public final int getHeight4()
	{
		return this.height3;
	}

	public final int getWidth5()
	{
		return this.width3;
	}
	
	
}
