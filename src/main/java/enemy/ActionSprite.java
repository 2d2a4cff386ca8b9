package enemy;

import app.asset.Level;
import app.asset.SpriteAnimation;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import game.SpawnTable;
import javax.microedition.lcdui.Graphics;
import level.LevelManager;
import app.game.GameScene;
import app.ui2.Item;
import app.util.GameUtil;

public final class ActionSprite extends GameActor
{
	public ActionSprite()
	{
		try
		{
			this.sprite = com.braranix.salmankhan.GameConfig.pointPoolBe.obtain(11);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public final void placeInWorld(Item host, Level level, int x, int y, int slot, int type, int id, int spriteId, boolean isBoss, int lane)
	{
		this.frameIndex = lane;
		setIdle(isBoss);

		try
		{
			if(!isIdle())
				setInterval(SpawnTable.intervals[SpawnTable.getInstance().getIntervalIndex(com.braranix.salmankhan.GameCanvas.getInstance().sceneManager.getLevelNumber())]);
		}
		catch(Exception ex)
		{
			setInterval(SpawnTable.intervals[0]);
			ex.printStackTrace();
		}
		
		try
		{
			this.secondarySprite = com.braranix.salmankhan.GameConfig.pointPoolBe.obtain(24);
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
		this.spriteIndex = spriteId;
		this.health = id;
		this.stepCount = id;

		this.host = host;

		this.randomValue = com.braranix.util.RandomUtil.nextInRange(10, 20);

		this.lastX = host.getX();
		this.lastY = host.getY();
		
		GameManager.getInstance().computeRangeValue(this.host.getY());
		
		this.mainAnim = new SpriteAnimation(this.frames, 2);
		this.dropAnim = new SpriteAnimation(this.frames, 2);
		

		if (getHook() != null)
		{
			getHook().setOccupied(true);
			repeatCount = getHook().getRepeatCount();
			getHook().setOccupant(host);
			host.setX(this.hook.getX() + this.hook.getHoldX());
			host.setY(this.hook.getY() + this.hook.getHoldY());
			this.blocked = true;
			setState(4);
		}
		else
		{
			this.progress = host.getX() - LevelManager.getInstance().getPosition(host.getIndex()) + this.stepSize;
			if(this.progress >= GameConfig.screenWidthCurrent)
			{
				this.recovery.setPath(host.getX(), host.getY(), host.getX()-this.stepSize, host.getY());
				carrying = false;
			}
			else
			{
				this.recovery.setPath(host.getX(), host.getY(), host.getX() + this.stepSize, host.getY());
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
					recovery.update(GameConfig.shotDelayT);
						
					host.setX(recovery.getX());
					host.setY(recovery.getY());
				}
				if(recovery.isDone())
				{
					host.setX(this.hook.getX() + this.hook.getDropX());
					host.setY(this.hook.getY() + this.hook.getDropY());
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
								this.vy = 0;
								this.striking = false;
								this.idleIndex = 0;
								this.mainAnim.restart();
								landed = false;
							}
						if(this.hitCount == this.waitTime && this.mainAnim.isFinished())
						{
							this.vy = 0;
							this.hitCount = 0;
							this.striking = false;
							this.idleIndex = 0;
							this.mainAnim.restart();
							this.mainAnim.restart();
								
							landed = false;
								
									
							this.getHook().setOccupied(false);
							this.bound = true;
							if(host.getY() == this.getHook().getHoldY() + this.getHook().getY())
							{
								this.airborne = true;
									
								this.recovery.setPath(host.getX(), host.getY(), this.lastX, this.lastY);
							}
							else
							{
								this.cache.setReturnPath(host.getX(), host.getY(), lastX, lastY);	
							}
							host.setX(cache.getX());
							host.setY(cache.getY());
							blocked = false;
							landed = false;
							resetPose();
							setState(0);
								
							this.vy = 0;
						}
						}
				}
				// state 2 continues with the movement shared with state 1
			case 1:
					
				if(!airborne)
				{
				spawnPoint.advance(5);
				if(spawnPoint.isComplete() && spawnPoint.isActive())
				{
					host.setX(progress + LevelManager.getInstance().getPosition(host.getIndex()));
					airborne = true;
						
				}
				}
				else
				{
					if(!recovery.isDone())
					{
					recovery.update(GameConfig.shotDelayT);
								
					host.setX(recovery.getX());
					}
				}
								
				if(recovery.isDone())
				{
					if(isBlockedAhead())
					{
						this.vy = 0;
						this.hitCount = 0;
						this.striking = false;
						this.idleIndex = 0;
						this.mainAnim.restart();
						landed = false;
						this.mainAnim.restart();
						
						recovery.setPath(host.getX(), host.getY(), adjustX(host), host.getY());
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
							this.vy = 0;
							this.striking = false;
							this.idleIndex = 0;
							this.mainAnim.restart();
							landed = false;
						}
					if(this.hitCount == this.waitTime && this.mainAnim.isFinished())
					{
						this.vy = 0;
						this.hitCount = 0;
						this.striking = false;
						this.idleIndex = 0;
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
					host.setX(this.hook.getX() + this.hook.getHoldX());
					host.setY(this.hook.getY() + this.hook.getHoldY());
					this.slot++;
					if(this.slot >= this.cooldown)
					{
						recovery.setPath(host.getX(), host.getY(), (getHook().getDropX() + getHook().getX()) , (getHook().getDropY() + getHook().getY()));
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
						recovery.update(GameConfig.shotDelayT);
							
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
						cache.update(GameConfig.shotDelayT);
							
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
					cache.update(GameConfig.shotDelayT);
						
					if(cache.isDone())
					{
						if(!showingEffect)
							setState(6);
					}
				}
				else
				{
					if(sprite.isDone())
					{
						if(!showingEffect)
							setState(6);
					}
				}
				break;
			case 0:
				if(bound)
				{
					host.setX(this.cache.getX());
					host.setY(this.cache.getY());
					cache.update(GameConfig.shotDelayT);
					if(cache.isDone())
					{
						bound = true;
						host.setX(this.lastX);
						host.setY(this.lastY);
					}
				}
				else
				{
					
					if(isBlockedAhead())
					{
						this.vy = 0;
						this.hitCount = 0;
						this.striking = false;
						this.idleIndex = 0;
						this.mainAnim.restart();
						landed = false;
						this.mainAnim.restart();
						
						recovery.setPath(host.getX(), host.getY(), adjustX(host), host.getY());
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
							this.vy = 0;
							this.striking = false;
							this.idleIndex = 0;
							this.mainAnim.restart();
							landed = false;
						}
					if(this.hitCount == this.waitTime && this.mainAnim.isFinished())
					{
						this.vy = 0;
						this.hitCount = 0;
						this.striking = false;
						this.idleIndex = 0;
						this.mainAnim.restart();
						landed = false;
						this.mainAnim.restart();
						
						recovery.setPath(host.getX(), host.getY(), adjustX(host), host.getY());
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
	                if (GameUtil.isOverlapping(host.getX(), drawY, height, width, otherLocalX, other.getY(), other.getElement().getWidth5(), other.getElement().getHeight4(), host.getIndex()))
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
	            		int stepX = host.getX() + this.stepSize;

	            		// Compute local x for other
	            		int otherLocalX = other.getX() - LevelManager.getInstance().getPosition(other.getIndex());

	            		if (GameUtil.isOverlapping(stepX, drawY, height, width, otherLocalX, other.getY(), other.getElement().getWidth5(), other.getElement().getHeight4(), host.getIndex()))
	            		{
	            			carrying = false;
	            		}
	            	}
	            	else if(!carrying)
	            	{
	            		int stepX = host.getX() - this.stepSize;

	            		int otherLocalX = other.getX() - LevelManager.getInstance().getPosition(other.getIndex());

	            		if (GameUtil.isOverlapping(stepX, drawY, height, width, otherLocalX, other.getY(), other.getElement().getWidth5(), other.getElement().getHeight4(), host.getIndex()))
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
	        if(local + stepSize > GameConfig.screenWidthCurrent)
	        {
	        	carrying = false;
	        	return (host.getX()-this.stepSize);
	        }
	        else if(local + stepSize < GameConfig.screenWidthCurrent)
	        {
	        	return (host.getX()+this.stepSize);
	        }
	    }
	    else if(!carrying)
	    {
	    	int local = host.getX() - LevelManager.getInstance().getPosition(host.getIndex());
	        if(local - stepSize < GameConfig.playerStartYAA + (GameScene.getInstance().getBodyWidth()>>1))
	        {
	        	carrying = true;
	        	
	        	return (host.getX()+this.stepSize);
	        }
	        else if(local - stepSize > GameConfig.playerStartYAA + (GameScene.getInstance().getBodyWidth()>>1))
	        {
	        	return (host.getX()-this.stepSize);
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
		return this.width;
	}

	public final int getWidth5()
	{
		return this.height;
	}
	
	
}
