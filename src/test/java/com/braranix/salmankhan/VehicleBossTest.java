package com.braranix.salmankhan;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import app.ui2.Item;
import enemy.EntityManager;
import enemy.HiderEnemy;
import game.entity.SpriteManager;
import level.LevelManager;

public class VehicleBossTest {

    @Test
    public void killingTheVehicleBossWinsMissionFive() throws Exception {
        GameCanvas canvas = Phone.playMission(5);

        // tap a soldier while no shot flies at the player; the boss's weapon keeps the player standing
        // long after a tap, so tap the boss just as it fires, when its next shot is furthest off
        int shots = 0;
        // Up to 400 s (10000 × 40 ms), for as long as play (0) or state 5 lasts.
        for (int i = 0; i < 10000 && (GameManager.getCurrentState() == 0 || GameManager.getCurrentState() == 5); i++) {
            Vector enemies = EntityManager.getInstance().getEntities();
            int flying = SpriteManager.getInstance().getForegroundItems().size();
            if (GameManager.getCurrentState() == 5) {
                canvas.pointerReleased(10, 120);
            } else if (enemies.size() > 0) {
                Item enemy = (Item) enemies.elementAt(0);
                // For the HiderEnemy, a rise in sprites since the last frame means it has just
                // fired. Other enemies are only tapped when nothing is flying.
                if (enemy.getElement() instanceof HiderEnemy ? flying > shots : flying == 0) {
                    int x = enemy.getX() - LevelManager.getInstance().getPosition(enemy.getIndex());
                    canvas.pointerPressed(x, enemy.getY() - 20);
                    canvas.pointerReleased(x, enemy.getY() - 20);
                }
            }
            // Keeps this frame's count for the next frame's comparison.
            shots = flying;
            Thread.sleep(40);
        }
        // State 4 is the won mission.
        assertEquals(4, GameManager.getCurrentState());
    }
}
