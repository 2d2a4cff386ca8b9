/*
 * Plays mission 4 and checks the health bars. A hit painted on the display thread must leave a red
 * pixel in the frame's corner. Then, by firing at the sky, the player is hit until the bar count
 * has gone 3, 2, 1 and the game reaches state 7 with health 0.
 */
package com.braranix.salmankhan;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

import app.game.GameScene;

public class PlayerHealthTest {

    @Test
    public void eachHitTakesABarAndTheThirdLeadsToTheRevivePopup() throws Exception {
        GameCanvas canvas = Phone.playMission(4);
        // Mission 4 starts with three bars.
        assertEquals(3, GameScene.getInstance().getHealthBars());

        // the frame painted as a hit lands, on the game's own thread, shows the red border
        final int[] corner = new int[1];
        // callSerially runs the hit and the paint on the display's event thread, in step with the
        // game. The 500 ms sleep waits for the Runnable before corner is read.
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
            public void run() {
                GameScene.getInstance().takeDamage(0, 100, 100, 0);
                Image frame = Image.createImage(320, 240);
                GameScene.getInstance().paint(frame.getGraphics());
                // Reads the single pixel at (2, 2) of the off-screen 320x240 frame.
                frame.getRGB(corner, 0, 1, 2, 2, 1, 1);
            }
        });
        Thread.sleep(500);
        // Alpha is masked off, so only pure red passes.
        assertEquals(0xff0000, corner[0] & 0xffffff);

        // keep firing at the sky: a player who shoots stands up, and the enemy shots hit him
        String seen = "";
        // Up to 1500 polls of 50 ms, ending once state 7 is reached.
        for (int i = 0; i < 1500 && GameManager.getCurrentState() != 7; i++) {
            if (GameManager.getCurrentState() == 5) {
                canvas.pointerReleased(10, 120);
            } else if (GameScene.getState() == 0) {
                canvas.pointerPressed(200, 40);
            }
            String bars = String.valueOf(GameScene.getInstance().getHealthBars());
            // A bar count is appended only when it differs from the last one appended, so "321"
            // means each value appeared once, in that order.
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
