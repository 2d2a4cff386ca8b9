/*
 * Holds the game's shared settings as mutable statics: on-screen text, gameplay tuning numbers,
 * layout coordinates for a 320x240 reference screen, formation tables, shared effect groups, and
 * image assets that are built when the class initializes. rescaleLayout turns the current screen
 * size into percentage differences from that reference and rewrites most layout fields in place
 * through RandomUtil.scaleValue. It then passes the percentages to AttackSpawner, LevelManager and
 * PieceTracker and adjusts GameActor's step and jump sizes. screenWidthCurrent and
 * screenHeightCurrent must hold the real size before that call, and the spacing helpers read the
 * percentages it leaves behind.
 */
package com.braranix.salmankhan;

import app.anim.ShakeAnimator;
import app.asset.BitmapFont;
import app.combat.AttackSpawner;
import app.frame.GroupItem;
import com.braranix.util.ImageAsset;
import com.braranix.util.RandomUtil;
import enemy.GameActor;
import game.PieceTracker;
import level.LevelManager;

public final class GameConfig {
	/**
	 * Player-facing text. These fields are non-final public statics, so any class may reassign
	 * them at runtime.
	 */
	public static String hintJumpBullets = "Jump to avoid damage from red bullets!";
	public static String hintPressUpJump = "Press up Jump to avoid damage from red bullets!";
	public static String hintWatchOutBullets = "Watch out! Red bullets might hurt you!";
	public static String saveMeText = "Save Me!";
	public static String thankYouText = "Thank you!";
	public static String alertHostageKilled = "Alert: You killed hostage.";
	public static String hintTapToShoot = "Tap on the enemy to shoot.";
	public static String hintPressFireToShoot = "Press Fire to shoot the enemy.";
	public static String scoreLabel = "Score";
	public static String touchToContinueText = "Touch/Press Fire to continue";
	public static String tryAgainText = "Try Again !";
	public static String missionLabel = "Mission";
	public static String accomplishedLabel = "Accomplished";
	public static String moneyCollectedLabel = "Money Collected";
	public static String bossLevelLabel = "Boss Level";
	public static String missionFailedLabel = "Mission Failed";
	public static String highScoreLabel = "HighScore";
	public static String gameOverLabel = "Game Over";
	public static String newHighScoreLabel = "New High Score!";
	public static String beatHighScoreLabel = "Beat High Score:";
	/**
	 * Tuning numbers in reference-screen units. rescaleLayout rewrites many of them in place. It
	 * never touches the strengths, health, shot power, jump speed, gravity, the spawn limit or the
	 * music flag.
	 */
	public static int spawnLimitX = 350;
	public static boolean musicEnabled = false;
	public static int spawnedBossStrength = 30;
	public static int playAreaLeft = 30;
	public static int trackSpeed = 3;
	/**
	 * Real screen size in pixels, read only by rescaleLayout. Left at 0 they give percentages of
	 * -100, for example (0 - 240) * 100 / 240 = -100, so they have to be set before that call.
	 */
	public static int screenWidthCurrent;
	public static int screenHeightCurrent;
	public static int playerStandX = 50;
	public static int playerLivesMax = 3;
	public static int playerMaxHealth = 30;
	public static int jumpSpeed = 30;
	public static int minionStrength = 30;
	public static int jumpGravity = 450;
	public static int vehicleBossStrengthA = 150;
	public static int stageBossStrengthA = 200;
	public static int stageBossStrengthB = 250;
	public static int vehicleBossStrengthB = 300;
	public static int leaderBossStrength = 400;
	public static int enemyStrength = 10;
	public static int enemyShotPower = 10;
	public static int coverReach = 75;
	public static int coverClearance = 40;
	public static int spawnPointReach = 120;
	public static int specialCoverReach = 400;
	public static int enemyShotSpeed = 30;
	public static int throwShotSpeed = 50;
	public static int aimShotSpeed = 70;
	public static int walkStep = 5;
	public static int loadingBarHeight = 5;
	public static int bannerSpeed = 30;
	public static int enemyRadiusW = 10;
	public static int coinSpeed = 20;
	public static int explosionRadius = 70;
	public static int panelWidthZ = 80;
	public static int segmentHeight = 60;
	public static int specialWeaponHitHeight = 60;
	public static int idleAreaX = 105;
	public static int idleAreaY = 100;
	public static int idleAreaWidth = 210;
	public static int idleAreaHeight = 100;
	public static int coinSizeAg = 40;
	public static int coinSizeAh = 80;
	private static int horizonPrivateCO = 240;
	/**
	 * These lane heights are scaled by heightScale alone. Unlike the laneTapY and layerY values,
	 * they never have scaleOffset subtracted.
	 */
	public static int lanesBottomY = 240;
	public static int laneY0 = 200;
	public static int laneY1 = 170;
	public static int laneY2 = 150;
	public static int laneY3 = 140;
	public static int hudTopY = 0;
	/**
	 * Twelve text fields that start as null; this class never assigns them.
	 */
	public static String textNullAo = null;
	public static String textNullAp = null;
	public static String textNullAq = null;
	public static String textNullAr = null;
	public static String textNullAs = null;
	public static String textNullAt = null;
	public static String textNullAu = null;
	public static String textNullAv = null;
	public static String textNullAw = null;
	public static String textNullAx = null;
	public static String textNullAy = null;
	public static String textNullAz = null;
	public static int shotTargetX = 60;
	public static int playerStandY = 230;
	public static int playerGroundY = 230;
	public static int targetHeightPx = 50;
	/**
	 * Copies shotTargetX's declared 60 when the class initializes. From then on the two fields are
	 * independent, and rescaleLayout scales each one separately, at different points in the
	 * method.
	 */
	public static int shotTargetMinX = shotTargetX;
	public static int shotTargetMaxX = 30;
	public static int markerSizeAG = 70;
	public static int shotTargetLowY = 210;
	public static int shotTargetBottomY = 230;
	public static int shotTargetHighY = 190;
	public static int shotTargetTopY = 160;
	public static int levelIndexAL = 0;
	public static int scrollStep = 2;
	/**
	 * Thirty per-level values, rescaled in place by the width percentage. A second rescaleLayout
	 * call therefore scales the already-scaled numbers again.
	 */
	public static int[] levelScoreTable = new int[] { 1558, 2515, 3485, 5521, 2070, 3542, 3870, 5159, 4440, 2757, 5000, 4830, 4612, 4170, 5264,
			6915, 5430, 6915, 5000, 6795, 7225, 5635, 6914, 5430, 6246, 6553, 6047, 6921, 8018, 5109 };
	/**
	 * Declared speeds only hold until rescaleLayout runs. layer0Speed and scrollSpeed are then
	 * scaled directly, while layer1Speed to layer3Speed are recomputed from laneScrollSpeed and
	 * the lane factors below.
	 */
	public static int layer0Speed = 1;
	public static int scrollSpeed = 2;
	public static int layer1Speed = 3;
	public static int layer2Speed = 4;
	public static int layer3Speed = 6;
	/**
	 * Multipliers for laneScrollSpeed: each is applied as speed * factor / 100 and then shifted
	 * right by 7, which divides by 128.
	 */
	public static int laneScrollFactor0 = 4266;
	public static int laneScrollFactor1 = 5688;
	public static int laneScrollFactor2 = 8532;
	public static int laneScrollSpeed = 9;

