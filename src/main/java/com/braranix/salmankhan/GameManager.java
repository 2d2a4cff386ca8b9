/*
 * Runs the in-game screen as a singleton state machine: currentState decides what update, paint
 * and the input handlers do, and setState switches music, score multipliers and the pause, win,
 * lost and revive popups. Before play, loadResourcesHeavy is called over and over and prepares
 * images, level files and popups one step per call through the static loadStep counter. From step
 * 10 it hands over to initLevelStep, which resets per-level state and ends by entering play, while
 * unloadResourcesHeavy walks the same counter to release things. During play, update scrolls the
 * level through LevelManager, halts at wave stops and drives the boss, runner and backdrop modes.
 * The constructor registers the instance as LevelManager's listener, and onItemAdded,
 * onItemRemoved and onItemTriggered keep the cover, pickup, spawn-point and pending-spawn lists
 * that those modes use.
 */
package com.braranix.salmankhan;

import app.anim.ShakeAnimator;
import app.asset.Level;
import app.asset.RegionDrawer;
import app.combat.AttackSpawner;
import app.combat.Depthable;
import app.combat.DrawOrder;
import app.control.ImageControl;
import app.control.MultilineTextControl;
import app.control.TextControl;
import app.control.ToggleIconControl;
import game.PairRecord;
import game.IntListBase;
import game.PieceTracker;
import enemy.BikeScreen;
import enemy.Creature;
import enemy.EntityManager;
import enemy.GameActor;
import enemy.HiderEnemy;
import enemy.RaceScreen;
import app.frame.AnimationSequence;
import app.frame.ShapeDraw;
import app.frame.SpriteGroup;
import app.game.GameScene;
import app.game.HintPanel;
import app.game.TargetCursor;
import app.game.TextBubble;
import level.LevelManager;
import app.game2.GameLoader;
import app.io.ContainerControl;
import app.io.FrameBorder;
import app.io.ImageRegistry;
import app.io.ScrollPanel;
import app.io.StreamUtil;
import app.io.Widget;
import app.ui.ActorItem;
import app.ui.ConfigItem;
import app.ui.ExplosionItem;
import game.runner.RunnerTrack;
import game.runner.ScrollingBackdrop;
import app.scroll.LayerStack;
import game.entity.GameObject;
import game.entity.SpriteManager;
import app.ui2.Element;
import app.ui2.Item;
import app.ui2.Rect;
import com.braranix.util.KeyUtil;
import com.braranix.util.SoundManager;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameManager
{
    /**
     * Set by restartLevel and cleared at init step 9; while true, paint draws the scene and
     * sprites directly instead of walking DrawOrder, and update skips DrawOrder.rebuildDrawList.
     */
    public static boolean sceneReloading;
    /**
     * Reset to 0 at load step 0 and init step 0.
     */
    public static int loadProgress;
    /**
     * Per-frame scale values passed to multiplierEffect.paintCurrent while effectPlaying is set;
     * effectIndex walks all five entries, so one multiplier flash lasts five painted frames.
     */
    private int[] multiplierScales;
    private boolean effectPlaying;
    /**
     * Multiplier flags, switched on in the fixed order double, triple, quad, quint by
     * updateBonusEffects; addScore tests them from quint down, so only the highest set flag
     * counts.
     */
    private boolean doubleBonus;
    private boolean tripleBonus;
    private boolean quadBonus;
    private boolean quintBonus;
    /**
     * Last argument given to updateBonusEffects; only that method reads it.
     */
    private boolean bonusActive;
    /**
     * Counter tested by updateBonusEffects for divisibility by 2, 3, 4 or 5; other classes change
     * it through setBonusCounter.
     */
    private static int bonusCounter;
    /**
     * Index into multiplierScales for the frame being painted; returns to 0 when the flash ends.
     */
    private static int effectIndex;
    /**
     * Pool of Rect elements that findObjectOfType searches by serial to build formation items;
     * emptied at init step 0.
     */
    public static Vector activeObjects;
    /**
     * Set once a stop is reached; while true, update stops looking for further stops and scrolls
     * LevelManager only in the special-mode paths.
     */
    public static boolean turnEnded;
    public static boolean bonusTriggered;
    /**
     * Starts at -1 when a level loads and is raised by one at each stop, so the first stop gives
     * 0.
     */
    public static int stopIndex;
    /**
     * Star rating from 0 to 3 worked out from health when the level is won.
     */
    private static int starCount;
    private static boolean sceneLocked;
    /**
     * Running score shown in the HUD; it never goes below 0 and is copied to and from
     * GameCanvas.coins.
     */
    private static int score;
    /**
     * Which group of multiplierEffect is visible: 0 to 3 for double through quint, -1 for none.
     */
    private int selectedBonusIndex;
    public static int[] bonusValues;
    /**
     * Sequence 23 of cursorEffects, fetched at load step 8 and painted centered while
     * effectPlaying is set.
     */
    private AnimationSequence multiplierEffect;
    private boolean resetPending;
    /**
     * Widget ids of the three star images in the win popup, read by index in setState(4).
     */
    private int[] starIds;
    /**
     * Set in state 4 once the player has passed the exit trigger, or at once when specialReady
     * holds; paint shows the win popup only after that.
     */
    private boolean endSequence;
    /**
     * Count of stops reached in the current level, reset at init step 0.
     */
    public static int stopsReached;
    /**
     * Keeps the lost popup hidden in state 3 until the scroll and the progressBar animation have
     * both finished.
     */
    private boolean lostMenuVisible;
    /**
     * Item with serial 60 saved by onItemTriggered; state 4 keeps scrolling the level while the
     * player is left of the midpoint computed from it.
     */
    private Item exitTrigger;
    /**
     * Sequence 19 of cursorEffects, played in state 3 once scrollDistance reaches maxScroll; when
     * it finishes, update reveals the lost popup.
     */
    private AnimationSequence progressBar;
    /**
     * Set when a boss-type item (serials 97, 103, 104) appears or a serial-105 pending spawn is
     * released; it switches the stop logic to loading entity data and makes a won level skip the
     * exit scroll.
     */
    public static boolean specialReady;
    /**
     * True on levels 11, 14, 15 and 26 (1-based), set at init step 7; only then does a serial-91
     * item start cutscene mode.
     */
    public static boolean hardLevel;
    /**
     * Rebuilt at init step 0; updated only while cutsceneMode is on, after initSegments is called
     * from a serial-91 item.
     */
    public ScrollingBackdrop backdrop;
    /**
     * The three exclusive play modes: cutscene (backdrop), boss (arenaEnemies) and dialog
     * (runners). While any is on, paint skips LevelManager.render and DrawOrder, and update runs
     * that mode's loop instead of normal scrolling.
     */
    private static boolean cutsceneMode;
    private static boolean bossActive;
    private static boolean dialogActive;
    /**
     * Scroll position of the active wave stop, taken from the layer of a serial-9 item; update
     * halts when LevelManager.getPosition(3) comes within laneScrollSpeed of it.
     */
    private static int stopPosition;
    private static GameManager instance;
    /**
     * Background drawn first in paint, shifted by the screen-shake offset, and advanced by update
     * only while the scene or level is moving.
     */
    private LayerStack backgroundLayer;
    /**
     * Level sheets loaded at load steps 4 and 5: bossLoader and enemyLoader feed placeInWorld for
     * bosses and common enemies, v1BossLoader the serial-97 boss.
     */
    public Level mainLoader;
    public Level enemyLoader;
    private Level bossLoader;
    private Level v1BossLoader;
    public Level helpLoader;
    /**
     * Singleton cursor kept from load step 5; rendered and updated only while
     * GameCanvas.pointerDown is false.
     */
    private TargetCursor targetCursor;
    /**
     * Items with serial 18, added in onItemAdded and dropped when removed or when a serial-9 stop
     * item is removed.
     */
    public Vector pickups;
    /**
     * Four values built at init step 0 from the lane scroll factors and laneScrollSpeed, passed to
     * every LevelManager.update call.
     */
    private int[] scrollFactors;
    /**
     * Cover items (serials 64 to 73, 87, 88, 98 and 102) that received spawned attacks in
     * onItemAdded.
     */
    public Vector covers;
    /**
     * Spawner items with serials 77 to 81, whose parameters are read when they are added.
     */
    public Vector spawnPoints;
    /**
     * Creature bosses spawned from a serial-105 pending item; bossActive stays on until this list
     * is empty.
     */
    public Vector arenaEnemies;
    /**
     * RunnerTrack objects updated and drawn while dialogActive is on; dialog mode ends as soon as
     * the list is empty.
     */
    public Vector runners;
    /**
     * Current screen state, -1 until the first setState call; the values each case handles are
     * visible in setState, update and paint.
     */
    private static int currentState;
    /**
     * State to go back to; restartLevel passes it to setState, and setState reads it before
     * overwriting it.
     */
    private static int previousState;
    /**
     * Six descending y limits: lanesBottomY, the four lane y values, then 0. Segment i covers
     * thresholds[i] > y >= thresholds[i + 1].
     */
    private static int[] thresholds;
    /**
     * Y of the four lanes, copied from GameConfig at init step 0; computeRange measures distances
     * against them.
     */
    public static int[] laneYs;
    /**
     * Per-lane depth scales from computeDepthScale, filled at init step 4 after laneDepths.
     */
    public static int[] laneDepthScales;
    /**
     * Per-lane depths from computeRange, filled at init step 4; computeDepthScale compares against
     * them, so they must be filled first.
     */
    public static int[] laneDepths;
    /**
     * Step counter shared by loadResourcesHeavy and unloadResourcesHeavy; each call acts on one
     * step. Init step 10 resets it to 0, so a load must finish before an unload starts from 0.
     */
    private static int loadStep;
    /**
     * Step counter of initLevelStep from 0 to 10; paint in state 1 passes it to the loading bar as
     * progress.
     */
    private static int initStep;
    /**
     * Kill count reset to 0 at each stop and at level start.
     */
    public static int stopKills;
    /**
     * Set true in update when a stop is reached.
     */
    public static boolean atStop;
    /**
     * The five popup menus built at load step 7; each is shown and fed input only in its own
     * state: 2 pause, 7 revive, 3 lost, 4 win.
     */
    private ScrollPanel inGamePopup;
    private ScrollPanel revivePopup;
    private ScrollPanel gameLostPopup;
    private ScrollPanel survivalLostPopup;
    private ScrollPanel gameWinPopup;
    /**
     * Four bounds filled by cursorEffect.fillBounds at init step 0.
     */
    private int[] starAnchors;
    /**
     * Set by onItemTriggered for a serial-61 item, cleared at init step 0.
     */
    public static boolean levelWon;
    public static boolean secondChance;
    /**
     * Set on entering state 7 and tested straight after, so the revive popup setup there always
     * runs.
     */
    private static boolean rewardPending;
    /**
     * X that right-aligns the HUD image, set at init step 10 from screen width minus HUD width;
     * the score text is placed relative to it.
     */
    public static int hudOffsetX;
    /**
     * Frame counter raised on each paint in state 7 and reset at init step 0.
     */
    private static int animTick;
    /**
     * Turns on the indicator drawn over the revive popup; set through setReviveTouched and cleared
     * at init step 0.
     */
    private boolean reviveTouched;
    /**
     * Scroll amount of the state-3 lost sequence, stepped by GameConfig.scrollSpeed up to
     * maxScroll.
     */
    private static int scrollDistance;
    /**
     * Limit for scrollDistance; set to 0 at init and restart, so with that value state 3 clamps at
     * once and goes straight to the progressBar animation.
     */
    public int maxScroll;
    /**
     * Sequences 2 and 3 of cursorEffects, stored at load step 5 and restarted with
     * computeFrameCount at init step 0.
     */
    private AnimationSequence cursorEffect;
    private AnimationSequence gunEffect;
    /**
     * Energy-bar padding and height, scaled from 10 reference units in the constructor.
     */
    private int hudPaddingX;
    private int barHeight;
    /**
     * Pause button slide-in: pauseButtonX starts at minus the image width and paint moves it right
     * until it reaches 0 and sets pauseButtonShown.
     */
    private boolean pauseButtonShown;
    private int pauseButtonX;
    /**
     * Scratch values shared by computeRange, findSegment and computeDepthScale; currentSegment
     * keeps its last value between calls, and onItemRemoved passes it to queueRemoval.
     */
    private int segmentDistance;
    private int currentSegment;
    /**
     * Items with serials 92 and 105 held back until a serial-105 item is removed, then released in
     * onItemRemoved.
     */
    private Vector pendingSpawns;
    /**
     * Set when a serial-9 stop item is added and cleared when it is removed; stops are only
     * detected while it is set.
     */
    public static boolean waveActive;
    /**
     * Fallback result of computeDepthScale when the range lies below laneDepths[0].
     */
    private int depthScale;
    /**
     * Last element matched by findObjectOfType.
     */
    private Element foundObject;
    /**
     * Reset to 0 in the constructor and at init step 0.
     */
    private int tickCount;
    /**
     * Raw sum of amounts passed to addScore, before multipliers; reset at init steps 0 and 10.
     */
    private static int scoreAccum;
    
    public static int getCurrentState() {
        return GameManager.currentState;
    }
    
    public static int getScore() {
        return GameManager.score;
    }
    
    /**
     * Lazily creates the single instance; the first call also runs the constructor, which
     * registers the instance with LevelManager.
     */
    public static GameManager getInstance() {
        if (GameManager.instance == null) {
            GameManager.instance = new GameManager();
        }
        return GameManager.instance;
    }
    
    /**
     * Adds amount times the highest active multiplier; e.g. 10 with quadBonus set adds 40 even if
     * doubleBonus is set too. A negative total is clamped to 0, and the result is copied to
     * GameCanvas.coins so the two stay equal.
     */
    public static void addScore(final int amount) {
        GameManager.scoreAccum += amount;
        if (getInstance().quintBonus) {
            GameManager.score += amount * 5;
        }
        else if (getInstance().quadBonus) {
            GameManager.score += amount << 2;
        }
        else if (getInstance().tripleBonus) {
            GameManager.score += amount * 3;
        }
        else if (getInstance().doubleBonus) {
            GameManager.score += amount << 1;
        }
        else {
            GameManager.score += amount;
        }
        if (GameManager.score < 0) {
            GameManager.score = 0;
        }
        GameCanvas.coins = GameManager.score;
    }
    
    /**
     * Adds amount with no multiplier and no change to scoreAccum or GameCanvas.coins; any total of
     * 0 or less becomes 0.
     */
    public static void adjustScore(final int amount) {
        if ((GameManager.score += amount) <= 0) {
            GameManager.score = 0;
        }
    }
    
    /**
     * Switches state and performs each state's entry work: stopping or starting music, clearing
     * multipliers, filling and showing popups, saving progress on a win.
     */
    public static void setState(final int newState) {
        // Reads previousState before it is overwritten below, so this reacts to the state recorded
        // before this call.
        if (GameManager.previousState == 5) {
            GameScene.setMenuMode(false);
        }
        // previousState moves only when newState differs from it. Example: current 0, previous -1,
        // setState(2) makes previous 0; then setState(0) leaves previous at 0, since 0 equals it.
        if (newState != GameManager.previousState) {
            GameManager.previousState = GameManager.currentState;
        }
        GameManager.currentState = newState;
        if (GameManager.currentState == 1) {
            SoundManager.getInstance().stopPlayer();
        }
        // Pause, lost and win all drop any active score multiplier.
        if (GameManager.currentState == 3 || GameManager.currentState == 4 || GameManager.currentState == 2) {
            getInstance().doubleBonus = false;
            getInstance().tripleBonus = false;
            getInstance().quadBonus = false;
            getInstance().quintBonus = false;
        }
        if (GameManager.currentState == 0) {
            SoundManager.getInstance().playTrack(3);
        }
        // Any state except 0 clears the pending jump on the scene.
        if (GameManager.currentState != 0) {
            GameScene.getInstance().clearJump(false);
        }
        // Runs for every state except 4, 3, 2, 1 and -1, including 0 after the track-3 call above,
        // and 5, 6 and 7; it stops the player and starts track 0.
        if (GameManager.currentState != 4 && GameManager.currentState != 3 && GameManager.currentState != 2 && GameManager.currentState != 1 && GameManager.currentState != -1) {
            SoundManager.getInstance().stopPlayer();
            SoundManager.getInstance().playTrack(0);
        }
        // Win: health is raised to 10 if empty so the star formula gives a rating, sprites are
        // cleared, and the scene goes to state 0 when specialReady is set, otherwise 3.
        if (GameManager.currentState == 4) {
            if (GameScene.getInstance().getHealth() <= 0) {
                GameScene.getInstance().setHealth(10);
            }
            GameCanvas.coins = GameManager.score;
            SpriteManager.getInstance().clear();
            // Stars are health scaled to 0 to 3 with integer division: health 7 of max 10 gives 21
            // / 10 = 2.
            GameManager.starCount = GameScene.getInstance().getHealth() * 3 / GameScene.getInstance().getMaxHealth();
            if (GameManager.specialReady) {
                GameScene.setState(0);
            }
            else {
                GameScene.setState(3);
            }
            if (getInstance().gameWinPopup != null) {
                StreamUtil.findById(getInstance().gameWinPopup, 1);
                // The first starCount star widgets get imageStarShadow, the rest
                // imageStarHighlight.
                for (int i = 0; i < 3; ++i) {
                    final ImageControl star = (ImageControl)StreamUtil.findById(getInstance().gameWinPopup, getInstance().starIds[i]);
                    if (i < GameManager.starCount) {
                        star.setImage(GameConfig.imageStarShadow.getImage());
                    }
                    else {
                        star.setImage(GameConfig.imageStarHighlight.getImage());
                    }
                }
                ((TextControl)StreamUtil.findById(getInstance().gameWinPopup, 31)).setText(" " + GameCanvas.coins);
                ((TextControl)StreamUtil.findById(getInstance().gameWinPopup, 31)).setText(" " + GameCanvas.coins);
                ((TextControl)StreamUtil.findById(getInstance().gameWinPopup, 22)).setText(GameConfig.missionLabel + " " + (GameCanvas.getSelectedMission() + 1));
                ((TextControl)StreamUtil.findById(getInstance().gameWinPopup, 23)).setText(GameConfig.accomplishedLabel);
                ((TextControl)StreamUtil.findById(getInstance().gameWinPopup, 32)).setText(GameConfig.moneyCollectedLabel);
                // Preselects the button with id 2 in container 10 of the win popup.
                final ContainerControl buttonContainer = (ContainerControl)StreamUtil.findById(getInstance().gameWinPopup, 10);
                buttonContainer.selectById(2);
                buttonContainer.selectChild(2, true);
                // Widget 16 is hidden when progress cannot advance; this is checked before
                // advance() below, so it reflects the state before the win is recorded.
                if (!GameCanvas.getInstance().progress.canAdvance()) {
                    StreamUtil.findById(getInstance().gameWinPopup, 16).setVisible(false);
                }
                StreamUtil.show(getInstance().gameWinPopup);
            }
            getInstance();
            // The mission record for the current level gets the star count and score, data is
            // saved, and then progress advances if it can.
            final PairRecord levelData = (PairRecord)GameCanvas.missionRecords.elementAt(GameCanvas.getInstance().progress.getLevel());
            levelData.setStars(GameManager.starCount);
            levelData.setScore(GameManager.score);
            SKMidlet.saveData();
            if (GameCanvas.getInstance().progress.canAdvance()) {
                GameCanvas.getInstance().progress.advance();
            }
            SoundManager.getInstance().stopPlayer();
            SoundManager.getInstance().playTrack(1);
        }
        // Pause: the music toggle in the popup mirrors whether sound is paused, then playback
        // stops and the popup is shown.
        if (GameManager.currentState == 2) {
            if (SoundManager.getInstance().isPaused()) {
                ((ToggleIconControl)StreamUtil.findById(getInstance().inGamePopup, 10)).setToggled(true);
            }
            else {
                ((ToggleIconControl)StreamUtil.findById(getInstance().inGamePopup, 10)).setToggled(false);
            }
            SoundManager.getInstance().stopPlayer();
            StreamUtil.show(getInstance().inGamePopup);
        }
        // Revive offer: the price scales with how far into the level the player got.
        if (GameManager.currentState == 7) {
            final int currentLevel = GameCanvas.getInstance().progress.getLevel();
            // Percentage of the level covered. Example: level 2, getPosition(3) 600,
            // levelScoreTable[2] 1200 gives 50.
            final int percentage = LevelManager.getInstance().getPosition(3) * 100 / GameConfig.levelScoreTable[currentLevel];
            // Price is (500 + 50 * level) scaled by that percentage: (500 + 100) * 50 / 100 = 300.
            GameConfig.spawnLimitX = (500 + 50 * currentLevel) * percentage / 100;
            // When selectedIndex is at most 1 and coins are short of the price, the price is added
            // to both score and coins.
            if (GameCanvas.selectedIndex <= 1 && GameCanvas.coins < GameConfig.spawnLimitX) {
                adjustScore(GameConfig.spawnLimitX);
                GameCanvas.coins += GameConfig.spawnLimitX;
            }
            GameManager.rewardPending = true;
            SoundManager.getInstance().stopPlayer();
            GameScene.getInstance().setHealth(0);
            if (GameManager.rewardPending) {
                SoundManager.getInstance().stopPlayer();
                SoundManager.getInstance().playTrack(2);
                SpriteManager.getInstance().clear();
                getInstance().lostMenuVisible = false;
                final ContainerControl buttonContainer2 = (ContainerControl)StreamUtil.findById(getInstance().revivePopup, 3);
                // Button 0 of container 3 is disabled and not deferred when selectedIndex is at
                // most 1, enabled and deferred otherwise.
                if (GameCanvas.selectedIndex <= 1) {
                    buttonContainer2.getChild(0).setEnabled(false);
                    buttonContainer2.getChild(0).setDeferred(false);
                }
                else {
                    buttonContainer2.getChild(0).setEnabled(true);
                    buttonContainer2.getChild(0).setDeferred(true);
                }
                ((TextControl)StreamUtil.findById(getInstance().revivePopup, 7)).setText("Energy Low");
                ((MultilineTextControl)StreamUtil.findById(getInstance().revivePopup, 13)).setText("Would you like to buy Energy?");
                ((TextControl)StreamUtil.findById(getInstance().revivePopup, 12)).setText("" + GameConfig.spawnLimitX);
                StreamUtil.show(getInstance().revivePopup);
            }
        }
        // Lost: health set to 0, sprites cleared, the lost popup hidden behind lostMenuVisible
        // until update reveals it, and track 2 started.
        if (GameManager.currentState == 3) {
            SoundManager.getInstance().stopPlayer();
            GameScene.getInstance().setHealth(0);
            getInstance();
            SoundManager.getInstance().stopPlayer();
            SpriteManager.getInstance().clear();
            getInstance().lostMenuVisible = false;
            ((TextControl)StreamUtil.findById(getInstance().gameLostPopup, 2)).setText(GameConfig.tryAgainText);
            ((TextControl)StreamUtil.findById(getInstance().gameLostPopup, 7)).setText(GameConfig.missionFailedLabel);
            StreamUtil.show(getInstance().gameLostPopup);
            SoundManager.getInstance().playTrack(2);
        }
        if (GameManager.currentState == 1) {
            SoundManager.getInstance().stopPlayer();
        }
    }
    
    public static boolean isCutsceneMode() {
        return GameManager.cutsceneMode;
    }
    
    public static void setCutsceneMode(final boolean mode) {
        GameManager.cutsceneMode = mode;
    }
    
    public static boolean isBossActive() {
        return GameManager.bossActive;
    }
    
    public static boolean isDialogActive() {
        return GameManager.dialogActive;
    }
    
    /**
     * Sets default flags and lists, creates the five Level loaders, and registers the instance as
     * LevelManager's listener, so getInstance must run before LevelManager reports items.
     */
    private GameManager() {
        this.multiplierScales = new int[] { -65, -50, -40, -20, 0 };
        this.effectPlaying = false;
        this.doubleBonus = false;
        this.tripleBonus = false;
        this.quadBonus = false;
        this.quintBonus = false;
        this.bonusActive = false;
        this.selectedBonusIndex = -1;
        this.multiplierEffect = null;
        this.resetPending = false;
        this.starIds = new int[] { 25, 26, 27 };
        this.endSequence = false;
        this.lostMenuVisible = false;
        this.backdrop = null;
        this.backgroundLayer = new LayerStack();
        this.mainLoader = new Level();
        this.enemyLoader = new Level();
        this.bossLoader = new Level();
        this.v1BossLoader = new Level();
        this.helpLoader = new Level();
        this.pickups = new Vector();
        this.covers = new Vector();
        this.spawnPoints = new Vector();
        this.arenaEnemies = new Vector();
        this.runners = new Vector();
        this.starAnchors = new int[4];
        // HUD bar padding and height are scaled from 10 reference units to the current screen.
        this.hudPaddingX = GameConfig.getWidthScaledSpacing(10);
        this.barHeight = GameConfig.getHeightScaledSpacing(10);
        this.pauseButtonShown = false;
        this.pauseButtonX = 0;
        this.pendingSpawns = new Vector();
        this.tickCount = 0;
        LevelManager.getInstance().setListener(this);
    }
    
    // Loads the game resources one step per call.
    public final void loadResourcesHeavy() {
        // Steps 0 to 9 each advance loadStep once; step 10 calls initLevelStep on every call until
        // init step 10 resets loadStep to 0, so the caller keeps calling until play begins.
        switch (GameManager.loadStep) {
            case 0: {
                GameManager.loadProgress = 0;
                GameConfig.imageIndicator.prepareScaled();
                GameConfig.imageEnergyBackground.prepareScaled();
                ++GameManager.loadStep;
                break;
            }
            case 1: {
                GameConfig.imageHud.prepareScaled();
                GameConfig.imageBox2.prepareScaled();
                GameConfig.imageBox1.prepareScaled();
                GameConfig.imageOilTank.prepareScaled();
                GameConfig.imagePauseButton.prepareScaled();
                GameConfig.imageLayer1.prepareScaled();
                GameConfig.imageLayer2.prepareScaled();
                GameConfig.imageLayer3.prepareScaled();
                GameConfig.imageLayer4.prepareScaled();
                GameConfig.imageBush2.prepareScaled();
                GameConfig.imageWaterPlant1.prepareScaled();
                GameConfig.imageWaterPlant2.prepareScaled();
                GameConfig.imageWaterPlant3.prepareScaled();
                ++GameManager.loadStep;
                break;
            }
            case 2: {
                GameConfig.imageFence2.prepareScaled();
                GameConfig.imageHouseL1A.prepareScaled();
                GameConfig.imageHouseOne.prepareScaled();
                GameConfig.imageHouseL1C.prepareScaled();
                GameConfig.imageHouseTwo.prepareScaled();
                GameConfig.imageHouse1.prepareScaled();
                GameConfig.imageHouse2Level3.prepareScaled();
                GameConfig.imageHouse3.prepareScaled();
                GameConfig.imageWoodenTank.prepareScaled();
                GameConfig.imageBush2.prepareScaled();
                GameConfig.imageBush1.prepareScaled();
                ++GameManager.loadStep;
                break;
            }
            case 3: {
                GameConfig.imageCactus1.prepareScaled();
                GameConfig.imageFence1.prepareScaled();
                GameConfig.imageHouse2.prepareScaled();
                GameConfig.imageRock1.prepareScaled();
                GameConfig.imageHouseL1A.prepareScaled();
                GameConfig.imageHouseL1B.prepareScaled();
                GameConfig.imageHouseL1C.prepareScaled();
                GameConfig.imageMound1.prepareScaled();
                GameConfig.imageHouseL1B.prepareScaled();
                GameConfig.imageBigHouse2.prepareScaled();
                GameConfig.imageJoint1.prepareScaled();
                GameConfig.imageJoint2.prepareScaled();
                GameConfig.imageCoinInactive.prepareScaled();
                ++GameManager.loadStep;
                break;
            }
            // Boss and common enemy sheets must be loaded before onItemAdded uses them in
            // placeInWorld.
            case 4: {
                GameConfig.imageBoard.prepareScaled();
                GameConfig.imageJump.prepareScaled();
                GameConfig.imageJump.prepareScaled();
                this.bossLoader.load(Level.openResource("/boss2.GT"), true);
                this.enemyLoader.load(Level.openResource("/enemie1.GT"), true);
                ++GameManager.loadStep;
                break;
            }
            case 5: {
                // Effect groups and the remaining sheets; an exception is printed and the step
                // still advances, leaving later fields unset.
                try {
                    GameConfig.cursorEffects = ShapeDraw.readGroup(Level.openResource("/cursor.effect"));
                    GameConfig.gunEffects = ShapeDraw.readGroup(Level.openResource("/gun1.effect"));
                    this.targetCursor = TargetCursor.getInstance();
                    this.helpLoader.load(Level.openResource("/helpme.GT"), true);
                    this.v1BossLoader.load(Level.openResource("/v1boss.GT"), true);
                    this.gunEffect = GameConfig.cursorEffects.getSequence(3);
                    this.cursorEffect = GameConfig.cursorEffects.getSequence(2);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                ++GameManager.loadStep;
                break;
            }
            case 6: {
                // Star images are scaled here because setState(4) assigns them to the win popup.
                GameConfig.imageStarShadow.prepareScaled();
                GameConfig.imageStarHighlight.prepareScaled();
                GameScene.getInstance().load();
                LayerStack.loadLayers();
                ++GameManager.loadStep;
                break;
            }
            case 7: {
                GameConfig.imageButtonBig.prepareScaled();
                GameConfig.imageButtonBigPressed.prepareScaled();
                GameConfig.imageNo.prepareScaled();
                GameConfig.imageNo.prepareScaled();
                GameConfig.imageYes.prepareScaled();
                GameConfig.imageWinPopup.prepareScaled();
                GameConfig.imageCoin.prepareScaled();
                // ImageRegistry slots are rewritten before each createMenu, so the puts in each
                // group set the slots in effect when the next menu is created.
                ImageRegistry.getInstance().put(0, GameConfig.fontMain);
                ImageRegistry.getInstance().put(1, GameConfig.imageButtonBig.getImage());
                ImageRegistry.getInstance().put(2, GameConfig.imageButtonBigPressed.getImage());
                ImageRegistry.getInstance().put(3, GameConfig.imageNo.getImage());
                ImageRegistry.getInstance().put(4, GameConfig.imageYes.getImage());
                ImageRegistry.getInstance().put(5, GameConfig.imageWinPopup.getImage());
                ImageRegistry.getInstance().put(7, GameConfig.imageCoin.getImage());
                try {
                    // Menus are laid out from the reference size onto the current screen size;
                    // each popup gets its own listener.
                    this.revivePopup = StreamUtil.createMenu(Level.openResource("/revivePopup.menuex"), GameConfig.referenceWidth, GameConfig.referenceHeight, GameConfig.screenWidthCurrent, GameConfig.screenHeightCurrent, GameCanvas.pointerDown);
                    this.revivePopup.setListener(new ResultListener(this));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                StreamUtil.show(this.revivePopup);
                GameConfig.imageButtonSmall.prepareScaled();
                GameConfig.imageButtonSmallPressed.prepareScaled();
                GameConfig.imagePlay.prepareScaled();
                GameConfig.imageHome.prepareScaled();
                GameConfig.imageButtonBig.prepareScaled();
                GameConfig.imageButtonBigPressed.prepareScaled();
                GameConfig.imageReplay.prepareScaled();
                GameConfig.imageMusicOn.prepareScaled();
                GameConfig.imageMusicOff.prepareScaled();
                ImageRegistry.getInstance().put(0, GameConfig.imageButtonSmall.getImage());
                ImageRegistry.getInstance().put(1, GameConfig.imageButtonSmallPressed.getImage());
                ImageRegistry.getInstance().put(2, GameConfig.imagePlay.getImage());
                ImageRegistry.getInstance().put(3, GameConfig.imageHome.getImage());
                ImageRegistry.getInstance().put(4, (Image)null);
                ImageRegistry.getInstance().put(5, (Image)null);
                ImageRegistry.getInstance().put(6, GameConfig.imageButtonBig.getImage());
                ImageRegistry.getInstance().put(7, GameConfig.imageButtonBigPressed.getImage());
                ImageRegistry.getInstance().put(8, GameConfig.imageReplay.getImage());
                ImageRegistry.getInstance().put(9, GameConfig.imageMusicOn.getImage());
                ImageRegistry.getInstance().put(10, GameConfig.imageMusicOff.getImage());
                try {
                    this.inGamePopup = StreamUtil.createMenu(Level.openResource("/inGamePopup.menuex"), GameConfig.referenceWidth, GameConfig.referenceHeight, GameConfig.screenWidthCurrent, GameConfig.screenHeightCurrent, GameCanvas.pointerDown);
                    this.inGamePopup.setListener(new NavigationListener(this));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                StreamUtil.show(this.inGamePopup);
                GameConfig.imageButtonSmall.prepareScaled();
                GameConfig.imageButtonSmallPressed.prepareScaled();
                GameConfig.imageHome.prepareScaled();
                GameConfig.imageNext.prepareScaled();
                GameConfig.imageReplay.prepareScaled();
                GameConfig.imageStarShadow.prepareScaled();
                GameConfig.imageWinPopup.prepareScaled();
                GameConfig.imageStarHighlight.prepareScaled();
                GameConfig.imageCoin.prepareScaled();
                // Slots 0 and 1 receive fonts and are then overwritten with button images in the
                // next lines.
                ImageRegistry.getInstance().put(0, GameConfig.fontMain);
                ImageRegistry.getInstance().put(1, GameConfig.rewardFont);
                ImageRegistry.getInstance().put(0, GameConfig.imageButtonSmall.getImage());
                ImageRegistry.getInstance().put(1, GameConfig.imageButtonSmallPressed.getImage());
                ImageRegistry.getInstance().put(2, GameConfig.imageHome.getImage());
                ImageRegistry.getInstance().put(3, GameConfig.imageNext.getImage());
                ImageRegistry.getInstance().put(4, GameConfig.imageReplay.getImage());
                ImageRegistry.getInstance().put(5, GameConfig.imageStarShadow.getImage());
                ImageRegistry.getInstance().put(6, GameConfig.imageWinPopup.getImage());
                ImageRegistry.getInstance().put(8, GameConfig.imageStarHighlight.getImage());
                ImageRegistry.getInstance().put(9, GameConfig.imageCoin.getImage());
                ImageRegistry.getInstance().put(10, (Image)null);
                // Frame built from slots 5, 4, 2 and 3 as just filled (win popup image, replay,
                // home, next), then stored in slot 0 in place of the small button.
                final FrameBorder windowBorder = new FrameBorder(ImageRegistry.getInstance().getImage(5), ImageRegistry.getInstance().getImage(4), ImageRegistry.getInstance().getImage(2), 0, ImageRegistry.getInstance().getImage(3));
                ImageRegistry.getInstance().put(0, windowBorder);
                try {
                    this.gameWinPopup = StreamUtil.createMenu(Level.openResource("/gameWin.menuex"), GameConfig.referenceWidth, GameConfig.referenceHeight, GameConfig.screenWidthCurrent, GameConfig.screenHeightCurrent, GameCanvas.pointerDown);
                    this.gameWinPopup.setListener(new PauseMenuListener(this));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                StreamUtil.show(this.gameWinPopup);
                GameConfig.imageButtonBig.prepareScaled();
                GameConfig.imageButtonBigPressed.prepareScaled();
                GameConfig.imageHome.prepareScaled();
                GameConfig.imageReplay.prepareScaled();
                GameConfig.imageWinPopup.prepareScaled();
                ImageRegistry.getInstance().put(0, GameConfig.fontMain);
                ImageRegistry.getInstance().put(1, GameConfig.imageButtonBig.getImage());
                ImageRegistry.getInstance().put(2, GameConfig.imageButtonBigPressed.getImage());
                ImageRegistry.getInstance().put(3, GameConfig.imageHome.getImage());
                ImageRegistry.getInstance().put(4, GameConfig.imageReplay.getImage());
                ImageRegistry.getInstance().put(5, GameConfig.imageWinPopup.getImage());
                try {
                    this.gameLostPopup = StreamUtil.createMenu(Level.openResource("/gameLost.menuex"), GameConfig.referenceWidth, GameConfig.referenceHeight, GameConfig.screenWidthCurrent, GameConfig.screenHeightCurrent, GameCanvas.pointerDown);
                    this.gameLostPopup.setListener(new RetryListener(this));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                StreamUtil.show(this.gameLostPopup);
                GameConfig.imageButtonBig.prepareScaled();
                GameConfig.imageButtonBigPressed.prepareScaled();
                GameConfig.imageHome.prepareScaled();
                GameConfig.imageReplay.prepareScaled();
                GameConfig.imageWinPopup.prepareScaled();
                ImageRegistry.getInstance().put(0, GameConfig.fontMain);
                ImageRegistry.getInstance().put(1, GameConfig.rewardFont);
                ImageRegistry.getInstance().put(1, GameConfig.imageButtonBig.getImage());
                ImageRegistry.getInstance().put(2, GameConfig.imageButtonBigPressed.getImage());
                ImageRegistry.getInstance().put(3, GameConfig.imageHome.getImage());
                ImageRegistry.getInstance().put(4, GameConfig.imageReplay.getImage());
                ImageRegistry.getInstance().put(5, GameConfig.imageWinPopup.getImage());
                ImageRegistry.getInstance().put(7, (Image)null);
                try {
                    this.survivalLostPopup = StreamUtil.createMenu(Level.openResource("/servivalGameLost.menuex"), GameConfig.referenceWidth, GameConfig.referenceHeight, GameConfig.screenWidthCurrent, GameConfig.screenHeightCurrent, GameCanvas.pointerDown);
                    this.survivalLostPopup.setListener(new BackListener(this));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                StreamUtil.show(this.survivalLostPopup);
                ++GameManager.loadStep;
                break;
            }
            case 8: {
                // Multiplier flash and progressBar sequences come from cursorEffects loaded at
                // step 5; if that failed, the exception is printed and loading goes on.
                try {
                    this.multiplierEffect = GameConfig.cursorEffects.getSequence(23);
                    this.progressBar = GameConfig.cursorEffects.getSequence(19);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                ++GameManager.loadStep;
                break;
            }
            case 9: {
                ++GameManager.loadStep;
                break;
            }
            // Does not advance loadStep itself; initLevelStep resets it when it finishes.
            case 10: {
                this.initLevelStep();
                break;
            }
        }
    }
    
    // Releases the game resources one step per call.
    public final void unloadResourcesHeavy() {
        // Walks loadStep from 0 up; steps 5 to 9 do nothing and step 10 resets to 0, so a full
        // unload takes 11 calls starting from 0.
        switch (GameManager.loadStep) {
            case 0: {
                GameConfig.imageEnergyBackground.unload();
                GameConfig.imageIndicator.unload();
                LayerStack.unloadLayers();
                GameConfig.imageStarShadow.unload();
                GameConfig.imageStarHighlight.unload();
                ++GameManager.loadStep;
                break;
            }
            case 1: {
                GameConfig.imageHud.unload();
                GameConfig.imageBox2.unload();
                GameConfig.imageBox1.unload();
                GameConfig.imageOilTank.unload();
                GameConfig.imagePauseButton.unload();
                GameConfig.imageLayer1.unload();
                GameConfig.imageLayer2.unload();
                GameConfig.imageLayer3.unload();
                GameConfig.imageLayer4.unload();
                GameConfig.imageBush2.unload();
                GameConfig.imageWaterPlant1.unload();
                GameConfig.imageWaterPlant2.unload();
                GameConfig.imageWaterPlant3.unload();
                ++GameManager.loadStep;
                break;
            }
            case 2: {
                GameConfig.imageFence2.unload();
                GameConfig.imageHouseOne.unload();
                GameConfig.imageHouseTwo.unload();
                GameConfig.imageHouse1.unload();
                GameConfig.imageHouse2Level3.unload();
                GameConfig.imageHouse3.unload();
                GameConfig.imageWoodenTank.unload();
                GameConfig.imageBush1.unload();
                GameConfig.imageCactus1.unload();
                GameConfig.imageFence1.unload();
                GameConfig.imageHouse2.unload();
                GameConfig.imageRock1.unload();
                GameConfig.imageHouseL1A.unload();
                GameConfig.imageHouseL1B.unload();
                GameConfig.imageHouseL1C.unload();
                GameConfig.imageMound1.unload();
                GameConfig.imageBigHouse2.unload();
                GameConfig.imageJoint1.unload();
                GameConfig.imageJoint2.unload();
                GameConfig.imageBoard.unload();
                GameConfig.imageJump.unload();
                GameConfig.imageCoinInactive.unload();
                ++GameManager.loadStep;
                break;
            }
            case 3: {
                // Loaders and effect groups are released and the registry emptied.
                this.bossLoader.unload();
                this.enemyLoader.unload();
                try {
                    GameConfig.cursorEffects = null;
                    ImageRegistry.getInstance().clear();
                    GameConfig.gunEffects = null;
                    ImageRegistry.getInstance().clear();
                    this.targetCursor = null;
                    this.helpLoader.unload();
                    this.v1BossLoader.unload();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                ++GameManager.loadStep;
                break;
            }
            case 4: {
                // Popup resources are released only after the registry was cleared in the previous
                // step.
                this.inGamePopup.releaseResources();
                this.gameLostPopup.releaseResources();
                this.gameWinPopup.releaseResources();
                this.survivalLostPopup.releaseResources();
                ++GameManager.loadStep;
                break;
            }
            case 5: {
                ++GameManager.loadStep;
                break;
            }
            case 6: {
                ++GameManager.loadStep;
                break;
            }
            case 7: {
                ++GameManager.loadStep;
                break;
            }
            case 8: {
                ++GameManager.loadStep;
                break;
            }
            case 9: {
                ++GameManager.loadStep;
                break;
            }
            case 10: {
                GameManager.loadStep = 0;
                break;
            }
        }
    }
    
    // Prepares a level one step per call.
    private void initLevelStep() {
        // Runs from load step 10 and from update in state 1; initStep 0 to 10, and step 10 resets
        // both counters before entering play.
        switch (GameManager.initStep) {
            case 0: {
                // Step 0 resets every per-level flag, counter and list so nothing carries over
                // from the last level or a restart.
                GameManager.sceneLocked = false;
                this.tickCount = 0;
                this.reviveTouched = false;
                this.cursorEffect.computeFrameCount();
                this.cursorEffect.fillBounds(1, 0, 0, this.starAnchors, 0);
                GameManager.animTick = 0;
                GameManager.stopsReached = 0;
                this.resetPending = false;
                GameManager.rewardPending = false;
                GameManager.bonusTriggered = false;
                GameManager.levelWon = false;
                this.gunEffect.computeFrameCount();
                AnimationSequence.forceAdvance = false;
                GameManager.loadProgress = 0;
                GameManager.scoreAccum = 0;
                // The pause button starts fully off the left edge; paint slides it in.
                this.pauseButtonX = -GameConfig.imagePauseButton.getImage().getWidth();
                this.pauseButtonShown = false;
                GameManager.activeObjects.removeAllElements();
                this.maxScroll = 0;
                this.scrollFactors = new int[] { GameConfig.laneScrollFactor0, GameConfig.laneScrollFactor1, GameConfig.laneScrollFactor2, GameConfig.laneScrollSpeed };
                GameManager.score = 0;
                // Thresholds must be rebuilt before step 4, since computeRange reads them.
                GameManager.thresholds = new int[] { GameConfig.lanesBottomY, GameConfig.laneY0, GameConfig.laneY1, GameConfig.laneY2, GameConfig.laneY3, 0 };
                GameManager.laneYs = new int[] { GameConfig.laneY0, GameConfig.laneY1, GameConfig.laneY2, GameConfig.laneY3 };
                GameManager.turnEnded = false;
                GameManager.scrollDistance = 0;
                HintPanel.getInstance().setVisible(false);
                HintPanel.getInstance().setText(null);
                this.progressBar.computeFrameCount();
                this.lostMenuVisible = false;
                this.endSequence = false;
                GameManager.stopKills = 0;
                EntityManager.getInstance().clearEntities();
                this.pickups.removeAllElements();
                this.covers.removeAllElements();
                this.spawnPoints.removeAllElements();
                this.arenaEnemies.removeAllElements();
                this.runners.removeAllElements();
                this.backdrop = new ScrollingBackdrop();
                GameManager.cutsceneMode = false;
                GameManager.bossActive = false;
                GameManager.dialogActive = false;
                this.backgroundLayer.initLayers();
                GameManager.stopPosition = 0;
                ++GameManager.initStep;
                break;
            }
            // Scene and sprites are reset, then the scene's level start runs.
            case 1: {
                getInstance().computeRange(1);
                GameManager.specialReady = false;
                GameManager.hardLevel = false;
                GameManager.cutsceneMode = false;
                SpriteManager.getInstance().clear();
                GameScene.getInstance().startLevel();
                ++GameManager.initStep;
                break;
            }
            case 2: {
                if (!GameCanvas.pointerDown) {
                    this.targetCursor.resetCursor();
                }
                HintPanel.getInstance().update();
                ++GameManager.initStep;
                break;
            }
            // Calling updateBonusEffects(false) also zeroes bonusCounter and every multiplier
            // flag.
            case 3: {
                this.selectedBonusIndex = -1;
                this.effectPlaying = false;
                this.doubleBonus = false;
                this.tripleBonus = false;
                this.quadBonus = false;
                this.quintBonus = false;
                GameManager.bonusCounter = 0;
                this.updateBonusEffects(false);
                GameManager.specialReady = false;
                ++GameManager.initStep;
                break;
            }
            // laneDepths are filled before laneDepthScales because computeDepthScale compares
            // against laneDepths.
            case 4: {
                GameManager.waveActive = false;
                GameManager.stopPosition = 0;
                this.pickups.removeAllElements();
                this.covers.removeAllElements();
                this.spawnPoints.removeAllElements();
                for (int i = 0; i < GameManager.laneDepths.length; ++i) {
                    GameManager.laneDepths[i] = this.computeRange(GameManager.laneYs[i]);
                }
                for (int i = 0; i < GameManager.laneDepthScales.length; ++i) {
                    GameManager.laneDepthScales[i] = this.computeDepthScale(GameManager.laneYs[i]);
                }
                ++GameManager.initStep;
                break;
            }
            case 5: {
                SpriteManager.getInstance().clear();
                ++GameManager.initStep;
                break;
            }
            case 6: {
                ++GameManager.initStep;
                break;
            }
            // Loads the selected mission from /level.rd; a failure is printed and the step still
            // advances.
            case 7: {
                GameManager.stopIndex = -1;
                try {
                    final int levelIndex = GameCanvas.getSelectedMission();
                    LevelManager.getInstance().loadLevel(levelIndex, new ByteArrayInputStream(Level.openResource("/level.rd")));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                final int levelNumber = GameCanvas.getInstance().progress.getLevel() + 1;
                // Levels are counted from 1 here; only these four allow the serial-91 cutscene.
                if (levelNumber == 11 || levelNumber == 14 || levelNumber == 15 || levelNumber == 26) {
                    GameManager.hardLevel = true;
                }
                ++GameManager.initStep;
                break;
            }
            case 8: {
                ++GameManager.initStep;
                break;
            }
            // Clears the restart flag and the draw list before play resumes.
            case 9: {
                GameManager.sceneReloading = false;
                DrawOrder.clear();
                ++GameManager.initStep;
                break;
            }
            case 10: {
                GameManager.initStep = 0;
                GameManager.loadStep = 0;
                // Score resumes from GameCanvas.coins, so the coin total carries into the level.
                GameManager.score = GameCanvas.coins;
                GameManager.scoreAccum = 0;
                GameCanvas.getInstance().switchScreen(8);
                // A paused canvas enters the pause state instead of play.
                if (!GameCanvas.paused) {
                    setState(0);
                }
                else {
                    setState(2);
                }
                GameManager.hudOffsetX = GameConfig.screenWidthCurrent - GameConfig.imageHud.getImage().getWidth();
                break;
            }
        }
    }
    
    /**
     * Draws in layers: background, level and actors, HUD, multiplier flash, the current state's
     * overlay, then the text bubble and cursor on top.
     */
    public final void paint(final Graphics g) {
        this.backgroundLayer.paint(g, -GameConfig.screenShake.getOffset());
        if (GameManager.currentState != 1) {
            // Normal play draws the level, then either the scene and sprites directly while
            // reloading, or all DrawOrder entries in their sorted order.
            if (!GameManager.dialogActive && !GameManager.cutsceneMode && !GameManager.bossActive) {
                try {
                    LevelManager.getInstance().render(g, GameConfig.screenShake.getOffset());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                if (GameManager.currentState != 7 && GameManager.currentState != 4) {
                    if (GameManager.sceneReloading) {
                        GameScene.getInstance().paint(g);
                        SpriteManager.getInstance().draw(g);
                    }
                    else {
                        // Entries are GameScene or GameObject; anything else would fail the cast.
                        for (int i = 0; i < DrawOrder.getEntries().size(); ++i) {
                            final Depthable entry = (Depthable)DrawOrder.getEntries().elementAt(i);
                            if (entry instanceof GameScene) {
                                ((GameScene)entry).paint(g);
                            }
                            else {
                                ((GameObject)entry).paint(g);
                            }
                        }
                    }
                }
            }
            else {
                // Special modes: runner shadows first, entities except in cutscene mode, then
                // runners or arena bosses, then sprites and the scene unless the state is 7, 3 or
                // 4.
                if (GameManager.dialogActive) {
                    for (int i = 0; i < this.runners.size(); ++i) {
                        ((RunnerTrack)this.runners.elementAt(i)).drawShadowRects(g);
                    }
                }
                if (!GameManager.cutsceneMode) {
                    EntityManager.getInstance().drawAll(g);
                }
                if (GameManager.dialogActive) {
                    for (int i = 0; i < this.runners.size(); ++i) {
                        ((RunnerTrack)this.runners.elementAt(i)).drawScene(g);
                    }
                }
                else if (GameManager.bossActive) {
                    for (int i = 0; i < this.arenaEnemies.size(); ++i) {
                        ((Creature)this.arenaEnemies.elementAt(i)).paint(g);
                    }
                }
                if (GameManager.currentState != 7 && GameManager.currentState != 3 && GameManager.currentState != 4) {
                    SpriteManager.getInstance().draw(g);
                    GameScene.getInstance().paint(g);
                }
            }
            g.drawImage(GameConfig.imageHud.getImage(), GameManager.hudOffsetX, 0, 0);
            // Bar starts past the pause button plus a quarter of its width plus padding: width 40
            // and padding 10 gives x 60.
            final int barX = GameConfig.imagePauseButton.getImage().getWidth() + (GameConfig.imagePauseButton.getImage().getWidth() >> 2) + this.hudPaddingX;
            final int barY = (GameConfig.imageEnergyBackground.getImage().getHeight() - this.barHeight >> 1) + GameConfig.hudTopY;
            final int barWidth = GameConfig.imageEnergyBackground.getImage().getWidth() - this.hudPaddingX;
            // Fill is healthBars thirds of the bar: width 90 with 2 bars fills 60.
            final int fillWidth = GameScene.getInstance().getHealthBars() * barWidth / 3;
            g.setColor(3132137);
            g.fillRect(barX, barY, fillWidth, this.barHeight);
            g.setColor(16777215);
            g.drawRect(barX, barY, barWidth, this.barHeight);
            g.drawImage(GameConfig.imageEnergyBackground.getImage(), GameConfig.imagePauseButton.getImage().getWidth() + (GameConfig.imagePauseButton.getImage().getWidth() >> 2), GameConfig.hudTopY, 0);
            GameConfig.fontMain.drawString(g, " " + GameManager.score, GameManager.hudOffsetX + GameConfig.imageCoin.getImage().getWidth() + GameConfig.scrollStep, GameConfig.imageHud.getImage().getHeight() - GameConfig.fontMain.getHeight() >> 1, 0);
            // The pause button shows in play, or in the hint state only while the hint text equals
            // the jump-bullets hint, and never while the scene is in state 1.
            if (GameScene.getState() != 1 && (GameManager.currentState == 0 || GameManager.currentState == 5 && HintPanel.getInstance().getText() != null && KeyUtil.textEquals(HintPanel.getInstance().getText(), GameConfig.hintJumpBullets))) {
                // Slide the pause button in from the left edge.
                if (!this.pauseButtonShown) {
                    // Moves scrollStep per frame: width 40 and step 8 reach 0 after five frames.
                    this.pauseButtonX += GameConfig.scrollStep;
                    if (this.pauseButtonX >= 0) {
                        this.pauseButtonX = 0;
                        this.pauseButtonShown = true;
                    }
                }
                g.drawImage(GameConfig.imagePauseButton.getImage(), this.pauseButtonX, GameConfig.hudTopY, 0);
                // Jump button drawn at bottom right with a margin of a quarter of its own size,
                // while the pointer is down and the scene is not in state 0.
                if (GameCanvas.pointerDown && GameScene.getState() != 0) {
                    GameScene.getInstance();
                    g.drawImage(GameConfig.imageJump.getImage(), GameConfig.screenWidthCurrent - (GameConfig.imageJump.getImage().getWidth() + (GameConfig.imageJump.getImage().getWidth() >> 2)), GameConfig.screenHeightCurrent - (GameConfig.imageJump.getImage().getHeight() + (GameConfig.imageJump.getImage().getHeight() >> 2)), 0);
                }
            }
        }
        // One frame of the multiplier flash per paint; after the last scale it resets the index
        // and stops.
        if (this.effectPlaying) {
            this.multiplierEffect.setFillColor(16763904);
            this.multiplierEffect.paintCurrent(g, GameConfig.screenWidthCurrent >> 1, GameConfig.screenHeightCurrent >> 1, 0, 0, this.multiplierScales[GameManager.effectIndex], 0, 0);
            if (GameManager.effectIndex < this.multiplierScales.length - 1) {
                ++GameManager.effectIndex;
            }
            else {
                GameManager.effectIndex = 0;
                this.effectPlaying = false;
            }
        }
        switch (GameManager.currentState) {
            case 0: {
                // While reloading, the scene is painted again over the level until scrollDistance
                // reaches maxScroll.
                if (GameManager.sceneReloading && GameManager.scrollDistance < this.maxScroll) {
                    GameScene.getInstance().paint(g);
                }
                break;
            }
            case 1: {
                // Loading bar progress is the current init step.
                GameCanvas.getInstance().drawLoadingBar(g, GameManager.initStep);
                break;
            }
            case 2: {
                this.inGamePopup.paint(g);
                break;
            }
            case 3: {
                if (this.lostMenuVisible) {
                    this.gameLostPopup.paint(g);
                }
                // The scene is painted only while the lost scroll is still running; after that the
                // progressBar animation advances inside paint.
                if (GameManager.scrollDistance < this.maxScroll) {
                    GameScene.getInstance().paint(g);
                }
                if (GameManager.scrollDistance >= this.maxScroll && !this.progressBar.isFinished()) {
                    this.progressBar.paintAndAdvance(g, GameConfig.playAreaLeft, GameManager.scrollDistance, false);
                }
                break;
            }
            case 4: {
                GameScene.getInstance().paint(g);
                if (this.endSequence) {
                    this.gameWinPopup.paint(g);
                }
                break;
            }
            case 5: {
                HintPanel.getInstance();
                HintPanel.getInstance().paint(g);
                break;
            }
            case 7: {
                ++GameManager.animTick;
                this.revivePopup.paint(g);
                // Indicator centered over widget 5 relative to the big button width, shifted down
                // by HintPanel's count.
                if (GameCanvas.selectedIndex <= 1 && this.reviveTouched) {
                    final Widget widget = (ImageControl)StreamUtil.findById(this.revivePopup, 5);
                    RegionDrawer.drawAligned(g, GameConfig.imageIndicator.getImage(), widget.getParent().getX() + widget.getX() + (GameConfig.imageButtonBig.getImage().getWidth() - GameConfig.imageIndicator.getImage().getWidth() >> 1), widget.getParent().getY() + widget.getY() + (GameConfig.imageButtonBig.getImage().getHeight() >> 1) + HintPanel.getInstance().getCount(), 2, 0);
                }
                GameScene.getInstance().paint(g);
                break;
            }
        }
        g.setColor(16711680);
        g.drawRect(0, 0, 0, 0);
        g.setColor(255);
        g.drawRect(0, 0, 0, 0);
        // Bubble and cursor are skipped during loading; the cursor only shows without a pointer,
        // like updateSelection in update.
        if (GameManager.currentState != 1) {
            if (TextBubble.getInstance().isVisible() && TextBubble.getInstance().getText() != null) {
                TextBubble.getInstance().paint(g);
            }
            if (!GameCanvas.pointerDown) {
                this.targetCursor.render(g);
            }
        }
    }
    
    /**
     * Advances shake and text bubble, then runs the current state's logic; only state 0 does full
     * gameplay work.
     */
    public final void update() {
        ShakeAnimator.advance();
        if (GameManager.currentState != 1 && TextBubble.getInstance().getText() != null) {
            TextBubble.getInstance().update();
        }
        switch (GameManager.currentState) {
            case 0: {
                if (!GameCanvas.pointerDown) {
                    TargetCursor.getInstance().updateSelection();
                }
                if (GameScene.getState() == 1) {
                    this.backgroundLayer.update();
                }
                if (!GameManager.sceneReloading && !GameManager.cutsceneMode && !GameManager.bossActive && !GameManager.dialogActive) {
                    DrawOrder.rebuildDrawList();
                }
                SpriteManager.getInstance().tick();
                // Stop detection runs only before a stop is reached and while the scene is not in
                // state 0 or 2.
                if (!GameManager.turnEnded && GameScene.getState() != 0 && GameScene.getState() != 2) {
                    // Matches within laneScrollSpeed on either side: stopPosition 800 with speed 6
                    // fires for positions 794 to 806.
                    if (!GameManager.turnEnded && GameManager.waveActive && Math.abs(LevelManager.getInstance().getPosition(3) - GameManager.stopPosition) <= GameConfig.laneScrollSpeed) {
                        ++GameManager.stopIndex;
                        this.targetCursor.reset();
                        GameManager.stopKills = 0;
                        GameManager.atStop = true;
                        // Without a pending boss, enemies with serials 11 to 14 and 17 are pruned:
                        // off-screen ones are removed from lane and entities, visible hiders not
                        // in state 5 or 6 are set idle.
                        if (!GameManager.specialReady) {
                            for (int i = 0; i < LevelManager.getInstance().getLaneCount(); ++i) {
                                for (int j = 0; j < LevelManager.getInstance().getLane(i).size(); ++j) {
                                    final Item item = (Item)LevelManager.getInstance().getLane(i).elementAt(j);
                                    if (item.getElement().getSerial() == 11 || item.getElement().getSerial() == 12 || item.getElement().getSerial() == 13 || item.getElement().getSerial() == 14 || item.getElement().getSerial() == 17) {
                                        // The item x is converted to screen space by subtracting
                                        // its lane's scroll position before testing against the
                                        // play area.
                                        if (!StreamUtil.pointInsideRect(GameConfig.playAreaLeft, 0, GameConfig.screenWidthCurrent - GameConfig.playAreaLeft, GameConfig.screenHeightCurrent, item.getX() - LevelManager.getInstance().getPosition(item.getIndex()), item.getY())) {
                                            LevelManager.getInstance().getLane(i).removeElement(item);
                                            EntityManager.getInstance().removeEntity(item);
                                            // Steps back so the element that slid into the removed
                                            // slot is not skipped.
                                            --j;
                                        }
                                        else if (item.getElement() instanceof HiderEnemy && ((GameActor)item.getElement()).getState() != 6 && ((GameActor)item.getElement()).getState() != 5) {
                                            ((GameActor)item.getElement()).setIdle(true);
                                            ((GameActor)item.getElement()).setState(((GameActor)item.getElement()).getState());
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            // With a boss pending, entity data is reloaded instead of pruning.
                            EntityManager.getInstance().loadLevelData();
                        }
                        GameManager.turnEnded = true;
                        ++GameManager.stopsReached;
                        PieceTracker.getInstance().reset();
                        // Scene state 4 is left alone at a stop; any other goes to 0.
                        if (GameScene.getState() != 4) {
                            GameScene.setState(0);
                        }
                    }
                    // Grouped as (!turnEnded && scene state 4) || scene state 3 || scene state 5,
                    // so states 3 and 5 move the background even after a stop.
                    if (!GameManager.turnEnded && GameScene.getState() == 4 || GameScene.getState() == 3 || GameScene.getState() == 5) {
                        this.backgroundLayer.update();
                        if (!GameManager.turnEnded && !GameManager.dialogActive && !GameManager.cutsceneMode && !GameManager.bossActive) {
                            // Normal scroll passes the player rectangle so LevelManager can test
                            // items against it.
                            LevelManager.getInstance().update(this.scrollFactors, 0, GameConfig.screenWidthCurrent, GameConfig.screenHeightCurrent, GameScene.getInstance().getX(), GameScene.getInstance().getY(), GameScene.getInstance().getWidth(), GameScene.getInstance().getHeight());
                        }
                        else {
                            // After a stop or in a special mode, entity triggers are checked and
                            // the special mode's own loop runs.
                            EntityManager.getInstance().checkTrigger();
                            if (!GameManager.dialogActive && !GameManager.cutsceneMode && !GameManager.bossActive) {
                                // Outside special modes, items with these serials are relinked
                                // each frame while the level is held.
                                for (int i = 0; i < LevelManager.getInstance().getLaneCount(); ++i) {
                                    for (int j = 0; j < LevelManager.getInstance().getLane(i).size(); ++j) {
                                        final Item item = (Item)LevelManager.getInstance().getLane(i).elementAt(j);
                                        if (item.getElement().getSerial() == 121 || item.getElement().getSerial() == 94 || item.getElement().getSerial() == 106 || item.getElement().getSerial() == 95 || item.getElement().getSerial() == 89 || item.getElement().getSerial() == 90 || item.getElement().getSerial() == 120) {
                                            item.relink();
                                        }
                                    }
                                }
                            }
                            // Boss mode ends as soon as no arena enemies remain; otherwise each
                            // enemy updates and entities take a turn.
                            if (GameManager.bossActive) {
                                if (this.arenaEnemies.isEmpty()) {
                                    GameManager.bossActive = false;
                                }
                                else {
                                    for (int i = 0; i < this.arenaEnemies.size(); ++i) {
                                        ((Creature)this.arenaEnemies.elementAt(i)).update();
                                    }
                                    EntityManager.getInstance().processTurn();
                                }
                            }
                            else if (GameManager.dialogActive) {
                                // Dialog mode ends once runners are empty; entity turns still run
                                // while entities exist.
                                if (this.runners.isEmpty()) {
                                    GameManager.dialogActive = false;
                                }
                                else {
                                    for (int i = 0; i < this.runners.size(); ++i) {
                                        ((RunnerTrack)this.runners.elementAt(i)).update();
                                    }
                                }
                                if (!EntityManager.getInstance().getEntities().isEmpty()) {
                                    EntityManager.getInstance().processTurn();
                                }
                            }
                            else if (GameManager.cutsceneMode) {
                                // Cutscene mode scrolls the backdrop instead of the level.
                                this.backdrop.update();
                                if (!EntityManager.getInstance().getEntities().isEmpty()) {
                                    EntityManager.getInstance().processTurn();
                                }
                            }
                        }
                    }
                }
                else {
                    // Stopped, or scene in state 0 or 2: entities act, and a new wave spawns once
                    // entities are gone while a wave is active, or whenever specialReady is set.
                    if (!EntityManager.getInstance().getEntities().isEmpty()) {
                        EntityManager.getInstance().processTurn();
                    }
                    // Grouped as (no entities && waveActive) || specialReady.
                    if (EntityManager.getInstance().getEntities().isEmpty() && GameManager.waveActive || GameManager.specialReady) {
                        PieceTracker.getInstance().spawnNextWave();
                    }
                    EntityManager.getInstance().checkTrigger();
                    if (!GameManager.bossActive && !GameManager.cutsceneMode && !GameManager.dialogActive) {
                        for (int i = 0; i < LevelManager.getInstance().getLaneCount(); ++i) {
                            for (int j = 0; j < LevelManager.getInstance().getLane(i).size(); ++j) {
                                final Item item = (Item)LevelManager.getInstance().getLane(i).elementAt(j);
                                if (item.getElement().getSerial() == 61 || item.getElement().getSerial() == 121 || item.getElement().getSerial() == 94 || item.getElement().getSerial() == 106 || item.getElement().getSerial() == 95 || item.getElement().getSerial() == 89 || item.getElement().getSerial() == 90 || item.getElement().getSerial() == 96 || item.getElement().getSerial() == 120) {
                                    // A live serial-106 actor shows its banner once per level,
                                    // guarded by bonusTriggered, and data is saved when that
                                    // happens.
                                    if (GameManager.currentState == 0 && item.getElement().getSerial() == 106 && !GameManager.bonusTriggered && !((ActorItem)item.getElement()).isShowingBanner() && ((ActorItem)item.getElement()).isAlive()) {
                                        ((ActorItem)item.getElement()).setShowingBanner(true);
                                        GameManager.bonusTriggered = true;
                                        SKMidlet.saveData();
                                    }
                                    // A serial-61 item hit by the player rectangle raises
                                    // onItemTriggered, which sets levelWon.
                                    if (item.getElement().getSerial() == 61 && item.getElement().pick(GameScene.getInstance().getX(), GameScene.getInstance().getY(), GameScene.getInstance().getWidth(), GameScene.getInstance().getHeight(), item) != null) {
                                        this.onItemTriggered(item);
                                    }
                                    item.relink();
                                }
                            }
                        }
                    }
                }
                // Checked every frame in play, so boss mode also ends here when the arena is
                // empty.
                if (this.arenaEnemies.isEmpty()) {
                    GameManager.bossActive = false;
                }
                // The scene updates last, after the level and entities have moved.
                GameScene.getInstance().update();
                return;
            }
            case 1: {
                this.initLevelStep();
                return;
            }
            case 2: {
                return;
            }
            // Lost sequence: scrollDistance grows by scrollSpeed each frame; once the next step
            // would reach maxScroll it is clamped, and the popup appears after progressBar
            // finishes.
            case 3: {
                if (!this.lostMenuVisible) {
                    if (GameManager.scrollDistance + GameConfig.scrollSpeed < this.maxScroll && !this.progressBar.isFinished()) {
                        GameManager.scrollDistance += GameConfig.scrollSpeed;
                        return;
                    }
                    GameManager.scrollDistance = this.maxScroll;
                    if (this.progressBar.isFinished()) {
                        this.lostMenuVisible = true;
                    }
                }
                break;
            }
            case 4: {
                // With specialReady the win popup appears at once, without scrolling to the exit.
                if (GameManager.specialReady) {
                    this.endSequence = true;
                    return;
                }
                // >> binds after + and -, so the limit is (itemX - scroll + width) >> 1; e.g. x
                // 500, scroll 300, width 40 gives 120. At x equal to that limit both blocks run,
                // scrolling twice in that frame.
                if (this.exitTrigger != null && GameScene.getInstance().getX() <= this.exitTrigger.getX() - LevelManager.getInstance().getPosition(this.exitTrigger.getIndex()) + this.exitTrigger.getElement().getWidth() >> 1) {
                    this.backgroundLayer.update();
                    LevelManager.getInstance().update(this.scrollFactors, 0, GameConfig.screenWidthCurrent, GameConfig.screenHeightCurrent, GameScene.getInstance().getX(), GameScene.getInstance().getY(), GameScene.getInstance().getWidth(), GameScene.getInstance().getHeight());
                }
                if (!this.endSequence && this.exitTrigger != null && GameScene.getInstance().getX() >= this.exitTrigger.getX() - LevelManager.getInstance().getPosition(this.exitTrigger.getIndex()) + this.exitTrigger.getElement().getWidth() >> 1) {
                    this.backgroundLayer.update();
                    LevelManager.getInstance().update(this.scrollFactors, 0, GameConfig.screenWidthCurrent, GameConfig.screenHeightCurrent, GameScene.getInstance().getX(), GameScene.getInstance().getY(), GameScene.getInstance().getWidth(), GameScene.getInstance().getHeight());
                    this.endSequence = true;
                    return;
                }
                break;
            }
            case 5: {
                HintPanel.getInstance();
                return;
            }
            case 6: {
                return;
            }
            case 7: {
                return;
            }
        }
    }
    
    /**
     * Finds the band with thresholds[i] > y >= thresholds[i + 1]; if none matches, it returns the
     * segment left by the previous call.
     */
    public final int findSegment(final int y) {
        for (int i = 0; i < GameManager.thresholds.length - 1; ++i) {
            if (y < GameManager.thresholds[i] && y >= GameManager.thresholds[i + 1]) {
                this.currentSegment = i;
                break;
            }
        }
        return this.currentSegment;
    }
    
    // Maps a y position to a distance value along the segments between the thresholds.
    public final int computeRange(final int y) {
        this.currentSegment = -1;
        int i = 0;
        while (i < GameManager.thresholds.length - 1) {
            // Skips bands that do not contain y; the first band that does fixes currentSegment.
            if (y >= GameManager.thresholds[i] || y < GameManager.thresholds[i + 1]) {
                ++i;
                continue;
            }
            this.currentSegment = i;
            if (this.currentSegment != 0 && this.currentSegment != 4) {
                // Middle segments use the gap between adjacent lanes: lanes at 150 and 110 give
                // 40.
                this.segmentDistance = Math.abs(GameManager.laneYs[this.currentSegment] - GameManager.laneYs[this.currentSegment - 1]);
            }
            else if (this.currentSegment == 0) {
                // Segment 0 uses the gap from the screen bottom to the first lane, though its
                // result is 0 anyway.
                this.segmentDistance = Math.abs(GameConfig.screenHeightCurrent - GameManager.laneYs[0]);
            }
            else if (this.currentSegment == 4) {
                this.segmentDistance = Math.abs(GameManager.laneYs[GameManager.laneYs.length - 1]);
            }
            break;
        }
        if (this.currentSegment == 0) {
            return 0;
        }
        if (this.currentSegment == 4) {
            return GameConfig.segmentHeight + (this.currentSegment - 1) * GameConfig.segmentHeight + Math.abs(y - GameManager.laneYs[this.currentSegment - 1]) * this.segmentDistance / GameConfig.segmentHeight;
        }
        if (this.currentSegment != -1) {
            // Example with segmentHeight 20, segment 2, laneYs[1] 150, laneYs[2] 110, y 130: 20 +
            // 40 + 20 * 40 / 20 = 100.
            return GameConfig.segmentHeight + this.currentSegment * GameConfig.segmentHeight + Math.abs(y - GameManager.laneYs[this.currentSegment - 1]) * this.segmentDistance / GameConfig.segmentHeight;
        }
        return GameManager.laneDepths[0];
    }
    
    /**
     * In play, a press on the pause area shows the pause popup without a state change;
     * pointerReleased makes the change. Other states pass the press to their popup or the hint
     * panel.
     */
    public final void pointerPressed(final int x, final int y) {
        switch (GameManager.currentState) {
            case 0: {
                // Pause hit area starts at levelIndexAL, is as wide as the pause image, and
                // reaches from the top to its bottom edge.
                if (GameScene.getState() != 1 && StreamUtil.pointInsideRect(GameConfig.levelIndexAL, 0, GameConfig.imagePauseButton.getImage().getWidth(), GameConfig.hudTopY + GameConfig.imagePauseButton.getImage().getHeight(), x, y)) {
                    StreamUtil.show(this.inGamePopup);
                    return;
                }
                GameScene.getInstance().pointerPressed(x, y);
                break;
            }
            case 2: {
                this.inGamePopup.onPointerPressed(x, y);
                return;
            }
            case 3: {
                this.gameLostPopup.onPointerPressed(x, y);
                return;
            }
            case 4: {
                this.gameWinPopup.onPointerPressed(x, y);
                return;
            }
            case 5: {
                HintPanel.getInstance().onPointerPressed(x, y);
                return;
            }
            case 6: {
                return;
            }
            case 7: {
                this.revivePopup.onPointerPressed(x, y);
                return;
            }
        }
    }
    
    /**
     * In play, the menu key pauses unless the scene is in state 1; other keys go to the scene.
     * Popup states forward keys, and state 5 advances the hint panel.
     */
    public final void keyPressed(final int keyCode, final int gameAction) {
        switch (GameManager.currentState) {
            case 0: {
                if (GameScene.getState() != 1 && KeyUtil.isMenuKey(keyCode)) {
                    StreamUtil.show(this.inGamePopup);
                    setState(2);
                    return;
                }
                GameScene.getInstance().keyPressed(keyCode, gameAction);
                break;
            }
            case 2: {
                this.inGamePopup.onKeyPressed(keyCode, gameAction);
                return;
            }
            case 3: {
                this.gameLostPopup.onKeyPressed(keyCode, gameAction);
                return;
            }
            case 4: {
                this.gameWinPopup.onKeyPressed(keyCode, gameAction);
                return;
            }
            case 5: {
                HintPanel.getInstance().update();
                return;
            }
            case 7: {
                this.revivePopup.onKeyPressed(keyCode, gameAction);
                return;
            }
        }
    }
    
    /**
     * Releasing over the pause area shows the pause popup and enters state 2; otherwise the
     * release goes to the scene or the current popup.
     */
    public final void pointerReleased(final int x, final int y) {
        switch (GameManager.currentState) {
            case 0: {
                if (GameScene.getState() != 1 && StreamUtil.pointInsideRect(GameConfig.levelIndexAL, 0, GameConfig.imagePauseButton.getImage().getWidth(), GameConfig.hudTopY + GameConfig.imagePauseButton.getImage().getHeight(), x, y)) {
                    StreamUtil.show(this.inGamePopup);
                    setState(2);
                    return;
                }
                GameScene.getInstance().pointerReleased();
                break;
            }
            case 2: {
                this.inGamePopup.onPointerReleased(x, y);
                return;
            }
            case 3: {
                this.gameLostPopup.onPointerReleased(x, y);
                return;
            }
            case 4: {
                this.gameWinPopup.onPointerReleased(x, y);
                return;
            }
            case 5: {
                HintPanel.getInstance().update();
                return;
            }
            case 6: {
                return;
            }
            case 7: {
                this.revivePopup.onPointerReleased(x, y);
                return;
            }
        }
    }
    
    /**
     * Only play forwards key releases, to the scene.
     */
    public final void keyReleased(final int keyCode, final int gameAction) {
        switch (GameManager.currentState) {
            case 0: {
                GameScene.getInstance();
                GameScene.keyReleased();
                break;
            }
            case 2: {
                return;
            }
            case 3: {
                return;
            }
            case 4: {
                return;
            }
            case 7: {
                return;
            }
        }
    }
    
    /**
     * Drags go to the scene in play, or to the current popup.
     */
    public final void pointerDragged(final int x, final int y) {
        switch (GameManager.currentState) {
            case 0: {
                GameScene.getInstance().pointerDragged(x, y);
                break;
            }
            case 2: {
                this.inGamePopup.onPointerDragged(x, y);
                return;
            }
            case 3: {
                this.gameLostPopup.onPointerDragged(x, y);
                return;
            }
            case 4: {
                this.gameWinPopup.onPointerDragged(x, y);
                return;
            }
            case 6: {
                return;
            }
            case 7: {
                this.revivePopup.onPointerDragged(x, y);
                return;
            }
        }
    }
    
    /**
     * Serial 61 marks the level won and resets the floor, serial 60 stores the exit and enters the
     * win state, serial 94 moves the floor to the item's y.
     */
    public final void onItemTriggered(final Item item) {
        if (item.getElement().getSerial() == 61) {
            GameManager.levelWon = true;
            GameScene.getInstance().setFloorY(GameScene.getInstance().getBaseFloorY());
            return;
        }
        if (item.getElement().getSerial() == 60) {
            this.exitTrigger = item;
            setState(4);
            return;
        }
        if (item.getElement().getSerial() == 94) {
            GameScene.getInstance().setFloorY(item.getY());
        }
    }
    
    /**
     * Removes the item from the list it joined in onItemAdded and, for a serial-105 item, releases
     * every pending spawn.
     */
    public final void onItemRemoved(final Item item) {
        if (item.getElement().getSerial() == 18) {
            this.pickups.removeElement(item);
        }
        if (item.getElement().getSerial() == 64 || item.getElement().getSerial() == 65 || item.getElement().getSerial() == 66 || item.getElement().getSerial() == 67 || item.getElement().getSerial() == 68 || item.getElement().getSerial() == 69 || item.getElement().getSerial() == 70 || item.getElement().getSerial() == 71 || item.getElement().getSerial() == 72 || item.getElement().getSerial() == 73 || item.getElement().getSerial() == 102 || item.getElement().getSerial() == 98 || item.getElement().getSerial() == 87 || item.getElement().getSerial() == 88) {
            this.covers.removeElement(item);
        }
        // Removing the stop item ends the wave and drops all pickups.
        if (item.getElement().getSerial() == 9) {
            this.pickups.removeAllElements();
            GameManager.waveActive = false;
        }
        else if (item.getElement().getSerial() != 77 && item.getElement().getSerial() != 78 && item.getElement().getSerial() != 79 && item.getElement().getSerial() != 80 && item.getElement().getSerial() != 81) {
            if (item.getElement().getSerial() != 17 && item.getElement().getSerial() != 11 && item.getElement().getSerial() != 12 && item.getElement().getSerial() != 13 && item.getElement().getSerial() != 14) {
                if (item.getElement().getSerial() == 30) {
                    GameScene.getInstance();
                    GameScene.getInstance();
                }
                else if (item.getElement().getSerial() == 106) {
                    ((ActorItem)item.getElement()).setTargeted(false);
                }
                else if (item.getElement().getSerial() == 96) {
                    ((ExplosionItem)item.getElement()).setTargeted(false);
                }
            }
            else {
                // Enemies caught in state 2 or 3 have their hook switched off before being marked
                // dead and dropped from the entity manager.
                if (((GameActor)item.getElement()).getState() == 3 || ((GameActor)item.getElement()).getState() == 2) {
                    ((GameActor)item.getElement()).getHook().setActive(false);
                }
                ((GameActor)item.getElement()).setAlive(false);
                EntityManager.getInstance().removeEntity(item);
            }
        }
        else {
            this.spawnPoints.removeElement(item);
        }
        // Each pending 105 item becomes a centered Creature boss and sets specialReady; any other
        // pending item fills the piece grid, using its name parsed as an int.
        if (item.getElement().getSerial() == 105) {
            item.getElement().enabled = false;
            GameManager.bossActive = true;
            for (int i = 0; i < this.pendingSpawns.size(); ++i) {
                final Item pending = (Item)this.pendingSpawns.elementAt(i);
                if (pending.getElement().getSerial() == 105) {
                    GameManager.specialReady = true;
                    final Creature sprite = new Creature();
                    // Integer.parseInt throws NumberFormatException for a non-numeric bossCoins
                    // string.
                    sprite.setup(true, -5, GameConfig.screenWidthCurrent >> 1, item.getY(), item.getIndex(), this.bossLoader, 26, 25, 9, GameConfig.spawnedBossStrength, GameConfig.enemyShotPower, Integer.parseInt(GameCanvas.bossCoins));
                    this.arenaEnemies.addElement(sprite);
                }
                else {
                    PieceTracker.getInstance().populateGrid(Integer.parseInt(pending.getName()), pending.getIndex());
                    EntityManager.getInstance().loadLevelData();
                }
                // Pending items are disabled and queued for removal in the lane given by
                // currentSegment, then the list is cleared.
                pending.getElement().enabled = false;
                LevelManager.getInstance().queueRemoval(pending, this.currentSegment);
            }
            this.pendingSpawns.removeAllElements();
        }
    }
    
    /**
     * Sorts each newly added item by serial into lists, modes and enemy placement; formation
     * serials also queue extra pieces, and cover serials end in the attack setup at the bottom.
     */
    public final void onItemAdded(final Item item) {
        if (item.getElement().getSerial() == 68 || item.getElement().getSerial() == 109 || item.getElement().getSerial() == 69 || item.getElement().getSerial() == 111 || item.getElement().getSerial() == 72 || item.getElement().getSerial() == 108) {
            // Spawn the formation of extra items around this one.
            try {
                // Each formation places one piece per offset row, picking its element from the
                // matching wall table at the same index.
                switch (item.getElement().getSerial()) {
                    case 68:
                    case 109: {
                        for (int i = 0; i < GameConfig.formationOffsets1.length; ++i) {
                            final Item spawned = new Item();
                            spawned.setElement(this.findObjectOfType(i, GameConfig.formationWalls1));
                            spawned.setIndex(item.getIndex());
                            spawned.setX(item.getX() + GameConfig.formationOffsets1[i][0]);
                            spawned.setY(item.getY() + GameConfig.formationOffsets1[i][1]);
                            // Pieces are queued into the parent's lane rather than added at once.
                            LevelManager.getInstance().queueSpawn(spawned, item.getIndex());
                        }
                        break;
                    }
                    case 69:
                    case 111: {
                        for (int i = 0; i < GameConfig.formationOffsets2.length; ++i) {
                            final Item spawned = new Item();
                            spawned.setElement(this.findObjectOfType(i, GameConfig.formationWalls2));
                            spawned.setIndex(item.getIndex());
                            spawned.setX(item.getX() + GameConfig.formationOffsets2[i][0]);
                            spawned.setY(item.getY() + GameConfig.formationOffsets2[i][1]);
                            LevelManager.getInstance().queueSpawn(spawned, item.getIndex());
                        }
                        break;
                    }
                    case 72:
                    case 108: {
                        for (int i = 0; i < GameConfig.formationOffsets3.length; ++i) {
                            final Item spawned = new Item();
                            spawned.setElement(this.findObjectOfType(i, GameConfig.formationWalls3));
                            spawned.setIndex(item.getIndex());
                            spawned.setX(item.getX() + GameConfig.formationOffsets3[i][0]);
                            spawned.setY(item.getY() + GameConfig.formationOffsets3[i][1]);
                            LevelManager.getInstance().queueSpawn(spawned, item.getIndex());
                        }
                        break;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The exit item starts deselected.
        if (item.getElement().getSerial() == 60) {
            item.setSelected(false);
        }
        // A stop item arms wave detection at its layer.
        if (item.getElement().getSerial() == 9) {
            GameManager.stopPosition = item.getLayer();
            GameManager.waveActive = true;
        }
        if (item.getElement().getSerial() == 92) {
            this.pendingSpawns.addElement(item);
        }
        if (item.getElement().getSerial() == 105) {
            this.pendingSpawns.addElement(item);
        }
        // Serials 90 and 120 are disabled; 91 starts the cutscene on hard levels; 1, 32 and 33
        // become the scene platform; 18 joins pickups.
        if (item.getElement().getSerial() != 90 && item.getElement().getSerial() != 120) {
            if (item.getElement().getSerial() == 91) {
                if (GameManager.hardLevel) {
                    EntityManager.getInstance().clearEntries();
                    GameManager.cutsceneMode = true;
                    this.backdrop.initSegments(item.getY(), 2, 50);
                    EntityManager.getInstance().loadLevelData();
                }
            }
            else if (item.getElement().getSerial() != 1 && item.getElement().getSerial() != 32 && item.getElement().getSerial() != 33) {
                if (item.getElement().getSerial() == 18) {
                    this.pickups.addElement(item);
                    ((IntListBase)item.getElement()).apply(item);
                }
            }
            else {
                GameScene.getInstance().platform = item;
            }
        }
        else {
            item.getElement().enabled = false;
        }
        // Cover serials skip to the end; others go through enemy and boss handling, with 29
        // returning early and 77 to 81 becoming spawn points.
        if (item.getElement().getSerial() != 64 && item.getElement().getSerial() != 65 && item.getElement().getSerial() != 66 && item.getElement().getSerial() != 67 && item.getElement().getSerial() != 68 && item.getElement().getSerial() != 69 && item.getElement().getSerial() != 70 && item.getElement().getSerial() != 71 && item.getElement().getSerial() != 72 && item.getElement().getSerial() != 73 && item.getElement().getSerial() != 102 && item.getElement().getSerial() != 98 && item.getElement().getSerial() != 87 && item.getElement().getSerial() != 88) {
            if (item.getElement().getSerial() != 104 && item.getElement().getSerial() != 103 && item.getElement().getSerial() != 97 && item.getElement().getSerial() != 17 && item.getElement().getSerial() != 11 && item.getElement().getSerial() != 12 && item.getElement().getSerial() != 13 && item.getElement().getSerial() != 14) {
                if (item.getElement().getSerial() == 29) {
                    GameScene.getInstance();
                    GameScene.getInstance();
                    return;
                }
                if (item.getElement().getSerial() == 77 || item.getElement().getSerial() == 78 || item.getElement().getSerial() == 79 || item.getElement().getSerial() == 80 || item.getElement().getSerial() == 81) {
                    this.spawnPoints.addElement(item);
                    item.setSelected(false);
                    ((ConfigItem)item.getElement()).readParams(item);
                }
            }
            else {
                // Serial 17 is taken out of its lane at once and never registered as an entity.
                if (item.getElement().getSerial() == 17) {
                    LevelManager.getInstance().getLane(item.getIndex()).removeElement(item);
                    return;
                }
                EntityManager.getInstance().addEntity(item);
                // The serial-97 boss is placed only on levels 5 and 25, with a strength for each.
                if (item.getElement().getSerial() == 97) {
                    GameScene.getInstance().specialWeapon = true;
                    GameManager.specialReady = true;
                    EntityManager.getInstance().loadLevelData();
                    if (GameCanvas.getInstance().progress.getLevel() + 1 == 5) {
                        ((HiderEnemy)item.getElement()).placeInWorld(item, this.v1BossLoader, 3, -1, -1, 2, GameConfig.vehicleBossStrengthA, GameConfig.enemyShotPower, false, Integer.parseInt(GameCanvas.bossCoins));
                    }
                    if (GameCanvas.getInstance().progress.getLevel() + 1 == 25) {
                        ((HiderEnemy)item.getElement()).placeInWorld(item, this.v1BossLoader, 3, -1, -1, 2, GameConfig.vehicleBossStrengthB, GameConfig.enemyShotPower, false, Integer.parseInt(GameCanvas.bossCoins));
                        return;
                    }
                }
                else {
                    // The serial-103 boss is placed on levels 15 and 20, from different frames of
                    // bossLoader.
                    if (item.getElement().getSerial() == 103) {
                        GameManager.specialReady = true;
                        if (GameCanvas.getInstance().progress.getLevel() + 1 == 15) {
                            ((RaceScreen)item.getElement()).placeInWorld(item, this.bossLoader, 0, 1, 3, 4, GameConfig.stageBossStrengthA, GameConfig.enemyShotPower, false, Integer.parseInt(GameCanvas.bossCoins));
                        }
                        if (GameCanvas.getInstance().progress.getLevel() + 1 == 20) {
                            ((RaceScreen)item.getElement()).placeInWorld(item, this.bossLoader, 15, 16, 18, 19, GameConfig.stageBossStrengthB, GameConfig.enemyShotPower, false, Integer.parseInt(GameCanvas.bossCoins));
                        }
                        EntityManager.getInstance().loadLevelData();
                        return;
                    }
                    // Serial 104 is placed on every level with shot power 10.
                    if (item.getElement().getSerial() == 104) {
                        GameManager.specialReady = true;
                        ((BikeScreen)item.getElement()).placeInWorld(item, this.bossLoader, 0, 3, 1, 4, GameConfig.leaderBossStrength, 10, false, Integer.parseInt(GameCanvas.bossCoins));
                        EntityManager.getInstance().loadLevelData();
                        return;
                    }
                    if (item.getElement().getSerial() == 17 || item.getElement().getSerial() == 11 || item.getElement().getSerial() == 12 || item.getElement().getSerial() == 13 || item.getElement().getSerial() == 14) {
                        ((GameActor)item.getElement()).placeInWorld(item, this.enemyLoader, 0, 0, 0, 0, GameConfig.enemyStrength, GameConfig.enemyShotPower, false, 1);
                        return;
                    }
                }
            }
            return;
        }
        // Cover items spawn their attacks and get a threshold of 50.
        this.covers.addElement(item);
        AttackSpawner.spawnAttacks(item.getElement().getSerial(), item);
        ((game.runner.SpriteGroup)item.getElement()).updateThreshold(50);
    }
    
    /**
     * Maps a y to a depth scale: 0 for the first band, then -20, -30, -40 for each further lane,
     * and -50 past the last; currentSegment is overwritten to match.
     */
    public final int computeDepthScale(final int y) {
        final int range = getInstance().computeRange(y);
        if (range == GameManager.laneDepths[0]) {
            this.currentSegment = 0;
            return 0;
        }
        if (range > GameManager.laneDepths[0] && range <= GameManager.laneDepths[1]) {
            this.currentSegment = 1;
            return -20;
        }
        if (range > GameManager.laneDepths[1] && range <= GameManager.laneDepths[2]) {
            this.currentSegment = 2;
            return -30;
        }
        if (range > GameManager.laneDepths[2] && range <= GameManager.laneDepths[3]) {
            this.currentSegment = 3;
            return -40;
        }
        if (range > GameManager.laneDepths[3]) {
            this.currentSegment = 4;
            return -50;
        }
        // Reached only when the range is below laneDepths[0]; then the segment from computeRange
        // gives 0 for segment 0 and -50 for any other.
        if (this.currentSegment == 4) {
            this.depthScale = -50;
        }
        else {
            if (this.currentSegment != 0) {
                this.depthScale = -50;
                return this.depthScale;
            }
            this.depthScale = 0;
        }
        return this.depthScale;
    }
    
    public final boolean isEndSequence() {
        return this.endSequence;
    }
    
    /**
     * Pauses only from play, from the initial -1, or from a state outside 1 to 7.
     */
    public static void ensureMenuState() {
        if (GameManager.currentState != 7 && GameManager.currentState != 6 && GameManager.currentState != 5 && GameManager.currentState != 1 && GameManager.currentState != 3 && GameManager.currentState != 4 && GameManager.currentState != 2) {
            setState(2);
        }
    }
    
    /**
     * Returns the first pooled element whose serial equals walls[index], scaled to the
     * LevelManager screen size, or null when none matches.
     */
    private Element findObjectOfType(final int index, final int[] walls) {
        for (int i = 0; i < GameManager.activeObjects.size(); ++i) {
            final Element obj = (Rect)GameManager.activeObjects.elementAt(i);
            if (walls[index] == obj.getSerial()) {
                this.foundObject = obj;
                this.foundObject.scale(LevelManager.screenHeight, LevelManager.screenWidth);
                return this.foundObject;
            }
        }
        return null;
    }
    
    public static int getBonusCounter() {
        return GameManager.bonusCounter;
    }
    
    public static void setBonusCounter(final int value) {
        GameManager.bonusCounter = value;
    }
    
    /**
     * When allowed and the counter is divisible by 2, 3, 4 or 5, each call turns on the next
     * multiplier and shows its flash group; the call after quint resets all of them. When not
     * allowed, everything resets.
     */
    public final void updateBonusEffects(final boolean bonusAllowed) {
        this.bonusActive = bonusAllowed;
        if (this.bonusActive) {
            // Example: counter 7 leaves remainders 1, 1, 3, 2, so nothing changes; counter 9 is
            // divisible by 3 and steps on. Counter 0 always passes.
            if (GameManager.bonusCounter % 2 != 0 && GameManager.bonusCounter % 3 != 0 && GameManager.bonusCounter % 4 != 0 && GameManager.bonusCounter % 5 != 0) {
                return;
            }
            if (!this.doubleBonus) {
                this.selectedBonusIndex = 0;
                this.effectPlaying = true;
                this.doubleBonus = true;
            }
            else if (!this.tripleBonus) {
                this.selectedBonusIndex = 1;
                this.effectPlaying = true;
                this.tripleBonus = true;
            }
            else if (!this.quadBonus) {
                this.selectedBonusIndex = 2;
                this.effectPlaying = true;
                this.quadBonus = true;
            }
            else if (!this.quintBonus) {
                this.selectedBonusIndex = 3;
                this.effectPlaying = true;
                this.quintBonus = true;
            }
            else {
                this.effectPlaying = false;
                this.selectedBonusIndex = -1;
                GameManager.bonusCounter = 0;
                this.doubleBonus = false;
                this.tripleBonus = false;
                this.quadBonus = false;
                this.quintBonus = false;
            }
            // Shows only the effect group whose index matches the chosen multiplier.
            if (this.selectedBonusIndex != -1) {
                final Vector groups = this.multiplierEffect.getGroups();
                for (int i = 0; i < groups.size(); ++i) {
                    final SpriteGroup group = (SpriteGroup)groups.elementAt(i);
                    if (this.selectedBonusIndex == i) {
                        group.setVisible(true);
                    }
                    else {
                        group.setVisible(false);
                    }
                }
            }
        }
        else if (!this.bonusActive) {
            GameManager.bonusCounter = 0;
            this.doubleBonus = false;
            this.tripleBonus = false;
            this.quadBonus = false;
            this.quintBonus = false;
        }
    }
    
    public static int getPreviousState() {
        return GameManager.previousState;
    }
    
    /**
     * Refills health, flags the scene as reloading, resets the scene and its state, empties
     * sprites and the draw list, then returns to previousState.
     */
    public final void restartLevel() {
        GameScene.getInstance().setHealth(GameConfig.playerMaxHealth);
        GameManager.sceneReloading = true;
        this.maxScroll = 0;
        new GameLoader();
        GameScene.getInstance().reset();
        GameScene.setState(GameScene.getPreviousState());
        SpriteManager.getInstance().clear();
        if (DrawOrder.getEntries() != null) {
            DrawOrder.getEntries().removeAllElements();
        }
        setState(GameManager.previousState);
    }
    
    /**
     * Turns on the state-7 indicator flag and returns the stored value.
     */
    static boolean setReviveTouched(final GameManager manager, final boolean touched) {
        return manager.reviveTouched = true;
    }
    
    static {
        // Starting values: both states -1, so the first setState records -1 as previous;
        // laneDepths and laneDepthScales are sized from the four lane entries.
        GameManager.loadProgress = 0;
        GameManager.bonusCounter = 0;
        GameManager.effectIndex = 0;
        GameManager.activeObjects = new Vector();
        GameManager.turnEnded = false;
        GameManager.bonusTriggered = false;
        GameManager.stopIndex = -1;
        GameManager.starCount = 0;
        GameManager.sceneLocked = false;
        GameManager.score = 0;
        GameManager.bonusValues = new int[4];
        GameManager.sceneReloading = false;
        GameManager.stopsReached = 0;
        GameManager.specialReady = false;
        GameManager.hardLevel = false;
        GameManager.cutsceneMode = false;
        GameManager.bossActive = false;
        GameManager.dialogActive = false;
        GameManager.stopPosition = 0;
        GameManager.currentState = -1;
        GameManager.previousState = -1;
        GameManager.thresholds = new int[6];
        GameManager.laneYs = new int[4];
        GameManager.laneDepthScales = new int[GameManager.laneYs.length];
        GameManager.laneDepths = new int[GameManager.laneYs.length];
        GameManager.loadStep = 0;
        GameManager.initStep = 0;
        GameManager.stopKills = 0;
        GameManager.atStop = false;
        GameManager.levelWon = false;
        GameManager.rewardPending = false;
        GameManager.hudOffsetX = 0;
        GameManager.animTick = 0;
        GameManager.scrollDistance = 0;
        GameManager.waveActive = false;
        GameManager.scoreAccum = 0;
    }
}
