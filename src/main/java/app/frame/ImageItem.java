/*
 * Draws a bitmap, looked up by id in ImageRegistry, with an optional background fill and outline
 * matching the image's size. Only the position is scaled and rotated through
 * ShapeDraw.rotatePoint; the image itself is drawn at its own size.
 */
package app.frame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.io.ImageRegistry;
import app.io.StreamUtil;

public final class ImageItem extends GameObject {
   private Image image;
   /**
    * Written as one signed byte. readFrom resolves it back to an image through ImageRegistry.
    */
   private int imageId;
   private int fillFlag;

   public ImageItem(int id) {
      super(id);
   }

   public final GameObject newInstance() {
      ImageItem copy = new ImageItem(-1);
      this.copyStateTo(copy);
      // The copy shares the same Image object.
      copy.image = this.image;
      copy.imageId = this.imageId;
      copy.fillFlag = this.fillFlag;
      return copy;
   }

   public final int getWidth() {
      // Without a resolved image, the size falls back to 50 by 50.
      return this.image == null ? 50 : StreamUtil.imageWidth(this.image);
   }

   public final int getHeight() {
      return this.image == null ? 50 : StreamUtil.imageHeight(this.image);
   }

   public final void render(Graphics graphics, int x, int y, int angle, int scale, int pivotX, int pivotY, AnimationSequence sequence) {
      // While no image is resolved, nothing is drawn, not even the fill or the outline.
      if (this.image != null) {
         Position rotated = ShapeDraw.cursor;
         rotated.set(this.getPosX(), this.getPosY());
         rotated = ShapeDraw.rotatePoint(rotated, pivotX, pivotY, angle, scale, this);
         if(this.fillFlag == 1 && this.getFillColor() != -1) {
            graphics.setColor(ShapeDraw.toRgb(this.getFillColor()));
            // The fill is drawn first so it sits behind the image, and the outline is drawn last,
            // on top of both.
            graphics.fillRect(rotated.x + x, rotated.y + y, StreamUtil.imageWidth(this.image), StreamUtil.imageHeight(this.image));
         }
         StreamUtil.drawImage(graphics, this.image, rotated.x + x, rotated.y + y);

         if(this.getLineColor() != -1) {
            graphics.setColor(ShapeDraw.toRgb(this.getLineColor()));
            ShapeDraw.drawThickRect(graphics, rotated.x + x, rotated.y + y, StreamUtil.imageWidth(this.image), StreamUtil.imageHeight(this.image), this.getLineWidth());
         }

      }
   }

   public final String toString() {
      return "Image: " + this.getId();
   }

   public final byte[] toBytes() throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(super.toBytes());
      StreamUtil.writeSigned(out, this.imageId, 1);
      StreamUtil.writeUnsigned(out, this.fillFlag, 1);
      out.flush();
      byte[] data = out.toByteArray();
      out.close();
      return data;
   }

   public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
      super.readFrom(in);
      this.imageId = StreamUtil.readSigned(in, 1);
      // The image is looked up right after its id is read, so the object can be drawn as soon as
      // readFrom returns.
      this.image = ImageRegistry.getInstance().getImage(this.imageId);
      this.fillFlag = StreamUtil.readUnsigned(in, 1);
      in.close();
      return null;
   }

   public final int getTypeId() {
      return 2015;
   }
}
