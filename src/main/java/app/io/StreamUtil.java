/*
 * Static helpers for the menu system. They read and write big-endian integers and length-prefixed
 * UTF-8 strings, build a ScrollPanel tree from bytes, search and measure the widget tree, and map
 * widget coordinates to screen coordinates. createMenu stores the design size, screen size and
 * touch mode in ScreenMetrics; getScaleX and getScaleY later read those sizes back as percentages.
 * The offset helpers walk up the parent chain, adding each container's position and padding and
 * subtracting its scroll.
 */
package app.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.braranix.util.Serializer;

/* Menu helpers: big-endian stream readers/writers, menu loading, control lookup, image and screen-scale helpers. */
public final class StreamUtil {

    private StreamUtil() {
    }

    /**
     * Bytes are combined most significant first. For example, 0x01 then 0x02 with bytes 2 gives
     * 258. A stream ending early throws instead of returning a partial value.
     */
    public static int readUnsigned(InputStream in, int bytes) throws IOException {
        int value = 0;
        for (int i = 0; i < bytes; i++) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("End of stream");
            }
            value = (value << 8) | b;
        }
        return value;
    }

    public static int readSigned(InputStream in, int bytes) throws IOException {
        int value = readUnsigned(in, bytes);
        // Shifting left puts the top byte read at the top of the int, and the arithmetic shift
        // right copies its sign down. For example, one byte 0xFF gives 0xFF000000, which shifts
        // back to -1. With bytes 4 the shift is 0.
        int shift = 32 - (bytes << 3);
        return (value << shift) >> shift;
    }

    public static boolean readBoolean(InputStream in) throws IOException {
        return readUnsigned(in, 1) != 0;
    }

    public static int readColor(InputStream in) throws IOException {
        return readSigned(in, 4);
    }

    /**
     * The 2-byte length counts UTF-8 bytes, not characters.
     */
    public static String readString(InputStream in) throws IOException {
        int length = readUnsigned(in, 2);
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) readUnsigned(in, 1);
        }
        return new String(bytes, "UTF-8");
    }

    /**
     * Writes the low bytes of value, most significant first, as the inverse of readUnsigned. For
     * example, 258 with bytes 2 gives 0x01 then 0x02.
     */
    public static void writeUnsigned(OutputStream out, int value, int bytes) throws IOException {
        for (int i = bytes - 1; i >= 0; i--) {
            out.write((value >> (i << 3)) & 0xFF);
        }
    }

    /**
     * Produces the same bytes as writeUnsigned. The sign comes back only when readSigned reads
     * them.
     */
    public static void writeSigned(OutputStream out, int value, int bytes) throws IOException {
        writeUnsigned(out, value, bytes);
    }

    public static void writeBoolean(OutputStream out, boolean value) throws IOException {
        out.write(value ? 1 : 0);
    }

    public static void writeString(OutputStream out, String value) throws IOException {
        byte[] bytes = value.getBytes("UTF-8");
        writeUnsigned(out, bytes.length, 2);
        out.write(bytes);
    }

    /**
     * Screen metrics are set before parsing. The first byte is the format version, and the
     * serialized root must be a ScrollPanel or the cast fails. Scaling is then applied to the root
     * and to its layout if it has one.
     */
    public static ScrollPanel createMenu(byte[] data, int designW, int designH, int screenW, int screenH,
            boolean touch) throws IOException {
        ScreenMetrics.designWidth = designW;
        ScreenMetrics.designHeight = designH;
        ScreenMetrics.screenWidth = screenW;
        ScreenMetrics.screenHeight = screenH;
        ScreenMetrics.touchMode = touch;
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ScreenMetrics.version = readUnsigned(in, 1);
        ScrollPanel root = (ScrollPanel) Serializer.readObject(in, ControlFactory.getInstance());
        root.applyScreenScale();
        if (root.getLayout() != null) {
            root.getLayout().applyScreenScale();
        }
        return root;
    }

    public static void show(ScrollPanel menu) {
        menu.refreshAll();
    }

    /**
     * A depth-first, pre-order search that can match the root itself. The first match wins, and a
     * null root yields null.
     */
    public static Widget findById(Widget root, int id) {
        if (root == null) {
            return null;
        }
        if (root.getControlId() == id) {
            return root;
        }
        if (root instanceof ContainerControl) {
            ContainerControl container = (ContainerControl) root;
            for (int i = 0; i < container.getChildCount(); i++) {
                Widget found = findById(container.getChild(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the topmost ancestor. A parentless widget comes back only if it is itself a
     * container; otherwise the result is null.
     */
    public static ContainerControl findContainer(Widget w) {
        if (w.getParent() == null) {
            return w instanceof ContainerControl ? (ContainerControl) w : null;
        }
        ContainerControl container = w.getParent();
        while (container.getParent() != null) {
            container = container.getParent();
        }
        return container;
    }

    public static int imageWidth(Image img) {
        if (img == null) {
            return 0;
        }
        return img.getWidth();
    }

    public static int imageHeight(Image img) {
        if (img == null) {
            return 0;
        }
        return img.getHeight();
    }

    public static void drawImage(Graphics g, Image img, int x, int y) {
        if (img != null) {
            g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Drops the alpha byte and keeps the RGB bits.
     */
    public static int toColor(int color) {
        return color & 0xFFFFFF;
    }

    /**
     * The rectangle is half-open. With rx 10 and rw 5, only px 10..14 count as inside.
     */
    public static boolean pointInsideRect(int rx, int ry, int rw, int rh, int px, int py) {
        return px >= rx && px < rx + rw && py >= ry && py < ry + rh;
    }

    public static boolean hitTest(Widget w, int x, int y) {
        return pointInsideRect(w.getX(), w.getY(), w.getWidth(), w.getHeight(), x, y);
    }

    /**
     * Returns the squared distance, with no square root, so it is compared against squared radii.
     */
    public static int distanceSquared(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        return dx * dx + dy * dy;
    }

    /**
     * Gives the percent change from design width to screen width. Design 240 with screen 360 gives
     * 50. Screen 176 gives -6400/240, which truncates to -26.
     */
    public static int getScaleX() {
        return (ScreenMetrics.screenWidth - ScreenMetrics.designWidth) * 100 / ScreenMetrics.designWidth;
    }

    public static int getScaleY() {
        return (ScreenMetrics.screenHeight - ScreenMetrics.designHeight) * 100 / ScreenMetrics.designHeight;
    }

    /**
     * Applies a percent change. scale(100, 50) is 150 and scale(100, -26) is 74.
     */
    public static int scale(int value, int percent) {
        return value + value * percent / 100;
    }

    /**
     * Each ancestor adds its x and left padding and subtracts its horizontal scroll. A child's x
     * is therefore relative to its parent's scrolled content area.
     */
    public static int getOffsetX(Widget w) {
        int x = 0;
        ContainerControl parent = w.getParent();
        while (parent != null) {
            x += parent.getX() + parent.getPadLeft() - parent.getScrollX();
            parent = parent.getParent();
        }
        return x;
    }

    public static int getOffsetY(Widget w) {
        int y = 0;
        ContainerControl parent = w.getParent();
        while (parent != null) {
            y += parent.getY() + parent.getPadTop() - parent.getScrollY();
            parent = parent.getParent();
        }
        return y;
    }

    public static int getAbsoluteX(Widget w) {
        return getOffsetX(w) + w.getX();
    }

    public static int getAbsoluteY(Widget w) {
        return getOffsetY(w) + w.getY();
    }

    /**
     * A container's width is the farthest right edge among its visible children, and 0 if none are
     * visible. Any other widget reports its own width.
     */
    public static int measureWidth(Widget w) {
        if (!(w instanceof ContainerControl)) {
            return w.getWidth();
        }
        ContainerControl container = (ContainerControl) w;
        int max = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            Widget child = container.getChild(i);
            if (child.isVisible() && child.getX() + child.getWidth() > max) {
                max = child.getX() + child.getWidth();
            }
        }
        return max;
    }

    public static int measureHeight(Widget w) {
        if (!(w instanceof ContainerControl)) {
            return w.getHeight();
        }
        ContainerControl container = (ContainerControl) w;
        int max = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            Widget child = container.getChild(i);
            if (child.isVisible() && child.getY() + child.getHeight() > max) {
                max = child.getY() + child.getHeight();
            }
        }
        return max;
    }
}
