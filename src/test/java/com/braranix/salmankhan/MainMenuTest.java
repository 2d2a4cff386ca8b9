/*
 * Checks the main menu at 320x240. Tapping control 4 twice flips the sound pause flag and then
 * restores it. Tapping control 1 goes to screen 7, then screen 8 with the game in state 0.
 */
package com.braranix.salmankhan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.braranix.util.SoundManager;

import app.io.ScrollPanel;

public class MainMenuTest {

    @Test
    public void soundTogglesThenPlayGoesStraightToMissionOne() throws Exception {
        GameCanvas canvas = Phone.start(320, 240);
        canvas.pointerPressed(10, 10);
        canvas.pointerReleased(10, 10);
        Phone.waitFor(4);
        ScrollPanel menu = Phone.mainMenu();

        // The starting value is read first, so the check holds whichever way sound begins.
        boolean muted = SoundManager.getInstance().isPaused();
        Phone.tap(menu, 4);
        assertEquals(!muted, SoundManager.getInstance().isPaused());
        Phone.tap(menu, 4);
        assertEquals(muted, SoundManager.getInstance().isPaused());

        Phone.tap(menu, 1);
        // Screen 7 is checked right after the tap, before waiting for screen 8.
        assertEquals(7, GameCanvas.getScreen());
        Phone.waitFor(8);
        assertEquals(0, GameManager.getCurrentState());
    }
}
