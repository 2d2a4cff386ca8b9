/*
 * Draws a progress bar in the widget's inner area. It shows either a fill proportional to value
 * over maxValue or, in mode 1, a short segment that moves right by step pixels on each paint and
 * wraps back to the left. Both paths narrow the clip, paint an optional solid colour and an
 * optional tiled image, then restore the caller's clip. readFrom loads the settings from a stream.
 */
package app.control;

import app.io.ImageRegistry;
import app.io.ScreenMetrics;
import app.io.StreamUtil;
import app.io.Widget;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProgressBar extends Widget {
    private int value;
    private int maxValue;
    private int fillColor;
    private int mode;
    private int imageId;
    private Image image;
    private int segmentPercent;
    private int offset;
    private int step;

    public ProgressBar(int id) {
        super(id);
        this.fillColor = -1;
        this.maxValue = 100;
        this.value = 50;
        this.segmentPercent = 4;
        this.imageId = -1;
        this.step = 1;
    }

    public final void paint(Graphics g) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        if (this.mode == 1) {
            g.clipRect(0, 0, this.getInnerWidth(), this.getInnerHeight());
            // Segment width is a share of the inner width with a 3-pixel floor: 200 px at 4% gives
            // 8, while 50 px gives 2 and is raised to 3.
            int seg = this.getInnerWidth() * this.segmentPercent / 100;
            if (seg < 3) {
                seg = 3;
            }

            // The segment moves on every paint call, so its speed follows the repaint rate; once
            // it passes the right edge it restarts at 0.
            this.offset += this.step;
            if (this.offset > this.getInnerWidth()) {
                this.offset = 0;
            }

            g.clipRect(this.offset, 0, seg, this.getInnerHeight());

            if (this.fillColor != -1) {
                g.setColor(StreamUtil.toColor(this.fillColor));
                g.fillRect(this.offset, 0, seg, this.getInnerHeight());
            }

            if (this.image != null) {
                drawTiled(g, this.offset, 0, seg, this.getInnerHeight(), this.image);
            }

            g.setClip(cx, cy, cw, ch);
        } else {
            // The value becomes an integer percent first, then pixels: value 50 of maxValue 100 on
            // a 120-pixel bar gives 50% and a 60-pixel fill, while value 1 of 300 truncates to 0%
            // and draws nothing.
            int progress = this.value * 100 / this.maxValue;
            this.offset = this.getInnerWidth() * progress / 100;
            g.clipRect(0, 0, this.offset, this.getInnerHeight());
            if (this.fillColor != -1) {
                g.setColor(StreamUtil.toColor(this.fillColor));
                g.fillRect(0, 0, this.offset, this.getInnerHeight());
            }

            if (this.image != null) {
                drawTiled(g, 0, 0, this.offset, this.getInnerHeight(), this.image);
            }

            g.setClip(cx, cy, cw, ch);
        }

    }

    private static void drawTiled(Graphics g, int x, int y, int width, int height, Image img) {
        // Both loops run one tile beyond the requested area so edge tiles are partly covered; the
        // clip set by paint cuts off the overflow.
        int xe = x + width + StreamUtil.imageWidth(img);
        int tileWidth = StreamUtil.imageWidth(img);
        int ye = height + StreamUtil.imageHeight(img);
        int tileHeight = StreamUtil.imageHeight(img);

        for (int tileX = x; tileX <= xe; tileX += tileWidth) {
            for (int tileY = 0; tileY <= ye; tileY += tileHeight) {
                StreamUtil.drawImage(g, img, tileX, tileY);
            }
        }

    }

    public final void layoutNow() {
        super.layoutNow();
        // Restarts the sliding segment at the left edge after a relayout.
        this.offset = 0;
    }

    public final int getTypeId() {
        return 1014;
    }

    public final byte[] toBytes() {
        return null;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream bais) throws IOException {
        super.readFrom(bais);
        this.mode = StreamUtil.readUnsigned(bais, 1);
        this.fillColor = StreamUtil.readColor(bais);
        this.imageId = StreamUtil.readSigned(bais, 2);
        this.image = ImageRegistry.getInstance().getImage(this.imageId);
        this.maxValue = StreamUtil.readUnsigned(bais, 2);

        this.segmentPercent = StreamUtil.readUnsigned(bais, 1);
        this.step = StreamUtil.readUnsigned(bais, 1);
        // Older streams carry no value, so the constructor default of 50 stays.
        if (ScreenMetrics.version >= 3) {
            this.value = StreamUtil.readUnsigned(bais, 1);
        }

        bais.close();
        return null;
    }
}
