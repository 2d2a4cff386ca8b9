/*
 * Tracks screen navigation for a MIDlet. show pushes the screen being left onto a history stack
 * and displays the new one. back pops that screen and shows it again, and exits the MIDlet once
 * the history is empty.
 */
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

    public ScreenStack(MIDlet midlet) {
        this.midlet = midlet;
        this.history = new Stack();
    }

    public final void show(Displayable screen) {
        Displayable previous;
        Display display = Display.getDisplay(this.midlet);
        Displayable old = display.getCurrent();
        if (!(old instanceof Alert) || !(screen instanceof Alert)) {
            if (old == null) {
                // On the first call both the display's current screen and this field are null, so
                // null is pushed.
                old = this.current;
            }
            this.history.push(old);
            // queued after any switch still pending, so an alert shows over old and returns to it
            display.setCurrent(screen);
        } else {
            // an alert replacing an alert returns to the last screen on the history
            if (this.history.isEmpty()) {
                previous = null;
            } else {
                previous = (Displayable) this.history.peek();
            }
            display.setCurrent((Alert) screen, previous);
        }
        this.current = screen;
    }

    public final void back() {
        Displayable previous = null;
        if (!this.history.isEmpty()) {
            previous = (Displayable) this.history.pop();
        }
        // A null entry, such as the one pushed by the first show, also ends the MIDlet.
        if (previous != null) {
            Display.getDisplay(this.midlet).setCurrent(previous);
        } else {
            this.midlet.notifyDestroyed();
        }
    }
}
