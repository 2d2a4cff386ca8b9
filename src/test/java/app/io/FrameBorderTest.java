/*
 * Tests a frame border's middle fill and the storing of borders in the image registry by index. A
 * fixed 8 by 8 image stands in for every border piece. A Graphics subclass records the colour of
 * each fillRect as hex text, reports a fixed 100 by 100 clip and ignores image drawing, so only
 * fills show up.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class FrameBorderTest {

    /** An 8x8 border piece. */
    private static final Image PIECE = new Image() {
        public int getWidth() {
            return 8;
        }

        public int getHeight() {
            return 8;
        }
    };

    /** Keeps the colours that the middle of the frame is filled with. */
    private static final class Screen extends Graphics {
        StringBuffer fills = new StringBuffer();
        int color;

        public void setColor(int rgb) {
            color = rgb;
        }

        public void fillRect(int x, int y, int width, int height) {
            // Each fill appends its colour in hex followed by a space, so the test can compare the
            // whole sequence as one string.
            fills.append(Integer.toHexString(color)).append(' ');
        }

        public void setClip(int x, int y, int width, int height) {
        }

        /**
         * The clip is reported as 0, 0, 100, 100, the same area that both borders are painted
         * over.
         */
        public int getClipX() {
            return 0;
        }

        public int getClipY() {
            return 0;
        }

        public int getClipWidth() {
            return 100;
        }

        public int getClipHeight() {
            return 100;
        }

        public void drawImage(Image img, int x, int y, int anchor) {
        }

        public void drawRegion(Image img, int xs, int ys, int w, int h, int transform, int x, int y, int anchor) {
        }
    }

    @Test
    public void theMiddleIsFilledInTheBordersOwnColourOrNotAtAll() {
        Screen g = new Screen();
        // One border has colour 0x336699 and the other -1; the expected text shows exactly one
        // fill across both paints, so -1 draws no middle.
        new FrameBorder(PIECE, PIECE, PIECE, 0x336699, null).paint(g, 0, 0, 100, 100);
        new FrameBorder(PIECE, PIECE, PIECE, -1, null).paint(g, 0, 0, 100, 100);
        assertEquals("336699 ", g.fills.toString());
    }

    @Test
    public void bordersAreRegisteredUnderTheirOwnIndex() {
        FrameBorder first = new FrameBorder();
        FrameBorder second = new FrameBorder();
        // Distinct instances under 0 and 1 must come back unchanged from getBorder, so neither
        // index overwrites the other.
        ImageRegistry.getInstance().put(0, first);
        ImageRegistry.getInstance().put(1, second);
        assertSame(first, ImageRegistry.getInstance().getBorder(0));
        assertSame(second, ImageRegistry.getInstance().getBorder(1));
    }
}
