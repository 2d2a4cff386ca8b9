/*
 * Models one strip of scenery that drifts right by GameConfig.driftSpeed on each advance and hides
 * actors behind its Hitbox obstacles. spawn resets the strip at a new y and passes the strip to
 * AttackSpawner.spawnAttacks, with code -2 for kind 1 and -1 otherwise. It then runs
 * spawnObstacles and asks EntityManager to load level data. advance moves x, reruns
 * spawnObstacles, recomputes endX and endY, and carries the targets of active obstacles along,
 * dropping at most one obstacle whose edge reaches the screen width. ScrollingBackdrop creates and
 * drives these segments.
 */
package game.runner;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.asset.SpriteAnimation;
import app.combat.AttackSpawner;
import app.combat.Hitbox;
import app.ui2.Item;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.RandomUtil;
import enemy.EntityManager;
import enemy.EventHandler;
import enemy.GameActor;

public final class LayerSegment {
    private int kind;
    private int density;
    private int x;
    private int endX;
    private int endY;
    private int y;
    /**
     * Hitbox pool; an active entry has an actor hidden behind it, and an inactive one is free for
     * spawnObstacles to use.
     */
    private Vector obstacles = new Vector();
    private int[][] rects = new int[5][4];
    /**
     * Static, so it is shared by every segment and item ids keep rising across spawns, starting at
     * 2000.
     */
    private static int idCounter = 2000;
    private int maxObstacles;
    private SpriteAnimation sprite = new SpriteAnimation(GameManager.getInstance().enemyLoader, 0);

    public LayerSegment(int kind) {
        this.kind = kind;
    }

    /**
     * Clears obstacles left from an earlier spawn and sets the density that spawnObstacles turns
     * into a quota, so it should run before advance.
     */
    public final void spawn(int startY, int density) {
        obstacles.removeAllElements();
        y = startY;
        endX = x + sprite.getFrameHeight();
        endY = y + sprite.getOffsetY();
        sprite.restart();
        if (kind == 1) {
            AttackSpawner.spawnAttacks(-2, this);
        } else {
            AttackSpawner.spawnAttacks(-1, this);
        }
        this.density = density;
        spawnObstacles();
        EntityManager.getInstance().loadLevelData();
    }

    public final void drawSegment(Graphics graphics) {
        // Clips to a band that starts the sprite's Y offset below y and spans the screen width, so
        // the sprite paints only inside that band.
        graphics.setClip(0, y + sprite.getOffsetY(), GameConfig.screenWidthCurrent, sprite.getFrameWidth());
        sprite.paint(graphics, x, y, 0, true);
    }

    public final void drawRects(Graphics graphics) {
        graphics.setColor(0);
        for (int r = 0; r < rects.length; r++) {
            graphics.fillRect(x + rects[r][0], y + rects[r][1], rects[r][2], rects[r][3]);
        }
    }

    public final void advance() {
        x += GameConfig.driftSpeed;
        spawnObstacles();
        endX = x + sprite.getFrameHeight();
        endY = y + sprite.getOffsetY();
        // Every obstacle's base x follows endX, but only active ones move their target actor by
        // the drift.
        for (int i = 0; i < obstacles.size(); i++) {
            Hitbox atk = (Hitbox) obstacles.elementAt(i);
            atk.setBaseX(endX);
            if (atk.getActive()) {
                atk.getTarget().setX(atk.getTarget().getX() + GameConfig.driftSpeed);
                // Removes at most one obstacle per call. Returning right after removeElementAt
                // keeps i valid, but the obstacles after it skip this tick's target move.
                if (endX + atk.getWidth() >= GameConfig.screenWidthCurrent) {
                    EntityManager.getInstance().removeEntity(atk.getTarget());
                    ((Hitbox) obstacles.elementAt(i)).setActive(false);
                    obstacles.removeElementAt(i);
                    return;
                }
            }
        }
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final Vector getObstacles() {
        return obstacles;
    }

    public final int getEndX() {
        return endX;
    }

    public final int getEndY() {
        return endY;
    }

    // Hides actors behind random inactive obstacles, up to density percent of the pool
    private void spawnObstacles() {
        // The quota is density percent of the pool, rounded down. For example, 7 obstacles at
        // density 50 give 350 / 100 = 3. An empty pool gives 0, which is raised to 1.
        maxObstacles = (obstacles.size() * density) / 100;
        if (maxObstacles == 0) {
            maxObstacles = 1;
        }
        int inactive = 0;
        for (int j = 0; j < obstacles.size(); j++) {
            if (!((Hitbox) obstacles.elementAt(j)).getActive()) {
                inactive++;
            }
        }
        // Hides actors only when more obstacles are free than the quota allows; with an empty
        // pool, inactive is 0 and nothing happens.
        if (maxObstacles < inactive) {
            Vector poolCopy = new Vector();
            for (int i = 0; i < obstacles.size(); i++) {
                poolCopy.addElement(obstacles.elementAt(i));
            }
            if (!poolCopy.isEmpty()) {
                // Draws quota times from a copy and removes each pick so none repeats; a pick that
                // is already active still uses up a draw.
                for (int q = 0; q < maxObstacles; q++) {
                    int poolIndex = RandomUtil.range(0, poolCopy.size());
                    Hitbox spawn = (Hitbox) poolCopy.elementAt(poolIndex);
                    if (!spawn.getActive()) {
                        // Builds a hidden actor linked to this obstacle through setHook and to
                        // this segment through setTarget, and marks the obstacle active before the
                        // actor enters EntityManager.
                        Item item = new Item();
                        item.setElement(new EventHandler());
                        item.getElement().setSerial(12);
                        item.setName("hide");
                        item.setOffsetX(0);
                        item.setOffsetY(0);
                        item.setY(y);
                        item.setVisible(true);
                        item.getElement().enabled = true;
                        item.getElement().setType(-1);
                        item.getElement().setVisible(true);
                        item.setIndex(2);
                        ((GameActor) item.getElement()).setHook(spawn);
                        if (spawn != null) {
                            spawn.setActive(true);
                        }
                        ((GameActor) item.getElement()).setTarget(this);
                        // The item's width field carries the running id from idCounter.
                        item.setWidth(idCounter++);
                        ((GameActor) item.getElement()).placeInWorld(item, GameManager.getInstance().enemyLoader, 0, 0, 5, 0, GameConfig.enemyStrength, GameConfig.enemyShotPower, true, 1);
                        EntityManager.getInstance().addEntity(item);
                    }
                    poolCopy.removeElementAt(poolIndex);
                }
            }
        }
    }
}
