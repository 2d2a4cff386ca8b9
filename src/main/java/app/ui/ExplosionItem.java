package app.ui;

import javax.microedition.lcdui.Graphics;

import app.enemy.Breakable;
import enemy.Enemy;
import app.enemy.EnemyManager;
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
   private boolean           running=false;
   private boolean           exploding=false;

   public final void explode()
   {
      exploding=true;
      if(exploding)
         setRunning(false);
   }

   public ExplosionItem()
   {
      try{
        blastSprite=GameConfig.pointPoolBe.createSequence(10);
        smokeSprite=GameConfig.pointPoolBe.createSequence(9);
      }catch(Exception e)
      {
        e.printStackTrace();
      }
   }

   public final void paint(Graphics g, int x, int y)
   {
      if(exploding)
      {
         if(blastSprite.getFrame()<2)
            g.drawImage(GameConfig.imageExplosive.getImage(), x, y, 0);
         if(!blastSprite.isFinished())
         {
            blastSprite.paintAndAdvance(g, x+(GameConfig.imageExplosive.getImage().getWidth()>>1),
                  y+GameConfig.imageExplosive.getImage().getHeight(), false);
            if(!smokeSprite.isFinished())
            {
               smokeSprite.paintAndAdvance(g, x+(GameConfig.imageExplosive.getImage().getWidth()>>1),
                     y+GameConfig.imageExplosive.getImage().getHeight(), false);
            }
         }
      }else
      {
         g.drawImage(GameConfig.imageExplosive.getImage(), x, y, 0);
      }
   }

   public final void attach(Item e)
   {
      if(exploding)
      {
         if(blastSprite.isFinished())
         {
            LevelManager.getInstance().getLane(e.getIndex()).removeElement(e);
            return;
         }
         // during the first blast frames, everything within range is hit
         if(blastSprite.getFrame()<3)
         {
            for(int i=0;i<EnemyManager.getInstance().getEnemies().size();i++)
            {
               Item other=(Item)EnemyManager.getInstance().getEnemies().elementAt(i);
               Enemy enemy=(Enemy)other.getElement();
               if(Geometry.isWithinRadius(e.getX()-LevelManager.getInstance().getPosition(e.getIndex()), e.getY(),
                     GameConfig.explosionRadius<<1,
                     other.getX()-LevelManager.getInstance().getPosition(other.getIndex()), other.getY())
                     && enemy.getState()!=5 && enemy.getState()!=6 && enemy.getState()!=3 && !enemy.isInvulnerable())
               {
                  enemy.setHit(true);
                  enemy.setState(5);
               }
            }
            for(int laneIndex=0;laneIndex<LevelManager.getInstance().getLaneCount();laneIndex++)
            {
               for(int j=0;j<LevelManager.getInstance().getLane(laneIndex).size();j++)
               {
                  Item other=(Item)LevelManager.getInstance().getLane(laneIndex).elementAt(j);
                  if(e.getElement().getSerial()==120 && ((Breakable)other.getElement()).isIntact()
                        && Geometry.isWithinRadius(e.getX()-LevelManager.getInstance().getPosition(e.getIndex()), e.getY(),
                        GameConfig.explosionRadius<<1,
                        other.getX()-LevelManager.getInstance().getPosition(other.getIndex()), other.getY()))
                  {
                     ((Breakable)other.getElement()).shatter();
                  }
               }
            }
         }
      }
   }

   public final int getHeight4()
   {
      return GameConfig.imageExplosive.getImage().getHeight();
   }

   public final int getWidth5()
   {
      return GameConfig.imageExplosive.getImage().getWidth();
   }

   public final void update()
   {
      exploding=false;
   }

   public final void setRunning(boolean run)
   {
      running=run;
      if(!running)
         TargetCursor.setActive(false);
   }

   public final boolean isExploding()
   {
      return exploding;
   }
}
