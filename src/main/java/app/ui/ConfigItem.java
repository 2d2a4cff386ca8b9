/*
 * Invisible 20-by-20 lane element that holds a selection flag and an integer value parsed from its
 * item's name.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.ui2.Item;
import app.ui2.Shape;

public final class ConfigItem extends Shape{
   private boolean selected=false;
   private int            value;

   public final void paint(Graphics g, int x, int y)
   {
   }

   public final int getHeight()
   {
      return 20;
   }

   public final int getWidth()
   {
      return 20;
   }


   public final void update()
   {
      selected=false;
   }
   public final boolean isSelected()
   {
      return selected;
   }
   public final void setSelected(boolean select)
   {
      selected=select;
   }

   public final int getValue()
   {
      return value;
   }

   // The item name carries "name,value"; the name is kept and the value parsed.
   public final void readParams(Item e)
   {
      // Items whose element serial is 77 keep their name, and value stays 0.
      if(e.getElement().getSerial()==77) return;



      String name=e.getName();
      Vector tokens=new Vector();
      String delim=",";
      int index=name.indexOf(delim);
      // Splits on each comma; e.g. "door,3" leaves the name "door" and the value 3, and extra
      // tokens are ignored. The name needs a comma and a numeric second token, or elementAt or
      // parseInt throws.
      while(index>=0)
      {
         tokens.addElement(name.substring(0, index));
         name=name.substring(index+delim.length());
         index=name.indexOf(delim);
      }
      tokens.addElement(name);

      e.setName((String)tokens.elementAt(0));
      value=Integer.parseInt((String)tokens.elementAt(1));
   }

}
