/*
 * Plays mission 3 and shoots an explosive item in lane 3 instead of the first enemy, then waits
 * until that enemy is marked as blasted. The test waits for an enemy to appear, taps the centre of
 * each enabled explosion item on screen, and polls the enemy's state.
 */
package com.braranix.salmankhan;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import app.ui.ExplosionItem;
import app.ui2.Item;
import enemy.EntityManager;
import enemy.GameActor;
import level.LevelManager;

public class BarrelTest {

    @Test
    public void shootingTheBarrelKillsTheEnemyNearIt() throws Exception {
        GameCanvas canvas = Phone.playMission(3);

        // at the first stop a soldier comes out beside the barrel
        Vector enemies = EntityManager.getInstance().getEntities();
        // Waits up to 600 times 50 ms, about 30 seconds, for the first enemy to appear.
        for (int i = 0; i < 600 && enemies.isEmpty(); i++) {
            Thread.sleep(50);
        }
        GameActor enemy = (GameActor) ((Item) enemies.elementAt(0)).getElement();
        Vector lane = LevelManager.getInstance().getLane(3);
        for (int j = 0; j < lane.size(); j++) {
            Item barrel = (Item) lane.elementAt(j);
            // Only enabled explosion items are tapped.
            if (barrel.getElement() instanceof ExplosionItem && barrel.getElement().enabled) {
                // The item's lane x minus the lane's scroll position gives its screen x; half its
                // width and height aims at its centre.
                int x = barrel.getX() - LevelManager.getInstance().getPosition(3) + barrel.getElement().getWidth() / 2;
                int y = barrel.getY() + barrel.getElement().getHeight() / 2;
                canvas.pointerPressed(x, y);
                canvas.pointerReleased(x, y);
            }
        }
        // the blast, not a shot, kills him
        for (int i = 0; i < 100 && !enemy.isBlasted(); i++) {
            Thread.sleep(50);
        }
        assertTrue(enemy.isBlasted());
    }
}
