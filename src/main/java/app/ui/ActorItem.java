/*
 * Drives one lane actor that can be rescued or killed. rescue and kill start a coin or penalty
 * token flying along scorePath toward the HUD, and attach advances that flight, the slide-in
 * banner and the walk-off, applying the score once the flight ends; paint draws from the same
 * flags. update must run before attach or paint, because it creates the animations and sequences
 * they use. A rescued actor walks left on each attach until it passes its lane's start, and a
 * killed actor is removed once its drop sequence finishes.
 */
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
  /**
   * True while the score token is in flight; set by rescue, and by kill when not rescued, and
   * cleared in attach once the score change has been applied.
   */
  private boolean pending;
  /**
   * Chooses activeAnim over idleAnim while alive, and helpLoader frame 0 over frame 2 while dying.
   */
  private boolean fast=false;
  private boolean rescued=false;
  private boolean showingBanner=false;
  /**
   * Number of held attach calls before the banner slides out; update sets 20 and rescue sets 5.
   */
  private int maxFrames=20;
  private Mover path=new Mover(), scorePath=new Mover();
  /**
   * waiting marks that the banner slide-in has begun, and done marks that the slide-out has
   * started.
   */
  private boolean waiting=false,done=false,targeted;
  private int posY;
  private int x,y,lane,frameCount=0;
  /**
   * Filled by fillBounds in update; offsets[3] serves as the launch frame's height when placing
   * the banner.
   */
  private int offsets[]=new int[4];
  private SpriteAnimation idleAnim,activeAnim;
  private AnimationSequence launchSprite,dropSprite;
  private boolean alive=true;
  public ActorItem()
  {
      // Taken from the parity of the millisecond clock, so each instance picks one look more or
      // less at random.
      if(System.currentTimeMillis()%2==0)
        fast=true;
      else
        fast=false;
  }

  public final void paint(Graphics g, int x, int y)
  {
     if(pending && !scorePath.isDone())
    {
     if(alive)
        g.drawImage(GameConfig.imageCoin.getImage(),scorePath.getX(),scorePath.getY(),0);
     else
     {
         // Same half-score formula that attach deducts, e.g. a score of 131 gives 131*50/100 = 65
         // and shows "-65".
         int score=(GameManager.getScore()*50)/100;
         GameConfig.fontMain.drawString(g,"-"+Math.abs(score),scorePath.getX(),scorePath.getY(),0);
     }
    }

     if(alive)
     {
         // The band is two font heights tall, starts half a font height above posY and spans the
         // screen, with the text centred; saveMeText shows before rescue, thankYouText after.
         if(showingBanner)
     {
       // banner text sliding in above the actor
       if(!rescued)
       {
           String text=GameConfig.saveMeText;
           g.setColor(1489635);
           g.fillRect(0, posY-(GameConfig.fontMain.getHeight()>>1), GameConfig.screenWidthCurrent, GameConfig.fontMain.getHeight()<<1);
           g.setColor(0x000000);
           g.drawRect(0, posY-(GameConfig.fontMain.getHeight()>>1), GameConfig.screenWidthCurrent, GameConfig.fontMain.getHeight()<<1);
           GameConfig.fontMain.drawString(g,text,(GameConfig.screenWidthCurrent-GameConfig.fontMain.getStringWidth(text))>>1,posY,0);
       }else
       {
           String text=GameConfig.thankYouText;
           g.setColor(1489635);
           g.fillRect(0, posY-(GameConfig.fontMain.getHeight()>>1), GameConfig.screenWidthCurrent, GameConfig.fontMain.getHeight()<<1);
           g.setColor(0x000000);
           g.drawRect(0, posY-(GameConfig.fontMain.getHeight()>>1), GameConfig.screenWidthCurrent, GameConfig.fontMain.getHeight()<<1);
           GameConfig.fontMain.drawString(g,text,(GameConfig.screenWidthCurrent-GameConfig.fontMain.getStringWidth(text))>>1,posY,0);
       }
       launchSprite.paintAndAdvanceWith(g, x, y-getHeight(), true,0,-20,0,0);
     }
     }
     if(!alive)
     {
         if(dropSprite!=null && !dropSprite.isFinished())
         {
           dropSprite.paintAndAdvanceWith(g, x, y, false,0,0,0,0);
           // For the first two drop frames the actor's helpLoader frame is still drawn over the
           // effect.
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
      // The lane is kept so that kill and rescue can turn x into screen coordinates.
      lane=e.getIndex();

      if(pending)
      {
          // The token moves coinSpeed per call, and the score change is applied exactly once, on
          // the call after it arrives.
          if(!scorePath.isDone())
          {
              scorePath.step(GameConfig.coinSpeed);
          }else
          {
              if(alive)
                GameManager.addScore(10);
              else
              {
                  int score=(GameManager.getScore()*50)/100;
                  GameManager.adjustScore(-score);
              }
              pending=false;
          }
      }
      if(alive)
      if(showingBanner)
      {
      // slide the banner in, hold it for maxFrames updates, then slide it out
      if(!waiting && !done)
      {
          waiting=true;
          // Target is above the item by the actor height, offsets[3] and one font height; the
          // banner slides down from -20 to it.
          posY=e.getY()-(getHeight()+offsets[3]+GameConfig.fontMain.getHeight());
          path.start(0, -20, 0, posY);
      }

      if(!path.isDone())
      {
          path.step(GameConfig.bannerSpeed);

          posY=path.getY();
       }

     if(path.isDone() && !done)
     {
         // Once slid in, posY is pinned and holds are counted; with maxFrames 5 the slide-out
         // starts on the sixth held call.
         posY=e.getY()-(getHeight()+offsets[3]+GameConfig.fontMain.getHeight());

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
         // Once the slide-out reaches -20, the banner is turned off and done is reset for the next
         // show.
         showingBanner=false;
         done=false;
     }
      }
      if(rescued && alive && (!showingBanner && !pending))
      {
         // The walk-off waits until the banner and score flight are over; each call moves the item
         // left by walkStep.
         x=e.getX()+activeAnim.getOffsetX();
         y=e.getY()+activeAnim.getOffsetY();
         e.setX(e.getX()-GameConfig.walkStep);

         if(e.getX()-LevelManager.getInstance().getPosition(e.getIndex())<0)
         {
               LevelManager.getInstance().getLane(e.getIndex()).removeElement(e);
         }
     }
     else if(!alive && dropSprite.isFinished() && !pending)
      {
        // A killed actor leaves its lane only after the drop sequence and the penalty flight have
        // both finished.
        LevelManager.getInstance().getLane(e.getIndex()).removeElement(e);
      }
     if(!rescued)
     {
          // Until rescued, the drawn position follows the item with idleAnim offsets, including
          // while dying.
          x=e.getX()+idleAnim.getOffsetX();
          y=e.getY()+idleAnim.getOffsetY();
     }
  }

  public final int getHeight()
  {
     return GameManager.getInstance().helpLoader.getFrameHeight(2);
  }

  public final int getWidth()
  {
     return GameManager.getInstance().helpLoader.getFrameWidth(0);
  }

  public final void update()
  {
     // Sequence load failures are printed and leave the sprite fields unchanged.
     maxFrames=20;
     idleAnim=new SpriteAnimation(GameManager.getInstance().helpLoader,1);
     activeAnim=new SpriteAnimation(GameManager.getInstance().helpLoader,0);
     try{
         launchSprite=GameConfig.cursorEffects.getSequence(2);
         launchSprite.fillBounds(1, launchSprite.getFrame(), 0, offsets, 0);
         launchSprite.computeFrameCount();
         dropSprite=GameConfig.winEffects.getSequence(11);
         dropSprite.computeFrameCount();
     }catch(Exception e)
     {
         e.printStackTrace();
     }
  }
  public final boolean isShowingBanner()
  {
    return showingBanner;
  }

  public final void setShowingBanner(boolean show)
  {
     showingBanner=show;
  }
  public final boolean isAlive()
  {
     return alive;
  }
  /**
   * If already rescued, only alive is cleared, with no penalty, hint or state change; otherwise
   * the token flies from the on-screen position to the HUD, the hint shows at a quarter of the
   * screen height and the game state becomes 5.
   */
  public final void kill(boolean bool)
  {
      alive=false;
      if(!alive && !rescued)
      {
          pending=true;
          scorePath.start(x-LevelManager.getInstance().getPosition(lane),y,GameManager.hudOffsetX,2);
          this.setTargeted(false);
          HintPanel.getInstance().setText(GameConfig.alertHostageKilled);
          HintPanel.getInstance().show(0,GameConfig.screenHeightCurrent>>2);
          HintPanel.getInstance().setVisible(true);
          GameManager.setState(5);
      }
  }
  public final void setTargeted(boolean bool)
  {
     targeted=bool;
     if(!targeted)
         TargetCursor.setActive(false);
  }
  public final boolean isRescued()
  {
     return rescued;
  }
  /**
   * Starts the coin flight and a banner with a short hold, resetting the banner phases so it
   * slides in afresh.
   */
  public final void rescue(boolean b)
  {
     rescued=true;
     scorePath.start(x-LevelManager.getInstance().getPosition(lane),y,GameManager.hudOffsetX,2);
     pending=true;
     maxFrames=5;
     showingBanner=true;
     frameCount=0;
     done=false;
     waiting=false;
  }
}
