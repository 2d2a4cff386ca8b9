/*
 * Drives the player character of a lane-based shooter as a singleton that walks in from the left,
 * stands, throws, aims and shoots across five screen zones, jumps or drops between platforms,
 * takes damage and dies. The input handlers only set the target point and the touching flag, and
 * start a shoot or a throw. update advances the numeric state machine each tick, and animation
 * callbacks into onAnimationFrame create the actual Pursuer shots. setState runs exit work for the
 * old state and refreshes the collision box for the new one, so state and bounds stay in step
 * within a tick. Much of the state is static (state, attacking, ammo, targets, zoneWidth,
 * blinkTimer) and is shared through getInstance. load must run before reset or startLevel, and
 * startLevel must run before update or paint.
 */
package app.game;

import app.asset.SpriteAnimation;

import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameCanvas;
import com.braranix.salmankhan.GameManager;
import com.braranix.salmankhan.SKMidlet;
import com.braranix.util.MathUtil;
import com.braranix.util.RandomUtil;

import app.combat.CollisionChecker;
import app.combat.Depthable;

import game.entity.Pursuer;
import game.entity.SpriteManager;

import app.frame.AnimationSequence;
import app.frame.Trajectory;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import level.LevelManager;

import app.ui2.Item;

import app.util.GameUtil;

public final class GameScene implements Depthable {
    /**
     * Set when a press lands on the on-screen jump button; cleared by either release handler or by
     * clearJump.
     */
    private boolean jumpButtonHeld = false;
    private int spareValue = 51;
    /**
     * Maps a throw frame index to the stand frame to continue from when a throw ends (index i
     * gives i + 12), so throwAnim's frame index must be below 12 when update looks it up.
     */
    private int[] throwToStandFrame = {12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};
    /**
     * Decides whether entering the stand state first plays the lower animation; setState
     * recomputes it on every transition.
     */
    private boolean playTransition = false;
    private int currentFrame;
    /**
     * Rounds left before a reload; each shot decrements it, and update refills it by one per tick
     * while reloading.
     */
    private static int ammo = 0;
    private boolean touching = false;
    /**
     * True while a shoot or throw is in progress; static so the static setState and setAttacking
     * can read and clear it.
     */
    private static boolean attacking = false;
    private static boolean hurt = false;
    /**
     * Floor y used when a fall lands on a platform; startLevel and a landing on the ground put it
     * back to the ground y.
     */
    public static int restY = 0;
    private int power = 10;
    private int health = 0;
    private int maxHealth = 0;
    public boolean specialWeapon = false;
    private boolean falling = false;
    /**
     * Throw animation callbacks since the current throw started; the shot leaves when it becomes
     * 1, and the throw ends or repeats at 3.
     */
    private static int throwCount;
    private Vector pendingShots = new Vector();
    private int healthBars = 3;
    private Trajectory trajectory = new Trajectory();
    /**
     * Aim point shared by the input handlers, shot creation and the muzzle flash angle.
     */
    private static int targetX;
    private static int targetY;
    private int x;
    private int y;
    private int width;
    private int height;
    private int frameX;
    private int frameY;
    /**
     * Current player state, -1 until the first setState; update and paint treat 0 as aiming, 1 as
     * walking in, 3 as standing, 2 as the state entered when an obstacle is ahead, 4 as airborne
     * and 6 as dead.
     */
    private static int state = -1;
    private static int previousState;
    private SpriteAnimation aimIdleAnim;
    private SpriteAnimation standAnim;
    private SpriteAnimation jumpUpAnim;
    private SpriteAnimation jumpDownAnim;
    private SpriteAnimation poseAnim;
    private SpriteAnimation shootZone5Anim;
    private SpriteAnimation shootZone4Anim;
    private SpriteAnimation shootZone3Anim;
    private SpriteAnimation shootZone2Anim;
    private SpriteAnimation shootZone1Anim;
    /**
     * One of the five zone animations, chosen by startShooting; null until the first shot is
     * started.
     */
    private SpriteAnimation shootAnim;
    private SpriteAnimation throwFarAnim;
    private SpriteAnimation throwNearAnim;
    private SpriteAnimation throwDefaultAnim;
    /**
     * One of the near, far or default throw animations, chosen by startThrowing; states 2 and 3
     * read it whenever attacking is true.
     */
    private SpriteAnimation throwAnim;
    private SpriteAnimation raiseAnim;
    private SpriteAnimation lowerAnim;
    private SpriteAnimation specialShootAnim;
    private SpriteAnimation specialIdleAnim;
    private SpriteAnimation specialRaiseAnim;
    private AnimationSequence hitEffect;
    private AnimationSequence muzzleFlash;
    private AnimationSequence shadow;
    private static GameScene instance;
    public Item platform = null;
    /**
     * Width of one aim zone: callers set it to a fifth of the screen width before startShooting
     * and to a third before startThrowing.
     */
    private static int zoneWidth;
    /**
     * Depth of the player, computed once in startLevel from the ground y and handed to every shot.
     */
    private int depth;
    private int targetDepth;
    private static boolean spareFlag = false;
    /**
     * Frame counter shared by the reload blink in paint and the hurt blink; takeDamage and takeHit
     * reset it to 0.
     */
    private static int blinkTimer = 0;
    /**
     * Its length, 13, sets how many frames the hurt blink runs before update may clear hurt.
     */
    private int[] flashLevels = {0, 0, 50, 100, 150, 200, 255, 255, 200, 150, 100, 50, 0};
    /**
     * Muzzle offset from the player position, filled from reference point slot 1 of the current
     * shoot or throw frame.
     */
    private int[] muzzlePoint = new int[4];
    /**
     * Reference point slot 0 of the frame currently used for bounds, refreshed together with each
     * updateBounds call.
     */
    public int[] referencePoint = new int[4];
    private boolean bannerShown = false;
    /**
     * Y where the shadow is drawn and where update tests for a platform underfoot.
     */
    private int shadowY;
    private boolean reloading = false;
    /**
     * Recomputed at the start of every update by scanning lane 3.
     */
    private boolean onPlatform = false;
    /**
     * Where the hit effect is drawn while hurt, and at what scale.
     */
    private int hitX;
    private int hitY;
    private int hitScale;

    /**
     * Clearing the flag also rewinds the idle animations of the current state, so the next aim or
     * stand starts from its first frame: special idle, raise and shoot in state 0 with the special
     * weapon, aim idle and lower otherwise, and stand in state 3. Setting it to true does nothing
     * more.
     */
    public static void setAttacking(boolean attacking) {
        GameScene.attacking = attacking;
        if (!attacking) {
            if (state == 0) {
                if (getInstance().specialWeapon) {
                    getInstance().specialIdleAnim.restart();
                    getInstance().specialRaiseAnim.restart();
                    getInstance().specialShootAnim.restart();
                    return;
                }
                getInstance().aimIdleAnim.restart();
                getInstance().lowerAnim.restart();
                return;
            }
            if (state == 3) {
                getInstance().standAnim.restart();
            }
        }
    }

    public static void setMenuMode(boolean menuMode) {
        spareFlag = menuMode;
    }

    private GameScene() {}

