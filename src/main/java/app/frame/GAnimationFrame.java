package app.frame;

import app.asset.Level;
import app.io.ImageRegistry;
import app.io.StreamUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class GAnimationFrame extends GameObject {
    private int moduleId = -1;
    private Level module;
    private int frameIndex = 0;
    private int group = -1;
    private int flipBits;
    private int alignBits;

    public GAnimationFrame(int newid) {
        super(newid);
    }

    public final GameObject newInstance() {
        GAnimationFrame newframe = new GAnimationFrame(-1);
        copyStateTo(newframe);
        newframe.moduleId = this.moduleId;
        newframe.module = this.module;
        newframe.frameIndex = this.frameIndex;
        newframe.group = this.group;
        newframe.flipBits = this.flipBits;
        newframe.alignBits = this.alignBits;
        return newframe;
    }

    public final int getHeight() {
        if (this.module == null) {
            return 50;
        }
        return this.module.getFrameHeight(this.module.frameIds[this.group][this.frameIndex]);
    }

    public final int getWidth() {
        if (this.module == null) {
            return 50;
        }
        return this.module.getFrameWidth(this.module.frameIds[this.group][this.frameIndex]);
    }

    public final void render(Graphics g, int x, int y, int handlex, int handley, int angle, int scale,
                             AnimationSequence pal) {
        if (this.module == null) {
            return;
        }
        Position point = ShapeDraw.cursor;
        point.set(getPosX(), getPosY());
        ShapeDraw.rotatePoint(point, angle, scale, handlex, handley, this);
        this.module.drawAnimation(g, this.group, this.frameIndex, x + point.x, y + point.y,
                                  this.flipBits | this.alignBits);
    }

    public final String toString() {
        return new StringBuffer().append("GAnimationFrame: ").append(getId()).toString();
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(super.toBytes());
        StreamUtil.writeUnsigned(baos, this.moduleId, 1);
        StreamUtil.writeSigned(baos, this.frameIndex, 1);
        StreamUtil.writeSigned(baos, this.group, 1);
        StreamUtil.writeSigned(baos, this.flipBits, 1);
        StreamUtil.writeSigned(baos, this.alignBits, 1);
        baos.flush();
        byte buff[] = baos.toByteArray();
        baos.close();
        return buff;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream bais) throws IOException {
        super.readFrom(bais);
        this.moduleId = StreamUtil.readUnsigned(bais, 1);
        this.module = ImageRegistry.getInstance().getLevel(this.moduleId);
        this.frameIndex = StreamUtil.readSigned(bais, 1);
        this.group = StreamUtil.readSigned(bais, 1);
        this.flipBits = StreamUtil.readSigned(bais, 1);
        this.alignBits = StreamUtil.readSigned(bais, 1);
        bais.close();
        return null;
    }

    public final int getTypeId() {
        return 2011;
    }
}
