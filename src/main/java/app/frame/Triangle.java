/*
 * Draws a polygon from local point arrays. Each point is transformed around the pivot through the
 * shared ShapeDraw.cursor and offset by cX and cY into cached screen arrays, then the shape is
 * filled and outlined according to its colours. The point arrays are serialized with Serializer
 * after the base fields and the fill flag.
 */
package app.frame;

import app.io.StreamUtil;
import com.braranix.util.Serializer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class Triangle extends GameObject {
    private int filled;
    private int[] xPoints;
    private int[] yPoints;
    /**
     * Screen-space buffers reused across renders and rebuilt only when the point count changes.
     */
    private int[] screenX;
    private int[] screenY;

    public Triangle(int newid) {
        super(newid);
    }

    public final GameObject newInstance() {
        Triangle newframe = new Triangle(-1);
        copyStateTo(newframe);
        newframe.filled = this.filled;
        // Copies share the same point arrays; their screen buffers start null and are built on the
        // copy's first render.
        newframe.xPoints = this.xPoints;
        newframe.yPoints = this.yPoints;
        return newframe;
    }

    public final void render(Graphics graphics, int cX, int cY, int angle, int scale, int pivotX, int pivotY, AnimationSequence sequence) {
        if (this.screenX == null || this.screenX.length != this.xPoints.length) {
            this.screenX = new int[this.xPoints.length];
        }
        if (this.screenY == null || this.screenY.length != this.yPoints.length) {
            this.screenY = new int[this.yPoints.length];
        }
        // The loop length follows xPoints, so yPoints must hold at least as many entries.
        for (int i = 0; i < this.xPoints.length; i++) {
            Position point = ShapeDraw.cursor;
            point.set(this.xPoints[i], this.yPoints[i]);
            ShapeDraw.rotatePoint(point, pivotX, pivotY, angle, scale, this);
            // The cursor is shared, so each point's result is stored before the next rotatePoint
            // call overwrites it.
            this.screenX[i] = point.x + cX;
            this.screenY[i] = point.y + cY;
        }
        // A fill or line colour of -1 skips that pass. The fill draws first, so the outline stays
        // on top.
        if (this.filled == 1 && getFillColor() != -1) {
            graphics.setColor(ShapeDraw.toRgb(getFillColor()));
            ShapeDraw.fillPolygon(graphics, this.screenX, this.screenY);
        }
        if (getLineColor() != -1) {
            graphics.setColor(ShapeDraw.toRgb(getLineColor()));
            ShapeDraw.drawPolygon(graphics, this.screenX, this.screenY, getLineWidth());
        }
    }

    public final String toString() {
        return new StringBuffer().append("Traingle: ").append(getId()).toString();
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream bais) throws IOException {
        super.readFrom(bais);
        this.filled = StreamUtil.readSigned(bais, 1);
        // The arrays are read with a null factory, unlike FrameGroup's element vector, which uses
        // ItemFactory.
        this.xPoints = (int[]) Serializer.readObject(bais, null);
        this.yPoints = (int[]) Serializer.readObject(bais, null);
        bais.close();
        return null;
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(super.toBytes());
        StreamUtil.writeSigned(baos, this.filled, 1);
        Serializer.writeObject(this.xPoints, baos);
        Serializer.writeObject(this.yPoints, baos);
        baos.flush();
        byte buff[] = baos.toByteArray();
        baos.close();
        return buff;
    }

    public final int getTypeId() {
        return 2018;
    }
}
