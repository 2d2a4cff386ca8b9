package com.braranix.salmankhan;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import app.ui2.Item;
import enemy.EntityManager;
import level.LevelManager;

public class MissionOneTest {

    @Test
    public void shootingItsEnemiesWinsMissionOne() throws Exception {
        GameCanvas canvas = Phone.start(320, 240);
        canvas.keyReleased(-5);
        Phone.waitFor(4);
        Phone.tap(Phone.mainMenu(), 1);
        Phone.waitFor(8);

        // tap each enemy a little above its feet until the mission ends; a tap also closes a hint (state 5)
        for (int i = 0; i < 600 && (GameManager.getCurrentState() == 0 || GameManager.getCurrentState() == 5); i++) {
            Vector enemies = EntityManager.getInstance().getEntities();
            if (enemies.size() > 0) {
                Item enemy = (Item) enemies.elementAt(0);
                int x = enemy.getX() - LevelManager.getInstance().getPosition(enemy.getIndex());
                canvas.pointerPressed(x, enemy.getY() - 20);
                canvas.pointerReleased(x, enemy.getY() - 20);
            }
            Thread.sleep(200);
        }
        assertEquals(4, GameManager.getCurrentState());
    }
}
