/*
 * Runs the game's single full-screen canvas. A thread started by the constructor repaints on an 83
 * ms cycle, and on each frame paint both advances and draws the screen chosen by the static screen
 * field. Screens 0, 5 and 7, and screen 3 until loading finishes, are step machines: each does one
 * loading step per frame, counting the shared loadStage from 0 up to 10. Screen 0 then moves to
 * screen 3, screen 5 moves to screen 4, and screen 3 waits for a key or touch. switchScreen
 * records the previous screen, sets the music and resets per-screen state. Key and pointer events
 * go to the menu panel, MissionMenu or GameManager, depending on the screen. The constructor is
 * private, so getInstance creates the one canvas that owns all this static state.
 */
package com.braranix.salmankhan;

import app.asset.BitmapFont;
import app.asset.Level;
import app.asset.SpriteAnimation;
import app.control.ToggleIconControl;
import app.frame.ShapeDraw;
import app.io.ImageRegistry;
import app.io.ScrollPanel;
import app.io.StreamUtil;
import com.braranix.util.DeviceSetup;
import com.braranix.util.RandomUtil;
import com.braranix.util.SoundManager;
import game.Progress;
import menu.LikeAndExit;
import menu.MissionMenu;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Time at which the last frame's wait ended. run uses it to shorten the next wait by the time
     * the repaint took.
     */
    private long lastFrameTime;
    static boolean paused;
    public static boolean busy;
    public static int counter;
    public static int coins;
    public static int lives;
    public static Vector menuItems;
    private static int selectedMission = 0;
    public static Vector missionRecords;
    public static boolean hidden;
    public static boolean tapHintShown;
    public static boolean bulletHintShown;
    public static boolean tutorialShown;
    public static boolean jumpHintShown;
    public static String bossCoins;
    public static int selectedIndex;
    /**
     * Current screen number. It chooses the per-frame step in paint, what is drawn, and where
     * input goes.
     */
    private static int screen;
    /**
     * Screen that was current before the last real change. switchScreen reads it to tell whether
     * screen 6 is entered from screen 10.
     */
    private static int previousScreen;
    /**
     * Drawn by drawLoadingBar on every screen except 2. It is created at intro step 3, so those
     * loading screens can draw only after that step.
     */
    private SpriteAnimation loadingAnimation;
    private static GameCanvas instance;
    /**
     * Counts frames on screen 3 after loading has finished. The blinking prompt is driven by it.
     */
    private static int frameTick;
    /**
     * Set by every pointer press, and by a release on the finished intro screen. Its value is
     * passed to StreamUtil.createMenu when the main menu is built.
     */
    public static boolean pointerDown;
    /**
     * Main menu panel made by buildMainMenu. Screen 4 draws it and forwards input to it.
     */
    private ScrollPanel menu;
    /**
     * Becomes true at intro step 10. From then on, screen 3 shows the prompt and accepts input
     * instead of running steps.
     */
    private static boolean loaded;
    public Progress progress;
    /**
     * Step counter shared by initResources, runIntroSteps, updateLoading and the screen 7 steps.
     * It is drawn as the loading bar's fill in tenths, so 10 means full.
     */
    private static int loadStage;

    public static int getSelectedMission() {
        return GameCanvas.selectedMission;
    }

    public static void setSelectedMission(final int selectedMission) {
        GameCanvas.selectedMission = selectedMission;
    }

    /**
     * The device is switched to full-screen mode before the canvas size is read at startup step 1.
     * The frame thread is started last, after the device, sound and progress setup.
     */
    private GameCanvas() {
        final int[] amounts = new int[] { 10, 50, 100, 150, 250 };
        this.progress = new Progress();
        RandomUtil.enabled = false;
        GameCanvas.paused = false;
        this.setFullScreenMode(true);
        DeviceSetup.init();
        DeviceSetup.attach(this);
        SoundManager.getInstance().init();
        new Thread(this).start();
    }

    public static GameCanvas getInstance() {
        if (GameCanvas.instance == null) {
            GameCanvas.instance = new GameCanvas();
        }
        return GameCanvas.instance;
    }

    /**
     * Frame loop. elapsed is the time since the last frame's wait ended, which is roughly how long
     * the previous repaint and serviceRepaints took. The spin yields for the rest of an 83 ms
     * cycle: with a 30 ms paint it waits about 53 ms, and if painting took 83 ms or more it does
     * not wait. An exception ends the loop after its trace is printed.
     */
    public final void run() {
        try {
            while (true) {
                final long currentTimeMillis = System.currentTimeMillis();
                // -1 means no frame time is known yet. In that case elapsed is measured from now,
                // so it is close to zero.
                if (this.lastFrameTime == -1L) {
                    this.lastFrameTime = System.currentTimeMillis();
                }
                final long elapsed = System.currentTimeMillis() - this.lastFrameTime;
                while (System.currentTimeMillis() - currentTimeMillis < 83L - elapsed
                        && elapsed < 83L) {
                    Thread.yield();
                }
                // Stamped before repainting, so that the next pass counts the paint time as
                // elapsed.
                this.lastFrameTime = System.currentTimeMillis();
                this.repaint();
                // serviceRepaints blocks until paint has returned. This keeps the step work and
                // drawing of one frame from overlapping the next wait.
                this.serviceRepaints();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the menu images and registers them in ImageRegistry under ids 0 to 10, leaving 3 and
     * 4 empty. It then reads the panel from /main_menu.menuex, scaled from the reference size to
     * the current screen size, and shows it.
     */
    private void buildMainMenu() {
        GameConfig.imageButtonSmall.prepareScaled();
        GameConfig.imageLogo.prepareScaled();
        GameConfig.imagePlay.prepareScaled();
        GameConfig.imageButtonSmallPressed.prepareScaled();
        GameConfig.imageMusicOn.prepareScaled();
        GameConfig.imageMusicOff.prepareScaled();
        GameConfig.imageExit.prepareScaled();
        GameConfig.imageArrowLeft.prepareScaled();
        GameConfig.imageArrowRight.prepareScaled();
        ImageRegistry.getInstance().put(0, GameConfig.imageButtonSmall.getImage());
        ImageRegistry.getInstance().put(1, GameConfig.imageButtonSmallPressed.getImage());
        ImageRegistry.getInstance().put(2, GameConfig.imagePlay.getImage());
        ImageRegistry.getInstance().put(3, (Image) null);
        ImageRegistry.getInstance().put(4, (Image) null);
        ImageRegistry.getInstance().put(5, GameConfig.imageMusicOn.getImage());
        ImageRegistry.getInstance().put(6, GameConfig.imageMusicOff.getImage());
        ImageRegistry.getInstance().put(7, GameConfig.imageExit.getImage());
        ImageRegistry.getInstance().put(8, GameConfig.imageArrowLeft.getImage());
        ImageRegistry.getInstance().put(9, GameConfig.imageArrowRight.getImage());
        ImageRegistry.getInstance().put(10, GameConfig.imageLogo.getImage());
        // If reading the menu throws, the trace is printed, and show still runs with whatever menu
        // held before.
        try {
            this.menu = StreamUtil.createMenu(Level.openResource("/main_menu.menuex"),
                    GameConfig.referenceWidth, GameConfig.referenceHeight, GameConfig.screenWidthCurrent, GameConfig.screenHeightCurrent,
                    GameCanvas.pointerDown);
            // Changes on this panel are handled by MenuCommandListener.
            this.menu.setListener(new MenuCommandListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        StreamUtil.show(this.menu);
    }

    /**
     * Works in two passes. The first switch does this frame's loading or update work for the
     * screen, and the second clears the screen and draws it. Any exception is printed and the rest
     * of the frame is dropped, so the frame thread keeps running.
     */
    protected final void paint(final Graphics graphics) {
        try {
            switch (screen) {
                case 0:
                    // Screen 0 runs one startup step per frame.
                    initResources();
                    break;
                case 3:
                    if (!GameCanvas.loaded) {
                        runIntroSteps();
                        break;
                    }
                    // Once loaded, screen 3 only counts frames for the blinking prompt.
                    GameCanvas.frameTick++;
                    break;
                case 5:
                    updateLoading();
                    break;
                case 7:
                    // loadResourcesHeavy runs on every frame of screen 7, while the steps below
                    // free menu images a few at a time. Stages 3 and 5 to 9 only move the bar on.
                    GameManager.getInstance().loadResourcesHeavy();
                    // one step per frame; nothing more once the steps are done
                    switch (GameCanvas.loadStage) {
                        case 0:
                            GameConfig.imageExit.unload();
                            GameConfig.imageShop.unload();
                            GameConfig.imageLeaderboard.unload();
                            GameConfig.imageGiftBox1.unload();
                            GameConfig.imageSplash.unload();
                            GameCanvas.loadStage++;
                            break;
                        case 1:
                            GameConfig.imageWantedPoster.unload();
                            GameConfig.imageStarDark.unload();
                            GameConfig.imageLockBig.unload();
                            GameConfig.imageStar.unload();
                            GameConfig.imageStar.unload();
                            GameConfig.imageLockSmall.unload();
                            GameCanvas.loadStage++;
                            break;
                        case 2:
                            GameConfig.imageGiftBox2.unload();
                            GameConfig.imageArrowLeftSelected.unload();
                            GameConfig.imageArrowRightSelected.unload();
                            GameConfig.menuBackground.unload();
                            GameCanvas.loadStage++;
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            GameCanvas.loadStage++;
                            break;
                        case 4:
                            // Releases the main menu panel's resources and resets MissionMenu.
                            // Screen 5 builds both again at its steps 6 and 8.
                            this.menu.releaseResources();
                            MissionMenu.getInstance().resetAll();
                            GameCanvas.loadStage++;
                            break;
                        case 9:
                            GameCanvas.loadStage++;
                            break;
                        // From stage 10 on, nothing more is done and the bar stays full.
                        default:
                            break;
                    }
                    break;
                case 8:
                    GameManager.getInstance().update();
                    break;
                default:
                    break;
            }
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, GameConfig.screenWidthCurrent, GameConfig.screenHeightCurrent);
            switch (screen) {
                case 0:
                    // The splash is scaled on the first frame it is found unloaded, and drawn from
                    // the next frame on.
                    if (GameConfig.imageSplash.isUnloaded()) {
                        GameConfig.imageSplash.prepareScaled();
                        break;
                    }
                    // Centred. Shift binds more loosely than minus, so x is (screen width - image
                    // width) / 2; for example, (240 - 200) >> 1 = 20.
                    graphics.drawImage(GameConfig.imageSplash.getImage(),
                            GameConfig.screenWidthCurrent - GameConfig.imageSplash.getImage().getWidth() >> 1,
                            GameConfig.screenHeightCurrent - GameConfig.imageSplash.getImage().getHeight() >> 1, 0);
                    break;
                case 1:
                    graphics.setColor(7480613);
                    graphics.fillRect(0, 0, GameConfig.screenWidthCurrent, GameConfig.screenHeightCurrent);
                    break;
                case 2:
                    this.drawLoadingBar(graphics, GameCanvas.loadStage);
                    break;
                case 3:
                    graphics.drawImage(GameConfig.menuBackground.getImage(), 0, 0, 0);
                    if (GameCanvas.loaded) {
                        graphics.setColor(1489635);
                        // The prompt band starts five font heights above the bottom and is two
                        // font heights tall. For example, on a 320-pixel screen with a 16-pixel
                        // font, it runs from y 240 with height 32.
                        graphics.fillRect(0, GameConfig.screenHeightCurrent - ((GameConfig.fontMain.getHeight() << 2) + GameConfig.fontMain.getHeight()), GameConfig.screenWidthCurrent, GameConfig.fontMain.getHeight() << 1);
                        graphics.setColor(0);
                        graphics.drawRect(0, GameConfig.screenHeightCurrent - ((GameConfig.fontMain.getHeight() << 2) + GameConfig.fontMain.getHeight()), GameConfig.screenWidthCurrent, GameConfig.fontMain.getHeight() << 1);
                        // Visible on 7 of every 10 frames: ticks 0 to 6 show the text, and ticks 7
                        // to 9 hide it.
                        if (GameCanvas.frameTick % 10 < 7) {
                            // Screens taller than 200 pixels get the longer touch-or-key text. The
                            // return ends paint right after drawing it.
                            if (GameConfig.screenHeightCurrent > 200) {
                                GameConfig.fontMain.drawText(graphics, "Touch/Press Fire to continue", 0, GameConfig.screenHeightCurrent - ((GameConfig.fontMain.getHeight() << 2) + GameConfig.fontMain.getHeight()), GameConfig.screenWidthCurrent, GameConfig.fontMain.getHeight() << 1, 65);
                                return;
                            }
                            GameConfig.fontMain.drawText(graphics, "Press Fire to continue", 0, GameConfig.screenHeightCurrent - ((GameConfig.fontMain.getHeight() << 2) + GameConfig.fontMain.getHeight()), GameConfig.screenWidthCurrent, GameConfig.fontMain.getHeight() << 1, 65);
                        }
                        break;
                    }
                    graphics.setColor(0);
                    // While the intro steps run, the bar sits four bar heights above the bottom
                    // and fills loadStage tenths of the width. For example, step 5 on a 240-wide
                    // screen fills 120 pixels.
                    graphics.fillRect(0, GameConfig.screenHeightCurrent - (GameConfig.loadingBarHeight << 2), GameConfig.screenWidthCurrent, GameConfig.loadingBarHeight);
                    graphics.setColor(1489635);
                    graphics.fillRect(0, GameConfig.screenHeightCurrent - (GameConfig.loadingBarHeight << 2), GameCanvas.loadStage * GameConfig.screenWidthCurrent / 10, GameConfig.loadingBarHeight);
                    graphics.setColor(0);
                    graphics.drawRect(1, 1, 1, 1);
                    graphics.drawRect(0, GameConfig.screenHeightCurrent - (GameConfig.loadingBarHeight << 2), GameConfig.screenWidthCurrent, GameConfig.loadingBarHeight);
                    break;
                case 4:
                    graphics.drawImage(GameConfig.menuBackground.getImage(), 0, 0, 0);
                    this.menu.paint(graphics);
                    break;
                case 5:
                    this.drawLoadingBar(graphics, GameCanvas.loadStage);
                    break;
                case 6:
                    MissionMenu.getInstance().paint(graphics);
                    break;
                case 7:
                    this.drawLoadingBar(graphics, GameCanvas.loadStage);
                    break;
                case 8:
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, GameConfig.screenWidthCurrent, GameConfig.screenHeightCurrent);
                    GameManager.getInstance().paint(graphics);
                    return;
                // Screens 9 and 11 show only the menu background.
                case 11:
                case 9:
                    graphics.drawImage(GameConfig.menuBackground.getImage(), 0, 0, 0);
                    break;
                // Any other screen number draws nothing beyond the blank fill.
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws progress in tenths of GameConfig.loadingBarWidth, centred horizontally, one pixel
     * below animationY. animationY is the screen height minus the first sprite frame's height and
     * one bar height, made non-negative with Math.abs. On every screen except 2 it first paints a
     * full background, the centred logo and the loading animation. That needs mainLoader loaded
     * and loadingAnimation created at intro step 3.
     */
    public final void drawLoadingBar(final Graphics graphics, final int stage) {
        final int animationY = Math.abs(GameConfig.screenHeightCurrent - (GameManager.getInstance().mainLoader.getFrameHeight(0) + GameConfig.loadingBarHeight));
        if (GameCanvas.screen != 2) {
            graphics.setColor(3882323);
            graphics.fillRect(0, 0, GameConfig.screenWidthCurrent, GameConfig.screenHeightCurrent);
            graphics.drawImage(GameConfig.imageLogo.getImage(), GameConfig.screenWidthCurrent - GameConfig.imageLogo.getImage().getWidth() >> 1, GameConfig.screenHeightCurrent - GameConfig.imageLogo.getImage().getHeight() >> 1, 0);
            this.loadingAnimation.paint(graphics, GameConfig.screenWidthCurrent >> 1, animationY, 0, true);
        }
        final int width = GameConfig.loadingBarWidth;
        final int height = GameConfig.loadingBarHeight;
        int x = GameConfig.screenWidthCurrent - GameConfig.loadingBarWidth >> 1;
        int y = animationY + 1;
        graphics.setColor(-16777216);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(1489635);
        // For example, stage 4 on a 200-pixel bar fills 80 pixels.
        graphics.fillRect(x, y, stage * width / 10, height);
        graphics.setColor(0);
        graphics.drawRect(x, y, width, height);
    }

    /**
     * Drags, presses and key presses go to the menu panel on screen 4, MissionMenu on screen 6 and
     * GameManager on screen 8. Other screens ignore them.
     */
    protected final void pointerDragged(final int x, final int y) {
        switch (screen) {
            case 4:
                this.menu.onPointerDragged(x, y);
                return;
            case 6:
                MissionMenu.getInstance().onPointerDragged(x, y);
                return;
            case 8:
                GameManager.getInstance().pointerDragged(x, y);
                break;
            default:
                break;
        }
    }

    protected final void pointerPressed(final int x, final int y) {
        // Recorded before dispatch, on every screen.
        GameCanvas.pointerDown = true;
        switch (screen) {
            case 4:
                this.menu.onPointerPressed(x, y);
                return;
            case 6:
                MissionMenu.getInstance().onPointerPressed(x, y);
                return;
            case 8:
                GameManager.getInstance().pointerPressed(x, y);
                break;
            default:
                break;
        }
    }

    protected final void keyPressed(final int keyCode) {
        switch (screen) {
            case 4:
                this.menu.onKeyPressed(keyCode, getGameAction(keyCode));
                return;
            case 6:
                MissionMenu.getInstance().onKeyPressed(keyCode, getGameAction(keyCode));
                return;
            case 8:
                GameManager.getInstance().keyPressed(keyCode, getGameAction(keyCode));
                break;
            default:
                break;
        }
    }

    /**
     * Releases end the finished intro on screen 3 and call LikeAndExit on screen 11. On screens 4,
     * 6 and 8 they are forwarded.
     */
    protected final void pointerReleased(final int x, final int y) {
        switch (screen) {
            case 3:
                if (GameCanvas.loaded) {
                    GameCanvas.pointerDown = true;
                    // The intro music is stopped before the main menu starts its own track in
                    // switchScreen.
                    SoundManager.getInstance().stopPlayer();
                    switchScreen(4);
                    return;
                }
                break;
            case 4:
                this.menu.onPointerReleased(x, y);
                return;
            case 11:
                LikeAndExit.likeAndExit();
                return;
            case 6:
                MissionMenu.getInstance().onPointerReleased(x, y);
                return;
            case 8:
                GameManager.getInstance().pointerReleased(x, y);
                break;
            default:
                break;
        }
    }

    /**
     * Only screen 8 forwards key releases. On screens 4 and 6 the game action is computed but not
     * passed on.
     */
    protected final void keyReleased(final int keyCode) {
        switch (screen) {
            case 3:
                // Once loading has finished, any key release leaves the intro for the main menu.
                if (GameCanvas.loaded) {
                    SoundManager.getInstance().stopPlayer();
                    switchScreen(4);
                    return;
                }
                break;
            case 4:
                getGameAction(keyCode);
                return;
            case 11:
                LikeAndExit.likeAndExit();
                return;
            case 6:
                MissionMenu.getInstance();
                getGameAction(keyCode);
                return;
            case 8:
                GameManager.getInstance().keyReleased(keyCode, getGameAction(keyCode));
                break;
            default:
                break;
        }
    }

    /**
     * Delegates to Canvas's device key mapping. The input handlers pass its result along with the
     * raw key code.
     */
    public final int getGameAction(final int keyCode) {
        return super.getGameAction(keyCode);
    }

    /**
     * On screen 8, GameManager.ensureMenuState is called and the music is left alone; on any other
     * screen the player is stopped. While hidden is true, switchScreen does not start or stop
     * music.
     */
    public final void hideNotify() {
        GameCanvas.hidden = true;
        if (GameCanvas.screen == 8) {
            GameManager.getInstance();
            GameManager.ensureMenuState();
            return;
        }
        SoundManager.getInstance().stopPlayer();
    }

    /**
     * Restores the music for the screen now shown. Screens 0, 1, 5, 7, 8 and 9 stay silent, and
     * every other screen starts track 3.
     */
    public final void showNotify() {
        GameCanvas.hidden = false;
        if (GameCanvas.screen == 5 || GameCanvas.screen == 8 || GameCanvas.screen == 0 || GameCanvas.screen == 7 || GameCanvas.screen == 1 || GameCanvas.screen == 9) {
            SoundManager.getInstance().stopPlayer();
        } else {
            SoundManager.getInstance().playTrack(3);
        }
        if (GameCanvas.screen == 8) {
            GameManager.getInstance();
        }
    }

    public static int getScreen() {
        return GameCanvas.screen;
    }

    /**
     * previousScreen changes only when the screen really changes, so switching to the same screen
     * twice keeps the earlier value. Progress is marked complete only while on screen 8.
     */
    public final void switchScreen(final int screen) {
        if (screen != GameCanvas.screen) {
            GameCanvas.previousScreen = GameCanvas.screen;
        }
        GameCanvas.screen = screen;
        if (GameCanvas.screen == 8) {
            this.progress.setComplete(true);
        } else {
            this.progress.setComplete(false);
        }
        // Music changes only while the canvas is visible. Screens 0, 1, 2, 5, 7, 8 and 9 stop the
        // player, and the rest play track 3.
        if (!GameCanvas.hidden) {
        	if (GameCanvas.screen == 5
        			|| GameCanvas.screen == 9
        			|| GameCanvas.screen == 1
        			|| GameCanvas.screen == 2
        			|| GameCanvas.screen == 8
        			|| GameCanvas.screen == 0 
        			|| GameCanvas.screen == 7) {
        		SoundManager.getInstance().stopPlayer();
        	}
        	else {
        		SoundManager.getInstance().playTrack(3);
        	}
        }
        // The main menu's toggle control with id 4 is set to match the sound manager's paused
        // state, and the track restarts only when not paused. This requires this.menu to have been
        // built by buildMainMenu.
        if (GameCanvas.screen == 4) {
            SoundManager.getInstance();
            if (SoundManager.getInstance().isPaused())  {
            	((ToggleIconControl)StreamUtil.findById(this.menu, 4)).setToggled(true);
                StreamUtil.show(this.menu);
            } else {
            	((ToggleIconControl)StreamUtil.findById(this.menu, 4)).setToggled(false);
            	SoundManager.getInstance().playTrack(3);
                StreamUtil.show(this.menu);
            } 
        }
        // Entering screen 5 or 7 restarts the step counter at 0 and sets GameManager state -1.
        // Screen 7 also hands the selected mission to progress as its level.
        if (GameCanvas.screen == 5) {
            GameCanvas.loadStage = 0;
            SoundManager.getInstance().stopPlayer();
            GameManager.setState(-1);
        } else if (GameCanvas.screen == 7) {
            GameManager.setState(-1);
            GameCanvas.loadStage = 0;
            SoundManager.getInstance().stopPlayer();
            this.progress.setLevel(GameCanvas.selectedMission);
        } else if (GameCanvas.screen == 6) {
            // Coming back from screen 10 only refreshes the mission stars. From any other screen,
            // the mission menu is prepared in full.
            if (GameCanvas.previousScreen != 10) {
            	MissionMenu.getInstance().prepare();
            	MissionMenu.getInstance();
            } else MissionMenu.getInstance().updateStars();
        }
    }

    /**
     * Runs the intro on screen 3, one step per frame. Step 2 reads the win effects, step 3 loads
     * the sprite data into GameManager's mainLoader and makes the loading animation, step 6 builds
     * the main menu and step 8 prepares MissionMenu. The other steps only advance the bar. Step 10
     * sets loaded and resets the counter without incrementing it.
     */
    private void runIntroSteps() {

    	switch ((GameCanvas.loadStage)) {
    		case 0:
    			break;
		case 1:
			break;
		case 2:
		try {
			GameConfig.winEffects = ShapeDraw.readGroup(Level
					.openResource("/winEffect.effect"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		break;
		case 3:
			GameManager.getInstance().mainLoader.load(
					Level.openResource("/salman.GT"),
					true);
			loadingAnimation = new SpriteAnimation(
					GameManager.getInstance().mainLoader,
					0);
			break;
		case 4:
			break;
		case 5:
			break;
		case 6:
			buildMainMenu();
			break;
		case 7:
			break;
		case 8:
			MissionMenu.getInstance().prepare();
			break;
		case 9:
			break;
		case 10:
			try {
				// Sleeping inside paint holds the last drawn frame, with the bar at nine tenths,
				// on screen for two seconds.
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			GameCanvas.loaded = true;
			GameCanvas.loadStage = 0;
			return;
		default:
			return;
    	}
    	GameCanvas.loadStage++;
		return;
	}

    /**
     * Startup steps on screen 0, one per frame. Step 1 reads the canvas size, step 2 rescales the
     * layout from it, step 3 scales the menu background, and step 10 waits, loads both bitmap
     * fonts and moves to screen 3. It reads the static instance, so it works only after
     * getInstance has stored the canvas.
     */
    private static void initResources() {
    	switch(loadStage) {
    	case 0:
			break;
		case 1:
			try {
				GameConfig.screenWidthCurrent = instance.getWidth();
				GameConfig.screenHeightCurrent = instance.getHeight();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			GameConfig.rescaleLayout();
			break;
		case 3:
			GameConfig.menuBackground.prepareScaled();
			break;
		case 4:
			break;
		case 5:
			break;
		case 6:
			break;
		case 7:
			break;
		case 8:
			break;
		case 9:
			break;
		case 10:
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Reset before the switch, so that runIntroSteps on screen 3 starts from step 0.
			loadStage = 0;
			GameConfig.rewardFont = new BitmapFont(
					Level.openResource("/font_reward_en.GT"),
					"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-/?,.\u00c2\u00a9<>'=/",
					true);
			GameConfig.fontMain = new BitmapFont(
					Level.openResource("/game_font_en.GT"),
					"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-/?,.\u00c2\u00a9<>'=/",
					true);
			// Both spacing calls below still run within this paint call, before screen 3 draws any
			// text.
			instance.switchScreen(3);
			// A space is made as wide as the digit 1.
			GameConfig.fontMain.setSpaceWidth(GameConfig.fontMain.getCharWidth('1'));
			GameConfig.rewardFont.setSpaceWidth(GameConfig.rewardFont.getCharWidth('1'));
			return;
		default:
			return;
    	}
    	loadStage++;
    }

    /**
     * Rebuilds the menus on screen 5, one step per frame, with unloadResourcesHeavy called on
     * every frame. Step 2 rescales the menu background, step 6 rebuilds the main menu and step 8
     * re-prepares MissionMenu. Step 10 waits two seconds, resets the counter and shows screen 4.
     */
    private void updateLoading() {
		GameManager.getInstance().unloadResourcesHeavy();
		switch (GameCanvas.loadStage) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				GameConfig.menuBackground.prepareScaled();
				break;
			case 3:
				break;
			case 4:
				break;
			case 5:
				break;
			case 6:
				buildMainMenu();
				break;
			case 7:
				break;
			case 8:
				MissionMenu.getInstance().prepare();
				break;
			case 9:
				break;
			case 10:
				try {
					Thread.sleep(2000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				GameCanvas.loadStage = 0;
				this.switchScreen(4);
				return;
			default:
				return;
		}
		GameCanvas.loadStage++;
		return;
	}

    /**
     * Always resets the selected mission to 0 and returns 0.
     */
    static int clearSelectedMission(final int n) {
        GameCanvas.selectedMission = 0;
        return 0;
    }

    static {
        // Start-up defaults. screen 0 makes the first frames run initResources, and previousScreen
        // -1 means no earlier screen has been recorded.
        GameCanvas.paused = false;
        GameCanvas.busy = false;
        GameCanvas.counter = 0;
        GameCanvas.coins = 0;
        GameCanvas.lives = 0;
        GameCanvas.hidden = false;
        GameCanvas.tapHintShown = false;
        GameCanvas.bulletHintShown = false;
        GameCanvas.tutorialShown = false;
        GameCanvas.jumpHintShown = false;
        GameCanvas.bossCoins = "200";
        GameCanvas.selectedIndex = 0;
        GameCanvas.screen = 0;
        GameCanvas.previousScreen = -1;
        GameCanvas.frameTick = 0;
        GameCanvas.pointerDown = false;
        GameCanvas.loaded = false;
    }
}
