/*
 * Draws another group's frame inside this one. At render it looks up a SpriteGroup in the current
 * AnimationSequence by groupIndex, finds the FrameGroup whose id is frame, and paints it at this
 * element's transformed position. This element's own angle, scale and pivot offsets are added to
 * the incoming transform, so nested references build on each other. The six fields are serialized
 * after the base fields as two single bytes and four two-byte values.
 */
package app.frame;

import app.io.StreamUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TimeFrame extends GameObject {
    /**
     * An item id looked up with itemById, not a list index.
     */
    private int frame;
    private int groupIndex;
    private int angleOffset;
    private int scaleOffset;
    private int pivotXOffset;
    private int pivotYOffset;

    public TimeFrame(int newid) {
        super(newid);
    }

    public final GameObject newInstance() {
        TimeFrame newframe = new TimeFrame(-1);
        copyStateTo(newframe);
        newframe.frame = this.frame;
        newframe.groupIndex = this.groupIndex;
        newframe.angleOffset = this.angleOffset;
        newframe.scaleOffset = this.scaleOffset;
        newframe.pivotXOffset = this.pivotXOffset;
        newframe.pivotYOffset = this.pivotYOffset;
        return newframe;
    }

    public final void render(Graphics g, int x, int y, int angle, int scale, int pivotX, int pivotY, AnimationSequence sequence) {
        Position point = ShapeDraw.cursor;
        point.set(getPosX(), getPosY());
        ShapeDraw.rotatePoint(point, pivotX, pivotY, angle, scale, this);
        // Checks the group index against the sequence's group list, and skips drawing when there
        // is no sequence or the id is negative.
        if (sequence != null && this.groupIndex < sequence.getGroups().size() && this.groupIndex >= 0 && this.frame >= 0) {
            SpriteGroup group = (SpriteGroup) sequence.getGroups().elementAt(this.groupIndex);
            FrameGroup frameGroup = group.itemById(this.frame);
            if (frameGroup != null) {
                // ingame and forceVisible are both true, so the referenced group draws even when
                // hidden, though its hidden elements are still skipped. The offsets add to the
                // incoming values; for example, pivotX 10 with pivotXOffset 5 passes 15.
                frameGroup.paintOffset(g, x + point.x, y + point.y, true, angle + this.angleOffset, scale + this.scaleOffset, pivotX + this.pivotXOffset, pivotY + this.pivotYOffset, sequence, true);
            }
        }
    }

    public final String toString() {
        return new StringBuffer().append("TimeFrame: ").append(getId()).toString();
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(super.toBytes());
        StreamUtil.writeUnsigned(baos, this.frame, 1);
        StreamUtil.writeUnsigned(baos, this.groupIndex, 1);
        StreamUtil.writeUnsigned(baos, this.angleOffset, 2);
        StreamUtil.writeUnsigned(baos, this.scaleOffset, 2);
        StreamUtil.writeUnsigned(baos, this.pivotXOffset, 2);
        StreamUtil.writeUnsigned(baos, this.pivotYOffset, 2);
        baos.flush();
        byte buff[] = baos.toByteArray();
        baos.close();
        return buff;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream bais) throws IOException {
        super.readFrom(bais);
        // Fields are read in the same order and widths that toBytes writes them.
        this.frame = StreamUtil.readUnsigned(bais, 1);
        this.groupIndex = StreamUtil.readUnsigned(bais, 1);
        this.angleOffset = StreamUtil.readUnsigned(bais, 2);
        this.scaleOffset = StreamUtil.readUnsigned(bais, 2);
        this.pivotXOffset = StreamUtil.readUnsigned(bais, 2);
        this.pivotYOffset = StreamUtil.readUnsigned(bais, 2);
        bais.close();
        return null;
    }

    public final int getTypeId() {
        return 2020;
    }
}
