/*
 * Base behaviour for an enemy attached to a world Item. An integer state decides which frame or
 * animation paint draws and which draw rectangle updateAnimation computes, and each setState call
 * re-rolls the attack counters. stepFollow turns attackTimer, attackDelay and the mainAnim frame
 * index into bursts of throwProjectile calls, and each of those calls picks a target point and
 * adds a Pursuer to SpriteManager. throwProjectile offsets its origin by rect, which only
 * updateAnimation's frame placement fills, so updateAnimation must already have run for the
 * current pose. State 5 starts the coin flight and explosion, state 6 detaches the actor, and
 * findSafeX picks a world X to step to.
 */
package enemy;

import javax.microedition.lcdui.Graphics;

import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.Mover;
import com.braranix.util.Ramp;
import com.braranix.util.RandomUtil;

import app.combat.Hitbox;
import app.ui.ConfigItem;
import app.frame.AnimationSequence;
import app.ui2.Item;
import app.ui2.Shape;
import game.runner.LayerSegment;
import game.runner.RunnerTrack;
import app.game.GameScene;
import app.game.TargetCursor;
import app.asset.Level;
import app.asset.SpriteAnimation;
import app.util.GameUtil;
import game.entity.Pursuer;
import game.entity.SpriteManager;
import level.LevelManager;

/**
 * Subclasses supply placeInWorld. The host Item holds the world position and lane index; the draw
 * fields hold screen-space values derived from it.
 */
public abstract class GameActor extends Shape {
    /**
     * Added to the score by paint once the coin reaches the HUD.
     */
    int reward = 0;
    AnimationSequence ripEffect;
    boolean flagged = false, coinFlying = false;
    /**
     * Started by setState(5) and stepped once per paint call at GameConfig.coinSpeed.
     */
    Mover coin = new Mover();
    /**
     * Used as a modulus in throwProjectile and stepFollow whenever flagged is true, so it must be
     * nonzero before a flagged actor attacks.
     */
    private int shotInterval = 0;
    private boolean blasted;
    int projectileKind;
    /**
     * Read by setState to choose between the idle and non-idle reset values, and by
     * throwProjectile to decide whether throwCount 0 can yield a special shot.
     */
    boolean idle = false;
    int lastX, lastY;
    int healthBarHeight = 4;
    int health = 0;
    int progress = 0;
    int healthBarWidth = 50;
    int timer = 0, moveTicks = 0;
    boolean hurt = false;
    /**
     * Frame sheet used for static frames, frame offsets, sizes and reference points.
     */
    Level frames;
    /**
     * updatePose picks one of these by the hook's kind: 0, 1 and 2 respectively.
     */
    int pose, altPose, endPose;
    /**
     * Horizontal distance findSafeX tries on either side of the actor.
     */
    public static int stepSize = 50, jumpDistance = 80;
    private boolean alive = true;
    /**
     * Static, so one counter is shared by every actor. Each entry into state 5 advances it through
     * 1 to 8 and back to 1, and paint reads it while drawing explosions.
     */
    private static int rotationIndex = 0;

    /**
     * World item this actor belongs to. Its X and Y are world coordinates and its index selects
     * the lane whose scroll position converts X to the screen.
     */
    Item host;
    /**
     * While true, setState ignores every change and paint draws ripEffect above the actor.
     */
    boolean dying = false;
    protected boolean firing = false;
    boolean inCover = false;
    /**
     * Holds an Item, a LayerSegment or a RunnerTrack, and the type decides how findSafeX computes
     * its result. State 6 clears it.
     */
    private Object target = null;
    Ramp throwPosition = new Ramp();
    int attackCount = 0;
    int attackLimit;
    private int shotLimit;
    int shotCount;
    /**
     * Once true, throwProjectile skips target selection and reuses the last targetX and targetY.
     */
    boolean aimLocked;
    boolean airborne = false;
    /**
     * -1 means no state. 5 starts the kill sequence and 6 removes the actor before falling back to
     * -1. delay is re-rolled by setState and zeroed by setTimer.
     */
    int state = -1, delay = 0;
    /**
     * Painted in state 5 until it finishes or blasted is set.
     */
    AnimationSequence explosion = null;
    boolean active = false, returning = false, locked = false;
    private boolean inPlay = false;
    int healthBarX, maxHealth;
    int burstSplit;
    /**
     * Reference point written by frames.getReferencePoint. Elements 0 and 1 offset the throw
     * origin in throwProjectile.
     */
    int[] rect = new int[4];
    int attackTimer = 0;
    /**
     * stepFollow counts attackTimer up to this value before starting a burst.
     */
    int attackDelay;
    int coverTicks = 0;
    Mover cache = new Mover();
    /**
     * While not done, state 2 shows the static frame instead of mainAnim.
     */
    Mover recovery = new Mover();
    SpriteAnimation mainAnim, walkAnim;
    int healthBarY;
    int hookKind = 2;
    /**
     * Screen-space X: host X minus its lane's scroll position plus the frame or animation offset.
     */
    private int drawX;
    int drawY;
    int drawHeight, drawWidth;
    /**
     * Its source type picks the coin start position in setState and the timing overrides. Its kind
     * picks the pose in updatePose.
     */
    Hitbox hook;
    /**
     * Static frame index drawn when no animation applies. updatePose and resetPose set it to the
     * first frame of the chosen animation.
     */
    int frame = 23;
    /**
     * Passed as the scale argument when the explosion is painted in state 5.
     */
    private int explosionScale = 0;
    /**
     * Counts completed bursts. Together with shotInterval it decides when a flagged actor's throw
     * is marked special.
     */
    int throwCount = 0;
    /**
     * Kept across calls so a locked aim can reuse them.
     */
    private int targetX, targetY, aimY;
    /**
     * Results of the right and left obstacle scans in findSafeX.
     */
    private boolean rightClear = false, leftClear = false;

