package app.ui2;

import javax.microedition.lcdui.Graphics;

public final class EmptyShape extends Shape {

    public final void paint(Graphics g, int x, int y) {
    }

    public final int getHeight4() {
        return 1;
    }

    public final int getWidth5() {
        return 1;
    }

    public final void update() {
    }
}
