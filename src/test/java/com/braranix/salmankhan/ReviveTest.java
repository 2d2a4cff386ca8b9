package com.braranix.salmankhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import app.game.GameScene;
import app.io.ScrollPanel;
import level.LevelManager;

public class ReviveTest {

    /**
     * Reads a private field of the GameManager instance.
     */
    private static Object manager(String name) throws Exception {
        Field f = GameManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(GameManager.getInstance());
    }

    /**
     * Waits up to 6 s (300 × 20 ms), then asserts.
     */
    private static void waitState(int state) throws InterruptedException {
        for (int i = 0; i < 300 && GameManager.getCurrentState() != state; i++) {
            Thread.sleep(20);
        }
        assertEquals(state, GameManager.getCurrentState());
    }

    /** Lets the level scroll, so that reviving costs coins, then deals the player an enemy shot of all its health. */
    private static ScrollPanel die() throws Exception {
        waitState(0);
        // Waits until lane 3 has scrolled 100, for up to 4 s.
        for (int i = 0; i < 200 && LevelManager.getInstance().getPosition(3) < 100; i++) {
            Thread.sleep(20);
        }
        GameScene player = GameScene.getInstance();
        // A shot of exactly the player's remaining health.
        player.takeDamage(player.getHealth(), player.getX(), player.getY(), 0);
        waitState(7);
        // Taps are only read once the popup has settled.
        Thread.sleep(1000); // the popup's panel settles in half a second
        return (ScrollPanel) manager("revivePopup");
    }

    @Test
    public void theFirstDeathRevivesForFreeLaterOnesForCoinsOrLose() throws Exception {
        GameCanvas canvas = Phone.playMission(1);

        // first death: the coins are given, the hand points at Yes and No is off
        ScrollPanel popup = die();
        // spawnLimitX is both the coins given on the first death and the revive price. It must be
        // positive or the coin checks below prove nothing.
        assertTrue(GameConfig.spawnLimitX > 0);
        assertEquals(GameConfig.spawnLimitX, GameCanvas.coins);
        // On the revive popup, control 4 is No and 5 is Yes. Here No does nothing while the hand
        // points at Yes.
        Phone.tap(popup, 4);
        assertEquals(7, GameManager.getCurrentState());
        assertEquals(Boolean.TRUE, manager("reviveTouched"));
        Phone.tap(popup, 5);
        assertEquals(0, GameCanvas.coins);

        // too few coins: Yes leads to the lost popup; Retry plays again
        Phone.tap(die(), 5);
        waitState(3);
        // On the lost popup, control 5 is Retry.
        Phone.tap((ScrollPanel) manager("gameLostPopup"), 5);

        // enough coins: Yes revives and takes them
        GameManager.addScore(5000);
        int coins = GameCanvas.coins;
        Phone.tap(die(), 5);
        waitState(0);
        assertEquals(coins - GameConfig.spawnLimitX, GameCanvas.coins);

        // No leads to the lost popup
        Phone.tap(die(), 4);
        waitState(3);
    }
}
