/*
 * A canvas that paints nothing, used to ask about pointer-event support.
 */
package app.platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class EmptyCanvas extends Canvas {
    EmptyCanvas() {
    }

    protected final void paint(Graphics g) {
    }
}
