/*
 * Drives enemy classes directly through attach, without the emulator. Before each test, shared
 * singletons are reset: four lanes scrolled to 100, an empty cover list, no entities, and the
 * player's state 0. Each test builds Items around an actor, sets its fields or hook, and steps it
 * one or more frames. It then checks the state, the position or the sprite lists. SCREEN lets
 * paint run against a Graphics that draws nothing.
 */
package enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import app.asset.Level;
import app.asset.SpriteAnimation;
import app.combat.Hitbox;
import app.frame.ShapeDraw;
import app.game.GameScene;
import app.screen.GameScreen;
import app.ui2.Item;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import game.runner.BlackRectSprite;
import game.entity.SpriteManager;
import game.runner.LayerSegment;
import game.runner.RunnerTrack;
import level.LevelManager;

/** Enemies driven frame by frame through attach, on a level scrolled by 100 and the plain enemy sprites. */
public class GameActorTest {

    /**
     * Sprite data read from /enemie1.GT anew before each test and passed to placeInWorld.
     */
    private Level frames;

    /**
     * The managers are singletons that outlive a test, so everything a test reads is reset here
     * first.
     */
    @Before
    public void playing() throws Exception {
        set(GameScene.class, null, "state", new Integer(0));
        LevelManager levels = LevelManager.getInstance();
        set(LevelManager.class, levels, "positions", new int[] {100, 100, 100, 100});
        set(LevelManager.class, levels, "lanes", new Vector[] {new Vector(), new Vector(), new Vector(), new Vector()});
        set(LevelManager.class, levels, "laneCount", new Integer(4));
        GameConfig.screenWidthCurrent = 320;
        // Kept false so that only the test that sets it true sees that behaviour.
        GameManager.specialReady = false;
        GameManager.getInstance().covers.removeAllElements();
        EntityManager.getInstance().clearEntities();
        frames = new Level();
        frames.load(Level.openResource("/enemie1.GT"), false);
    }

    /** Draws nothing. */
    private static final Graphics SCREEN = new Graphics() {
        // Each override is empty, so paint calls run through their logic and leave no marks.
        public void setColor(int rgb) {
        }

        public void setClip(int x, int y, int width, int height) {
        }

        public void fillRect(int x, int y, int width, int height) {
        }

        public void drawRect(int x, int y, int width, int height) {
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
        }

        public void fillArc(int x, int y, int width, int height, int start, int arc) {
        }

        public void drawArc(int x, int y, int width, int height, int start, int arc) {
        }

        public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        }

        public void drawImage(Image img, int x, int y, int anchor) {
        }

