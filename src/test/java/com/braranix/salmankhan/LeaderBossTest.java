/*
 * Plays mission 10, in which the boss comes last, and expects the game to end in state 4. While
 * the game is in state 0, has an enemy and has no foreground sprite, the first enemy is pressed 20
 * above its feet. Otherwise the pointer is released at (10, 120).
 */
package com.braranix.salmankhan;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import app.ui2.Item;
import enemy.EntityManager;
import game.entity.SpriteManager;
import level.LevelManager;

public class LeaderBossTest {

    @Test
    public void killingTheLeaderBossWinsMissionTen() throws Exception {
        GameCanvas canvas = Phone.playMission(10);

        // hold fire on an enemy (the boss comes last) while no shot flies at the player, let go while one does
        for (int i = 0; i < 10000 && (GameManager.getCurrentState() == 0 || GameManager.getCurrentState() == 5); i++) {
            Vector enemies = EntityManager.getInstance().getEntities();
            if (GameManager.getCurrentState() == 0 && enemies.size() > 0 && SpriteManager.getInstance().getForegroundItems().isEmpty()) {
                Item enemy = (Item) enemies.elementAt(0);
                canvas.pointerPressed(enemy.getX() - LevelManager.getInstance().getPosition(enemy.getIndex()), enemy.getY() - 20);
            } else {
                // This release also answers state 5, so the loop is never stuck there.
                canvas.pointerReleased(10, 120);
            }
            Thread.sleep(100);
        }
        assertEquals(4, GameManager.getCurrentState());
    }
}
