/*
 * Plays mission 2, shooting enemies until a hostage item in lane 3 reports itself rescued, then
 * waits for the score to rise by at least 10.
 */
package com.braranix.salmankhan;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import app.ui.ActorItem;
import app.ui2.Item;
import level.LevelManager;

public class HostageTest {

    @Test
    public void theHostageRescuedPaysItsReward() throws Exception {
        Phone.playMission(2);

        // shoot the soldiers of the first stop and spare the hostage beside them; once they are done he is rescued
        ActorItem hostage = null;
        // Each pass rescans lane 3, keeping the last actor item found, and taps the first enemy,
        // for up to 600 passes 200 ms apart.
        for (int i = 0; i < 600 && (hostage == null || !hostage.isRescued()); i++) {
            Vector lane = LevelManager.getInstance().getLane(3);
            for (int j = 0; j < lane.size(); j++) {
                if (((Item) lane.elementAt(j)).getElement() instanceof ActorItem) {
                    hostage = (ActorItem) ((Item) lane.elementAt(j)).getElement();
                }
            }
            Phone.tapFirstEnemy();
            Thread.sleep(200);
        }
        int score = GameManager.getScore();
        // The reward may arrive after the rescue, so the score is polled for up to 10 seconds.
        for (int i = 0; i < 100 && GameManager.getScore() < score + 10; i++) {
            Thread.sleep(100);
        }
        assertTrue(hostage.isRescued() && GameManager.getScore() >= score + 10);
    }
}
