/*
 * Drives one enemy runner. Each update it moves along laneTracker, fires Pursuer shots on a set
 * attack frame and hides actors behind its Hitbox items; once deactivated, it slides off to the
 * left and removes itself from GameManager.runners. drawScene and drawShadowRects paint the
 * runner, three effect copies at frame reference points, the transition effect and a flying coin
 * that scores when it arrives. update fills sprite1Offsets to sprite3Offsets and the player
 * position that drawScene reads, so it should run before drawing on each tick. After
 * startTransition, active turns false once no actors or pending spawns remain.
 */
package game.runner;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.asset.SpriteAnimation;
import app.combat.Hitbox;
import app.frame.AnimationSequence;
import app.game.TargetCursor;
import app.ui2.Item;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.Mover;
import com.braranix.util.RandomUtil;
import enemy.EntityManager;
import enemy.EventHandler;
import enemy.GameActor;
import game.entity.Pursuer;
import game.entity.SpriteManager;

public final class RunnerTrack {
    /**
     * When true, every shotInterval-th shot is set up with the aimed flag. shotInterval must then
     * be non-zero, because shotCount % shotInterval throws ArithmeticException on zero.
     */
    private boolean aiming = false;
    private int shotInterval;
    private int shotCount;
    /**
     * Set after idling and cleared when the attack animation finishes; while it is set, update
     * fires a shot on frame index 2.
     */
    private boolean attackReady = false;
    private boolean inTransition = false;
    /**
     * While true, update moves and shoots; once false, update slides the runner off screen
     * instead.
     */
    private boolean active = true;
    private Vector items = new Vector();
    /**
     * Copied from laneTracker while the lane runs, and reset to 0 when it finishes.
     */
    private int scrollX;
    private int scrollY;
    private int idleTicks = 0;
    private int cycleCount = 0;
    /**
     * Each offset array gets four ints from enemyLoader.getReferencePoint for the current frame,
     * used as x, y, width, height. The last argument picks the point: 0 for player and back, 1 to
     * 3 for the effect copies, 4 and 5 for the shadow and debris rects.
     */
    private int[] playerOffsets = new int[4];
    private int[] backOffsets = new int[4];
    private int[] sprite1Offsets = new int[4];
    private int[] sprite2Offsets = new int[4];
    private int[] sprite3Offsets = new int[4];
    private int[] shadowRects = new int[4];
    private int[] debrisRects = new int[4];
    private Mover laneTracker = new Mover();
    private AnimationSequence enemy = GameConfig.winEffects.getSequence(11);
    private SpriteAnimation sprite = new SpriteAnimation(GameManager.getInstance().enemyLoader, 0);
    /**
     * Actors still to hide. Each spawn waits until EntityManager is empty again, so this path adds
     * one actor at a time.
     */
    private int pendingSpawns = 0;
    private boolean highlighted;
    private boolean coinFlying;
    private Mover coin = new Mover();
    private boolean hit = false;
    private int playerX;
    private int playerY;
    /**
     * Change in scrollX during the last update step; active items are shifted by it so they keep
     * their place on the runner.
     */
    private int scrollDelta;
    /**
     * Static, so each hidden actor across all runners gets a distinct id, starting at 20000.
     */
    private static int spawnIdCounter = 20000;

    /**
     * Reads reference points 4 and 5 of the current frame and fills them in black, offset by the
     * scroll position.
     */
    public final void drawShadowRects(Graphics graphics) {
        GameManager.getInstance().enemyLoader.getReferencePoint(sprite.getFrame(), shadowRects, 4);
        GameManager.getInstance().enemyLoader.getReferencePoint(sprite.getFrame(), debrisRects, 5);
        graphics.setColor(0);
        graphics.fillRect(scrollX + shadowRects[0], scrollY + shadowRects[1], shadowRects[2], shadowRects[3]);
        graphics.fillRect(scrollX + debrisRects[0], scrollY + debrisRects[1], debrisRects[2], debrisRects[3]);
    }

