/*
 * Bar-shaped lane element drawn from win-effects sequence 18; attach copies the current frame's
 * bounds into offsets, which supply its width, its height and the height of its hit box.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.frame.AnimationSequence;
import app.ui2.Item;
import app.ui2.Shape;
import app.util.GameUtil;
import com.braranix.salmankhan.GameConfig;

public final class BarItem extends Shape{
  private int[]             offsets=new int[4];
  private AnimationSequence sprite;

  public final void paint(Graphics g, int x, int y)
  {
     sprite.paintAndAdvance(g, x,y, true);
  }

  public final int getHeight()
  {
     return offsets[3];
  }

  public final int getWidth()
  {
     return offsets[2];
  }

  public final void attach(Item e)
  {
     sprite.fillBounds(1, sprite.getFrame(), 0, offsets, 0);
  }

  public final void update()
  {
     try{
       sprite=GameConfig.winEffects.getSequence(18);
     }catch(Exception e)
     {
       e.printStackTrace();
     }
  }

  /**
   * The box starts at the item's top (y minus element height) with the element's width and
   * offsets[3] as its height; returns the item on overlap, otherwise null.
   */
  public final Item hitTest(int x, int y, int w, int h, Item e)
  {
     int itemX=e.getX();
     int itemY= e.getY()-e.getElement().getHeight();

     int itemW=e.getElement().getWidth();
     int itemH=offsets[3];

     return GameUtil.isOverlapping(itemX, itemY, itemW, itemH, x, y, w, h, e.getIndex())? e: null;
  }
}
