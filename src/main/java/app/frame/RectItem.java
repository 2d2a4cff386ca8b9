/*
 * Draws an axis-aligned rectangle with an optional fill and a thick outline. Its top-left corner
 * goes through ShapeDraw.rotatePoint, and its size is scaled by the same percentage change.
 * toBytes and readFrom share a fixed field order after the GameObject header.
 */
package app.frame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import app.io.StreamUtil;

public final class RectItem extends GameObject {
   private int width = 50;
   private int height = 50;
   /**
    * Only the value 1 enables the fill, and the fill also needs a fill colour other than -1.
    */
   private int fillFlag;

   public RectItem(int id) {
      super(id);
   }

   public final GameObject newInstance() {
      RectItem copy = new RectItem(-1);
      this.copyStateTo(copy);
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
      // scale is added as a percentage: width 50 with scale 20 gives 50 + 50*20/100 = 60, and
      // scale -100 gives 0.
      int scaledWidth = ShapeDraw.applyPercent(this.width, scale);
      int scaledHeight = ShapeDraw.applyPercent(this.height, scale);
      if(this.fillFlag == 1 && this.getFillColor() != -1) {
         graphics.setColor(ShapeDraw.toRgb(this.getFillColor()));
         // Only the corner moves under rotation, because fillRect and drawThickRect always draw
         // axis-aligned.
         graphics.fillRect(x + position.x, y + position.y, scaledWidth, scaledHeight);
      }

      if(this.getLineColor() != -1) {
         graphics.setColor(ShapeDraw.toRgb(this.getLineColor()));
         // The outline grows inward from the scaled size, so it stays within the filled area.
         ShapeDraw.drawThickRect(graphics, x + position.x, y + position.y, scaledWidth, scaledHeight, this.getLineWidth());
      }

   }

   public final String toString() {
      return "Rect: " + this.getId();
   }

   public final byte[] toBytes() throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(super.toBytes());
      // The fill flag takes one unsigned byte, then width and height take two unsigned bytes each,
      // matching readFrom.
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
      this.fillFlag = StreamUtil.readUnsigned(in, 1);
      this.width = StreamUtil.readUnsigned(in, 2);
      this.height = StreamUtil.readUnsigned(in, 2);
      in.close();
      return null;
   }

   public final int getTypeId() {
      return 2019;
   }
}