	public static int driftSpeed = 2;
	/**
	 * Tap heights for the lanes. They are scaled by scaleFactor and then lowered by scaleOffset,
	 * in two separate passes inside rescaleLayout.
	 */
	public static int laneTapY0 = 48;
	public static int laneTapY1 = 89;
	public static int laneTapY2 = 115;
	public static int laneTapY3 = 127;
	public static int layer1Y = 140;
	public static int layer2Y = 156;

	public static int layer3Y = 177;
	/**
	 * Private copy of the layer3Y start value. It is only rescaled, then offset, inside
	 * rescaleLayout.
	 */
	private static int posCU = 177;
	public static int layer4Y = 201;
	public static int loadingBarWidth = 200;

	/**
	 * One animator instance shared by every class that reaches it through this field.
	 */
	public static ShakeAnimator screenShake = new ShakeAnimator();

	/**
	 * The two id sets share six members; blockedIds also holds 25 and specialIds also holds 24.
	 */
	public static int[] blockedIds = new int[] { 37, 38, 39, 22, 25, 26, 34, 35 };
	public static int[] specialIds = new int[] { 22, 24, 26, 37, 38, 39, 34, 35 };

	static {
		int[] unusedPair = { 22, 9 };
		int[] unusedIds = { 68, 69, 72, 108, 109, 110, 111 };
	}

