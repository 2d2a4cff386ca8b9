package app.platform;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class ScreenStack {
    private MIDlet midlet;
    private Stack history;
    private Displayable current;

    public ScreenStack(MIDlet p_midlet) {
        this.midlet = p_midlet;
        this.history = new Stack();
    }

    public final void show(Displayable p_screen) {
        Displayable v_prevAlert;
        Display display = Display.getDisplay(this.midlet);
        Displayable v_old = display.getCurrent();
        if (!(v_old instanceof Alert) || !(p_screen instanceof Alert)) {
            if (v_old == null) {
                v_old = this.current;
            }
            this.history.push(v_old);
            // queued after any switch still pending, so an alert shows over v_old and returns to it
            display.setCurrent(p_screen);
        } else {
            // an alert replacing an alert returns to the last screen on the history
            if (this.history.isEmpty()) {
                v_prevAlert = null;
            } else {
                v_prevAlert = (Displayable) this.history.peek();
            }
            display.setCurrent((Alert) p_screen, v_prevAlert);
        }
        this.current = p_screen;
    }

    public final void back() {
        Displayable v_prevAlert = null;
        if (!this.history.isEmpty()) {
            v_prevAlert = (Displayable) this.history.pop();
        }
        if (v_prevAlert != null) {
            Display.getDisplay(this.midlet).setCurrent(v_prevAlert);
        } else {
            this.midlet.notifyDestroyed();
        }
    }
}
