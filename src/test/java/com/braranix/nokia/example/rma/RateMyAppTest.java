/*
 * Runs the rating MIDlet in a headless emulator with an in-memory record store and checks its
 * launch counting. The first byte of the "RateMyApp" record holds the count. One test uses "Later"
 * to reach five counts and then "Rate now"; the other relaunches the MIDlet until the fifth
 * launch, then uses "No" and "Close". Commands are taken from the MIDlet's private static fields.
 * Screens are found by polling the display, which can change after a command returns.
 */
package com.braranix.nokia.example.rma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import app.platform.RecordStoreHelper;

public class RateMyAppTest {

    private static Command command(String name) throws Exception {
        // Reads a private static Command by field name, so the test sends exactly the instance the
        // MIDlet compares against.
        Field f = RateMyApp.class.getDeclaredField(name);
        f.setAccessible(true);
        return (Command) f.get(null);
    }

    private static Displayable current(RateMyApp app, Class type) throws InterruptedException {
        // Polls the current screen up to 100 times, 20 ms apart (about 2 seconds), because the
        // display may switch only after the command has been handled.
        for (int i = 0; i < 100; i++) {
            Displayable d = Display.getDisplay(app).getCurrent();
            if (type.isInstance(d)) {
                return d;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getName() + " on the display");
    }

    @Test
    public void countsLaunchesAndAsksForARatingOnTheFifth() throws Exception {
        // Launches the MIDlet headless, with record stores kept in memory.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", RateMyApp.class.getName()});
        RateMyApp app = (RateMyApp) MIDletBridge.getCurrentMIDlet();
        Form form = (Form) current(app, Form.class);
        assertEquals("Rate My App", form.getTitle());
        // After the first launch the stored count is 1.
        assertEquals(1, RecordStoreHelper.loadRecord("RateMyApp")[0]);

        // "Later" counts another launch; the fifth shows the rate alert
        for (int i = 0; i < 4; i++) {
            // Four "Later" commands raise the count from 1 to 5, which brings up the rate alert.
            app.commandAction(command("laterCommand"), form);
        }
        assertEquals(5, RecordStoreHelper.loadRecord("RateMyApp")[0]);
        Alert alert = (Alert) current(app, Alert.class);
        assertEquals("Rate this app", alert.getTitle());

        // "Rate now" asks the platform and never asks again
        app.commandAction(command("rateNowCommand"), alert);
        // After "Rate now" the stored byte is 11, and a later "Later" leaves it at 11.
        assertEquals(11, RecordStoreHelper.loadRecord("RateMyApp")[0]);
        app.commandAction(command("laterCommand"), form);
        assertEquals(11, RecordStoreHelper.loadRecord("RateMyApp")[0]);
    }

    @Test
    public void theFifthLaunchShowsTheRateAlert() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", RateMyApp.class.getName()});
        // Four rounds of Close and relaunch, so the MIDlet then starts for the fifth time.
        for (int launch = 1; launch < 5; launch++) {
            RateMyApp app = (RateMyApp) MIDletBridge.getCurrentMIDlet();
            app.commandAction(command("closeCommand"), current(app, Form.class));
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        RateMyApp app = (RateMyApp) MIDletBridge.getCurrentMIDlet();
        assertEquals(5, RecordStoreHelper.loadRecord("RateMyApp")[0]);
        Alert alert = (Alert) current(app, Alert.class);
        // Waiting and then checking the same alert shows that it stays on screen rather than
        // closing by itself.
        Thread.sleep(300);
        assertSame(alert, Display.getDisplay(app).getCurrent());

        // "No" returns to the form, and one Close exits
        app.commandAction(command("noCommand"), alert);
        app.commandAction(command("closeCommand"), current(app, Form.class));
        // After "No" returns to the form, a single Close must end the MIDlet so that another
        // becomes current.
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
    }
}