	/**
	 * Shared groups created once when the class initializes and reached through these static
	 * fields.
	 */
	public static GroupItem winEffects = new GroupItem();
	public static GroupItem gunEffects = new GroupItem();
	public static GroupItem cursorEffects = new GroupItem();

	/**
	 * Both start coordinates, including the X value, are scaled by heightScale in rescaleLayout.
	 */
	private static int startXCW = 180;
	private static int startYCX = 210;
	/**
	 * Formation coordinate pairs, rescaled in place by scaleFactor. Row counts are 3, 2 and 1,
	 * matching the lengths of the formationWalls arrays.
	 */
	public static int[][] formationOffsets1 = new int[][] { { 10, 28 }, { 40, 90 }, { 95, 28 } };
	public static int[][] formationOffsets2 = new int[][] { { 17, 8 }, { 57, 59 } };
	public static int[][] formationOffsets3 = new int[][] { { 29, 43 } };
	/**
	 * Parallel to the formationOffsets rows by index. These arrays are never rescaled.
	 */
	public static int[] formationWalls1 = new int[] { 83, 83, 82 };
	public static int[] formationWalls2 = new int[] { 85, 84 };
	public static int[] formationWalls3 = new int[] { 86 };

	// Images
	public static ImageAsset imageLogo = new ImageAsset("appon_logo", (byte) 0);
	/**
	 * Each asset is constructed during class initialization, in declaration order, with flag byte
	 * 0.
	 */
	public static ImageAsset imageLayer0 = new ImageAsset("0", (byte) 0);
	public static ImageAsset imageLayer1 = new ImageAsset("5", (byte) 0);
	public static ImageAsset imageLayer2 = new ImageAsset("6", (byte) 0);
	public static ImageAsset imageLayer3 = new ImageAsset("7", (byte) 0);
	public static ImageAsset imageLayer4 = new ImageAsset("8", (byte) 0);
	public static ImageAsset imageWaterPlant1 = new ImageAsset("l_1_wp_1", (byte) 0);
	public static ImageAsset imageWaterPlant2 = new ImageAsset("l_1_wp_2", (byte) 0);
	public static ImageAsset imageWaterPlant3 = new ImageAsset("l_1_wp_3", (byte) 0);
	public static ImageAsset imageBush2 = new ImageAsset("l_2_bush_2", (byte) 0);
	public static ImageAsset imageFence2 = new ImageAsset("l_2_fance_2", (byte) 0);
	public static ImageAsset imageHouseOne = new ImageAsset("l_2_ho_1", (byte) 0);
	public static ImageAsset imageHouseTwo = new ImageAsset("l_2_ho_2", (byte) 0);
	public static ImageAsset imageHouse1 = new ImageAsset("l_2_house_1", (byte) 0);
	public static ImageAsset imageHouse2Level3 = new ImageAsset("l_3_house_2", (byte) 0);
	public static ImageAsset imageHouse3 = new ImageAsset("l_2_house_3", (byte) 0);
	public static ImageAsset imageWoodenTank = new ImageAsset("l_2_woodentank", (byte) 0);
	public static ImageAsset imageBush1 = new ImageAsset("l_3_bush_1", (byte) 0);
	public static ImageAsset imageCactus1 = new ImageAsset("l_3_cactus1", (byte) 0);
	public static ImageAsset imageFence1 = new ImageAsset("l_3_fance_1", (byte) 0);
	public static ImageAsset imageHouse2 = new ImageAsset("l_2_house_2", (byte) 0);
	public static ImageAsset imageRock1 = new ImageAsset("l_3_rock_1", (byte) 0);
	public static ImageAsset imageHouseL1A = new ImageAsset("l_1_ho_1", (byte) 0);
	public static ImageAsset imageHouseL1B = new ImageAsset("l_1_ho_2", (byte) 0);
	public static ImageAsset imageHouseL1C = new ImageAsset("l_1_ho_3", (byte) 0);
	public static ImageAsset imageMound1 = new ImageAsset("l_1_md_1", (byte) 0);
	public static ImageAsset imageBigHouse2 = new ImageAsset("l_2_bho_2", (byte) 0);
	public static ImageAsset imageJoint1 = new ImageAsset("l_1_jo_1", (byte) 0);
	public static ImageAsset imageJoint2 = new ImageAsset("l_1_jo_2", (byte) 0);
	public static ImageAsset imageBoard = new ImageAsset("board", (byte) 0);
	public static ImageAsset imageIndicator = new ImageAsset("indicator", (byte) 0);