    /**
     * Paints in layers: the runner body, three effect copies, the player sprite in one of three
     * modes, then the coin and the hit effect on top.
     */
    public final void drawScene(Graphics graphics) {
        sprite.paint(graphics, scrollX, scrollY, 0, true);
        enemy.paintAndAdvance(graphics, scrollX + sprite1Offsets[0], scrollY + sprite1Offsets[1], true);
        enemy.paintAndAdvance(graphics, scrollX + sprite2Offsets[0], scrollY + sprite2Offsets[1], true);
        enemy.paintAndAdvance(graphics, scrollX + sprite3Offsets[0], scrollY + sprite3Offsets[1], true);
        if (inTransition) {
            if (!enemy.isFinished()) {
                // Centres the effect on the player's box; for x 100 and width 20 it draws at 110.
                // The player stays visible only while the effect frame is 2 or lower.
                enemy.paintAndAdvanceWith(graphics, getPlayerX() + (getPlayerWidth() >> 1), getPlayerY() + (getPlayerHeight() >> 1), false, 0, -40, 0, 0);
                if (enemy.getFrame() <= 2) {
                    sprite.paint(graphics, playerX, playerY, 0, true);
                }
            }
        } else if (attackReady && !sprite.isFinished()) {
            sprite.paint(graphics, playerX, playerY, 0, false);
        } else {
            sprite.paint(graphics, playerX, playerY, 0, true);
        }
        // The coin advances only when drawn, so its speed follows the draw rate; on arrival it
        // adds 1 to the score and ends the flight.
        if (coinFlying) {
            graphics.drawImage(GameConfig.imageCoin.getImage(), coin.getX(), coin.getY(), 0);
            coin.step(GameConfig.coinSpeed);
            if (coin.isDone()) {
                GameManager.addScore(1);
                coinFlying = false;
            }
        }
        if (hit) {
            enemy.paintAndAdvance(graphics, playerX, getPlayerY(), true);
        }
    }

    public final int getPlayerHeight() {
        return GameManager.getInstance().enemyLoader.getFrameHeight(sprite.getFrame());
    }

    public final int getPlayerWidth() {
        return GameManager.getInstance().enemyLoader.getFrameWidth(sprite.getFrame());
    }

    public final int getPlayerX() {
        return playerX + GameManager.getInstance().enemyLoader.getOffsetX(sprite.getFrame());
    }

    /**
     * playerY marks the bottom edge: with playerY 200 and a frame 40 high, the top is at 160.
     */
    public final int getPlayerY() {
        return playerY - getPlayerHeight();
    }

