/*
 * Plays mission 1 through the Phone helpers and checks that five kills in a row raise the score by
 * 1, 2, 3, 4 and then 5. Every 200 ms the loop looks at the first enemy and taps it only once it
 * has kept the same x between two polls and a cooldown has run out. Each score change is appended
 * to a space-separated string, which is compared as a whole at the end.
 */
package com.braranix.salmankhan;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import app.ui2.Item;
import enemy.EntityManager;
import enemy.GameActor;
import level.LevelManager;

public class KillStreakTest {

    @Test
    public void killsWithoutAMissRaiseTheMultiplierToFive() throws Exception {
        GameCanvas canvas = Phone.playMission(1);

        // tap each enemy once, where it stands still and can be hit; each coin adds 1 times the multiplier
        String deltas = "";
        int score = GameManager.getScore();
        Item seen = null;
        int seenX = 0;
        int wait = 0;
        // At most 600 polls, about two minutes of sleeping. The loop also stops once the string
        // holds 10 characters, which is exactly five one-digit deltas with their spaces, "1 2 3 4
        // 5 ".
        for (int i = 0; i < 600 && deltas.length() < 10; i++) {
            Vector enemies = EntityManager.getInstance().getEntities();
            Item enemy = enemies.isEmpty() ? null : (Item) enemies.elementAt(0);
            // Because of short-circuiting, the cooldown only counts down on polls where the same
            // enemy stands at the same x. With wait at 0, the first such poll taps.
            if (enemy != null && enemy == seen && enemy.getX() == seenX && --wait < 0
                    && ((GameActor) enemy.getElement()).getState() < 3 && !((GameActor) enemy.getElement()).isLocked()) {
                // Screen x is the enemy's world x minus the scroll position of its lane index. The
                // tap lands 20 above its y.
                int x = enemy.getX() - LevelManager.getInstance().getPosition(enemy.getIndex());
                canvas.pointerPressed(x, enemy.getY() - 20);
                canvas.pointerReleased(x, enemy.getY() - 20);
                // After a tap, the next five still polls are skipped (5, 4, 3, 2, 1, 0 all stay
                // non-negative), and the sixth taps again.
                wait = 5;
            }
            seen = enemy;
            seenX = enemy == null ? 0 : enemy.getX();
            Thread.sleep(200);
            // Two score changes within one 200 ms poll would be recorded as one summed delta.
            if (GameManager.getScore() != score) {
                deltas += (GameManager.getScore() - score) + " ";
                score = GameManager.getScore();
            }
        }
        assertEquals("1 2 3 4 5 ", deltas);
    }
}