    /**
     * Hook through which a subclass binds the actor to its item and frame sheet with the given
     * poses and values; this class never calls it.
     */
    public abstract void placeInWorld(Item item, Level sprites, int idlePose, int peekPose, int hidePose, int movePose, int strength, int power, boolean isIdle, int coins);

    public final boolean isAlive() {
        return alive;
    }

    public final void setAlive(boolean a) {
        alive = a;
    }

    /**
     * Stores the scale used for the explosion in state 5.
     */
    public final void setExplosionScale(int r) {
        RandomUtil.range(1, 100);
        RandomUtil.range(1, 100);
        explosionScale = r;
    }

    /**
     * Draws at the caller's screen position x,y. After the per-state sprite, the coin and RIP
     * effect are drawn whatever the state is.
     */
    public void paint(Graphics g, int x, int y) {
        switch (state) {
            case 0:
                // In state 0, returning uses the walk cycle, or the first frame while airborne.
                // Otherwise the burst animation plays while firing, and the static frame is shown
                // when not.
                if(returning){
                    if(airborne){
                        frames.drawFrame(g, 0, x, y, 0);
                        break;
                    }
                    walkAnim.paint(g, x, y, 0, true);
                    break;
                }
                if(firing) {
                    mainAnim.paint(g, x, y, 0, false);
                    break;
                }
                if(!firing) {
                    frames.drawFrame(g, frame, x, y, 0);
                }
                break;
            case 1:
                // While airborne and not firing, the static frame is drawn only if mainAnim has no
                // valid frame; otherwise nothing is drawn in state 1.
                if (airborne) {
                    if (firing) {
                        mainAnim.paint(g, x, y, 0, false);
                        break;
                    }
                    if (!mainAnim.isValidFrame()) {
                        frames.drawFrame(g, frame, x, y, 0);
                    }
                    break;
                }
                walkAnim.paint(g, x, y, 0, true);
                break;
            case 2:
                // State 2 holds the static frame until the recovery mover is done, and only then
                // may show the firing animation.
                if(!recovery.isDone()) {
                    frames.drawFrame(g, frame, x, y, 0);
                    break;
                }
                if(firing) {
                    mainAnim.paint(g, x, y, 0, false);
                    break;
                }
                frames.drawFrame(g, frame, x, y, 0);
                break;
            case 3:
                // State 3 walks unless in cover or airborne, where the static frame is shown.
                if(!inCover){
                    if(airborne){
                        frames.drawFrame(g, frame, x, y, 0);
                        break;
                    }
                    walkAnim.paint(g, x, y, 0, true);
                    break;
                }
                frames.drawFrame(g, frame, x, y, 0);
                break;
            case 5:
                // The actor's own frame stays under the explosion only for its first three frames,
                // 0 to 2.
                if (!blasted && !explosion.isFinished()) {
                    if (explosion.getFrame() <= 2) {
                        frames.drawFrame(g, frame, x, y, 0);
                    }

                    // Centres the effect on the sprite's middle. For example, height 40 and y 200
                    // give effectY 180.
                    int effectY = y - (getHeight() >> 1);
                    // Eight explosion angles, cycled on each kill
                    int angle;
                    // rotationIndex takes values 1 to 8 after the first kill, and 8 falls to the
                    // default, so the angle sequence runs 90, 180, 270, 45, 135, 225, 315, 0. All
                    // actors exploding at once share the latest value.
                    switch (rotationIndex) {
                        case 0:
                            angle = 0;
                            break;
                        case 1:
                            angle = 90;
                            break;
                        case 2:
                            angle = 180;
                            break;
                        case 3:
                            angle = 270;
                            break;
                        case 4:
                            angle = 45;
                            break;
                        case 5:
                            angle = 135;
                            break;
                        case 6:
                            angle = 225;
                            break;
                        case 7:
                            angle = 315;
                            break;
                        default:
                            angle = 0;
                            break;
                    }
                    explosion.paintAndAdvanceWith(g, x, effectY, false, angle, explosionScale, 0, 0);
                }
                break;
            default:
                break;
        }

        // Draw the coin flying to the HUD
        if(coinFlying){
            // The coin uses the mover's own coordinates, not x,y, so it flies independently of the
            // actor.
            g.drawImage(GameConfig.imageCoin.getImage(), coin.getX(), coin.getY(), 0);
            coin.step(GameConfig.coinSpeed);
            // Clearing coinFlying right after scoring means the reward is added once per flight.
            if(coin.isDone()){
                GameManager.addScore(reward);
                coinFlying = false;
            }
        }

        // Draw RIP effect
        if(dying){
            // Placed a full sprite height above y.
            ripEffect.paintAndAdvance(g, x, y - getHeight(), true);
        }
    }