    public final void update() {
        GameManager.getInstance().enemyLoader.getReferencePoint(sprite.getFrame(), sprite1Offsets, 1);
        GameManager.getInstance().enemyLoader.getReferencePoint(sprite.getFrame(), sprite2Offsets, 2);
        GameManager.getInstance().enemyLoader.getReferencePoint(sprite.getFrame(), sprite3Offsets, 3);
        // Once the lane is done, hide one pending actor behind a random item at a time
        if (laneTracker.isDone() && getScreenX() > 0 && pendingSpawns > 0 && EntityManager.getInstance().isEmpty()) {
            // items must hold at least one Hitbox here, since elementAt on an empty Vector throws.
            Vector poolCopy = new Vector();
            for (int i = 0; i < items.size(); i++) {
                poolCopy.addElement(items.elementAt(i));
            }
            int poolIndex = RandomUtil.range(0, poolCopy.size());
            Hitbox spawn = (Hitbox) poolCopy.elementAt(poolIndex);
            spawn.setBaseX(getScreenX());
            Item item = new Item();
            item.setElement(new EventHandler());
            item.getElement().setSerial(12);
            item.setName("hide");
            item.setOffsetX(0);
            item.setOffsetY(0);
            item.setX(getScreenX());
            item.setY(scrollY);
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
            item.setWidth(spawnIdCounter++);
            ((GameActor) item.getElement()).placeInWorld(item, GameManager.getInstance().enemyLoader, 0, 0, 5, 0, GameConfig.enemyStrength, GameConfig.enemyShotPower, true, 1);
            EntityManager.getInstance().addEntity(item);
            poolCopy.removeElementAt(poolIndex);
            pendingSpawns--;
        }
        // The runner stops only after a transition has begun and every spawned actor is gone.
        if (active && inTransition && pendingSpawns <= 0 && EntityManager.getInstance().isEmpty()) {
            active = false;
        }
        // Active items ride along with the runner by scrollDelta. The first one past the right
        // edge, by offset or by width, is removed, and the return also skips movement and shooting
        // for this tick.
        for (int i = 0; i < items.size(); i++) {
            Hitbox atk = (Hitbox) items.elementAt(i);
            if (atk.getActive()) {
                atk.setBaseX(atk.getBaseX() + scrollDelta);
                atk.setBaseY(atk.getBaseY());
                atk.getTarget().setX(atk.getTarget().getX() + scrollDelta);
                if (scrollX + atk.getOffsetX() >= GameConfig.screenWidthCurrent) {
                    EntityManager.getInstance().removeEntity(atk.getTarget());
                    items.removeElementAt(i);
                    return;
                }
                if (scrollX + atk.getWidth() >= GameConfig.screenWidthCurrent) {
                    EntityManager.getInstance().removeEntity(atk.getTarget());
                    items.removeElementAt(i);
                    return;
                }
            }
        }
        if (active) {
            GameManager.getInstance().enemyLoader.getReferencePoint(sprite.getFrame(), backOffsets, 0);
            // Attacks are considered only while the runner sits to the right of x 0.
            if (scrollX > 0) {
                if (attackReady || hit) {
                    if (attackReady && !inTransition) {
                        GameManager.getInstance().enemyLoader.getReferencePoint(sprite.getFrame(), playerOffsets, 0);
                        // Fires once while the attack animation shows frame index 2. The shot goes
                        // from the player's reference x and bottom y toward a random x in the
                        // configured range at playerStandY.
                        if (sprite.getFrameIndex() == 2) {
                            int shootX = playerX + playerOffsets[0];
                            int shootY = playerY;
                            shotCount++;
                            int targetX = RandomUtil.range(GameConfig.shotTargetMinX, GameConfig.shotTargetMaxX);
                            int targetY = GameConfig.playerStandY;
                            // Start and target depths both come from GameManager.computeRange, one
                            // for the shooter's y and one for the screen bottom.
                            int startDepth = GameManager.getInstance().computeRange(shootY);
                            int targetDepth = GameManager.getInstance().computeRange(GameConfig.screenHeightCurrent);
                            Pursuer pursuer = new Pursuer();
                            // With shotInterval 3, shots 3, 6 and 9 are aimed and the rest are
                            // not.
                            if (aiming && shotCount % shotInterval == 0) {
                                pursuer.setup(0, shootX, shootY, startDepth, targetX, targetY, targetDepth, GameConfig.enemyShotSpeed, 1, GameManager.getInstance().findSegment(targetY), true, this, 3);
                            } else {
                                pursuer.setup(0, shootX, shootY, startDepth, targetX, targetY, targetDepth, GameConfig.enemyShotSpeed, 1, GameManager.getInstance().findSegment(targetY), false, this, 3);
                            }
                            SpriteManager.getInstance().add(pursuer);
                        }
                        // When the animation ends, attackReady and the idle count are cleared, so
                        // the next attack waits for the idle branch to set attackReady again.
                        if (sprite.isFinished()) {
                            sprite.restart();
                            attackReady = false;
                            idleTicks = 0;
                        }
                    }
                } else {
                    // The check passes on the first idle tick, since idleTicks is at least 1 after
                    // the increment.
                    idleTicks++;
                    if (idleTicks >= 0) {
                        attackReady = true;
                    }
                }
            }
            // scrollDelta is taken before scrollX is overwritten; a lane x going from 30 to 34
            // gives 4.
            if (!laneTracker.isDone()) {
                laneTracker.step(GameConfig.trackSpeed);
                scrollDelta = laneTracker.getX() - scrollX;
                scrollX = laneTracker.getX();
                scrollY = laneTracker.getY();
            } else if (laneTracker.isDone()) {
                scrollDelta = 0 - scrollX;
                scrollX = 0;
                scrollY = 0;
                cycleCount++;
                if (cycleCount >= 0) {
                    cycleCount = 0;
                }
            }
            // The player position follows the runner's reference point 0.
            playerX = scrollX + backOffsets[0];
            playerY = scrollY + backOffsets[1];
            // This return means the slide-off below runs only when the runner is inactive.
            return;
        }
        // Inactive: slide off to the left and drop out once fully off screen
        if (enemy.isFinished()) {
            // Once the effect finishes, the runner moves left by twice walkStep per tick; with
            // walkStep 3 that is 6 pixels. It is removed when the frame's right edge passes 0.
            scrollX -= GameConfig.walkStep << 1;
            if (scrollX + GameManager.getInstance().enemyLoader.getFrameWidth(sprite.getFrame()) < 0) {
                GameManager.getInstance().runners.removeElement(this);
            }
        }
    }

    public final Vector getItems() {
        return items;
    }

    public final int getScrollX() {
        return scrollX;
    }

    /**
     * Screen coordinates add the current frame's offset to the scroll position.
     */
    public final int getScreenX() {
        return scrollX + GameManager.getInstance().enemyLoader.getOffsetX(sprite.getFrame());
    }

    public final int getScreenY() {
        return scrollY + GameManager.getInstance().enemyLoader.getOffsetY(sprite.getFrame());
    }

    public final void setAiming(boolean value) {
        aiming = value;
    }

    public final void setShotInterval(int value) {
        shotInterval = value;
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * Clearing the highlight also turns TargetCursor off globally; setting the highlight does not
     * turn it on.
     */
    public final void setHighlighted(boolean value) {
        highlighted = value;
        if (!highlighted) {
            TargetCursor.setActive(false);
        }
    }

    public final boolean isInTransition() {
        return inTransition;
    }

    /**
     * Passing true counts progress, clears hit, starts the coin Mover with the player's top-left,
     * the HUD image width and 2, and removes the highlight; passing false only clears the flag.
     */
    public final void startTransition(boolean value) {
        inTransition = value;
        if (inTransition) {
            GameManager.loadProgress++;
            hit = false;
            coinFlying = true;
            coin.start(getPlayerX(), getPlayerY(), GameConfig.imageHud.getImage().getWidth(), 2);
            setHighlighted(false);
        }
    }
}
