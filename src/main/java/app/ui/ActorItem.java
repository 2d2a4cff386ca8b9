package app.ui;

import javax.microedition.lcdui.Graphics;

import app.asset.SpriteAnimation;
import app.frame.AnimationSequence;
import app.game.HintPanel;
import app.game.TargetCursor;
import app.ui2.Item;
import app.ui2.Shape;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.Mover;
import level.LevelManager;

public final class ActorItem extends Shape{
  private boolean pending;
  private boolean fast=false;
  private boolean active=false;
  private boolean deploying=false;
  private int maxFrames=20;
  private Mover path=new Mover(), bounds=new Mover();
  private boolean waiting=false,done=false,running;
  private int posY;
  private int x,y,lane,frameCount=0;
  private int offsets[]=new int[4];
  private SpriteAnimation idleAnim,activeAnim;
  private AnimationSequence launchSprite,dropSprite;
  private boolean atRest=true;
  public ActorItem()
  {
      if(System.currentTimeMillis()%2==0)
        fast=true;
      else
        fast=false;
  }

  public final void paint(Graphics g, int x, int y)
  {
     if(pending && !bounds.isDone())
    {
     if(atRest)
        g.drawImage(GameConfig.imageCoin.getImage(),bounds.getX(),bounds.getY(),0);
     else
     {
         int score=(GameManager.getScore()*50)/100;
         GameConfig.fontMain.drawString(g,"-"+Math.abs(score),bounds.getX(),bounds.getY(),0);
     }
    }

     if(atRest)
     {
         if(deploying)
     {
       // banner text sliding in above the actor
       if(!active)
       {
           String i=GameConfig.saveMeText;
           g.setColor(1489635);
           g.fillRect(0, posY-(GameConfig.fontMain.getHeight()>>1), GameConfig.screenWidthCurrent, GameConfig.fontMain.getHeight()<<1);
           g.setColor(0x000000);
           g.drawRect(0, posY-(GameConfig.fontMain.getHeight()>>1), GameConfig.screenWidthCurrent, GameConfig.fontMain.getHeight()<<1);
           GameConfig.fontMain.drawString(g,i,(GameConfig.screenWidthCurrent-GameConfig.fontMain.getStringWidth(i))>>1,posY,0);
       }else
       {
           String i=GameConfig.thankYouText;
           g.setColor(1489635);
           g.fillRect(0, posY-(GameConfig.fontMain.getHeight()>>1), GameConfig.screenWidthCurrent, GameConfig.fontMain.getHeight()<<1);
           g.setColor(0x000000);
           g.drawRect(0, posY-(GameConfig.fontMain.getHeight()>>1), GameConfig.screenWidthCurrent, GameConfig.fontMain.getHeight()<<1);
           GameConfig.fontMain.drawString(g,i,(GameConfig.screenWidthCurrent-GameConfig.fontMain.getStringWidth(i))>>1,posY,0);
       }
       launchSprite.paintAndAdvanceWith(g, x, y-getHeight4(), true,0,-20,0,0);
     }
     }
     if(!atRest)
     {
         if(dropSprite!=null && !dropSprite.isFinished())
         {
           dropSprite.paintAndAdvanceWith(g, x, y, false,0,0,0,0);
           if(dropSprite.getFrame()<2)
           {
               if(fast)
               GameManager.getInstance().helpLoader.drawFrame(g, 0, x,y,0);
               else
               GameManager.getInstance().helpLoader.drawFrame(g, 2, x,y,0);
           }
         }
     }else
     {
         if(fast)
         {
             activeAnim.paint(g,x, y, 0, true);
         }else
             idleAnim.paint(g,x, y, 0, true);

     }
  }

  public final int getX()
  {
     return x;
  }
  public final int getY()
  {
     return y;
  }