        public void drawRegion(Image img, int xs, int ys, int w, int h, int transform, int x, int y, int anchor) {
        }
    };

    /** The game's enemy sprites and its effects, as a mission loads them. */
    private static void gameSprites() throws Exception {
        // Loads the same resources into the GameManager loader and the GameConfig effect groups
        // that the sprite-spawning paths read.
        GameManager.getInstance().enemyLoader.load(Level.openResource("/enemie1.GT"), false);
        GameConfig.winEffects = ShapeDraw.readGroup(Level.openResource("/winEffect.effect"));
        GameConfig.cursorEffects = ShapeDraw.readGroup(Level.openResource("/cursor.effect"));
    }

    /**
     * Writes a declared field by reflection; owner is null for static fields.
     */
    private static void set(Class type, Object owner, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /**
     * Every test item sits in lane index 2, whose position playing sets to 100.
     */
    private static Item item(int x, int y, Object element) {
        Item item = new Item();
        item.setElement((app.ui2.Element) element);
        item.setIndex(2);
        item.setX(x);
        item.setY(y);
        return item;
    }

    /** Puts the actor at the end of its last burst: firing, every shot fired, the shooting animation over. */
    private static void burstDone(GameActor actor, int state) throws Exception {
        actor.state = state;
        actor.firing = true;
        actor.attackCount = actor.attackLimit;
        set(SpriteAnimation.class, actor.mainAnim, "finished", Boolean.TRUE);
    }

    @Test
    public void removingAnEnemyRemovesThatOne() {
        // level.rd's items all carry width 0
        Item first = item(0, 0, new BikeScreen());
        // Two entities are added; removing the second must leave only the first, at index 0.
        Item second = item(0, 0, new HiderEnemy());
        EntityManager.getInstance().addEntity(first);
        EntityManager.getInstance().addEntity(second);
        EntityManager.getInstance().removeEntity(second);
        assertEquals(1, EntityManager.getInstance().size());
        assertSame(first, EntityManager.getInstance().getEntity(0));
    }

    @Test
    public void actorsHookedOutsideAnItemKeepGoing() {
        // a spot beside a cover on a layer segment: to the left of the host
        LevelController controller = new LevelController();
        // The hook is on a layer segment rather than a cover Item. findSafeX(300) must give 300
        // minus one step.
        controller.host = item(300, 150, controller);
        controller.setHook(new Hitbox(new LayerSegment(0), 0, 2, 19, 15, 30, 4, 150, 130, 1));
        assertEquals(300 - GameActor.stepSize, controller.findSafeX(300));

        // a race boss done firing from a layer segment has no platform to jump along, and stays
        RaceScreen boss = new RaceScreen();
        Item host = item(300, 150, boss);
        EntityManager.getInstance().addEntity(host);
        boss.setHook(new Hitbox(new LayerSegment(0), 0, 2, 19, 15, 30, 4, 150, 130, 1));
        boss.state = 0;
        boss.firing = true;
        boss.attach(host);
        assertEquals(0, boss.getState());
        assertEquals(300, host.getX());
    }

    @Test
    public void controllerWithoutCoverKeepsFiring() throws Exception {
        LevelController controller = new LevelController();
        Item host = item(300, 150, controller);
        EntityManager.getInstance().addEntity(host);
        // Placed without a cover hook. After one attach from a finished burst, it must be back in
        // state 0 with its attack count reset and not firing.
        controller.placeInWorld(host, frames, 0, 0, 5, 6, 10, 1, true, 1);
        burstDone(controller, 0);
        controller.attach(host);
        assertEquals(0, controller.getState());
        assertEquals(0, controller.attackCount);
        assertFalse(controller.firing);
    }

    @Test
    public void soldierLeavingCoverWalksBackToItsSpot() throws Exception {
        ActionSprite soldier = new ActionSprite();
        Item host = item(300, 150, soldier);
        EntityManager.getInstance().addEntity(host);
        // behind a cover whose peek and hiding spots are level (as covers 68, 69 and 72)
        Item cover = item(200, 20, new BlackRectSprite());
        soldier.setHook(new Hitbox(cover, 68, 2, 30, 115, 55, 115, 200, 20, 1));
        soldier.placeInWorld(host, frames, 0, 0, 5, 0, 10, 1, true, 1);
        // lastX and lastY mark the spot the soldier must walk back to.
        soldier.lastX = 215;
        soldier.lastY = 135;
        burstDone(soldier, 2);
        // The first attach starts the return: y snaps to 135, and x lies strictly between 215 and
        // 255.
        soldier.attach(host);
        assertTrue(soldier.returning);
        assertEquals(135, host.getY());
        assertTrue(host.getX() < 255 && host.getX() > 215);

        // walks back to where it stood, over several frames
        int steps = 0;
        // At most 20 frames. Y must stay at 135 on each frame, and it must take more than one
        // frame to reach x 215.
        while (soldier.returning && steps < 20) {
            soldier.attach(host);
            assertEquals(135, host.getY());
            steps++;
        }
        assertFalse(soldier.returning);
        assertTrue(steps > 1);
        assertEquals(215, host.getX());
    }

    @Test
    public void leaderBossStepsOutTowardAFarCover() throws Exception {
        // The boss's hook is on the cover at x 100, and a second cover at x 200 offers a free spot
        // of the same kind.
        BikeScreen boss = new BikeScreen();
        Item host = item(300, 150, boss);
        EntityManager.getInstance().addEntity(host);
        boss.placeInWorld(host, frames, 0, 3, 1, 4, 100, 10, false, 1);
        Item cover = item(100, 120, new BlackRectSprite());
        boss.setHook(new Hitbox(cover, 73, 2, 19, 15, 30, 4, 100, 120, 1));
        // another free spot 100 further on
        Item far = item(200, 120, new BlackRectSprite());
        ((BlackRectSprite) far.getElement()).getItems().addElement(new Hitbox(far, 73, 2, 19, 15, 30, 4, 200, 120, 1));
        GameManager.getInstance().covers.addElement(far);
        // With specialReady true, one attach from a finished burst leaves the boss in state 0,
        // returning, and hooked to the cover at x 200.
        GameManager.specialReady = true;
        burstDone(boss, 2);
        boss.attach(host);
        assertEquals(0, boss.getState());
        assertTrue(boss.returning);
        assertEquals(200, boss.getHook().getBaseX());
    }

    @Test
    public void anEnemyCrossingTheScreenFiresThenExplodes() throws Exception {
        gameSprites();
        SpriteManager.getInstance().clear();
        Enemy enemy = new Enemy();
        // The enemy itself starts hidden while its host Item is visible.
        enemy.setVisible(false);
        Item host = item(50, 150, enemy);
        host.setVisible(true);
        // Up to 40 frames of attach and paint until a foreground sprite, its shot, appears.
        for (int i = 0; i < 40 && SpriteManager.getInstance().getForegroundItems().isEmpty(); i++) {
            enemy.attach(host);
            enemy.paint(SCREEN, 0, 0);
        }
        assertFalse(SpriteManager.getInstance().getForegroundItems().isEmpty());
        // After deactivate, one more frame must leave the enemy inactive.
        enemy.deactivate();
        enemy.attach(host);
        enemy.paint(SCREEN, 0, 0);
        assertFalse(enemy.isActive());
    }

    @Test
    public void runnerPartsAndTheScreenTargetStepAndDraw() throws Exception {
        gameSprites();
        // The screen target takes one attach, update and paint, checked only for running through.
        GameScreen target = new GameScreen();
        target.attach(item(50, 150, target));
        target.update();
        target.paint(SCREEN, 50, 150);

        LayerSegment segment = new LayerSegment(0);
        segment.advance();
        segment.drawSegment(SCREEN);
        // One advance of a new segment leaves its x equal to driftSpeed.
        assertEquals(GameConfig.driftSpeed, segment.getX());

        // a runner whose last actor is gone leaves its lane
        RunnerTrack runner = new RunnerTrack();
        set(RunnerTrack.class, runner, "inTransition", Boolean.TRUE);
        // With inTransition set, one update must leave the runner inactive; drawScene is then
        // still called on it.
        runner.update();
        assertFalse(runner.isActive());
        runner.drawScene(SCREEN);
    }
}