    /**
     * Creates the single instance on first use; every static method reaches the player object
     * through here.
     */
    public static GameScene getInstance() {
        if (instance == null) {
            instance = new GameScene();
        }
        return instance;
    }

    /**
     * Builds each sprite animation from the main loader by sprite index and takes three effect
     * sequences from winEffects. The five zone animations and the special shoot animation get this
     * scene as listener, which routes their frame callbacks into onAnimationFrame. An exception is
     * printed and leaves the fields after the failing step unassigned.
     */
    public final void load() {
        // For a 240-pixel screen this gives zones 48 pixels wide.
        zoneWidth = GameConfig.screenWidthCurrent / 5;
        try {
            shadow = GameConfig.winEffects.getSequence(0);
            aimIdleAnim = new SpriteAnimation(GameManager.getInstance().mainLoader, 10);
            standAnim = new SpriteAnimation(GameManager.getInstance().mainLoader, 0);
            throwFarAnim = new SpriteAnimation(GameManager.getInstance().mainLoader, 1);
            throwNearAnim = new SpriteAnimation(GameManager.getInstance().mainLoader, 3);
            throwDefaultAnim = new SpriteAnimation(GameManager.getInstance().mainLoader, 17);
            shootZone5Anim = new SpriteAnimation(GameManager.getInstance().mainLoader, 6);
            shootZone4Anim = new SpriteAnimation(GameManager.getInstance().mainLoader, 7);
            shootZone3Anim = new SpriteAnimation(GameManager.getInstance().mainLoader, 8);
            shootZone2Anim = new SpriteAnimation(GameManager.getInstance().mainLoader, 9);
            muzzleFlash = GameConfig.winEffects.getSequence(7);
            shootZone1Anim = new SpriteAnimation(GameManager.getInstance().mainLoader, 9);
            jumpUpAnim = new SpriteAnimation(GameManager.getInstance().mainLoader, 11);
            jumpDownAnim = new SpriteAnimation(GameManager.getInstance().mainLoader, 16);
            raiseAnim = new SpriteAnimation(GameManager.getInstance().mainLoader, 4);
            lowerAnim = new SpriteAnimation(GameManager.getInstance().mainLoader, 5);
            hitEffect = GameConfig.winEffects.getSequence(11);
            poseAnim = new SpriteAnimation(GameManager.getInstance().mainLoader, 12);
            specialShootAnim = new SpriteAnimation(GameManager.getInstance().mainLoader, 12);
            specialIdleAnim = new SpriteAnimation(GameManager.getInstance().mainLoader, 13);
            specialRaiseAnim = new SpriteAnimation(GameManager.getInstance().mainLoader, 14);
            shootZone5Anim.setListener(this);
            shootZone4Anim.setListener(this);
            shootZone3Anim.setListener(this);
            shootZone2Anim.setListener(this);
            shootZone1Anim.setListener(this);
            specialShootAnim.setListener(this);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Refills ammo, clears the reload, hurt and attack flags and rewinds the animations; unlike
     * startLevel it leaves position, health, state and pending shots unchanged.
     */
    public final void reset() {
        ammo = 10;
        reloading = false;
        hurt = false;
        jumpButtonHeld = false;
        // Runs under the current state, so it also rewinds that state's idle animations.
        setAttacking(false);
        blinkTimer = 0;
        hitEffect.reset();
        shootZone5Anim.restart();
        standAnim.restart();
        aimIdleAnim.restart();
        shootZone4Anim.restart();
        shootZone3Anim.restart();
        shootZone2Anim.restart();
        shootZone1Anim.restart();
        jumpUpAnim.restart();
        jumpDownAnim.restart();
        lowerAnim.restart();
        muzzleFlash.reset();
    }

    /**
     * Full per-level reset: health back to the configured maximum, floor back to ground,
     * animations rewound, player placed off the left edge and put into state 1 so update walks
     * them in.
     */
    public final void startLevel() {
        pendingShots.removeAllElements();
        specialWeapon = false;
        jumpButtonHeld = false;
        ammo = 10;
        reloading = false;
        hurt = false;
        blinkTimer = 0;
        // Assigns maxHealth and passes the same value to setHealth, which leaves health unchanged
        // while the game manager is in state 4.
        setHealth(maxHealth = GameConfig.playerMaxHealth);
        restY = GameConfig.playerGroundY;
        setAttacking(false);
        blinkTimer = 0;
        hitEffect.reset();
        shootZone5Anim.restart();
        standAnim.restart();
        aimIdleAnim.restart();
        shootZone4Anim.restart();
        shootZone3Anim.restart();
        shootZone2Anim.restart();
        shootZone1Anim.restart();
        jumpUpAnim.restart();
        jumpDownAnim.restart();
        lowerAnim.restart();
        muzzleFlash.reset();
        raiseAnim.restart();
        falling = false;
        shadowY = GameConfig.playerGroundY;
        onPlatform = false;
        healthBars = 3;
        if (!pendingShots.isEmpty()) {
            pendingShots.removeAllElements();
        }
        bannerShown = false;
        throwCount = 0;
        // start just off the left edge of the screen and walk in
        x = -GameManager.getInstance().mainLoader.getFrameWidth(0);
        y = GameConfig.playerGroundY;
        // Takes the first lower frame's reference point and box now, so bounds are valid before
        // the first update runs.
        GameManager.getInstance().mainLoader.getReferencePoint(lowerAnim.getFrame(), referencePoint, 0);
        updateBounds(lowerAnim);
        // Uses y, which is the ground y set just above because state is not yet 4.
        depth = GameManager.getInstance().computeRange(getY());
        // setState(1) returns without touching bounds, so the box set above holds during the walk
        // in.
        setState(1);
    }

    /**
     * Draws the shadow, then the sprite for the current state and sub-phase, then the hurt
     * overlay. Sprites are raised by the reward font's height in every state except 4, where they
     * are drawn at getY directly.
     */
    public final void paint(Graphics graphics) {
        // While the scene reloads the player blinks: blinkTimer counts up to 12, and on even
        // counts the method returns before drawing anything; at 12 the flag and the timer are
        // cleared.
        if (GameManager.sceneReloading) {
            if (blinkTimer < 12) {
                blinkTimer++;
            }
            if (blinkTimer >= 12) {
                GameManager.sceneReloading = false;
                blinkTimer = 0;
            }
            if (blinkTimer % 2 == 0) {
                return;
            }
        }
        // No shadow in state 6; in state 4 the shadow is scaled by computeDepthScale of the
        // current jump height.
        if (state != 6 && state != 4) {
            shadow.paintAndAdvance(graphics, x, shadowY, true);
        } else if (state == 4) {
            int scale = GameManager.getInstance().computeDepthScale(getY());
            shadow.paintAndAdvanceWith(graphics, x, shadowY, true, 0, scale, 0, 0);
        }
        // During the end sequence only the pose is drawn, whatever the player state.
        if (GameManager.getCurrentState() == 4 && GameManager.getInstance().isEndSequence()) {
            poseAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, false);
            return;
        }
        switch (state) {
            case 0:
                // Special weapon: idle when not attacking, the raise until it finishes, then the
                // special shoot.
                if (GameManager.specialReady && specialWeapon) {
                    if (!attacking) {
                        specialIdleAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, false);
                        break;
                    }
                    if (!specialRaiseAnim.isFinished()) {
                        specialRaiseAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, false);
                        break;
                    }
                    specialShootAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, false);
                    break;
                }
                // Not attacking: the raise plays once, then the aim idle loops.
                if (!attacking) {
                    if (raiseAnim.isFinished()) {
                        if (raiseAnim.isFinished()) {
                            aimIdleAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, true);
                        }
                        break;
                    }
                    raiseAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, false);
                    break;
                }
                // From frame index 1 of the shot, and not while reloading, the muzzle flash is
                // drawn at the muzzle point and rotated by MathUtil.angle from the player to the
                // target.
                if (shootAnim != null && !shootAnim.isFinished()) {
                    if (!reloading && shootAnim.getFrameIndex() >= 1) {
                        muzzleFlash.paintAndAdvanceWith(graphics, x + muzzlePoint[0],
                                getY() - GameConfig.rewardFont.getHeight() + muzzlePoint[1], false,
                                MathUtil.angle(x, getY(), targetX, targetY), 0, 0, 0);
                    }
                    shootAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, false);
                    break;
                }
                // After the shot ends, the raise plays until it finishes.
                if (shootAnim.isFinished() && !raiseAnim.isFinished()) {
                    raiseAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, false);
                }
                break;
            case 1:
                standAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, true);
                break;
            case 2:
                if (!attacking) {
                    standAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, true);
                    break;
                }
                // The flash shows during the first three throw callbacks only; muzzlePoint is read
                // from the current throw frame just before drawing.
                if (throwCount < 3) {
                    GameManager.getInstance().mainLoader.getReferencePoint(throwAnim.getFrame(), muzzlePoint, 1);
                    muzzleFlash.paintAndAdvanceWith(graphics, x + muzzlePoint[0],
                            getY() - GameConfig.rewardFont.getHeight() + muzzlePoint[1], false,
                            MathUtil.angle(x, getY(), targetX, targetY), 0, 0, 0);
                }
                throwAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, true);
                break;
            case 3:
                if (!attacking) {
                    // The lower animation plays only when setState set playTransition; otherwise
                    // the stand loops.
                    if (!lowerAnim.isFinished() && playTransition) {
                        lowerAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, false);
                        break;
                    }
                    standAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, true);
                    break;
                }
                if (throwCount < 3) {
                    GameManager.getInstance().mainLoader.getReferencePoint(throwAnim.getFrame(), muzzlePoint, 1);
                    if (!reloading) {
                        muzzleFlash.paintAndAdvanceWith(graphics, x + muzzlePoint[0],
                                getY() - GameConfig.rewardFont.getHeight() + muzzlePoint[1], false,
                                MathUtil.angle(x, getY(), targetX, targetY), 0, 0, 0);
                    }
                }
                throwAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, true);
                break;
            case 4:
                // A drop without a jump shows the still stand frame; a jump shows rising frames
                // and then falling ones, chosen by trajectory.isFalling.
                if (falling) {
                    GameManager.getInstance().mainLoader.drawFrame(graphics, standAnim.getFrame(), x, getY(), 0);
                    break;
                }
                if (!trajectory.isFalling()) {
                    jumpUpAnim.paint(graphics, x, getY(), 0, false);
                    break;
                }
                if (trajectory.isFalling()) {
                    jumpDownAnim.paint(graphics, x, getY(), 0, false);
                }
                break;
            case 6:
                // Unless the game manager is in or has just left state 7, the raise plays;
                // otherwise the last bounds frame is drawn at maxScroll, the floor y that
                // checkDeath found.
                if (GameManager.getCurrentState() != 7 && GameManager.getPreviousState() != 7) {
                    raiseAnim.paint(graphics, x, getY() - GameConfig.rewardFont.getHeight(), 0, false);
                    break;
                }
                GameManager.getInstance().mainLoader.drawFrame(graphics, currentFrame, x,
                        GameManager.getInstance().maxScroll - GameConfig.rewardFont.getHeight(), 0);
                break;
            default:
                break;
        }
        // Four nested one-pixel rectangles form a four-pixel frame inset two pixels from the
        // screen edges, shown on even blinkTimer counts; blinkTimer stops at 13, and update clears
        // hurt once the hit effect is also done.
        if (hurt) {
            // red border blinks while the player is hurt
            if (blinkTimer % 2 == 0) {
                graphics.setColor(16711680);
                graphics.drawRect(2, 2, GameConfig.screenWidthCurrent - 4, GameConfig.screenHeightCurrent - 4);
                graphics.drawRect(3, 3, GameConfig.screenWidthCurrent - 6, GameConfig.screenHeightCurrent - 6);
                graphics.drawRect(4, 4, GameConfig.screenWidthCurrent - 8, GameConfig.screenHeightCurrent - 8);
                graphics.drawRect(5, 5, GameConfig.screenWidthCurrent - 10, GameConfig.screenHeightCurrent - 10);
            }
            if (!hitEffect.isFinished()) {
                hitEffect.paintAndAdvanceWith(graphics, hitX, hitY, false, 0, hitScale, 0, 0);
            }
            if (blinkTimer < flashLevels.length) {
                blinkTimer++;
            }
        }
    }

    /**
     * Same as updateBounds but for a bare frame number, used for the still stand frame of a drop.
     * The box is the player position plus the loader's frame offset, sized to the frame, and since
     * frameY uses getY it follows the trajectory in state 4.
     */
    private void updateBoundsForFrame(int frame) {
        currentFrame = frame;
        frameX = x + GameManager.getInstance().mainLoader.getOffsetX(frame);
        frameY = getY() + GameManager.getInstance().mainLoader.getOffsetY(frame);
        width = GameManager.getInstance().mainLoader.getFrameWidth(frame);
        height = GameManager.getInstance().mainLoader.getFrameHeight(frame);
    }

    /**
     * Copies the animation's current frame into currentFrame and builds the box from it, as
     * updateBoundsForFrame does; callers pair it with a reference point read so both describe the
     * same frame.
     */
    private void updateBounds(SpriteAnimation animation) {
        currentFrame = animation.getFrame();
        frameX = x + GameManager.getInstance().mainLoader.getOffsetX(animation.getFrame());
        frameY = getY() + GameManager.getInstance().mainLoader.getOffsetY(animation.getFrame());
        width = GameManager.getInstance().mainLoader.getFrameWidth(animation.getFrame());
        height = GameManager.getInstance().mainLoader.getFrameHeight(animation.getFrame());
    }

    /**
     * One game tick: find the floor under the shadow, handle ammo and reload, end the hurt phase,
     * start a drop when nothing is underfoot, run the state logic, and finally switch to state 2
     * if an obstacle is ahead.
     */
    public final void update() {
        // Only lane 3 is scanned, and only blocked items count; an item's screen x is its x minus
        // the lane's scroll position. The first item containing (x, shadowY) lifts the shadow to
        // the item top plus walkStep, and with none the shadow goes back to the ground y.
        onPlatform = false;
        for (int i = 0; i < LevelManager.getInstance().getLane(3).size(); i++) {
            Item item = (Item) LevelManager.getInstance().getLane(3).elementAt(i);
            LevelManager.getInstance();
            if (LevelManager.isBlockedType(item.getElement())) {
                int itemX = item.getX() - LevelManager.getInstance().getPosition(3);
                int itemY = item.getY();
                int itemWidth = item.getElement().getWidth();
                int itemHeight = item.getElement().getHeight();
                if (GameUtil.isPointInRect(itemX, itemY, itemWidth, itemHeight, x, shadowY)) {
                    onPlatform = true;
                    shadowY = item.getY() + GameConfig.walkStep;
                    break;
                }
            }
        }
        if (!onPlatform) {
            shadowY = GameConfig.playerGroundY;
        }
        // Empty magazine: drop touch and attack, rewind the shoot animations and start reloading.
        if (!reloading && ammo <= 0) {
            touching = false;
            attacking = false;
            if (shootAnim != null) {
                shootAnim.restart();
            }
            reloading = true;
            if (specialWeapon) {
                specialShootAnim.restart();
            }
        }
        // The refill starts in the same call that starts the reload, so from 0 ammo reaches 10 on
        // the tenth tick and the reload ends; ammo below 0 takes longer, for example -2 needs
        // twelve ticks.
        if (reloading && ++ammo == 10) {
            ammo = 10;
            reloading = false;
        }
        // Hurt ends only when the hit effect has finished and the blink counter has reached 13.
        if (hurt && hitEffect.isFinished() && blinkTimer >= flashLevels.length) {
            hurt = false;
            hitEffect.reset();
            blinkTimer = 0;
        }
        // Stepping off a platform: outside state 4 and when not already falling, if no platform is
        // below and y is not the ground, a launch with speed 0 and gravity 120 drops the player,
        // and falling marks it as a drop rather than a jump.
        if (state != 4) {
            if (!falling) {
                if (!CollisionChecker.checkPlatformBelow(x, frameY, this, 3) && getY() != GameConfig.playerGroundY) {
                    trajectory.launch(x, getY(), 0, 90);
                    trajectory.setGravity(120);
                    trajectory.setActive(true);
                    falling = true;
                    setState(4);
                }
            }
        }
        switch (state) {
            case 0:
                // Not attacking: bounds and reference point come from the special idle, the
                // unfinished raise, or the aim idle.
                if (!attacking) {
                    if (GameManager.specialReady && specialWeapon) {
                        GameManager.getInstance().mainLoader.getReferencePoint(specialIdleAnim.getFrame(), referencePoint, 0);
                        updateBounds(specialIdleAnim);
                        break;
                    }
                    if (!raiseAnim.isFinished()) {
                        updateBounds(raiseAnim);
                        GameManager.getInstance().mainLoader.getReferencePoint(raiseAnim.getFrame(), referencePoint, 0);
                        break;
                    }
                    updateBounds(aimIdleAnim);
                    GameManager.getInstance().mainLoader.getReferencePoint(aimIdleAnim.getFrame(), referencePoint, 0);
                    break;
                }
                // A reload cancels the attack; setState(0) from 0 rewinds aim idle and lower.
                if (reloading) {
                    touching = false;
                    throwCount = 0;
                    setAttacking(false);
                    setState(0);
                    break;
                }
                // While the special shoot runs the attack holds; when it ends, a held touch fires
                // again at the same target, otherwise the special animations are rewound and the
                // attack ends.
                if (GameManager.specialReady && specialWeapon) {
                    if (!specialRaiseAnim.isFinished()) {
                        updateBounds(specialRaiseAnim);
                        GameManager.getInstance().mainLoader.getReferencePoint(specialRaiseAnim.getFrame(), referencePoint, 0);
                    } else {
                        updateBounds(specialShootAnim);
                        GameManager.getInstance().mainLoader.getReferencePoint(specialShootAnim.getFrame(), referencePoint, 0);
                        GameManager.getInstance().mainLoader.getReferencePoint(specialShootAnim.getFrame(), muzzlePoint, 1);
                    }
                    // The reload check above has returned already, so this waits only on the
                    // special shoot finishing.
                    if (!specialShootAnim.isFinished() && (touching || !reloading)) {
                        break;
                    }
                    if (touching) {
                        startShooting(targetX);
                        specialShootAnim.restart();
                        break;
                    }
                    specialRaiseAnim.restart();
                    specialShootAnim.restart();
                    setAttacking(false);
                    setState(0);
                    break;
                }
                // Bounds follow the shot while it plays, then the raise while that is unfinished.
                if (shootAnim != null && !shootAnim.isFinished()) {
                    updateBounds(shootAnim);
                    GameManager.getInstance().mainLoader.getReferencePoint(shootAnim.getFrame(), referencePoint, 0);
                    GameManager.getInstance().mainLoader.getReferencePoint(shootAnim.getFrame(), muzzlePoint, 1);
                } else if (!raiseAnim.isFinished()) {
                    updateBounds(raiseAnim);
                    GameManager.getInstance().mainLoader.getReferencePoint(raiseAnim.getFrame(), referencePoint, 0);
                }
                // When the shot ends with the touch held, it restarts at the same target for
                // continuous fire; once the touch is released, the attack ends only after the
                // raise has finished.
                if (shootAnim != null && (shootAnim.isFinished() || !touching)) {
                    if (touching) {
                        muzzleFlash.reset();
                        startShooting(targetX);
                        shootAnim.restart();
                        break;
                    }
                    if (raiseAnim.isFinished()) {
                        muzzleFlash.reset();
                        shootAnim.restart();
                        setAttacking(false);
                        setState(0);
                    }
                }
                break;
            case 1:
                // Walks right by walkStep each tick.
                x = x + GameConfig.walkStep;
                if (!bannerShown) {
                    // The banner is shown once per level, with the level index shown 1-based:
                    // index 0 shows the mission label followed by 1.
                    if (x <= GameConfig.playerStandX >> 1) {
                        bannerShown = true;
                        int levelIndex = GameCanvas.getInstance().progress.getLevel();
                        TextBubble.getInstance().setText(new StringBuffer().append(GameConfig.missionLabel).append(" ")
                                .append(levelIndex + 1).toString());
                        TextBubble.getInstance().start(0, GameConfig.screenHeightCurrent >> 1, 0, 0, GameConfig.screenWidthCurrent,
                                GameConfig.fontMain.getHeight() << 1);
                        TextBubble.getInstance().setVisible(true);
                    }
                }
                // Clamps onto the stand position and hands over to the stand state.
                if (x >= GameConfig.playerStandX) {
                    x = GameConfig.playerStandX;
                    setState(3);
                }
                break;
            case 2:
                // Not attacking: bounds come from the stand frame.
                if (!attacking) {
                    updateBounds(standAnim);
                    GameManager.getInstance().mainLoader.getReferencePoint(standAnim.getFrame(), referencePoint, 0);
                    break;
                }
                updateBounds(throwAnim);
                // Same drop test as at the top of update, but from frameX and with gravity 100.
                if (!CollisionChecker.checkPlatformBelow(frameX, frameY, this, 3) && getY() != GameConfig.playerGroundY) {
                    trajectory.launch(x, getY(), 0, 90);
                    trajectory.setGravity(100);
                    trajectory.setActive(true);
                    falling = true;
                    setState(4);
                }
                // After three throw callbacks a released touch ends the throw; a held touch resets
                // the count, so the next callback makes throwCount 1 again and throws once more.
                if (throwCount >= 3) {
                    if (!touching) {
                        throwCount = 0;
                        pendingShots.removeAllElements();
                        setAttacking(false);
                        setState(2);
                    } else {
                        throwCount = 0;
                    }
                }
                // A reload cancels the throw and clears queued shots.
                if (reloading) {
                    touching = false;
                    throwCount = 0;
                    pendingShots.removeAllElements();
                    setAttacking(false);
                    setState(2);
                }
                break;
            case 3:
                if (!attacking) {
                    // Not attacking: bounds come from the lower animation while it plays as a
                    // transition, then from the stand.
                    if (!lowerAnim.isFinished() && playTransition) {
                        updateBounds(lowerAnim);
                        GameManager.getInstance().mainLoader.getReferencePoint(lowerAnim.getFrame(), referencePoint, 0);
                    } else {
                        updateBounds(standAnim);
                        GameManager.getInstance().mainLoader.getReferencePoint(standAnim.getFrame(), referencePoint, 0);
                    }
                    // An obstacle ahead switches to state 2; the drop test after it can still move
                    // to state 4 in the same tick.
                    if (CollisionChecker.checkObstacleAhead(frameX, frameY, this, 3)) {
                        setState(2);
                    }
                    if (!CollisionChecker.checkPlatformBelow(x, frameY, this, 3) && getY() != GameConfig.playerGroundY) {
                        trajectory.launch(x, getY(), 0, 90);
                        trajectory.setGravity(120);
                        trajectory.setActive(true);
                        falling = true;
                        setState(4);
                    }
                    break;
                }
                if (reloading) {
                    touching = false;
                    throwCount = 0;
                    pendingShots.removeAllElements();
                    setAttacking(false);
                    setState(3);
                    break;
                }
                updateBounds(throwAnim);
                if (!CollisionChecker.checkPlatformBelow(frameX, frameY, this, 3) && getY() != GameConfig.playerGroundY) {
                    trajectory.launch(x, getY(), 0, 90);
                    trajectory.setGravity(100);
                    trajectory.setActive(true);
                    falling = true;
                    setState(4);
                }
                // reloading is false here after the check above, so this only waits until three
                // throw callbacks have passed.
                if (throwCount < 3 && (touching || !reloading)) {
                    break;
                }
                // On release the stand continues from the matching frame, for example throw frame
                // index 4 resumes the stand at index 16.
                if (!touching) {
                    standAnim.setFrameIndex(throwToStandFrame[throwAnim.getFrameIndex()]);
                    throwCount = 0;
                    pendingShots.removeAllElements();
                    setAttacking(false);
                    setState(3);
                    break;
                }
                throwCount = 0;
                break;
            case 4:
                trajectory.update();
                // A shot requested while airborne fires at once from the middle of the body box
                // and clears attacking, so each press in the air gives one shot; onAnimationFrame
                // does not throw in state 4.
                if (attacking) {
                    ammo--;
                    Pursuer shot = new Pursuer();
                    targetDepth = GameManager.getInstance().computeRange(targetY);
                    GameManager.setBonusCounter(GameManager.getBonusCounter() + 1);
                    shot.setup(power, x, frameY + (height >> 1), depth, targetX, targetY, targetDepth,
                            GameConfig.throwShotSpeed, 0, laneAt(targetX, targetY), true, this, 1);
                    SpriteManager.getInstance().add(shot);
                    setAttacking(false);
                }
                // Bounds use the still stand frame for a drop, and the rising or falling frames
                // for a jump.
                if (falling) {
                    GameManager.getInstance().mainLoader.getReferencePoint(standAnim.getFrame(), referencePoint, 0);
                    updateBoundsForFrame(standAnim.getFrame());
                } else if (!trajectory.isFalling()) {
                    updateBounds(jumpUpAnim);
                    GameManager.getInstance().mainLoader.getReferencePoint(jumpUpAnim.getFrame(), referencePoint, 0);
                } else if (trajectory.isFalling()) {
                    updateBounds(jumpDownAnim);
                    GameManager.getInstance().mainLoader.getReferencePoint(jumpDownAnim.getFrame(), referencePoint, 0);
                }
                // Landing on a platform puts y on restY; the player then returns to state 0 if the
                // turn has ended, otherwise to state 3.
                if (trajectory.isFalling()) {
                    if (CollisionChecker.checkPlatformBelow(frameX, frameY, this, 3)) {
                        y = restY;
                        falling = false;
                        jumpDownAnim.restart();
                        jumpUpAnim.restart();
                        if (GameManager.turnEnded) {
                            setState(0);
                            break;
                        }
                        setState(3);
                        break;
                    }
                }
                // Falling past the ground snaps y and restY to the ground y.
                if (trajectory.isFalling() && trajectory.getY() > GameConfig.playerGroundY) {
                    falling = false;
                    jumpDownAnim.restart();
                    y = GameConfig.playerGroundY;
                    restY = GameConfig.playerGroundY;
                    jumpUpAnim.restart();
                    if (GameManager.turnEnded) {
                        setState(0);
                        break;
                    }
                    setState(3);
                }
                break;
            default:
                break;
        }
        // Final obstacle test, with the box top taken as y minus the frame height; states 2 and 4
        // are left alone.
        if (state != 2 && state != 4) {
            if (CollisionChecker.checkObstacleAhead(frameX, getY() - height, this, 3)) {
                setState(2);
            }
        }
    }

    public final void pointerPressed(int pointerX, int pointerY) {
        // Presses are ignored while walking in, and while airborne once the turn has ended.
        if (state == 1 || GameManager.turnEnded && state == 4) {
            return;
        }
        touching = true;
        // Jump button hit area: with a 40 by 40 image it starts 50 pixels in from the right and
        // bottom edges and is 60 by 60, so it is the image grown by half; it only jumps from
        // states 3 and 2.
        if (RandomUtil.contains(GameConfig.screenWidthCurrent - (GameConfig.imageJump.getImage().getWidth()
                + (GameConfig.imageJump.getImage().getWidth() >> 2)),
                GameConfig.screenHeightCurrent - (GameConfig.imageJump.getImage().getHeight()
                + (GameConfig.imageJump.getImage().getHeight() >> 2)),
                GameConfig.imageJump.getImage().getWidth()
                + (GameConfig.imageJump.getImage().getWidth() >> 1),
                GameConfig.imageJump.getImage().getHeight()
                + (GameConfig.imageJump.getImage().getHeight() >> 1), pointerX, pointerY) && (state == 3 || state == 2)) {
            jumpButtonHeld = true;
            trajectory.launch(x, getY(), GameConfig.jumpSpeed, 90);
            trajectory.setGravity(GameConfig.jumpGravity);
            setState(4);
            return;
        }
        // Presses lower on screen than shotTargetHighY neither shoot nor throw.
        if (pointerY > GameConfig.shotTargetHighY) {
            return;
        }
        // Aim state: a press starts a new shot, or during an attack only moves the target.
        if (state == 0) {
            if (reloading) {
                return;
            }
            if (!attacking) {
                specialRaiseAnim.restart();
                specialIdleAnim.restart();
                zoneWidth = GameConfig.screenWidthCurrent / 5;
                targetX = pointerX;
                targetY = pointerY;
                startShooting(targetX);
                return;
            }
            if (reloading) {
                return;
            }
            zoneWidth = GameConfig.screenWidthCurrent / 5;
            targetX = pointerX;
            targetY = pointerY;
            return;
        }
        // Reads as state 3, state 2, or state 4 with the press outside the jump button, since &&
        // binds tighter than ||.
        if (state == 3 || state == 2 || state == 4 && !RandomUtil.contains(GameConfig.screenWidthCurrent
                - (GameConfig.imageJump.getImage().getWidth()
                + (GameConfig.imageJump.getImage().getWidth() >> 2)),
                GameConfig.screenHeightCurrent - (GameConfig.imageJump.getImage().getHeight()
                + (GameConfig.imageJump.getImage().getHeight() >> 2)),
                GameConfig.imageJump.getImage().getWidth()
                + (GameConfig.imageJump.getImage().getWidth() >> 1),
                GameConfig.imageJump.getImage().getHeight()
                + (GameConfig.imageJump.getImage().getHeight() >> 1), pointerX, pointerY)) {
            if (reloading) {
                return;
            }
            if (!attacking) {
                // A third of the screen width, so startThrowing picks among three throw zones.
                zoneWidth = GameConfig.screenWidthCurrent / 3;
                targetX = pointerX;
                targetY = pointerY;
                startThrowing(pointerX);
                return;
            }
            zoneWidth = GameConfig.screenWidthCurrent / 3;
            targetX = pointerX;
            targetY = pointerY;
        }
    }

    /**
     * The fire key aims at the cursor or throws toward it; any other key jumps from the stand
     * states.
     */
    public final void keyPressed(int keyCode, int gameAction) {
        if (state == 1) {
            return;
        }
        if (RandomUtil.isFireKey(keyCode, gameAction)) {
            if (state == 0) {
                if (!attacking) {
                    specialRaiseAnim.restart();
                    specialIdleAnim.restart();
                    zoneWidth = GameConfig.screenWidthCurrent / 5;
                    // With a target under the cursor, the shot aims at the centre of that target's
                    // box.
                    if (TargetCursor.getInstance().getTarget() != null) {
                        targetX = TargetCursor.getCursorX() + (TargetCursor.getInstance().getTargetWidth() >> 1);
                        targetY = TargetCursor.getCursorY() + (TargetCursor.getInstance().getTargetHeight() >> 1);
                    } else {
                        targetX = TargetCursor.getCursorX();
                        targetY = TargetCursor.getCursorY();
                    }
                    startShooting(targetX);
                    return;
                }
            } else if ((state == 3 || state == 2 || state == 4) && !attacking) {
                zoneWidth = GameConfig.screenWidthCurrent / 3;
                targetX = TargetCursor.getCursorX();
                targetY = TargetCursor.getCursorY();
                startThrowing(TargetCursor.getCursorX());
                return;
            }
        } else if (state == 3 || state == 2) {
            trajectory.launch(x, getY(), GameConfig.jumpSpeed, 90);
            setState(4);
            trajectory.setGravity(GameConfig.jumpGravity);
        }
    }

    /**
     * Clearing touching stops continuous fire and repeated throws at the next end of an animation.
     */
    public final void pointerReleased() {
        if (getInstance().jumpButtonHeld) {
            getInstance().jumpButtonHeld = false;
        }
        if (state == 1) {
            return;
        }
        touching = false;
    }

    /**
     * In states 2 and 3, each drag event during an attack restarts the throw toward the new point;
     * since attacking is true, startThrowing keeps the current frame index and resets throwCount,
     * so another shot follows. In state 0 a drag only moves the target, and only when the point
     * changed.
     */
    public final void pointerDragged(int pointerX, int pointerY) {
        if (state == 1) {
            return;
        }
        touching = true;
        if ((state == 3 || state == 2) && attacking) {
            if (reloading) {
                return;
            }
            zoneWidth = GameConfig.screenWidthCurrent / 3;
            targetX = pointerX;
            targetY = pointerY;
            startThrowing(pointerX);
        }
        if (state == 0 && attacking && (targetX != pointerX || targetY != pointerY)) {
            if (reloading) {
                return;
            }
            zoneWidth = GameConfig.screenWidthCurrent / 5;
            targetX = pointerX;
            targetY = pointerY;
        }
    }

    /**
     * Only releases the jump button; touching is left unchanged.
     */
    public static void keyReleased() {
        if (getInstance().jumpButtonHeld) {
            getInstance().jumpButtonHeld = false;
        }
        if (state == 1) {
            return;
        }
    }

    public static int getState() {
        return state;
    }

    /**
     * Runs exit work for the old state, decides playTransition, then switches and refreshes bounds
     * and reference point for the new state so collision uses the new frame within the same tick.
     */
    public static void setState(int newState) {
        // previousState changes only on a real switch, so setState(0) from 0 keeps the earlier
        // value.
        if (newState != state) {
            previousState = state;
        }
        // Leaving the stand state ends any attack and rewinds the raise, flash, stand and lower
        // animations.
        if (state == 3) {
            setAttacking(false);
            getInstance().raiseAnim.restart();
            getInstance().muzzleFlash.reset();
            getInstance().standAnim.restart();
            getInstance().lowerAnim.restart();
        }
        if (state == 0) {
            getInstance().aimIdleAnim.restart();
            getInstance().lowerAnim.restart();
            setAttacking(false);
        }
        // True unless leaving state 1, 4 or 5 or staying in 3; for example 0 to 3 plays the lower
        // animation first, while landing from state 4 into 3 does not.
        if (state != 1 && state != 4 && (state != 3 || newState != 3) && state != 5) {
            getInstance().playTransition = true;
        } else {
            getInstance().playTransition = false;
        }
        if (state == 0 && newState == 0) {
            getInstance().aimIdleAnim.restart();
        }
        state = newState;
        GameScene scene = getInstance();
        switch (state) {
            case 0:
                if (!attacking) {
                    if (GameManager.specialReady && scene.specialWeapon) {
                        GameManager.getInstance().mainLoader.getReferencePoint(scene.specialIdleAnim.getFrame(), scene.referencePoint, 0);
                        scene.updateBounds(scene.specialIdleAnim);
                        return;
                    }
                    if (!scene.raiseAnim.isFinished()) {
                        scene.updateBounds(scene.raiseAnim);
                        GameManager.getInstance().mainLoader.getReferencePoint(scene.raiseAnim.getFrame(), scene.referencePoint, 0);
                        return;
                    }
                    scene.updateBounds(scene.aimIdleAnim);
                    GameManager.getInstance().mainLoader.getReferencePoint(scene.aimIdleAnim.getFrame(), scene.referencePoint, 0);
                    return;
                }
                if (GameManager.specialReady && scene.specialWeapon) {
                    if (!scene.specialRaiseAnim.isFinished()) {
                        scene.updateBounds(scene.specialRaiseAnim);
                        GameManager.getInstance().mainLoader.getReferencePoint(scene.specialRaiseAnim.getFrame(), scene.referencePoint, 0);
                        return;
                    }
                    scene.updateBounds(scene.specialShootAnim);
                    GameManager.getInstance().mainLoader.getReferencePoint(scene.specialShootAnim.getFrame(), scene.referencePoint, 0);
                    return;
                }
                if (scene.shootAnim != null && !scene.shootAnim.isFinished()) {
                    scene.updateBounds(scene.shootAnim);
                    GameManager.getInstance().mainLoader.getReferencePoint(scene.shootAnim.getFrame(), scene.referencePoint, 0);
                    return;
                }
                if (!scene.raiseAnim.isFinished()) {
                    scene.updateBounds(scene.raiseAnim);
                    GameManager.getInstance().mainLoader.getReferencePoint(scene.raiseAnim.getFrame(), scene.referencePoint, 0);
                }
                break;
            case 1:
                return;
            case 2:
                if (!attacking) {
                    scene.updateBounds(scene.standAnim);
                    GameManager.getInstance().mainLoader.getReferencePoint(scene.standAnim.getFrame(), scene.referencePoint, 0);
                    return;
                }
                // Only the box is updated while attacking; the reference point keeps its last
                // value.
                scene.updateBounds(scene.throwAnim);
                return;
            case 3:
                if (!attacking) {
                    if (!scene.lowerAnim.isFinished() && scene.playTransition) {
                        scene.updateBounds(scene.lowerAnim);
                        GameManager.getInstance().mainLoader.getReferencePoint(scene.lowerAnim.getFrame(), scene.referencePoint, 0);
                        return;
                    }
                    scene.updateBounds(scene.standAnim);
                    GameManager.getInstance().mainLoader.getReferencePoint(scene.standAnim.getFrame(), scene.referencePoint, 0);
                    return;
                }
                scene.updateBounds(scene.throwAnim);
                return;
            case 4:
                if (scene.falling) {
                    GameManager.getInstance().mainLoader.getReferencePoint(scene.standAnim.getFrame(), scene.referencePoint, 0);
                    scene.updateBoundsForFrame(scene.standAnim.getFrame());
                    return;
                }
                if (!scene.trajectory.isFalling()) {
                    scene.updateBounds(scene.jumpUpAnim);
                    GameManager.getInstance().mainLoader.getReferencePoint(scene.jumpUpAnim.getFrame(), scene.referencePoint, 0);
                    return;
                }
                if (scene.trajectory.isFalling()) {
                    scene.updateBounds(scene.jumpDownAnim);
                    GameManager.getInstance().mainLoader.getReferencePoint(scene.jumpDownAnim.getFrame(), scene.referencePoint, 0);
                    return;
                }
                break;
            default:
                break;
        }
    }

    public final int getX() {
        return x;
    }

    /**
     * Airborne y comes from the trajectory, so bounds and drawing follow the jump.
     */
    public final int getY() {
        if (state == 4) {
            return trajectory.getY();
        }
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getBoundsWidth() {
        return width;
    }

    public final int getBoundsHeight() {
        return height;
    }

    public final int getFrameX() {
        return frameX;
    }

    public final int getFrameY() {
        return frameY;
    }

    // the screen is split into five zones; the aim animation depends on the zone of the target
    private void startShooting(int aimX) {
        // For zoneWidth 48 on a 240-pixel screen: aimX 30 picks zone 1, 100 picks zone 3 because
        // 96 < 100 ≤ 144, and 200 picks zone 5 because it exceeds 192.
        if (reloading) {
            return;
        }
        raiseAnim.restart();
        shootZone5Anim.restart();
        shootZone4Anim.restart();
        shootZone3Anim.restart();
        shootZone2Anim.restart();
        shootZone1Anim.restart();
        if (aimX <= zoneWidth) {
            shootAnim = shootZone1Anim;
        } else if (aimX > zoneWidth && aimX <= zoneWidth << 1) {
            shootAnim = shootZone2Anim;
        } else if (aimX > zoneWidth << 1 && aimX <= zoneWidth * 3) {
            shootAnim = shootZone3Anim;
        } else if (aimX > zoneWidth * 3 && aimX <= zoneWidth << 2) {
            shootAnim = shootZone4Anim;
        } else {
            shootAnim = shootZone5Anim;
        }
        // The special shoot is rewound as well, so switching weapons mid-attack starts it from its
        // first frame.
        specialShootAnim.restart();
        specialShootAnim.setListener(this);
        shootAnim.setListener(this);
        shootAnim.restart();
        muzzleFlash.reset();
        raiseAnim.restart();
        // Only sets the flag; setAttacking rewinds animations only when clearing.
        setAttacking(true);
    }

    /**
     * With zoneWidth 80 on a 240-pixel screen: aimX 100 (80 < x ≤ 160) picks the near throw, 200
     * (160 < x ≤ 240) the far throw, and x ≤ 80 or x > 240 the default throw.
     */
    private void startThrowing(int aimX) {
        if (reloading) {
            return;
        }
        if (aimX > zoneWidth) {
            if (aimX > zoneWidth && aimX <= zoneWidth << 1) {
                throwAnim = throwNearAnim;
            } else if (aimX > zoneWidth << 1 && aimX <= zoneWidth * 3) {
                throwAnim = throwFarAnim;
            } else {
                throwAnim = throwDefaultAnim;
            }
        } else {
            throwAnim = throwDefaultAnim;
        }
        // Resetting throwCount lets the next callback release a shot.
        throwCount = 0;
        throwAnim.setListener(this);
        muzzleFlash.reset();
        standAnim.restart();
        // In the air the throw starts from frame 0; from idle it takes the stand's frame index;
        // during an attack it keeps its current index.
        if (state == 4) {
            throwAnim.setFrameIndex(0);
        } else if (!attacking) {
            throwAnim.setFrameIndex(standAnim.getFrameIndex());
        } else {
            throwAnim.setFrameIndex(throwAnim.getFrameIndex());
        }
        setAttacking(true);
    }

    public final int getDepth() {
        return 2;
    }

    /**
     * True while a special shot is attacking on a valid frame, or while a normal shot is on a
     * valid frame and either the touch is held during the attack or the touch is released and the
     * frame index is at most 2.
     */
    public final boolean isFiring() {
        if (GameManager.specialReady && specialWeapon && attacking && specialShootAnim.isValidFrame()) {
            return true;
        }
        if (shootAnim != null) {
            if (attacking && touching && shootAnim.isValidFrame()) {
                return true;
            }
            if (!touching && shootAnim.isValidFrame() && shootAnim.getFrameIndex() > 2) {
                return false;
            }
            if (!touching && shootAnim.isValidFrame() && shootAnim.getFrameIndex() <= 2) {
                return true;
            }
            if (!shootAnim.isValidFrame()) {
                return false;
            }
        }
        return false;
    }

    /**
     * Records where and how large to draw the hit effect, restarts the hurt blink, lowers health
     * and checks for death.
     */
    public final void takeDamage(int amount, int hitX, int hitY, int hitScale) {
        this.hitX = hitX;
        this.hitY = hitY;
        hurt = true;
        blinkTimer = 0;
        setHealth(health - amount);
        this.hitScale = hitScale;
        checkDeath();
    }

    /**
     * Damage equals the player's own power and the effect is drawn at the player's x; hitScale
     * keeps its last value.
     */
    public final void takeHit(int hitY) {
        hurt = true;
        blinkTimer = 0;
        hitX = x;
        this.hitY = hitY;
        setHealth(health - power);
        checkDeath();
    }

    /**
     * At zero or less health, finds the floor for the dead body, enters state 6 and moves the game
     * manager on; otherwise any pending second chance is used up.
     */
    private void checkDeath() {
        if (health <= 0) {
            // find the platform under the player's stand position to place the falling body
            for (int layer = 0; layer < LevelManager.getInstance().getLaneCount(); layer++) {
                for (int i = 0; i < LevelManager.getInstance().getLane(layer).size(); i++) {
                    Item item = (Item) LevelManager.getInstance().getLane(layer).elementAt(i);
                    LevelManager.getInstance();
                    // Tests a box at the stand x with width bonusValues[2] and height
                    // bonusValues[3], ending at the ground y, against each blocked item shifted by
                    // its lane scroll.
                    if (LevelManager.isBlockedType(item.getElement()) && RandomUtil.intersects(item.getX() - LevelManager.getInstance().getPosition(layer), item.getY(),
                            item.getElement().getWidth(), item.getElement().getHeight(), GameConfig.playerStandX,
                            GameConfig.playerGroundY - GameManager.bonusValues[3],
                            GameManager.bonusValues[2], GameManager.bonusValues[3])) {
                        // paint in state 6 draws the body at this y.
                        GameManager.getInstance().maxScroll = item.getY() + 5;
                        break;
                    }
                    if (GameManager.getInstance().maxScroll != 0) {
                        break;
                    }
                }
            }
            // No matching item leaves maxScroll at 0, so the ground y is used.
            if (GameManager.getInstance().maxScroll == 0) {
                GameManager.getInstance().maxScroll = GameConfig.playerGroundY;
            }
            setState(6);
            // Without a second chance, selectedIndex is raised and data saved before the game
            // manager goes to state 7; with one, it goes to state 3.
            if (!GameManager.secondChance) {
                GameCanvas.selectedIndex++;
                SKMidlet.saveData();
                GameManager.setState(7);
                return;
            }
            GameManager.setState(3);
            return;
        }
        // Any hit the player survives clears the second chance.
        if (GameManager.secondChance) {
            GameManager.secondChance = false;
        }
    }

    /**
     * Listener callback from the shoot and throw animations. The ids tested are the indices load
     * uses for the zone and special shoot animations and for the three throw animations; a shoot
     * fires on frame index 1, a throw on its first callback.
     */
    public final void onAnimationFrame(SpriteAnimation animation) {
        if ((animation.getId() == 6 || animation.getId() == 7 || animation.getId() == 8 || animation.getId() == 9
                || animation.getId() == 12) && !reloading && attacking && animation.getFrameIndex() == 1) {
            ammo--;
            Pursuer shot = new Pursuer();
            targetDepth = GameManager.getInstance().computeRange(targetY);
            GameManager.setBonusCounter(GameManager.getBonusCounter() + 1);
            // A special shot passes 0 as both target depth and lane; a normal shot uses the
            // computed depth and findSegment of the target y.
            if (GameManager.specialReady && specialWeapon) {
                shot.setup(power, x + muzzlePoint[0], getY() + muzzlePoint[1], depth, targetX, targetY, 0,
                        GameConfig.aimShotSpeed, 0, 0, true, this, 1);
            } else {
                shot.setup(power, x + muzzlePoint[0], getY() + muzzlePoint[1], depth, targetX, targetY, targetDepth,
                        GameConfig.aimShotSpeed, 0, GameManager.getInstance().findSegment(targetY), true, this, 1);
            }
            SpriteManager.getInstance().add(shot);
        }
        // Outside state 4, each callback raises throwCount, and only the callback that makes it 1
        // fires.
        if ((animation.getId() == 1 || animation.getId() == 17 || animation.getId() == 3) && !reloading && attacking
                && state != 4 && ++throwCount == 1) {
            ammo--;
            Pursuer shot = new Pursuer();
            targetDepth = GameManager.getInstance().computeRange(targetY);
            GameManager.setBonusCounter(GameManager.getBonusCounter() + 1);
            shot.setup(power, x + muzzlePoint[0], getY() + muzzlePoint[1], depth, targetX, targetY, targetDepth,
                    GameConfig.throwShotSpeed, 0, laneAt(targetX, targetY), true, this, 1);
            SpriteManager.getInstance().add(shot);
        }
    }

    /**
     * Returns the first lane, scanned from 0 up, with an item whose scrolled box contains the
     * point; otherwise picks a lane from the tap-y bands, and below laneTapY0 or in any gap falls
     * back to findSegment.
     */
    private static int laneAt(int pointX, int pointY) {
        for (int layer = 0; layer < LevelManager.getInstance().getLaneCount(); layer++) {
            for (int i = 0; i < LevelManager.getInstance().getLane(layer).size(); i++) {
                Item item = (Item) LevelManager.getInstance().getLane(layer).elementAt(i);
                if (RandomUtil.contains(item.getX() - LevelManager.getInstance().getPosition(layer), item.getY(),
                        item.getElement().getWidth(), item.getElement().getHeight(), pointX, pointY)) {
                    return layer;
                }
            }
        }
        // For example, a point at or below laneTapY3 goes to lane 3, and one between laneTapY2 and
        // laneTapY3 goes to lane 2.
        if (pointY >= GameConfig.laneTapY3) {
            return 3;
        }
        if (pointY < GameConfig.laneTapY3 && pointY >= GameConfig.laneTapY2) {
            return 2;
        }
        if (pointY < GameConfig.laneTapY2 && pointY >= GameConfig.laneTapY1) {
            return 1;
        }
        if (pointY < GameConfig.laneTapY1 && pointY >= GameConfig.laneTapY0) {
            return 0;
        }
        return GameManager.getInstance().findSegment(pointY);
    }

    public final int getHealth() {
        return health;
    }

    public final int getMaxHealth() {
        return maxHealth;
    }

    /**
     * Health is not written while the game manager is in state 4, but bars are recomputed from the
     * stored value either way; health 35 gives 3 bars and 9 gives 0.
     */
    public final void setHealth(int health) {
        if (GameManager.getCurrentState() != 4) {
            this.health = health;
        }
        healthBars = this.health / 10;
    }

    public final boolean isFalling() {
        return falling;
    }

    public static int getPreviousState() {
        return previousState;
    }

    /**
     * Sets the y that a fall onto a platform lands on.
     */
    public final void setFloorY(int floorY) {
        restY = floorY;
    }

    public final int getBaseFloorY() {
        return GameConfig.playerGroundY;
    }

    public final int getHealthBars() {
        return healthBars;
    }

    /**
     * Clears the jump-button flag whatever the argument is.
     */
    public final void clearJump(boolean value) {
        jumpButtonHeld = false;
    }
}
