/*
 * Holds the drawable state shared by scene objects: an id, a position, line and fill colors, a
 * line width, a counter and a visibility flag. Subclasses supply a fresh instance through
 * newInstance, drawing through render, a type code through getTypeId and, optionally, a real size.
 * copyStateTo moves the base fields from one instance to another. toBytes and readFrom write and
 * read the same fields as bytes, but the counter travels only through copyStateTo and readFrom
 * starts after the id.
 */
package app.frame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import app.io.StreamUtil;
import com.braranix.util.Storable;

public abstract class GameObject implements Storable {
    private int posX;
    private int posY;
    private int id;
    private int lineColor;
    private int fillColor;
    private int lineWidth;
    /**
     * Copied by copyStateTo, but neither written by toBytes nor read by readFrom, so it is lost in
     * a byte round trip.
     */
    private int counter;
    private boolean visible;

    public GameObject(int id) {
        super();
        // New objects start visible with a line width of 1, while position and colors stay 0 until
        // they are set or read.
        this.lineWidth = 1;
        this.visible = true;
        this.id = id;
    }

    public abstract GameObject newInstance();

    public final void copyStateTo(GameObject target) {
        target.id = this.id;
        target.posX = this.posX;
        target.posY = this.posY;
        target.lineColor = this.lineColor;
        target.fillColor = this.fillColor;
        target.counter = this.counter;
        target.visible = this.visible;
        target.lineWidth = this.lineWidth;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final int getId() {
        return this.id;
    }

    public final int getPosX() {
        return this.posX;
    }

    public final int getPosY() {
        return this.posY;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final void setFillColor(int color) {
        this.fillColor = color;
    }

    public final int getLineColor() {
        return this.lineColor;
    }

    public final int getLineWidth() {
        return this.lineWidth;
    }

    public abstract void render(Graphics g, int x, int y, int angle,
            int scale, int pivotX, int pivotY, AnimationSequence sequence);

    /**
     * Writes id, x, y, line color, fill color and line width in that order, taking 2, 2, 2, 4, 4
     * and 1 bytes, then the visibility flag.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        StreamUtil.writeSigned(bytesOut, this.id, 2);
        StreamUtil.writeUnsigned(bytesOut, this.posX, 2);
        StreamUtil.writeUnsigned(bytesOut, this.posY, 2);
        StreamUtil.writeSigned(bytesOut, this.lineColor, 4);
        StreamUtil.writeSigned(bytesOut, this.fillColor, 4);
        StreamUtil.writeSigned(bytesOut, this.lineWidth, 1);
        StreamUtil.writeBoolean(bytesOut, this.visible);
        bytesOut.flush();
        byte[] objectBytes = bytesOut.toByteArray();
        bytesOut.close();
        return objectBytes;
    }

    /**
     * Reading begins at x, so the stream must already sit just past the id that toBytes writes
     * first; the stream is closed before the method returns.
     */
    public ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
        this.posX = StreamUtil.readSigned(in, 2);
        this.posY = StreamUtil.readSigned(in, 2);
        this.lineColor = StreamUtil.readColor(in);
        this.fillColor = StreamUtil.readColor(in);
        this.lineWidth = StreamUtil.readSigned(in, 1);
        this.visible = StreamUtil.readBoolean(in);
        in.close();
        return null;
    }

    public abstract int getTypeId();
}
