package com.braranix.salmankhan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.game.GameScene;

public class PlayerHealthTest {

    @Test
    public void eachHitTakesABarAndTheThirdLeadsToTheRevivePopup() throws Exception {
        GameCanvas canvas = Phone.playMission(4);
        assertEquals(3, GameScene.getInstance().getHealthBars());

        // keep firing at the sky: a player who shoots stands up, and the enemy shots hit him
        String seen = "";
        for (int i = 0; i < 1500 && GameManager.getCurrentState() != 7; i++) {
            if (GameManager.getCurrentState() == 5) {
                canvas.pointerReleased(10, 120);
            } else if (GameScene.getState() == 0) {
                canvas.pointerPressed(200, 40);
            }
            String bars = String.valueOf(GameScene.getInstance().getHealthBars());
            if (!seen.endsWith(bars)) {
                seen += bars;
            }
            Thread.sleep(50);
        }
        assertEquals("321", seen);
        assertEquals(7, GameManager.getCurrentState());
        assertEquals(0, GameScene.getInstance().getHealth());
    }
}
