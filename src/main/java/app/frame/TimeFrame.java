package app.frame;

import app.io.StreamUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TimeFrame extends GameObject {
    private int seconds;
    private int minutes;
    private int xOffset;
    private int yOffset;
    private int maxPriority;
    private int maxVariant;

    public TimeFrame(int newid) {
        super(newid);
    }

    public final GameObject newInstance() {
        TimeFrame newframe = new TimeFrame(-1);
        copyStateTo(newframe);
        newframe.seconds = this.seconds;
        newframe.minutes = this.minutes;
        newframe.xOffset = this.xOffset;
        newframe.yOffset = this.yOffset;
        newframe.maxPriority = this.maxPriority;
        newframe.maxVariant = this.maxVariant;
        return newframe;
    }

    public final void render(Graphics g, int x, int y, int origx, int origy, int angle, int scale, AnimationSequence pal) {
        Position point = ShapeDraw.cursor;
        point.set(getPosX(), getPosY());
        ShapeDraw.rotatePoint(point, angle, scale, origx, origy, this);
        if (pal != null && this.minutes < pal.getGroups().size() && this.minutes >= 0 && this.seconds >= 0) {
            SpriteGroup group = (SpriteGroup) pal.getGroups().elementAt(this.minutes);
            FrameGroup frame_group = group.itemById(this.seconds);
            if (frame_group != null) {
                frame_group.paintOffset(g, x + point.x, y + point.y, true, origx + this.xOffset, origy + this.yOffset, angle + this.maxPriority, scale + this.maxVariant, pal, true);
            }
        }
    }

    public final String toString() {
        return new StringBuffer().append("TimeFrame: ").append(getId()).toString();
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(super.toBytes());
        StreamUtil.writeUnsigned(baos, this.seconds, 1);
        StreamUtil.writeUnsigned(baos, this.minutes, 1);
        StreamUtil.writeUnsigned(baos, this.xOffset, 2);
        StreamUtil.writeUnsigned(baos, this.yOffset, 2);
        StreamUtil.writeUnsigned(baos, this.maxPriority, 2);
        StreamUtil.writeUnsigned(baos, this.maxVariant, 2);
        baos.flush();
        byte buff[] = baos.toByteArray();
        baos.close();
        return buff;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream bais) throws IOException {
        super.readFrom(bais);
        this.seconds = StreamUtil.readUnsigned(bais, 1);
        this.minutes = StreamUtil.readUnsigned(bais, 1);
        this.xOffset = StreamUtil.readUnsigned(bais, 2);
        this.yOffset = StreamUtil.readUnsigned(bais, 2);
        this.maxPriority = StreamUtil.readUnsigned(bais, 2);
        this.maxVariant = StreamUtil.readUnsigned(bais, 2);
        bais.close();
        return null;
    }

    public final int getTypeId() {
        return 2020;
    }
}