    public final int getState() {
        return state;
    }

    /**
     * Calls made while dying are dropped. States 5 and 6 run their own sequence and return before
     * any counters are reset. Every other value re-rolls the attack counters, with one rule set
     * for HiderEnemy, BikeScreen and RaceScreen and another for all other actors.
     */
    public final void setState(int s) {
        if (dying) {
            return;
        }
        state = s;

        if(state == 5) {
            GameManager.loadProgress++;
            coinFlying = true;

            // For RunnerTrack and LayerSegment hooks, the host X is used as the start. Otherwise
            // it is converted to the screen: host X 500 with lane position 320 starts the coin at
            // 180.
            if (hook != null && ((hook.getSource() instanceof RunnerTrack))) {
                coin.start(host.getX(), host.getY(), GameManager.hudOffsetX, 2);
            } else if(hook != null && (hook.getSource() instanceof LayerSegment)){
                coin.start(host.getX(), host.getY(), GameManager.hudOffsetX, 2);
            } else {
                coin.start(host.getX() - LevelManager.getInstance().getPosition(host.getIndex()), host.getY(), GameManager.hudOffsetX, 2);
            }

            // Wrapping before the increment keeps the counter within 1 to 8.
            if(rotationIndex == 8){
                rotationIndex = 0;
            }
            rotationIndex++;
            return;
        }

        // Removal order: disable the hitbox, deselect the targeted item's ConfigItem element,
        // leave the lane, reset to -1, then unregister from EntityManager and TargetCursor. The
        // cast assumes an Item target's element is a ConfigItem.
        if(state == 6) {
            if (hook != null)
                hook.setActive(false);
            if(target != null){
                if(target instanceof Item){
                    ((ConfigItem) ((Item) target).getElement()).setSelected(false);
                }
                target = null;
            }
            // Only removes the host when the lane still contains it.
            if(LevelManager.getInstance().getLane(host.getIndex()).contains(host))
                LevelManager.getInstance().getLane(host.getIndex()).removeElement(host);
            // Recursing with -1 runs the normal reset branch below, so the counters are re-rolled
            // before the actor is unregistered.
            setState(-1);
            GameManager.stopKills++;

            EntityManager.getInstance().removeEntity(host);
            TargetCursor.removeTarget(host);
            setInPlay(false);

            if(this instanceof HiderEnemy || this instanceof BikeScreen || this instanceof RaceScreen)
                GameManager.setState(4);

            return;
        }

        if (this instanceof HiderEnemy || this instanceof BikeScreen || this instanceof RaceScreen) {
            // Reset variables
            if (state == 2 || this.state == 1 || this.state == 0) {
                attackLimit = RandomUtil.range(3, 10);
            }

            // For example, attackLimit 5 calls RandomUtil.range(1, 4). Limits of 2 or less leave
            // burstSplit unchanged.
            if(attackLimit > 2)
                burstSplit = RandomUtil.range(1, (attackLimit - 1));

            attackCount = 0;
            delay = RandomUtil.range(10, 20);
            attackTimer = 0;
            coverTicks = 0;
            attackDelay = RandomUtil.range(5, 7);
        } else {
            // Reset variables
            timer = 30;
            // Host elements of these four types get an upper bound of 5 instead of 7, but only for
            // idle actors, because the non-idle step below overwrites attackLimit.
            if (!(host.getElement() instanceof ChaserEnemy) &&
                    !(host.getElement() instanceof LevelController) &&
                    !(host.getElement() instanceof ActionSprite) &&
                    !(host.getElement() instanceof HiderEntity)){
                attackLimit = RandomUtil.range(3, 7);
            }else{
                attackLimit = RandomUtil.range(3, 5);
            }

            attackDelay = RandomUtil.range(10, 20);
            // Entering state 2 starts the timer already full, so stepFollow begins a burst on its
            // next call. This still holds after the non-idle step: attackTimer keeps the old delay
            // of 10 to 20, which is at least the new delay of 1 to 5.
            if(this.state == 2){
                attackTimer = attackDelay;
            }else{
                attackTimer = 0;
            }
            if(!idle){
                timer = 0;
                attackDelay = RandomUtil.range(1, 5);
                attackLimit = RandomUtil.range(3, 7);
            }

            moveTicks = 0;
            attackCount = 0;
            delay = RandomUtil.range(5, 15);
            coverTicks = 0;

            // Actors hooked to a RunnerTrack override both countdowns with a fixed 5.
            if (hook != null && ((hook.getSource() instanceof RunnerTrack))) {
                timer = 5;
                delay = 5;
            }
        }
    }