  public final void attach(Item e)
  {
      lane=e.getIndex();

      if(pending)
      {
          if(!bounds.isDone())
          {
              bounds.step(GameConfig.coinSpeed);
          }else
          {
              if(atRest)
                GameManager.addScore(10);
              else
              {
                  int score=(GameManager.getScore()*50)/100;
                  GameManager.adjustScore(-score);
              }
              pending=false;
          }
      }
      if(atRest)
      if(deploying)
      {
      // slide the banner in, hold it for maxFrames updates, then slide it out
      if(!waiting && !done)
      {
          waiting=true;
          posY=e.getY()-(getHeight4()+offsets[3]+GameConfig.fontMain.getHeight());
          path.start(0, -20, 0, posY);
      }

      if(!path.isDone())
      {
          path.step(GameConfig.bannerSpeed);

          posY=path.getY();
       }

     if(path.isDone() && !done)
     {
         posY=e.getY()-(getHeight4()+offsets[3]+GameConfig.fontMain.getHeight());

          frameCount++;
           if(frameCount>maxFrames && path.isDone())
           {
              waiting=false;
              path.start(0, posY, 0, -20);
              done=true;
           }
     }
     if(done && path.isDone())
     {
         deploying=false;
         done=false;
     }
      }
      if(active && atRest && (!deploying && !pending))
      {
         x=e.getX()+activeAnim.getOffsetX();
         y=e.getY()+activeAnim.getOffsetY();
         e.setX(e.getX()-GameConfig.walkStep);

         if(e.getX()-LevelManager.getInstance().getPosition(e.getIndex())<0)
         {
               LevelManager.getInstance().getLane(e.getIndex()).removeElement(e);
         }
     }
     else if(!atRest && dropSprite.isFinished() && !pending)
      {
        LevelManager.getInstance().getLane(e.getIndex()).removeElement(e);
      }
     if(!active)
     {
          x=e.getX()+idleAnim.getOffsetX();
          y=e.getY()+idleAnim.getOffsetY();
     }
  }

  public final int getHeight4()
  {
     return GameManager.getInstance().helpLoader.getFrameHeight(2);
  }

  public final int getWidth5()
  {
     return GameManager.getInstance().helpLoader.getFrameWidth(0);
  }

  public final void update()
  {
     maxFrames=20;
     idleAnim=new SpriteAnimation(GameManager.getInstance().helpLoader,1);
     activeAnim=new SpriteAnimation(GameManager.getInstance().helpLoader,0);
     try{
         launchSprite=GameConfig.cursorEffects.getSequence(2);
         launchSprite.fillColors(1, launchSprite.getFrame(), 0, offsets, 0);
         launchSprite.computeFrameCount();
         dropSprite=GameConfig.winEffects.getSequence(11);
         dropSprite.computeFrameCount();
     }catch(Exception e)
     {
         e.printStackTrace();
     }
  }
  public final boolean isDeploying()
  {
    return deploying;
  }

  public final void setDeploying(boolean dep)
  {
     deploying=dep;
  }
  public final boolean isAtRest()
  {
     return atRest;
  }
  public final void launch(boolean bool)
  {
      atRest=false;
      if(!atRest && !active)
      {
          pending=true;
          bounds.start(x-LevelManager.getInstance().getPosition(lane),y,GameManager.hudOffsetX,2);
          this.setRunning(false);
          HintPanel.getInstance().setText(GameConfig.alertHostageKilled);
          HintPanel.getInstance().show(0,GameConfig.screenHeightCurrent>>2);
          HintPanel.getInstance().setVisible(true);
          GameManager.setState(5);
      }
  }
  public final void setRunning(boolean bool)
  {
     running=bool;
     if(!running)
         TargetCursor.setActive(false);
  }
  public final boolean isActive()
  {
     return active;
  }
  public final void activate(boolean b)
  {
     active=true;
     bounds.start(x-LevelManager.getInstance().getPosition(lane),y,GameManager.hudOffsetX,2);
     pending=true;
     maxFrames=5;
     deploying=true;
     frameCount=0;
     done=false;
     waiting=false;
  }
}
