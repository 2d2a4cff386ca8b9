package com.braranix.salmankhan;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Vector;

import org.microemu.app.Headless;

import app.io.ScrollPanel;
import app.io.StreamUtil;
import app.io.Widget;
import app.ui2.Item;
import enemy.EntityManager;
import level.LevelManager;
import menu.MissionMenu;

/** Starts SKMidlet on the headless MicroEmulator and plays GameCanvas with taps and keys, as a player would. */
final class Phone {

    private Phone() {
    }

    /** Starts the game on a screen of the given size and waits for the intro (screen 3) to be ready. */
    static GameCanvas start(int width, int height) throws Exception {
        return start(SKMidlet.class, width, height);
    }

    /** Starts the given game MIDlet, as start(width, height) starts SKMidlet. */
    static GameCanvas start(Class midlet, int width, int height) throws Exception {
        // The system class loader lets the test and the game share one set of statics, so
        // GameCanvas.getInstance() and the reflected fields here see the running game. Record
        // stores are kept in memory.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                "--resizableDevice", String.valueOf(width), String.valueOf(height), midlet.getName()});
        waitFor(3);
        // Polls the static "loaded" flag for up to 10 s (500 × 20 ms). There is no assert here: on
        // timeout it returns anyway.
        for (int i = 0; i < 500 && !((Boolean) field("loaded").get(null)).booleanValue(); i++) {
            Thread.sleep(20);
        }
        return GameCanvas.getInstance();
    }

    /**
     * Polls for up to 10 s, then asserts, so a wrong screen fails the test instead of hanging it.
     */
    static void waitFor(int screen) throws InterruptedException {
        for (int i = 0; i < 500 && GameCanvas.getScreen() != screen; i++) {
            Thread.sleep(20);
        }
        assertEquals(screen, GameCanvas.getScreen());
    }

    /**
     * Opens a private GameCanvas field. Static fields are then read with get(null).
     */
    static Field field(String name) throws Exception {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static ScrollPanel mainMenu() throws Exception {
        return (ScrollPanel) field("menu").get(GameCanvas.getInstance());
    }

    /** Taps the middle of the control with the given id, on whatever screen is showing. */
    static void tap(ScrollPanel root, int id) throws Exception {
        // input is taken once the menu's entry effects have finished
        Field active = ScrollPanel.class.getDeclaredField("active");
        active.setAccessible(true);
        // "active" is static. Taps before it turns true are dropped. After 10 s the tap goes ahead
        // without failing.
        for (int i = 0; i < 500 && !active.getBoolean(null); i++) {
            Thread.sleep(20);
        }
        Widget w = StreamUtil.findById(root, id);
        // Absolute coordinates of the widget's centre, since pointer events take screen positions.
        int x = StreamUtil.getAbsoluteX(w) + w.getWidth() / 2;
        int y = StreamUtil.getAbsoluteY(w) + w.getHeight() / 2;
        GameCanvas.getInstance().pointerPressed(x, y);
        GameCanvas.getInstance().pointerReleased(x, y);
        // Gives the game time to act on the tap before the caller's next step.
        Thread.sleep(200);
    }

    /** Starts the game (320x240), then the given mission (1-10) with the missions before it won; waits for play. */
    static GameCanvas playMission(int mission) throws Exception {
        GameCanvas canvas = start(320, 240);
        // Releasing key -5 leaves the intro (screen 3) for the main menu (screen 4).
        canvas.keyReleased(-5);
        waitFor(4);
        for (int i = 1; i < mission; i++) {
            // Unlocks missions 1 to mission-1 before the menu is opened, so the mission list shows
            // them.
            MissionMenu.advanceUnlock(i);
        }
        tap(mainMenu(), 1);
        if (mission > 1) {
            waitFor(6);
            Field screen = MissionMenu.class.getDeclaredField("menuScreen");
            screen.setAccessible(true);
            // Mission buttons have ids 11 + 7 × (mission − 1): mission 2 is 18, mission 5 is 39.
            tap((ScrollPanel) screen.get(MissionMenu.getInstance()), 11 + 7 * (mission - 1));
        }
        // Screen 8 is the one the tests play on.
        waitFor(8);
        return canvas;
    }

    /** Taps the first enemy in play a little above its feet, if there is one. */
    static void tapFirstEnemy() {
        Vector enemies = EntityManager.getInstance().getEntities();
        if (enemies.size() > 0) {
            Item enemy = (Item) enemies.elementAt(0);
            // Screen x is the enemy's world x less its lane's scroll position. Tapping 20 above y
            // hits the body rather than the feet.
            int x = enemy.getX() - LevelManager.getInstance().getPosition(enemy.getIndex());
            GameCanvas.getInstance().pointerPressed(x, enemy.getY() - 20);
            GameCanvas.getInstance().pointerReleased(x, enemy.getY() - 20);
        }
    }
}
