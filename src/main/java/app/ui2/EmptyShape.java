/*
 * A Shape that draws nothing and reports a 1×1 size, so Shape's hitTest checks a one-pixel box.
 */
package app.ui2;

import javax.microedition.lcdui.Graphics;

public final class EmptyShape extends Shape {

    public final void paint(Graphics g, int x, int y) {
    }

    public final int getHeight() {
        return 1;
    }

    public final int getWidth() {
        return 1;
    }

    public final void update() {
    }
}
