package com.braranix.salmankhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import app.game.GameScene;
import app.ui2.Item;
import enemy.Creature;
import enemy.EntityManager;
import enemy.GameActor;
import game.entity.SpriteManager;

public class ArenaBossTest {

    @Test
    public void theArenaBossAndItsMinionsAreShotDownAndMissionNineIsWon() throws Exception {
        GameCanvas canvas = Phone.playMission(9);

        // tap a soldier that can be hit while no enemy shot flies, or in the arena each creature in turn from
        // the ground, where the lanes no longer scroll; the jump button closes every hint
        Vector creatures = GameManager.getInstance().arenaEnemies;
        int most = 0;
        boolean shielded = false;
        // Capped at 4000 ticks of 100 ms. The loop ends on state 4, which is the win checked
        // below, or on state 7.
        for (int i = 0; i < 4000 && GameManager.getCurrentState() != 4 && GameManager.getCurrentState() != 7; i++) {
            int x = -1, y = -1;
            // A snapshot, since the arena list can change while the game runs.
            Object[] arena = creatures.toArray();
            // State 5 shows a hint, which the jump button closes.
            if (GameManager.getCurrentState() == 5) {
                x = 320 - GameConfig.imageJump.getImage().getWidth() / 2;
                y = 240 - GameConfig.imageJump.getImage().getHeight() / 2;
            } else if (arena.length > 0 && GameScene.getState() == 3) {
                most = Math.max(most, arena.length);
                // The target changes every ten ticks, about once a second, cycling through the
                // creatures in turn.
                Creature c = (Creature) arena[i / 10 % arena.length];
                shielded |= c.isShielded();
                x = c.getX() + c.getWidth() / 2;
                y = c.getY() + c.getHeight() / 2;
            } else if (SpriteManager.getInstance().getForegroundItems().isEmpty()) {
                Vector enemies = EntityManager.getInstance().getEntities();
                for (int k = 0; k < enemies.size() && x < 0; k++) {
                    GameActor e = (GameActor) ((Item) enemies.elementAt(k)).getElement();
                    // Only enemies below state 3, unlocked and drawn past x 50 are tapped.
                    if (e.getState() < 3 && !e.isLocked() && e.getDrawX() > 50) {
                        x = e.getDrawX() + e.getDrawWidth() / 2;
                        y = e.getDrawY() + e.getDrawHeight() / 2;
                    }
                }
            }
            if (x >= 0) {
                canvas.pointerPressed(x, y);
                canvas.pointerReleased(x, y);
            }
            Thread.sleep(100);
        }
        assertEquals(4, most); // the boss and its three minions
        assertTrue(shielded); // a shielded creature fires the red shots, the ones that hurt
        assertEquals(4, GameManager.getCurrentState());
    }
}
