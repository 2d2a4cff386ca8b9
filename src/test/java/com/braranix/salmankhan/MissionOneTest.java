package com.braranix.salmankhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import app.control.ImageControl;
import app.io.ScrollPanel;
import app.io.StreamUtil;
import menu.MissionMenu;

public class MissionOneTest {

    private static Object get(Class c, String name, Object o) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Whether the star with this id shows a bright (earned) image rather than a dark one. */
    private static boolean earned(ScrollPanel menu, int id) throws Exception {
        Image star = (Image) get(ImageControl.class, "image", StreamUtil.findById(menu, id));
        int[] rgb = new int[1];
        star.getRGB(rgb, 0, 1, star.getWidth() / 2, star.getHeight() / 2, 1, 1);
        // Bright when the centre pixel's R + G + B is over 384, an average above 128.
        return (rgb[0] >> 16 & 255) + (rgb[0] >> 8 & 255) + (rgb[0] & 255) > 384;
    }

    @Test
    public void shootingItsEnemiesWinsMissionOneWithItsStars() throws Exception {
        Phone.playMission(1);

        // tap each enemy a little above its feet until the mission ends; a tap also closes a hint (state 5)
        for (int i = 0; i < 600 && (GameManager.getCurrentState() == 0 || GameManager.getCurrentState() == 5); i++) {
            Phone.tapFirstEnemy();
            Thread.sleep(200);
        }
        assertEquals(4, GameManager.getCurrentState());

        // as many earned stars as the win counts (3 unharmed, one less a hit), and the same in mission select
        ScrollPanel win = (ScrollPanel) get(GameManager.class, "gameWinPopup", GameManager.getInstance());
        int stars = ((Integer) get(GameManager.class, "starCount", null)).intValue();
        assertTrue(stars > 0);
        for (int i = 0; i < 3; i++) {
            // Win-popup stars have ids 25 to 27, and the first starCount of them are bright.
            assertEquals(i < stars, earned(win, 25 + i));
        }
        // Button 14 leaves the popup for the main menu.
        Phone.tap(win, 14);
        Phone.waitFor(4);
        Phone.tap(Phone.mainMenu(), 1);
        Phone.waitFor(6);
        ScrollPanel missions = (ScrollPanel) get(MissionMenu.class, "menuScreen", MissionMenu.getInstance());
        for (int i = 0; i < 3; i++) {
            // In mission select the first mission's stars are ids 13 to 15.
            assertEquals(i < stars, earned(missions, 13 + i));
        }
    }
}
