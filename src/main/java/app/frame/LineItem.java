/*
 * Draws a straight line from the object's position to the point deltaX, deltaY, with both ends put
 * through the same scale and rotation. The end point is serialised after the GameObject header.
 */
package app.frame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import app.io.StreamUtil;

public final class LineItem extends GameObject {
   /**
    * The end point is used as given, not added to the position, so it lies in the same frame as
    * getPosX and getPosY.
    */
   int deltaX = 50;
   int deltaY = 25;

   public LineItem(int id) {
      super(id);
   }

   public final GameObject newInstance() {
      LineItem copy = new LineItem(-1);
      this.copyStateTo(copy);
      copy.deltaX = this.deltaX;
      copy.deltaY = this.deltaY;
      return copy;
   }

   public final void render(Graphics graphics, int x, int y, int angle, int scale, int pivotX, int pivotY, AnimationSequence sequence) {
      // A line colour of -1 means nothing is drawn, and lines have no fill.
      if(this.getLineColor() != -1) {
         graphics.setColor(ShapeDraw.toRgb(this.getLineColor()));
         Position position = ShapeDraw.cursor;
         position.set(this.getPosX(), this.getPosY());
         ShapeDraw.rotatePoint(position, pivotX, pivotY, angle, scale, this);
         // The start is copied out because the second rotatePoint call overwrites the shared
         // cursor.
         int startX = position.x;
         int startY = position.y;
         position.set(this.deltaX, this.deltaY);
         ShapeDraw.rotatePoint(position, pivotX, pivotY, angle, scale, this);
         int endX = position.x + x;
         int endY = position.y + y;
         ShapeDraw.drawThickLine(graphics, startX + x, startY + y, endX, endY, this.getLineWidth());
      }

   }

   public final String toString() {
      return "Line: " + this.getId();
   }

   public final byte[] toBytes() throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(super.toBytes());
      // Each value takes two signed bytes, and readFrom reads them back in the same order.
      StreamUtil.writeSigned(out, this.deltaX, 2);
      StreamUtil.writeSigned(out, this.deltaY, 2);
      out.flush();
      byte[] data = out.toByteArray();
      out.close();
      return data;
   }

   public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
      super.readFrom(in);
      this.deltaX = StreamUtil.readSigned(in, 2);
      this.deltaY = StreamUtil.readSigned(in, 2);
      in.close();
      return null;
   }

   public final int getTypeId() {
      return 2016;
   }
}
