/*
 * Plays mission 1 without touching any enemy. It waits for the first foreground sprite, the enemy
 * shot, and then waits for that same object to leave the list. The player's health must still be
 * 30.
 */
package com.braranix.salmankhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.Vector;

import org.junit.Test;

import app.game.GameScene;
import game.entity.SpriteManager;

public class SoldiersFireTest {

    @Test
    public void aWaveSoldierFiresAndItsShotThatMissesGoes() throws Exception {
        GameCanvas canvas = Phone.playMission(1);

        // the player stands still, so the enemy shots (the foreground sprites) fly past him
        Vector shots = SpriteManager.getInstance().getForegroundItems();
        Object shot = null;
        // Up to 600 polls of 50 ms for the first shot to appear.
        for (int i = 0; i < 600 && shot == null; i++) {
            shot = shots.isEmpty() ? null : shots.elementAt(0);
            Thread.sleep(50);
        }
        assertNotNull(shot);
        // The list returned at the start is checked with contains, for up to 300 polls. Any state
        // 5 met meanwhile is answered with a release.
        for (int i = 0; i < 300 && shots.contains(shot); i++) {
            if (GameManager.getCurrentState() == 5) {
                canvas.pointerReleased(10, 120);
            }
            Thread.sleep(50);
        }
        assertFalse(shots.contains(shot));
        assertEquals(30, GameScene.getInstance().getHealth());
    }
}
