/*
 * Draws a text box at the element's transformed position: an optional filled background, an
 * optional outline and a string in a bitmap font. The box size is the measured text plus padding
 * on each side, falling back to 50 when the font or text is missing. readFrom gets the font from
 * ImageRegistry. Bytes are the GameObject base fields followed by font id, fill flag, text, colour
 * index and padding.
 */
package app.frame;

import app.asset.BitmapFont;
import app.io.ImageRegistry;
import app.io.StreamUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TextFrame extends GameObject {
    /**
     * A value of 1 turns on the background fill; any other value leaves it off.
     */
    private int filled;
    private int fontId = -1;
    private String text;
    private BitmapFont font;
    /**
     * Passed to setStyle on the font before each draw.
     */
    private int colorIndex = 0;
    private int padding;

    public TextFrame(int newid) {
        super(newid);
    }

    public final GameObject newInstance() {
        TextFrame newframe = new TextFrame(-1);
        copyStateTo(newframe);
        newframe.filled = this.filled;
        newframe.fontId = this.fontId;
        newframe.text = this.text;
        newframe.font = this.font;
        newframe.colorIndex = this.colorIndex;
        newframe.padding = this.padding;
        return newframe;
    }

    public final int getHeight() {
        if (this.font == null || this.text == null) {
            return 50;
        }
        // Text width plus padding on both sides. For example, padding 3 and a string 40 wide give
        // 46.
        return this.font.getStringWidth(this.text) + (this.padding << 1);
    }

    public final int getWidth() {
        if (this.font == null || this.text == null) {
            return 50;
        }
        // Text height plus twice the padding.
        return this.font.stringHeight(this.text) + (this.padding << 1);
    }

    public final void render(Graphics g, int x, int y, int angle, int scale, int pivotX, int pivotY,
                             AnimationSequence sequence) {
        Position point = ShapeDraw.cursor;
        point.set(getPosX(), getPosY());
        ShapeDraw.rotatePoint(point, pivotX, pivotY, angle, scale, this);
        // A colour of -1 means none, so the fill and the outline are each drawn only when their
        // colour is set.
        if (this.filled == 1 && getFillColor() != -1) {
            g.setColor(ShapeDraw.toRgb(getFillColor()));
            // fillRect takes width then height, so the box spans getHeight() across and getWidth()
            // down, which matches the text measurements above.
            g.fillRect(x + point.x, y + point.y, getHeight(), getWidth());
        }
        if (getLineColor() != -1) {
            g.setColor(ShapeDraw.toRgb(getLineColor()));
            ShapeDraw.drawThickRect(g, x + point.x, y + point.y, getHeight(), getWidth(),
                                    getLineWidth());
        }
        if (this.font != null && this.text != null) {
            this.font.setStyle(this.colorIndex);
            // The text starts inset by the padding from the box's top-left corner.
            this.font.drawString(g, this.text, x + point.x + this.padding,
                                 y + point.y + this.padding, 0);
        }
    }

    public final String toString() {
        return new StringBuffer().append("EGFont: ").append(getId()).toString();
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(super.toBytes());
        StreamUtil.writeUnsigned(baos, this.fontId, 1);
        StreamUtil.writeSigned(baos, this.filled, 1);
        StreamUtil.writeString(baos, this.text);
        StreamUtil.writeSigned(baos, this.colorIndex, 1);
        StreamUtil.writeSigned(baos, this.padding, 1);
        baos.flush();
        byte buff[] = baos.toByteArray();
        baos.close();
        return buff;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream bais) throws IOException {
        super.readFrom(bais);
        this.fontId = StreamUtil.readUnsigned(bais, 1);
        this.font = ImageRegistry.getInstance().getFont(this.fontId);
        this.filled = StreamUtil.readSigned(bais, 1);
        this.text = StreamUtil.readString(bais);
        this.colorIndex = StreamUtil.readSigned(bais, 1);
        this.padding = StreamUtil.readSigned(bais, 1);
        bais.close();
        return null;
    }

    public final int getTypeId() {
        return 2012;
    }
}
