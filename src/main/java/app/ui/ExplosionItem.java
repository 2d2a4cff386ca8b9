/*
 * Oil tank that can be set off and can set off others. explode starts the blast; paint draws the
 * intact tank, then the blast and smoke sequences anchored at its bottom centre. During the first
 * three blast frames, attach puts each enemy in range into state 5 and sets off nearby unexploded
 * tanks, and it removes the item from its lane once the blast finishes. update returns the tank to
 * its intact state.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import enemy.GameActor;
import enemy.EntityManager;
import app.frame.AnimationSequence;
import app.game.TargetCursor;
import app.ui2.Item;
import app.ui2.Shape;
import com.braranix.salmankhan.GameConfig;
import com.braranix.util.Geometry;
import level.LevelManager;

public final class ExplosionItem extends Shape{
   private AnimationSequence blastSprite;
   private AnimationSequence smokeSprite;
   private boolean           targeted=false;
   private boolean           exploding=false;

   /**
    * Drops targeting as soon as the tank is set off; exploding is always true at the check.
    */
   public final void explode()
   {
      exploding=true;
      if(exploding)
         setTargeted(false);
   }

   public ExplosionItem()
   {
      try{
        blastSprite=GameConfig.winEffects.getSequence(10);
        smokeSprite=GameConfig.winEffects.getSequence(9);
      }catch(Exception e)
      {
        e.printStackTrace();
      }
   }

   public final void paint(Graphics g, int x, int y)
   {
      if(exploding)
      {
         // The tank image stays under the first two blast frames; smoke is drawn only while the
         // blast is still running.
         if(blastSprite.getFrame()<2)
            g.drawImage(GameConfig.imageOilTank.getImage(), x, y, 0);
         if(!blastSprite.isFinished())
         {
            blastSprite.paintAndAdvance(g, x+(GameConfig.imageOilTank.getImage().getWidth()>>1),
                  y+GameConfig.imageOilTank.getImage().getHeight(), false);
            if(!smokeSprite.isFinished())
            {
               smokeSprite.paintAndAdvance(g, x+(GameConfig.imageOilTank.getImage().getWidth()>>1),
                     y+GameConfig.imageOilTank.getImage().getHeight(), false);
            }
         }
      }else
      {
         g.drawImage(GameConfig.imageOilTank.getImage(), x, y, 0);
      }
   }

   public final void attach(Item e)
   {
      if(exploding)
      {
         if(blastSprite.isFinished())
         {
            // Returning here skips the hit checks after the blast has ended.
            LevelManager.getInstance().getLane(e.getIndex()).removeElement(e);
            return;
         }
         // during the first blast frames, everything within range is hit
         if(blastSprite.getFrame()<3)
         {
            // Positions are compared on screen by subtracting each item's lane position, with a
            // radius of twice explosionRadius. Enemies already in state 5, 6 or 3, or locked, are
            // skipped, so the same enemy is not hit again on later frames of the blast.
            for(int i=0;i<EntityManager.getInstance().getEntities().size();i++)
            {
               Item other=(Item)EntityManager.getInstance().getEntities().elementAt(i);
               GameActor enemy=(GameActor)other.getElement();
               if(Geometry.isWithinRadius(e.getX()-LevelManager.getInstance().getPosition(e.getIndex()), e.getY(),
                     GameConfig.explosionRadius<<1,
                     other.getX()-LevelManager.getInstance().getPosition(other.getIndex()), other.getY())
                     && enemy.getState()!=5 && enemy.getState()!=6 && enemy.getState()!=3 && !enemy.isLocked())
               {
                  enemy.setBlasted(true);
                  enemy.setState(5);
               }
            }
            // Chain reaction: unexploded serial-120 tanks within the same radius are set off, and
            // this tank is skipped because it is already exploding.
            for(int laneIndex=0;laneIndex<LevelManager.getInstance().getLaneCount();laneIndex++)
            {
               for(int j=0;j<LevelManager.getInstance().getLane(laneIndex).size();j++)
               {
                  Item other=(Item)LevelManager.getInstance().getLane(laneIndex).elementAt(j);
                  if(other.getElement().getSerial()==120 && !((ExplosionItem)other.getElement()).isExploding()
                        && Geometry.isWithinRadius(e.getX()-LevelManager.getInstance().getPosition(e.getIndex()), e.getY(),
                        GameConfig.explosionRadius<<1,
                        other.getX()-LevelManager.getInstance().getPosition(other.getIndex()), other.getY()))
                  {
                     ((ExplosionItem)other.getElement()).explode();
                  }
               }
            }
         }
      }
   }

   public final int getHeight()
   {
      return GameConfig.imageOilTank.getImage().getHeight();
   }

   public final int getWidth()
   {
      return GameConfig.imageOilTank.getImage().getWidth();
   }

   /**
    * Only the exploding flag is cleared; the sprite sequences are loaded once, in the constructor.
    */
   public final void update()
   {
      exploding=false;
   }

   /**
    * Clearing the target also turns the shared TargetCursor off.
    */
   public final void setTargeted(boolean run)
   {
      targeted=run;
      if(!targeted)
         TargetCursor.setActive(false);
   }

   public final boolean isExploding()
   {
      return exploding;
   }
}