    /**
     * Leaving play turns off the TargetCursor globally, not just for this actor.
     */
    public final void setInPlay(boolean p) {
        inPlay = p;
        if (!inPlay) {
            TargetCursor.setActive(false);
        }
    }

    public final int getDrawX() {
        return drawX;
    }

    public final int getDrawY() {
        return drawY;
    }

    public final int getDrawHeight() {
        return drawHeight;
    }

    public final int getDrawWidth() {
        return drawWidth;
    }

    /**
     * Mirrors paint's per-state choices to refresh the draw rectangle and rect. State 5 is not
     * handled, so the last rectangle is kept during the explosion.
     */
    protected final void updateAnimation() {
        switch (state) {
            case 0:
                if(returning){
                    placeOnAnimation(walkAnim);
                    return;
                }
                if(firing) {
                    placeOnAnimation(mainAnim);
                    // Within this class, this is the only place firing is cleared: the burst ends
                    // when mainAnim finishes in state 0, and the animation is rewound for the next
                    // burst.
                    if(mainAnim.isFinished()) {
                        mainAnim.restart();
                        firing = false;
                        return;
                    }
                    break;
                }
                if(!firing){
                    placeFrame(frame);
                }
                break;
            case 1:
                // In state 1, a firing actor's animation placement overrides the static frame
                // chosen just above.
                if(!mainAnim.isValidFrame()){
                    placeFrame(frame);
                }

                if(firing) {
                    placeOnAnimation(mainAnim);
                    return;
                }
                break;
            case 2:
                if(!recovery.isDone()) {
                    placeFrame(frame);
                    return;
                }
                if (firing) {
                    placeOnAnimation(mainAnim);
                    return;
                }
                placeFrame(frame);
                return;
            case 3:
                if(!inCover) {
                    placeOnAnimation(walkAnim);
                    return;
                }
                placeFrame(frame);
                return;
            case 4:
                placeFrame(0);
                return;
            default:
                break;
        }
    }

    /**
     * Uses the animation's current frame for size and reference point. For example, host X 400,
     * lane position 250 and offset -12 give drawX 138. Y is not scrolled.
     */
    private void placeOnAnimation(SpriteAnimation a){
        frames.getReferencePoint(a.getFrame(), rect, 0);
        drawX = host.getX() - LevelManager.getInstance().getPosition(host.getIndex()) + a.getOffsetX();
        drawY = host.getY() + a.getOffsetY();
        drawWidth = frames.getFrameWidth(a.getFrame());
        drawHeight = frames.getFrameHeight(a.getFrame());
    }

    private void placeFrame(int frame){
        frames.getReferencePoint(frame, rect, 0);
        drawX = host.getX() - LevelManager.getInstance().getPosition(host.getIndex()) + frames.getOffsetX(frame);
        drawY = host.getY() + frames.getOffsetY(frame);
        drawWidth = frames.getFrameWidth(frame);
        drawHeight = frames.getFrameHeight(frame);
    }

