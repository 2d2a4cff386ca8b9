/*
 * Draws a single sprite frame chosen by index, placed relative to the group origin and transformed
 * around a pivot. The Level is taken from ImageRegistry in readFrom and then used directly for
 * size queries and drawing. Bytes are the GameObject base fields followed by sprite id, frame
 * index, flip bits and align bits, one byte each, read back in the same order.
 */
package app.frame;

import app.asset.Level;
import app.io.ImageRegistry;
import app.io.StreamUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class GFrame extends GameObject {
    private int spriteId = -1;
    private Level sprite;
    /**
     * Indexes the sprite's frames directly, unlike GAnimationFrame, which maps through an
     * animation table.
     */
    private int frameIndex = -1;
    private int flipBits;
    private int alignBits;

    public GFrame(int newid) {
        super(newid);
    }

    public final GameObject newInstance() {
        // Copies share the Level reference loaded by the original.
        GFrame newframe = new GFrame(-1);
        copyStateTo(newframe);
        newframe.spriteId = this.spriteId;
        newframe.sprite = this.sprite;
        newframe.frameIndex = this.frameIndex;
        newframe.flipBits = this.flipBits;
        newframe.alignBits = this.alignBits;
        return newframe;
    }

    public final int getHeight() {
        // Without a sprite, a fixed size of 50 is reported and render draws nothing.
        if (this.sprite == null) {
            return 50;
        }
        return this.sprite.getFrameHeight(this.frameIndex);
    }

    public final int getWidth() {
        if (this.sprite == null) {
            return 50;
        }
        return this.sprite.getFrameWidth(this.frameIndex);
    }

    public final void render(Graphics g, int x, int y, int angle, int scale, int pivotX, int pivotY,
                             AnimationSequence sequence) {
        if (this.sprite == null) {
            return;
        }
        Position point = ShapeDraw.cursor;
        point.set(getPosX(), getPosY());
        // rotatePoint works on the shared ShapeDraw.cursor, so its coordinates are read right
        // after the call.
        ShapeDraw.rotatePoint(point, pivotX, pivotY, angle, scale, this);
        this.sprite.drawFrame(g, this.frameIndex, x + point.x, y + point.y, this.flipBits | this.alignBits);
    }

    public final String toString() {
        return new StringBuffer().append("GFrame: ").append(getId()).toString();
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Base fields come first so that readFrom can call super.readFrom before reading this
        // class's bytes.
        baos.write(super.toBytes());
        StreamUtil.writeUnsigned(baos, this.spriteId, 1);
        StreamUtil.writeSigned(baos, this.frameIndex, 1);
        StreamUtil.writeSigned(baos, this.flipBits, 1);
        StreamUtil.writeSigned(baos, this.alignBits, 1);
        baos.flush();
        byte buff[] = baos.toByteArray();
        baos.close();
        return buff;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream bais) throws IOException {
        super.readFrom(bais);
        this.spriteId = StreamUtil.readUnsigned(bais, 1);
        this.sprite = ImageRegistry.getInstance().getLevel(this.spriteId);
        this.frameIndex = StreamUtil.readSigned(bais, 1);
        this.flipBits = StreamUtil.readSigned(bais, 1);
        this.alignBits = StreamUtil.readSigned(bais, 1);
        bais.close();
        return null;
    }

    public final int getTypeId() {
        return 2013;
    }
}
