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

    public final void render(Graphics p_g, int p_originX, int p_originY, int p_pivotX, int p_pivotY, int p_angle, int p_scale, AnimationSequence p_animation) {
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
            ShapeDraw.rotatePoint(v_p, p_angle, p_scale, p_pivotX, p_pivotY, this);
            this.screenXs[v_i] = v_p.x + p_originX;
            this.screenYs[v_i] = v_p.y + p_originY;
        }
        if (this.fillMode == 1 && getFillColor() != -1) {
            p_g.setColor(ShapeDraw.toRgb(getFillColor()));
            ShapeDraw.fillPolygon(p_g, this.screenXs, this.screenYs);
        }
        if (getLineColor() != -1) {
            p_g.setColor(ShapeDraw.toRgb(getLineColor()));
            ShapeDraw.drawPolygon(p_g, this.screenXs, this.screenYs, getLineWidth());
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