    /**
     * Same placement against another frame sheet. Unlike the private helpers, it leaves rect
     * untouched.
     */
    final void placeAtAnimation(SpriteAnimation a, Level frameLevel) {
        drawX = host.getX() - LevelManager.getInstance().getPosition(host.getIndex()) + a.getOffsetX();
        drawY = host.getY() + a.getOffsetY();
        drawWidth = frameLevel.getFrameWidth(a.getFrame());
        drawHeight = frameLevel.getFrameHeight(a.getFrame());
    }

    /**
     * Frame-sheet variant of placeAtAnimation; rect is not updated.
     */
    final void placeAtFrame(int frame, Level frameLevel) {
        drawX = host.getX() - LevelManager.getInstance().getPosition(host.getIndex()) + frameLevel.getOffsetX(frame);
        drawY = host.getY() + frameLevel.getOffsetY(frame);
        drawWidth = frameLevel.getFrameWidth(frame);
        drawHeight = frameLevel.getFrameHeight(frame);
    }

    /**
     * x and y are the item's world position and lane is its lane index. The origin Y is shifted by
     * the reference point from the last placement.
     */
    public void throwProjectile(int x, int y, int lane) {
        int shotY = y + rect[1];

        // Outside normal play (dialog, cutscene or boss), a throw only proceeds when x is not
        // negative.
        if ((!GameManager.isDialogActive() && !GameManager.isCutsceneMode() && !GameManager.isBossActive()) || x >= 0) {
            // No throws from the left half of the screen while playing
            if ((!GameManager.isDialogActive() && !GameManager.isCutsceneMode() && !GameManager.isBossActive())
                    && x < GameConfig.shotTargetX >> 1 && ((GameScene.getState() == 3) || (GameScene.getState() == 5))) {
                return;
            }
            if (!GameManager.isDialogActive() && !GameManager.isCutsceneMode() && !GameManager.isBossActive()) {
                // Only in normal play is x converted to screen space and shifted by the reference
                // X.
                x = x + rect[0] - LevelManager.getInstance().getPosition(lane);
            }
            // Origins left of shotTargetX never spawn a shot.
            if (x < GameConfig.shotTargetX) {
                return;
            }

            // Pick the throw target
            if (!aimLocked) {
                if (GameScene.getState() == 3) {
                    targetX = GameConfig.shotTargetX;
                    // The player's distance from the stand height always lowers targetY, whichever
                    // way they moved. For example, stand 200, scene Y 170 and high 150 give 120.
                    if ((GameScene.getInstance().getY() != GameConfig.playerStandY) && (GameScene.getState() != 4)) {
                        targetY = GameConfig.shotTargetHighY - Math.abs(GameConfig.playerStandY - GameScene.getInstance().getY());
                    } else {
                        targetY = GameConfig.shotTargetHighY;
                    }
                } else if (GameManager.specialReady) {
                    targetX = GameConfig.shotTargetX;
                    targetY = RandomUtil.range(GameConfig.shotTargetHighY, GameConfig.shotTargetLowY);

                    if (GameScene.getInstance().specialWeapon) {
                        targetY = RandomUtil.range(GameConfig.shotTargetTopY, GameConfig.shotTargetHighY);
                    }
                } else if (!flagged) {
                    // Unflagged actors aim at a random X up to shotTargetX. Y comes from the
                    // platform band when the actor is above the platform, or from the low marks
                    // otherwise, shifted by the player's offset from the stand height.
                    if (GameScene.getInstance().platform != null) {
                        if ((GameScene.getInstance().getY() != GameConfig.playerStandY) && (GameScene.getState() != 4)) {
                            if (drawY > GameScene.getInstance().platform.getY()) {
                                aimY = GameConfig.shotTargetLowY - Math.abs(GameConfig.playerStandY - GameScene.getInstance().getY());
                            } else {
                                aimY = RandomUtil.range(GameScene.getInstance().platform.getY(), GameScene.getInstance().platform.getY() + GameScene.getInstance().platform.getElement().getHeight());
                            }
                        } else {
                            if (drawY > GameScene.getInstance().platform.getY()) {
                                aimY = GameConfig.shotTargetLowY;
                            } else {
                                aimY = RandomUtil.range(GameScene.getInstance().platform.getY(), GameScene.getInstance().platform.getY() + GameScene.getInstance().platform.getElement().getHeight());
                            }
                        }
                    } else if ((GameScene.getInstance().getY() != GameConfig.playerStandY) && (GameScene.getState() != 4)) {
                        if (drawY > GameScene.getInstance().getFrameY()) {
                            aimY = RandomUtil.range(GameConfig.shotTargetLowY - Math.abs(GameConfig.playerStandY - GameScene.getInstance().getY()),
                                    GameConfig.shotTargetBottomY - Math.abs(GameConfig.playerStandY - GameScene.getInstance().getY()));
                        } else {
                            aimY = GameConfig.shotTargetLowY - Math.abs(GameConfig.playerStandY - GameScene.getInstance().getY());
                        }
                    } else {
                        if (drawY > GameScene.getInstance().getFrameY()) {
                            aimY = RandomUtil.range(GameConfig.shotTargetLowY, GameConfig.shotTargetBottomY);
                        } else {
                            aimY = GameConfig.shotTargetLowY;
                        }
                    }
                    targetX = RandomUtil.range(1, GameConfig.shotTargetX);
                    targetY = aimY;
                } else {
                    // Flagged actors aim at the fixed X with a random Y between the high and low
                    // marks, shifted by the player's offset.
                    targetX = GameConfig.shotTargetX;
                    if (GameScene.getInstance().getY() != GameConfig.playerStandY && (GameScene.getState() != 4)) {
                        targetY = RandomUtil.range(GameConfig.shotTargetHighY - Math.abs(GameConfig.playerStandY - GameScene.getInstance().getY()),
                                GameConfig.shotTargetLowY - Math.abs(GameConfig.playerStandY - GameScene.getInstance().getY()));
                    } else {
                        targetY = RandomUtil.range(GameConfig.shotTargetHighY, GameConfig.shotTargetLowY);
                    }
                }
            }

            int spawnSegment = GameManager.getInstance().findSegment(shotY);
            // The segment lookup turns Y values into segment indices. The ground segment is the
            // player's stand height plus the levelIndexAL shift.
            int groundSegment = GameManager.getInstance().findSegment(GameConfig.playerStandY) + GameConfig.levelIndexAL;
            Pursuer projectile = new Pursuer();
            if (!idle) {
                // The true argument marks a special shot. Non-idle actors need throwCount to be a
                // nonzero multiple of shotInterval: with interval 3, counts 3, 6 and 9 qualify.
                if (flagged && throwCount % shotInterval == 0 && throwCount != 0) {
                    projectile.setup(projectileKind, x, shotY, spawnSegment, targetX, targetY, groundSegment, GameConfig.enemyShotSpeed, 1,
                            GameManager.getInstance().findSegment(targetY), true, host, 3);
                    SpriteManager.getInstance().add(projectile);
                    return;
                }
                projectile.setup(projectileKind, x, shotY, spawnSegment, targetX, targetY, groundSegment, GameConfig.enemyShotSpeed, 1,
                        GameManager.getInstance().findSegment(targetY), false, host, 3);
                SpriteManager.getInstance().add(projectile);
                return;
            }

            // Idle actors also qualify at throwCount 0 when shotInterval is 1, so with interval 1
            // every throw is special.
            if (flagged && throwCount % shotInterval == 0 && (shotInterval == 1 || throwCount != 0)) {
                projectile.setup(projectileKind, x, shotY, spawnSegment, targetX, targetY, groundSegment, GameConfig.enemyShotSpeed, 1,
                        GameManager.getInstance().findSegment(targetY), true, host, 3);
                SpriteManager.getInstance().add(projectile);
                return;
            }
            projectile.setup(projectileKind, x, shotY, spawnSegment, targetX, targetY, groundSegment, GameConfig.enemyShotSpeed, 1,
                    GameManager.getInstance().findSegment(targetY), false, host, 3);
            SpriteManager.getInstance().add(projectile);
        }
    }

