/*
 * Models an elliptical arc that can be copied, drawn through a scale and rotation transform, and
 * stored as bytes. render moves the top-left corner with ShapeDraw.rotatePoint on the shared
 * ShapeDraw.cursor, scales the bounding box by the same percentage change, then fills and outlines
 * the arc. toBytes and readFrom must keep one field order after the GameObject header.
 */
package app.frame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import app.io.StreamUtil;

public final class ArcItem extends GameObject {
   private int startAngle = 0;
   private int arcAngle = 360;
   private int width = 50;
   private int height = 50;
   /**
    * Only the value 1 enables the fill, and the fill also needs a fill colour other than -1.
    */
   private int fillFlag;

   public ArcItem(int id) {
      super(id);
   }

   public final GameObject newInstance() {
      // The copy is built with id -1 and gets the shared GameObject state through copyStateTo
      // before the arc fields are copied.
      ArcItem copy = new ArcItem(-1);
      this.copyStateTo(copy);
      copy.startAngle = this.startAngle;
      copy.arcAngle = this.arcAngle;
      copy.fillFlag = this.fillFlag;
      copy.width = this.width;
      copy.height = this.height;
      return copy;
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getWidth() {
      return this.width;
   }

   public final void render(Graphics graphics, int x, int y, int angle, int scale, int pivotX, int pivotY, AnimationSequence sequence) {
      Position position = ShapeDraw.cursor;
      position.set(this.getPosX(), this.getPosY());
      ShapeDraw.rotatePoint(position, pivotX, pivotY, angle, scale, this);
      // scale is a percentage added to the size, not a ratio: width 50 with scale 50 gives 75, and
      // scale 0 leaves it at 50.
      int scaledWidth = ShapeDraw.applyPercent(this.width, scale);
      int scaledHeight = ShapeDraw.applyPercent(this.height, scale);
      // A colour of -1 means none, so the fill and the outline are each skipped on -1. The outline
      // is drawn after the fill so it stays on top.
      if(this.fillFlag == 1 && this.getFillColor() != -1) {
         graphics.setColor(ShapeDraw.toRgb(this.getFillColor()));
         graphics.fillArc(x + position.x, y + position.y, scaledWidth, scaledHeight, this.startAngle, this.arcAngle);
      }

      if(this.getLineColor() != -1) {
         graphics.setColor(ShapeDraw.toRgb(this.getLineColor()));
         ShapeDraw.drawThickArc(graphics, x + position.x, y + position.y, scaledWidth, scaledHeight, this.startAngle, this.arcAngle, this.getLineWidth());
      }

   }

   public final String toString() {
      return "Arc: " + this.getId();
   }

   public final byte[] toBytes() throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(super.toBytes());
      // readFrom reads these back in this exact order: start and arc angle as two signed bytes
      // each, the fill flag as one unsigned byte, then width and height as two unsigned bytes
      // each.
      StreamUtil.writeSigned(out, this.startAngle, 2);
      StreamUtil.writeSigned(out, this.arcAngle, 2);
      StreamUtil.writeUnsigned(out, this.fillFlag, 1);
      StreamUtil.writeUnsigned(out, this.width, 2);
      StreamUtil.writeUnsigned(out, this.height, 2);
      out.flush();
      byte[] data = out.toByteArray();
      out.close();
      return data;
   }

   public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
      super.readFrom(in);
      this.startAngle = StreamUtil.readSigned(in, 2);
      this.arcAngle = StreamUtil.readSigned(in, 2);
      this.fillFlag = StreamUtil.readUnsigned(in, 1);
      this.width = StreamUtil.readUnsigned(in, 2);
      this.height = StreamUtil.readUnsigned(in, 2);
      in.close();
      return null;
   }

   public final int getTypeId() {
      return 2010;
   }
}
