/*
 * Maps the numeric type ids found in serialised data to fresh, empty objects. readGroup and
 * GroupItem.readFrom pass the single instance to Serializer.readObject.
 */
package app.frame;

import com.braranix.util.Serializer;
import com.braranix.util.Storable;

public final class ItemFactory extends Serializer {
 private static ItemFactory instance = null;

 private ItemFactory() {
 }

 /**
  * Created on the first call and reused after that.
  */
 public static ItemFactory getInstance() {
    if(instance == null) {
       instance = new ItemFactory();
    }
    return instance;
 }

   /**
    * Each id matches the getTypeId of the class it creates, for example 2010 for ArcItem. The
    * first four cases ignore id, and ids with no case, such as 2004 to 2009, return null.
    */
   public final Storable createObject(int type, int id, int param2) {
      switch(type) {
      case 2000:
         return new AnimationSequence();
      case 2001:
         return new SpriteGroup();
      case 2002:
         return new FrameGroup();
      case 2003:
         return new GroupItem();
      case 2010:
         return new ArcItem(id);
      case 2011:
         return new GAnimationFrame(id);
      case 2012:
         return new TextFrame(id);
      case 2013:
         return new GFrame(id);
      case 2014:
         return new GModule(id);
      case 2015:
         return new ImageItem(id);
      case 2016:
         return new LineItem(id);
      case 2017:
         return new PolygonShape(id);
      case 2018:
         return new Triangle(id);
      case 2019:
         return new RectItem(id);
      case 2020:
         return new TimeFrame(id);
      default:
         return null;
      }
   }
}