	// Created in sequence with the other images, but no reference is kept
	static {
		new ImageAsset("APPON_Facbook_like", (byte) 0);
		new ImageAsset("cancel", (byte) 0);
		new ImageAsset("Fb_like", (byte) 0);
		new ImageAsset("cancel_slection", (byte) 0);
	}

	public static ImageAsset imageJump = new ImageAsset("jump", (byte) 0);
	public static ImageAsset imagePauseButton = new ImageAsset("pause_button", (byte) 0);
	public static ImageAsset imageExit = new ImageAsset("i_exit", (byte) 0);
	public static ImageAsset imageMusicOn = new ImageAsset("i_music", (byte) 0);
	public static ImageAsset imageMusicOff = new ImageAsset("i_music_off", (byte) 0);
	public static ImageAsset imageShop = new ImageAsset("i_shop", (byte) 0);
	public static ImageAsset imagePlay = new ImageAsset("i_play", (byte) 0);
	public static ImageAsset imageButtonSmall = new ImageAsset("button_s", (byte) 0);
	public static ImageAsset imageButtonSmallPressed = new ImageAsset("button_s_press", (byte) 0);
	public static ImageAsset imageButtonBig = new ImageAsset("big_button_s", (byte) 0);
	public static ImageAsset imageButtonBigPressed = new ImageAsset("big_button_s_press", (byte) 0);
	public static ImageAsset imageWantedPoster = new ImageAsset("wanted_poster", (byte) 0);
	public static ImageAsset imageArrowLeft = new ImageAsset("arrow_l", (byte) 0);
	public static ImageAsset imageArrowLeftSelected = new ImageAsset("arrow_l_selected", (byte) 0);
	public static ImageAsset imageArrowRight = new ImageAsset("arrow_r", (byte) 0);
	public static ImageAsset imageArrowRightSelected = new ImageAsset("arrow_r_selected", (byte) 0);
	public static ImageAsset imageNext = new ImageAsset("i_next", (byte) 0);
	public static ImageAsset imageHome = new ImageAsset("i_home", (byte) 0);
	public static ImageAsset imageReplay = new ImageAsset("i_replay", (byte) 0);
	public static ImageAsset imageYes = new ImageAsset("i_yes", (byte) 0);
	public static ImageAsset imageNo = new ImageAsset("i_no", (byte) 0);
	public static ImageAsset imageStar = new ImageAsset("star", (byte) 0);
	public static ImageAsset imageStarDark = new ImageAsset("star_d", (byte) 0);
	public static ImageAsset imageStarShadow = new ImageAsset("star_sh", (byte) 0);
	public static ImageAsset imageStarHighlight = new ImageAsset("star_rh", (byte) 0);
	public static ImageAsset imageWinPopup = new ImageAsset("win_popup", (byte) 0);
	public static ImageAsset imageLockSmall = new ImageAsset("lock_small", (byte) 0);
	public static ImageAsset imageLockBig = new ImageAsset("lock_big", (byte) 0);
	public static ImageAsset imageHud = new ImageAsset("hud2", (byte) 0);
	public static ImageAsset imageCoin = new ImageAsset("coin_c", (byte) 0);
	public static ImageAsset imageCoinInactive = new ImageAsset("deactive_coin_c", (byte) 0);
	public static ImageAsset imageEnergyBackground = new ImageAsset("energy_bg", (byte) 0);
	public static ImageAsset imageOilTank = new ImageAsset("oiltank", (byte) 0);
	public static ImageAsset imageBox1 = new ImageAsset("box1", (byte) 0);
	public static ImageAsset imageBox2 = new ImageAsset("box2", (byte) 0);
	public static ImageAsset imageSplash = new ImageAsset("splash", (byte) 0);
	public static ImageAsset imageGiftBox1 = new ImageAsset("giftbox1", (byte) 0);
	public static ImageAsset imageGiftBox2 = new ImageAsset("giftbox2", (byte) 0);
	public static ImageAsset imageNew = new ImageAsset("new", (byte) 0);
	public static ImageAsset imageLeaderboard = new ImageAsset("i_lb", (byte) 0);
	public static ImageAsset menuBackground = new ImageAsset("menu_bg", (byte) 0);
	// Fonts
	public static BitmapFont fontMain = null;
	/**
	 * Both fonts start as null, and this class never assigns either of them.
	 */
	public static BitmapFont rewardFont = null;