    public final Hitbox getHook() {
        return hook;
    }

    public final void setHook(Hitbox h) {
        hook = h;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final Object getTarget() {
        return target;
    }

    /**
     * Returns a world X to step to. It tries one step right, then one step left, then a spot
     * beside the hooked item, and finally one step left of the host. Only Item targets scan the
     * lanes; LayerSegment and RunnerTrack targets return their own X plus or minus a step.
     */
    protected final int findSafeX(int x) {
        rightClear = true;
        leftClear = true;

        // Scan comparisons happen in screen space, so an Item target's x is shifted by the host
        // lane's scroll position.
        if(target instanceof Item) {
            x -= LevelManager.getInstance().getPosition(host.getIndex());
        }

        // Check for right-side obstacle
        if (x + stepSize < GameConfig.screenWidthCurrent - (getWidth() + (getWidth() >> 1))) {
            if(target instanceof Item) {
                // Scans lanes from the host's lane onward for items whose serial is in the listed
                // set, that lie right of x, and that are in a later lane or in the same lane with
                // a higher element type. The probe point is one step right at drawY.
                for (int i = host.getIndex(); i < LevelManager.getInstance().getLaneCount(); i++) {
                    for (int j = 0; j < LevelManager.getInstance().getLane(i).size(); j++) {
                        Item item = (Item) LevelManager.getInstance().getLane(i).elementAt(j);

                        if ((item.getElement().getSerial() == 64 || item.getElement().getSerial() == 65
                                || item.getElement().getSerial() == 66 || item.getElement().getSerial() == 67
                                || item.getElement().getSerial() == 68 || item.getElement().getSerial() == 69
                                || item.getElement().getSerial() == 70 || item.getElement().getSerial() == 71
                                || item.getElement().getSerial() == 72 || item.getElement().getSerial() == 73
                                || item.getElement().getSerial() == 87 || item.getElement().getSerial() == 1
                                || item.getElement().getSerial() == 32 || item.getElement().getSerial() == 33
                                || item.getElement().getSerial() == 108 || item.getElement().getSerial() == 109
                                || item.getElement().getSerial() == 110 || item.getElement().getSerial() == 111
                                || item.getElement().getSerial() == 112 || item.getElement().getSerial() == 113
                                || item.getElement().getSerial() == 114 || item.getElement().getSerial() == 115
                                || item.getElement().getSerial() == 116 || item.getElement().getSerial() == 117
                                || item.getElement().getSerial() == 118 || item.getElement().getSerial() == 119)
                                && item.getX() - LevelManager.getInstance().getPosition(item.getIndex()) > x
                                && (item.getIndex() >= host.getIndex() && item.getElement().getType() > host.getElement().getType()
                                    || item.getIndex() > host.getIndex())) {

                            if (GameUtil.isPointInRect(item.getX() - LevelManager.getInstance().getPosition(item.getIndex()),
                                    item.getY(),
                                    item.getElement().getWidth(),
                                    item.getElement().getHeight(),
                                    x + stepSize,
                                    drawY)) {
                                rightClear = false;
                                break;
                            }
                        }
                    }
                    if(!rightClear){
                        break;
                    }
                }
                if(rightClear)
                    return host.getX() + stepSize;
            }
            else if(target instanceof LayerSegment){
                return (((LayerSegment)target).getX() + stepSize);
            }
            else if(target instanceof RunnerTrack){
                return (((RunnerTrack)target).getScrollX() + stepSize);
            }
        }

        // Check for left-side obstacle
        if (x - stepSize > 0) {
            if(target instanceof Item) {
                // The left scan accepts fewer serials than the right one, requires exactly the
                // host lane for the same-lane case, and tests overlap with the actor's full size
                // at one step left.
                for (int i = host.getIndex(); i < LevelManager.getInstance().getLaneCount(); i++) {
                    for (int j = 0; j < LevelManager.getInstance().getLane(i).size(); j++) {
                        Item item = (Item) LevelManager.getInstance().getLane(i).elementAt(j);

                        if ((item.getElement().getSerial() == 64 || item.getElement().getSerial() == 65
                                || item.getElement().getSerial() == 66 || item.getElement().getSerial() == 67
                                || item.getElement().getSerial() == 68 || item.getElement().getSerial() == 69
                                || item.getElement().getSerial() == 70 || item.getElement().getSerial() == 71
                                || item.getElement().getSerial() == 72 || item.getElement().getSerial() == 73
                                || item.getElement().getSerial() == 87 || item.getElement().getSerial() == 1
                                || item.getElement().getSerial() == 32 || item.getElement().getSerial() == 33)
                                && item.getX() - LevelManager.getInstance().getPosition(item.getIndex()) < x
                                && (item.getIndex() == host.getIndex() && item.getElement().getType() > host.getElement().getType()
                                    || item.getIndex() > host.getIndex())) {

                            if (GameUtil.isOverlapping(item.getX(), item.getY(), item.getElement().getWidth(), item.getElement().getHeight(),
                                    x - stepSize, drawY,
                                    getWidth(), getHeight(), i)) {
                                leftClear = false;
                                break;
                            }
                        }
                    }
                    if(!leftClear){
                        break;
                    }
                }
                if(leftClear)
                    return host.getX() - stepSize;
            }
            else if(target instanceof LayerSegment){
                return (((LayerSegment)target).getX() - stepSize);
            }
            else if(target instanceof RunnerTrack){
                return (((RunnerTrack)target).getScrollX() - stepSize);
            }
        }

        // Fall back to a spot beside the hooked item
        if (hook != null && hook.getSource() instanceof Item) {
            Item item = (Item) hook.getSource();
            if(item.getX() - LevelManager.getInstance().getPosition(item.getIndex()) + item.getElement().getWidth() + (stepSize >> 1) < GameConfig.screenWidthCurrent){
                return (item.getX() + item.getElement().getWidth() + (stepSize >> 1));
            }
            if(item.getX() - LevelManager.getInstance().getPosition(item.getIndex()) - stepSize > GameConfig.shotTargetX){
                return (item.getX() - (stepSize >> 1));
            }
        }

        // Used when no check above returned; this may move toward a blocked side.
        return host.getX() - stepSize;
    }

    /**
     * Requires a non-null hook. Any kind other than 0 to 2 leaves the animation and frame
     * unchanged.
     */
    public final void updatePose() {
        switch (hook.getKind()) {
            case 0:
                mainAnim.reset(pose);
                mainAnim.restart();
                frame = mainAnim.getFrame();
                return;
            case 1:
                mainAnim.reset(altPose);
                mainAnim.restart();
                frame = mainAnim.getFrame();
                break;
            case 2:
                mainAnim.reset(endPose);
                mainAnim.restart();
                frame = mainAnim.getFrame();
                return;
            default:
                break;
        }
    }

    public final void resetPose() {
        mainAnim.reset(endPose);
        mainAnim.restart();
        frame = mainAnim.getFrame();
    }

    /**
     * Clears dying so that setState(5) below is not ignored. Each lethal hit calls setState(5)
     * again: health 3 minus damage 5 leaves -2 and starts the kill sequence.
     */
    public final void takeDamage(int damage) {
        if (dying) {
            dying = false;
        }

        health -= damage;
        if (health <= 0) {
            setState(5);
            return;
        }
        hurt = true;
    }

    public final void setTarget(Object t) {
        target = t;
    }

    public final boolean isBlasted() {
        return blasted;
    }

    public final void setBlasted(boolean done) {
        blasted = done;
    }

    /**
     * Called per tick with the item being attacked. It counts attackTimer up to attackDelay, then
     * starts a burst of 1 to 3 shots. Shots are released on mainAnim frame indices 2, 4 and 6, and
     * flagged actors throw only on index 2.
     */
    final void stepFollow(Item item) {
        if(attackTimer < attackDelay && !firing) {
            attackTimer++;
        }

        if(attackTimer >= attackDelay && !firing) {
            firing = true;
            mainAnim.restart();
            shotLimit = RandomUtil.range(1, 3);

            if(shotLimit == 3 || shotLimit == 4){
                shotLimit = 3;
            }else if(shotLimit == 2)
                shotLimit = 2;
            else if(shotLimit == 1)
                shotLimit = 1;
        } else if(firing && shotCount <= shotLimit && (mainAnim.getFrameIndex() == 2 || mainAnim.getFrameIndex() == 4 || mainAnim.getFrameIndex() == 6)){
            shotCount++;
            if(alive && shotCount <= shotLimit){
                // Every shotInterval-th throw ends the burst
                if(flagged && throwCount % shotInterval == 0 && throwCount != 0){
                    shotCount = 0;
                    shotLimit = 0;
                }

                if(flagged && mainAnim.getFrameIndex() == 2){
                    throwProjectile(item.getX(), item.getY(), item.getIndex());
                    attackTimer = 0;
                }else if(!flagged){
                    throwProjectile(item.getX(), item.getY(), item.getIndex());
                    attackTimer = 0;
                }

                // Later shots in the burst reuse the first shot's target.
                aimLocked = true;
            }

            // A finished burst, or any shot while special is ready, advances throwCount and
            // attackCount and restarts the wait.
            if(shotCount > shotLimit || GameManager.specialReady){
                throwCount++;
                attackCount++;
                attackTimer = 0;
            }
        }
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final void setFlagged(boolean value) {
        flagged = value;
    }

    public final int getInterval() {
        return shotInterval;
    }

    /**
     * Must be nonzero before a flagged actor throws.
     */
    public final void setInterval(int shotInterval) {
        this.shotInterval = shotInterval;
    }

    /**
     * A zero timer on anything but an ActionSprite first forces state 3. The assignments after it
     * then override the timer and delay that setState rolled.
     */
    public final void setTimer(int timer) {
        if(!(this instanceof ActionSprite) && (timer == 0)){
            setState(3);
        }

        this.timer = timer;
        moveTicks = 0;
        delay = 0;
    }

    public final boolean isIdle() {
        return idle;
    }

    /**
     * Takes effect at the next setState reset and throwProjectile call.
     */
    public final void setIdle(boolean idle) {
        this.idle = idle;
    }

    /**
     * True while the RIP effect is drawn and state changes are blocked.
     */
    public final boolean isDying() {
        return dying;
    }
}
