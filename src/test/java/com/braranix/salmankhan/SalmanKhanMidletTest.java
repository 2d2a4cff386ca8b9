/*
 * Starts the SalmanKhanMidlet MIDlet at 320x240 and opens its main menu (screen 4). It finds the
 * BACK command shown on the canvas and sends it to the MIDlet's listener, expecting screen 11.
 */
package com.braranix.salmankhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The older copy of the game MIDlet: its back command, as the phone shows it on the canvas. */
public class SalmanKhanMidletTest {

    @Test
    public void backOnTheMainMenuGoesToLikeAndExit() throws Exception {
        GameCanvas canvas = Phone.start(SalmanKhanMidlet.class, 320, 240);
        canvas.keyReleased(-5);
        Phone.waitFor(4);

        // getCommands is not public on Displayable, so it is reached by reflection and made
        // accessible.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Command back = null;
        Vector shown = (Vector) commands.invoke(canvas);
        // If several BACK commands are shown, the last one found is used.
        for (int i = 0; i < shown.size(); i++) {
            if (((Command) shown.elementAt(i)).getCommandType() == Command.BACK) {
                back = (Command) shown.elementAt(i);
            }
        }
        assertNotNull(back);
        ((CommandListener) MIDletBridge.getCurrentMIDlet()).commandAction(back, canvas);
        assertEquals(11, GameCanvas.getScreen());
    }
}
