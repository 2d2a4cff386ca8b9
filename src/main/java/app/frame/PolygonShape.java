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

    public PolygonShape(int p_type) {
        super(p_type);
    }

    public final GameObject newInstance() {
        PolygonShape v_pg = new PolygonShape(-1);
        copyStateTo(v_pg);
        v_pg.fillMode = this.fillMode;
        v_pg.xs = this.xs;
        v_pg.ys = this.ys;
        return v_pg;
    }

    public final void render(Graphics g, int x, int y, int angle, int scale, int pivotX, int pivotY, AnimationSequence sequence) {
        int v_i;
        if (this.screenXs == null || this.screenXs.length != this.xs.length) {
            this.screenXs = new int[this.xs.length];
        }
        if (this.screenYs == null || this.screenYs.length != this.ys.length) {
            this.screenYs = new int[this.ys.length];
        }
        for (v_i = 0; v_i < this.xs.length; v_i++) {
            Position v_p = ShapeDraw.cursor;
            v_p.set(this.xs[v_i], this.ys[v_i]);
            ShapeDraw.rotatePoint(v_p, pivotX, pivotY, angle, scale, this);
            this.screenXs[v_i] = v_p.x + x;
            this.screenYs[v_i] = v_p.y + y;
        }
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
        StringBuffer v_s = new StringBuffer().append("Poly: ");
        int v_t = getId();
        return v_s.append(v_t).toString();
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream p_byteArrayInputStream) throws IOException {
        super.readFrom(p_byteArrayInputStream);
        this.fillMode = StreamUtil.readUnsigned(p_byteArrayInputStream, 1);
        ItemFactory.getInstance();
        this.xs = (int[]) Serializer.readObject(p_byteArrayInputStream, (Serializer) null);
        ItemFactory.getInstance();
        this.ys = (int[]) Serializer.readObject(p_byteArrayInputStream, (Serializer) null);
        p_byteArrayInputStream.close();
        return null;
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream v_os = new ByteArrayOutputStream();
        v_os.write(super.toBytes());
        StreamUtil.writeUnsigned(v_os, this.fillMode, 1);
        ItemFactory.getInstance();
        Serializer.writeObject(this.xs, v_os);
        ItemFactory.getInstance();
        Serializer.writeObject(this.ys, v_os);
        v_os.flush();
        byte[] v_data = v_os.toByteArray();
        v_os.close();
        return v_data;
    }

    public final int getTypeId() {
        return 2017;
    }
}
