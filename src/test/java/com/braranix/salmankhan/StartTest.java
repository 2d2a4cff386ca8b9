/*
 * Leaves the intro with key -5 and reaches the main menu. Tapping control 5 must leave SKMidlet no
 * longer the current MIDlet.
 */
package com.braranix.salmankhan;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void introThenAKeyOpensTheMainMenuWhoseExitEndsTheGame() throws Exception {
        GameCanvas canvas = Phone.start(320, 240);
        canvas.keyPressed(-5);
        canvas.keyReleased(-5);
        Phone.waitFor(4);

        Phone.tap(Phone.mainMenu(), 5);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof SKMidlet);
    }
}
