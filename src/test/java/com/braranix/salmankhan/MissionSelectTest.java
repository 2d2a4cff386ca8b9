/*
 * Checks mission unlocking and the mission select screen. Progress is advanced and then read back
 * from storage. A menu prepared with one unlocked mission must hide a later mission's control. A
 * locked mission tap keeps screen 6, control 81 returns to the main menu, and an unlocked mission
 * opens play.
 */
package com.braranix.salmankhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import org.junit.Test;

import app.io.ScrollPanel;
import app.io.StreamUtil;
import menu.MissionMenu;

public class MissionSelectTest {

    private static ScrollPanel missions() throws Exception {
        Field f = MissionMenu.class.getDeclaredField("menuScreen");
        f.setAccessible(true);
        return (ScrollPanel) f.get(MissionMenu.getInstance());
    }

    @Test
    public void onlyUnlockedMissionsStartAndBackReturnsToTheMenu() throws Exception {
        GameCanvas canvas = Phone.start(240, 320);
        canvas.keyReleased(-5);
        Phone.waitFor(4);
        // missions 1 and 2 won before: 3 are unlocked
        MissionMenu.advanceUnlock(1);
        MissionMenu.advanceUnlock(2);
        MissionMenu.advanceUnlock(1);
        // as read back by the next start
        MissionMenu.unlockedMissions = 0;
        MissionMenu.loadUnlockedMissions();
        assertEquals(3, MissionMenu.unlockedMissions);
        // the mission menu built at the start, before anything has read the saved progress
        MissionMenu.unlockedMissions = 1;
        MissionMenu.getInstance().prepare();
        assertFalse(StreamUtil.findById(missions(), 82 + 2).isVisible());

        Phone.tap(Phone.mainMenu(), 1);
        Phone.waitFor(6);
        // By the Phone formula 11 + 7 * (mission - 1), control 32 is mission 4, which is not
        // unlocked, so the screen stays at 6.
        Phone.tap(missions(), 11 + 7 * 3);
        assertEquals(6, GameCanvas.getScreen());
        Phone.tap(missions(), 81);
        Phone.waitFor(4);

        Phone.tap(Phone.mainMenu(), 1);
        Phone.waitFor(6);
        // Control 25 is mission 3, unlocked by the steps above. It opens screen 7, then 8, where
        // the progress level reads 2.
        Phone.tap(missions(), 11 + 7 * 2);
        assertEquals(7, GameCanvas.getScreen());
        Phone.waitFor(8);
        assertEquals(2, GameCanvas.getInstance().progress.getLevel());
    }
}
