package menu;

import app.control.CustomControl;

import javax.microedition.lcdui.Graphics;

/* Empty custom control of a menu file: keeps the area its size from the file gives, the screen draws over it. */
public final class CustomView extends CustomControl {

    public CustomView(int controlId) {
        super(controlId);
    }

    public final void paint(Graphics g) {
    }

    public final int getDefaultHeight() {
        return 0;
    }

    public final int getDefaultWidth() {
        return 0;
    }

    public final int getTypeId() {
        return 1004;
    }
}