	// Scaling factors
	private static int layoutCY = 48;
	private static int layoutCZ = 55;
	/**
	 * Reference screen size that every declared layout number is written for. The scale
	 * percentages measure how far the real screen differs from it.
	 */
	public static int referenceWidth = 320;
	public static int referenceHeight = 240;
	/**
	 * Percentages set by rescaleLayout. After it runs, scaleFactor and heightScale always hold the
	 * same value, (height - 240) * 100 / 240; widthScale is set twice with different rules.
	 */
	public static int widthScale;
	private static int heightScale;
	public static int scaleFactor;
	/**
	 * Subtracted from some vertical positions. Both size branches in rescaleLayout set it to zero;
	 * for other heights it keeps whatever value it already held.
	 */
	public static int scaleOffset = 0;

	/**
	 * Rescales the layout once for the current screen. Each call reads the fields' current values
	 * and writes the results back, so a repeat call starts from numbers that are already scaled.
	 * The order of steps matters: the width-scaled values before the recomputation at the middle
	 * of the method use the branch's width percentage, and everything after it uses the real
	 * width.
	 */
	public static void rescaleLayout() {
		// First pass: integer percentage gaps from the reference. For 480x360 this gives
		// heightScale (120 * 100) / 240 = 50 and widthScale (160 * 100) / 320 = 50; neither branch
		// below matches, so these values stand.
		heightScale = (screenHeightCurrent - referenceHeight) * 100 / referenceHeight;
		widthScale = (screenWidthCurrent - referenceWidth) * 100 / referenceWidth;
		scaleFactor = (screenHeightCurrent - referenceHeight) * 100 / referenceHeight;

		// The two known heights override widthScale with a width tied to the height rather than
		// the real width. At height 240 it becomes 0; at height 320 it becomes (480 - 320) * 100 /
		// 320 = 50, even on an 800-pixel-wide screen.
		if (screenHeightCurrent == 240) {
			scaleFactor = (240 - referenceHeight) * 100 / referenceHeight;
			heightScale = (screenHeightCurrent - referenceHeight) * 100 / referenceHeight;
			widthScale = (320 - referenceWidth) * 100 / referenceWidth;
			// The height equals 240 in this branch, so the offset is always 0.
			scaleOffset = Math.abs(240 - screenHeightCurrent);
		} else if (screenHeightCurrent == 320) {
			scaleFactor = (320 - referenceHeight) * 100 / referenceHeight;
			heightScale = (screenHeightCurrent - referenceHeight) * 100 / referenceHeight;
			widthScale = (480 - referenceWidth) * 100 / referenceWidth;
			// The height equals 320 in this branch, so this offset is also 0.
			scaleOffset = 320 - screenHeightCurrent;
		}

		// Runs once the percentages are fixed and before any table below is rescaled.
		AttackSpawner.decodeTables();

		int i = 0, j;
		// Every coordinate pair is scaled by scaleFactor; at height 240 that percentage is 0.
		for (i = 0; i < formationOffsets1.length; i++) {
			for (j = 0; j < formationOffsets1[i].length; j++) {
				formationOffsets1[i][j] = RandomUtil.scaleValue(formationOffsets1[i][j], scaleFactor);
			}
		}

		for (i = 0; i < formationOffsets2.length; i++) {
			for (j = 0; j < formationOffsets2[i].length; j++) {
				formationOffsets2[i][j] = RandomUtil.scaleValue(formationOffsets2[i][j], scaleFactor);
			}
		}

		for (i = 0; i < formationOffsets3.length; i++) {
			for (j = 0; j < formationOffsets2[i].length; j++) {
				formationOffsets3[i][j] = RandomUtil.scaleValue(formationOffsets3[i][j], scaleFactor);
			}
		}

		// Uses the branch width percentage. On a 400x240 screen this is 0, while later
		// width-scaled fields use the real (400 - 320) * 100 / 320 = 25.
		shotTargetX = RandomUtil.scaleValue(shotTargetX, widthScale);
		layoutCY = RandomUtil.scaleValue(layoutCY, scaleFactor);
		layoutCZ = RandomUtil.scaleValue(layoutCZ, scaleFactor);
		posCU = RandomUtil.scaleValue(posCU, scaleFactor) - scaleOffset;
		loadingBarHeight = RandomUtil.scaleValue(loadingBarHeight, scaleFactor);

		// LevelManager receives the branch width percentage, not the real-width one computed
		// further down.
		LevelManager.setScreenSize(widthScale, scaleFactor);

		// Also scaled with the branch width percentage.
		for (i = 0; i < levelScoreTable.length; i++) {
			levelScoreTable[i] = RandomUtil.scaleValue(levelScoreTable[i], widthScale);
		}

		// Recomputes both percentages from the real screen size. heightScale comes out unchanged;
		// widthScale may differ from the branch value, as in the 800x320 case, where it changes
		// from 50 to 150.
		heightScale = (screenHeightCurrent - referenceHeight) * 100 / referenceHeight;
		widthScale = (screenWidthCurrent - referenceWidth) * 100 / referenceWidth;
		// Receives the height percentage, which equals scaleFactor at this point.
		PieceTracker.transformTables(heightScale);

		// Scaled first; scaleOffset is subtracted a few lines later in a separate pass.
		laneTapY0 = RandomUtil.scaleValue(laneTapY0, scaleFactor);
		laneTapY1 = RandomUtil.scaleValue(laneTapY1, scaleFactor);
		laneTapY2 = RandomUtil.scaleValue(laneTapY2, scaleFactor);
		laneTapY3 = RandomUtil.scaleValue(laneTapY3, scaleFactor);
		layer1Y = RandomUtil.scaleValue(layer1Y, scaleFactor);
		layer2Y = RandomUtil.scaleValue(layer2Y, scaleFactor);
		layer3Y = RandomUtil.scaleValue(layer3Y, scaleFactor);
		layer4Y = RandomUtil.scaleValue(layer4Y, scaleFactor);
		horizonPrivateCO = RandomUtil.scaleValue(horizonPrivateCO, heightScale);
		lanesBottomY = RandomUtil.scaleValue(lanesBottomY, heightScale);
		laneY0 = RandomUtil.scaleValue(laneY0, heightScale);
		laneY1 = RandomUtil.scaleValue(laneY1, heightScale);
		laneY2 = RandomUtil.scaleValue(laneY2, heightScale);
		laneY3 = RandomUtil.scaleValue(laneY3, heightScale);
		laneTapY0 = laneTapY0 - scaleOffset;
		laneTapY1 = laneTapY1 - scaleOffset;
		laneTapY2 = laneTapY2 - scaleOffset;
		laneTapY3 = laneTapY3 - scaleOffset;
		layer1Y = layer1Y - scaleOffset;
		layer2Y = layer2Y - scaleOffset;
		layer3Y = layer3Y - scaleOffset;
		layer4Y = layer4Y - scaleOffset;

		// From here on, width-based fields use the real screen width percentage.
		startXCW = RandomUtil.scaleValue(startXCW, heightScale);
		startYCX = RandomUtil.scaleValue(startYCX, heightScale);
		playerStandY = RandomUtil.scaleValue(playerStandY, heightScale);
		playAreaLeft = RandomUtil.scaleValue(playAreaLeft, heightScale);
		coverReach = RandomUtil.scaleValue(coverReach, widthScale);
		coverClearance = RandomUtil.scaleValue(coverClearance, heightScale);
		spawnPointReach = RandomUtil.scaleValue(spawnPointReach, widthScale);
		specialCoverReach = RandomUtil.scaleValue(specialCoverReach, widthScale);
		enemyShotSpeed = RandomUtil.scaleValue(enemyShotSpeed, heightScale);
		throwShotSpeed = RandomUtil.scaleValue(throwShotSpeed, heightScale);
		aimShotSpeed = RandomUtil.scaleValue(aimShotSpeed, heightScale);
		walkStep = RandomUtil.scaleValue(walkStep, widthScale);
		bannerSpeed = RandomUtil.scaleValue(bannerSpeed, widthScale);
		enemyRadiusW = RandomUtil.scaleValue(enemyRadiusW, widthScale);
		coinSpeed = RandomUtil.scaleValue(coinSpeed, heightScale);
		explosionRadius = RandomUtil.scaleValue(explosionRadius, heightScale);
		panelWidthZ = RandomUtil.scaleValue(panelWidthZ, heightScale);
		idleAreaX = RandomUtil.scaleValue(idleAreaX, widthScale);
		idleAreaY = RandomUtil.scaleValue(idleAreaY, heightScale);
		idleAreaWidth = RandomUtil.scaleValue(idleAreaWidth, widthScale);
		idleAreaHeight = RandomUtil.scaleValue(idleAreaHeight, heightScale);
		targetHeightPx = RandomUtil.scaleValue(targetHeightPx, heightScale);
		shotTargetMinX = RandomUtil.scaleValue(shotTargetMinX, widthScale);
		shotTargetMaxX = RandomUtil.scaleValue(shotTargetMaxX, widthScale);
		markerSizeAG = RandomUtil.scaleValue(markerSizeAG, heightScale);
		shotTargetLowY = RandomUtil.scaleValue(shotTargetLowY, heightScale);
		shotTargetBottomY = RandomUtil.scaleValue(shotTargetBottomY, heightScale);
		shotTargetHighY = RandomUtil.scaleValue(shotTargetHighY, heightScale);
		shotTargetTopY = RandomUtil.scaleValue(shotTargetTopY, heightScale);
		coinSizeAg = RandomUtil.scaleValue(coinSizeAg, heightScale);
		coinSizeAh = RandomUtil.scaleValue(coinSizeAh, heightScale);
		playerGroundY = RandomUtil.scaleValue(playerGroundY, heightScale);
		levelIndexAL = RandomUtil.scaleValue(levelIndexAL, widthScale);
		scrollStep = RandomUtil.scaleValue(scrollStep, heightScale);
		driftSpeed = RandomUtil.scaleValue(driftSpeed, widthScale);
		loadingBarWidth = RandomUtil.scaleValue(loadingBarWidth, widthScale);
		layer0Speed = RandomUtil.scaleValue(layer0Speed, heightScale);
		scrollSpeed = RandomUtil.scaleValue(scrollSpeed, heightScale);
		segmentHeight = RandomUtil.scaleValue(segmentHeight, heightScale);
		laneScrollSpeed = RandomUtil.scaleValue(laneScrollSpeed, heightScale);
		trackSpeed = RandomUtil.scaleValue(trackSpeed, heightScale);
		// Derived from the already-scaled laneScrollSpeed. With the unscaled 9, this gives 9 *
		// 4266 / 100 = 383, then 383 >> 7 = 2; likewise 511 >> 7 = 3 and 767 >> 7 = 5. That
		// replaces the declared 3, 4 and 6.
		layer1Speed = (laneScrollSpeed * laneScrollFactor0 / 100) >> 7;
		layer2Speed = (laneScrollSpeed * laneScrollFactor1 / 100) >> 7;
		layer3Speed = (laneScrollSpeed * laneScrollFactor2 / 100) >> 7;
		playerStandX = RandomUtil.scaleValue(playerStandX, widthScale);
		playerLivesMax = RandomUtil.scaleValue(playerLivesMax, heightScale);
		specialWeaponHitHeight = RandomUtil.scaleValue(specialWeaponHitHeight, heightScale);
		// Adjusts GameActor's own statics in place with the real width percentage, so each call to
		// this method scales them again.
		GameActor.stepSize = RandomUtil.scaleValue(GameActor.stepSize, widthScale);
		GameActor.jumpDistance = RandomUtil.scaleValue(GameActor.jumpDistance, widthScale);
	}

	/**
	 * Returns a base spacing of 10 passed through the height percentage. Before rescaleLayout
	 * runs, heightScale is still 0.
	 */
	public static int getHeightScaledSpacing(int i) {
		return RandomUtil.scaleValue(10, heightScale);
	}

	/**
	 * Same as the height version, but uses widthScale. After rescaleLayout this is the real-width
	 * percentage.
	 */
	public static int getWidthScaledSpacing(int i) {
		return RandomUtil.scaleValue(10, widthScale);
	}
}
