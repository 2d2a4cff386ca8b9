/*
 * A filled or outlined polygon element. render transforms each stored vertex through
 * ShapeDraw.rotatePoint into cached screen arrays, then fills and outlines the polygon with the
 * element's colours. toBytes stores the fill mode and vertices after the base GameObject fields,
 * and readFrom reads them back in the same order.
 */
package app.frame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import app.io.StreamUtil;

import com.braranix.util.Serializer;

public final class PolygonShape extends GameObject {
    private int fillMode;
    private int[] xs;
    private int[] ys;
    private int[] screenXs;
    private int[] screenYs;

    public PolygonShape(int id) {
        super(id);
    }

    /**
     * The copy shares the vertex arrays with this shape rather than cloning them, and starts with
     * no screen cache of its own.
     */
    public final GameObject newInstance() {
        PolygonShape copy = new PolygonShape(-1);
        copyStateTo(copy);
        copy.fillMode = this.fillMode;
        copy.xs = this.xs;
        copy.ys = this.ys;
        return copy;
    }

    public final void render(Graphics g, int x, int y, int angle, int scale, int pivotX, int pivotY, AnimationSequence sequence) {
        int i;
        // Screen buffers are reused between renders and are reallocated only when the vertex count
        // changes.
        if (this.screenXs == null || this.screenXs.length != this.xs.length) {
            this.screenXs = new int[this.xs.length];
        }
        if (this.screenYs == null || this.screenYs.length != this.ys.length) {
            this.screenYs = new int[this.ys.length];
        }
        for (i = 0; i < this.xs.length; i++) {
            // ShapeDraw.cursor is a single shared Position reused for every vertex, so each result
            // is copied out before the next point overwrites it.
            Position point = ShapeDraw.cursor;
            point.set(this.xs[i], this.ys[i]);
            ShapeDraw.rotatePoint(point, pivotX, pivotY, angle, scale, this);
            this.screenXs[i] = point.x + x;
            this.screenYs[i] = point.y + y;
        }
        // Filling needs fillMode 1 and a fill colour other than -1. The outline is drawn
        // afterwards, over the fill, unless the line colour is -1.
        if (this.fillMode == 1 && getFillColor() != -1) {
            g.setColor(ShapeDraw.toRgb(getFillColor()));
            ShapeDraw.fillPolygon(g, this.screenXs, this.screenYs);
        }
        if (getLineColor() != -1) {
            g.setColor(ShapeDraw.toRgb(getLineColor()));
            ShapeDraw.drawPolygon(g, this.screenXs, this.screenYs, getLineWidth());
        }
    }

    public final String toString() {
        return new StringBuffer().append("Poly: ").append(getId()).toString();
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
        super.readFrom(in);
        // Fill mode is stored as a single unsigned byte, read before the two vertex arrays.
        this.fillMode = StreamUtil.readUnsigned(in, 1);
        this.xs = (int[]) Serializer.readObject(in, null);
        this.ys = (int[]) Serializer.readObject(in, null);
        in.close();
        return null;
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(super.toBytes());
        StreamUtil.writeUnsigned(out, this.fillMode, 1);
        Serializer.writeObject(this.xs, out);
        Serializer.writeObject(this.ys, out);
        out.flush();
        byte[] data = out.toByteArray();
        out.close();
        return data;
    }

    public final int getTypeId() {
        return 2017;
    }
}
