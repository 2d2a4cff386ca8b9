package app.frame;

import com.braranix.util.Serializer;
import com.braranix.util.Storable;

public final class ItemFactory extends Serializer {
 private static ItemFactory instance = null;

 private ItemFactory() {
 }

 public static ItemFactory getInstance() {
    if(instance == null) {
       instance = new ItemFactory();
    }
    return instance;
 }

   public final Storable createObject(int type, int param1, int param2) {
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
         return new ArcItem(param1);
      case 2011:
         return new GAnimationFrame(param1);
      case 2012:
         return new TextFrame(param1);
      case 2013:
         return new GFrame(param1);
      case 2014:
         return new GModule(param1);
      case 2015:
         return new ImageItem(param1);
      case 2016:
         return new LineItem(param1);
      case 2017:
         return new PolygonShape(param1);
      case 2018:
         return new Triangle(param1);
      case 2019:
         return new RectItem(param1);
      case 2020:
         return new TimeFrame(param1);
      default:
         return null;
      }
   }
}
