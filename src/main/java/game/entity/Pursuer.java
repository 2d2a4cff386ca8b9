/*
 * Moves one projectile sprite from a start point to a target point in depth, draws its aim, flight
 * and impact animations, and resolves what it hits. setup fills the inherited GameObject state and
 * starts an AnimationData mover. update then runs every tick: it reads and steps the mover,
 * rescales by depth, tests hits and sets the dead, paused, painted and active flags that paint
 * reads to pick what to draw. Layer 0 shots test enemies, arena creatures, runners and lane items,
 * and always return before the later code. Other shots test the scene frame and bush platform,
 * calling scene.takeDamage on a hit. SpriteManager.remove takes the sprite out of play.
 */
package game.entity;

import com.braranix.salmankhan.GameCanvas;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.salmankhan.SKMidlet;
import com.braranix.util.AnimationData;
import com.braranix.util.MathUtil;
import com.braranix.util.RandomUtil;

import app.game.GameScene;
import app.game.HintPanel;
import app.ui.ActorItem;
import app.ui.ExplosionItem;
import app.ui2.Item;
import app.util.GameUtil;

import enemy.BikeScreen;
import enemy.Creature;
import enemy.EntityManager;
import enemy.GameActor;
import enemy.HiderEnemy;
import enemy.RaceScreen;

import game.runner.RunnerTrack;
import game.runner.Thrower;
import level.LevelManager;

import javax.microedition.lcdui.Graphics;

/**
 * Most fields used here (depth, owner, mover, startX, targetX, scale, dead, paused, active and the
 * sequences) are inherited from GameObject and shared between setup, update and paint.
 */
public final class Pursuer extends GameObject
{

    /**
     * Set once the main sequence has been drawn after death. paint uses it to draw the impact
     * frame only once, and update removes the sprite once painted and dead are set but paused is
     * not.
     */
    private boolean painted = false;

    /**
     * Must run before update or paint, since it creates the mover and loads the sequences that
     * both of them use without null checks. It also clears the life-cycle flags, so an object that
     * is set up again starts in flight.
     */
    public final void setup(int power, int x, int y, int fromDepth, int destX, int destY, int toDepth,
            int moveStep, int layerIndex, int laneIndex, boolean aim, Object source, int drawDepth)
    {
        depth = drawDepth;
        owner = source;
        aimed = aim;
        // Aim is dropped on early levels when the player is low. For example, level 2 with health
        // 8 gives an unaimed shot even if aim was true.
        if(aimed && GameCanvas.getInstance().progress.getLevel() < 3 && GameScene.getInstance().getHealth() <= 10)
            aimed = !aimed;
        targetLane = laneIndex;
        damage = power;
        layer = layerIndex;
        mover = new AnimationData();
        startX = x;
        startY = y;
        startDepth = fromDepth;
        targetX = destX;
        targetY = destY;
        // In scene state 3 a layer 0 shot looks for a lane item under its target. The first match
        // sets followsLane and targetLane, so update can shift the shot and its target as that
        // lane scrolls.
        if(GameScene.getState() == 3 && layer == 0)
        {
            for(int lane = 0; lane < LevelManager.getInstance().getLaneCount(); lane++)
            {
                for(int index = 0; index < LevelManager.getInstance().getLane(lane).size(); index++)
                {
                    Item item = (Item)LevelManager.getInstance().getLane(lane).elementAt(index);
                    // Item x minus the lane position gives screen x. The second test also accepts
                    // a target that is one lane delta ahead, matching where the lane will be after
                    // its next scroll step.
                    if(GameUtil.isPointInRect(item.getX() - LevelManager.getInstance().getPosition(lane), item.getY(), item.getElement().getWidth(), item.getElement().getHeight(), targetX, targetY) 
                            || GameUtil.isPointInRect(item.getX() - LevelManager.getInstance().getPosition(lane), item.getY(), item.getElement().getWidth(), item.getElement().getHeight(), targetX - LevelManager.getInstance().getDelta(lane), targetY))
                    {
                        followsLane = true;
                        targetLane = lane;
                        // This break leaves only the inner item loop. The followsLane check below
                        // then ends the lane loop, so the first matching lane wins.
                        break;
                    }
                }

                if(followsLane)
                    break;
            }

        }
        targetDepth = toDepth;
        stepSize = moveStep;
        // Angle from start to target. paint uses it to rotate the main and aim sequences.
        angle = MathUtil.angle(startX, startY, targetX, targetY);
        // The mover interpolates x, y and depth from start to target. update reads its position
        // and advances it by stepSize each tick.
        mover.start(startX, startY, startDepth, targetX, targetY, targetDepth);
        currentX = startX;
        currentY = startY;
        // Sequence choice: spawn uses 3 and trail uses 4. The main sequence is 5 for layer 0, 6
        // for aimed shots (with aim sequence 2), and 20 for unaimed shots on other layers. An
        // exception is printed and the fields keep whatever they held before.
        if(GameConfig.winEffects != null)
            try
            {
                spawnSequence = GameConfig.winEffects.getSequence(3);
                if(layerIndex == 0)
                {
                    mainSequence = GameConfig.winEffects.getSequence(5);
                } else
                {
                    if(aimed)
                    {
                        aimSequence = GameConfig.winEffects.getSequence(2);
                        aimSequence.reset();
                        mainSequence = GameConfig.winEffects.getSequence(6);
                    } else
                    {
                        mainSequence = GameConfig.winEffects.getSequence(20);
                    }
                }
                trailSequence = GameConfig.winEffects.getSequence(4);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        currentX = x;
        currentY = y;
        // Every sequence is rewound so a reused object plays its animations from the first frame.
        spawnSequence.reset();
        mainSequence.reset();
        trailSequence.reset();
        // Scale starts at -100 until update computes a depth scale.
        scale = -100;
        // The spawn and trail sequences report to this object.
        spawnSequence.setListener(this);
        trailSequence.setListener(this);
        dead = false;
        paused = false;
        painted = false;
    }

    /**
     * paint has three cases. A dead shot that is paused draws the layer 0 main frame once and then
     * the trail every frame as its impact. A dead shot that is not paused draws its main frame
     * once and sets painted, so update can remove it. A live shot draws by layer, aim and active
     * state.
     */
    public final void paint(Graphics g) {
        if (dead) {
            if (paused) {
                // Only layer 0 draws the main frame on impact. Other layers show just the trail.
                if (!painted && layer == 0) {
                    painted = true;
                    mainSequence.paintAndAdvanceWith(g, currentX, currentY, false, angle, scale, 0, 0);
                }
                trailSequence.paintAndAdvanceWith(g, currentX, currentY, false, 0, scale, 0, 0);
                return;
            } else if (painted) {
                // Already painted once, do nothing more
                return;
            } else {
                mainSequence.paintAndAdvanceWith(g, currentX, currentY, false, angle, scale, 0, 0);
                painted = true;
                return;
            }
        }

        // An aimed shot on layer 1 that is not yet active shows only its aim animation at the
        // owner position.
        if (layer == 1 && aimed && !active) {
            aimSequence.paintAndAdvanceWith(g, currentX, currentY, false, 0, 0, 0, 0);

        } else if (active) {
            if (!aimSequence.isFinished()) {
                // The depth tier comes from comparing the range against the laneDepths thresholds.
                // A range equal to laneDepths[0] gives tier 4. A range above laneDepths[2] and at
                // most laneDepths[3] gives tier 1. Anything beyond laneDepths[3] gives tier 0. A
                // range below laneDepths[0] leaves tier at its previous value.
                int currentRange = GameManager.getInstance().computeRange(currentY);

                if (currentRange == GameManager.laneDepths[0]) {
                    tier = 4;
                } else if (currentRange > GameManager.laneDepths[0] && currentRange <= GameManager.laneDepths[1]) {
                    tier = 3;
                } else if (currentRange > GameManager.laneDepths[1] && currentRange <= GameManager.laneDepths[2]) {
                    tier = 2;
                } else if (currentRange > GameManager.laneDepths[2] && currentRange <= GameManager.laneDepths[3]) {
                    tier = 1;
                }

                if (currentRange > GameManager.laneDepths[3]) {
                    tier = 0;
                }

                int scaleVal;
                // Near the player stand line the aim animation uses scale -100. Tier 4 uses 0, and
                // other tiers look up laneDepthScales by tier.
                if (currentY >= GameConfig.playerStandY - GameConfig.panelWidthZ) {
                    scaleVal = -100;
                } else if (tier == 4) {
                    scaleVal = 0;
                } else if (tier == 3 || tier == 2) {
                    scaleVal = GameManager.laneDepthScales[tier];
                } else {
                    scaleVal = GameManager.laneDepthScales[tier];
                }

                aimSequence.paintCurrent(g, currentX, currentY, 1, angle, scaleVal, 0, 0);
            }

            mainSequence.paintAndAdvanceWith(g, currentX, currentY, false, angle, scale, 0, 0);
        }

        // Layer 0 and unaimed shots draw only their main sequence, with the scale set by update.
        if (layer == 0 || (layer == 1 && !aimed)) {
            mainSequence.paintAndAdvanceWith(g, currentX, currentY, false, angle, scale, 0, 0);
        }

    }

    
    /**
     * Removes the sprite. Layer 0 first calls updateBonusEffects(false). Layers other than 0 and 1
     * are left in place.
     */
    public final void deactivate() {
        if (layer == 1) {
            SpriteManager.getInstance().remove(this);
        } else if (layer == 0) {
            GameManager.getInstance().updateBonusEffects(false);
            SpriteManager.getInstance().remove(this);
        }
    }

    
    /**
     * Called every tick after setup. Layer 0 returns inside its own branch on every path, so
     * everything after that branch applies only to other layers.
     */
    public final void update() {
        // After paint has drawn the final frame of a non-paused death, the sprite is dropped.
        // Execution still continues through the rest of update for this tick.
        if (painted && dead && !paused) {
            SpriteManager.getInstance().remove(this);
        }

        if (layer == 0) {
            if (!dead) {
                // Special weapon mode checks three things in order. Index 3 obstacles that are not
                // GameActors stop the shot, but only while the pointer is down. Then actors are
                // tested. Finally the shot is removed once it leaves the screen.
                if (GameManager.specialReady && GameScene.getInstance().specialWeapon) {
                    // Check obstacle hits
                    for (int i = 0; i < LevelManager.getInstance().getLaneCount(); i++) {
                        for (int j = 0; j < LevelManager.getInstance().getLane(i).size(); j++) {
                            Item item = (Item) LevelManager.getInstance().getLane(i).elementAt(j);
                            if (item.getIndex() != 3) continue;
                            if (!GameScene.getInstance().specialWeapon) continue;
                            if (item.getElement() instanceof GameActor) continue;
                            if (GameUtil.isPointInRect(item.getX() - LevelManager.getInstance().getPosition(i),
                                    item.getY(), item.getElement().getWidth(), item.getElement().getHeight(),
                                    currentX, currentY)) {
                                // An obstacle hit sets both dead and paused, so paint plays the
                                // trail impact instead of a single frame.
                                if (GameCanvas.pointerDown) {
                                    GameManager.getInstance().updateBonusEffects(false);
                                    dead = true;
                                    paused = true;
                                    return;
                                }
                            }
                        }
                    }

                    // Check actor hits along the path
                    for (int k = EntityManager.getInstance().size() - 1; k >= 0; k--) {
                        GameActor actor = (GameActor) EntityManager.getInstance().getEntity(k).getElement();
                        if (GameUtil.isPointInRect(actor.getDrawX(), actor.getDrawY(), actor.getDrawWidth(),
                                actor.getDrawHeight(), currentX, currentY) ||
                                GameUtil.lineIntersectsRect(currentX, currentY, mover.getX(), mover.getY(),
                                        actor.getDrawX(), actor.getDrawY(), actor.getDrawWidth(), actor.getDrawHeight())) {
                            // Actors in states 3, 4, 5 or 6, or locked, are skipped, so the shot
                            // flies on past them.
                            if (actor.getState() != 3 && actor.getState() != 5 &&
                                    actor.getState() != 6 && !actor.isLocked() &&
                                    actor.getState() != 4) {
                                // Hits on these three actor types count as false for
                                // updateBonusEffects, and every other actor counts as true. The
                                // same split is used in the later actor checks.
                                if (actor instanceof HiderEnemy || actor instanceof BikeScreen || actor instanceof RaceScreen) {
                                    GameManager.getInstance().updateBonusEffects(false);
                                } else {
                                    GameManager.getInstance().updateBonusEffects(true);
                                }
                                actor.setExplosionScale(scale);
                                actor.takeDamage(damage);
                                // The shot is removed at once here, so paint does not draw an
                                // impact.
                                SpriteManager.getInstance().remove(this);
                                dead = true;
                                return;
                            }
                        }
                    }

                    if (currentX > GameConfig.screenWidthCurrent || currentY < 0 || currentX < 0 || currentY > GameConfig.screenHeightCurrent) {
                        GameManager.getInstance().updateBonusEffects(false);
                        SpriteManager.getInstance().remove(this);
                    }
                } else if (!dead && mover.isDone()) {
                    // Reached target — check explosions, tracks and impact targets
                    if (mover.isDone()) {
                        currentX = targetX;
                        currentY = targetY;
                        dead = true;
                    }

                    // Check boss explosion hits
                    if (GameManager.isBossActive()) {
                        // Arena creatures are tested only while a boss is active, and only live
                        // ones.
                        for (int i = GameManager.getInstance().arenaEnemies.size() - 1; i >= 0; i--) {
                            Creature explosion = (Creature) GameManager.getInstance().arenaEnemies.elementAt(i);
                            if (!explosion.isAlive()) continue;
                            if (GameUtil.isPointInRect(explosion.getX(), explosion.getY(),
                                    explosion.getWidth(), explosion.getHeight(),
                                    currentX, currentY)) {
                                GameManager.getInstance().updateBonusEffects(false);
                                explosion.takeDamage(damage);
                                return;
                            }
                        }
                    }

                    // Check runner track hits
                    if (GameManager.isDialogActive()) {
                        // Runners are tested only while a dialog is active. Runners in transition
                        // are skipped, and a hit starts a transition on the runner. Their x is
                        // shifted by lane 2's position.
                        for (int j = GameManager.getInstance().runners.size() - 1; j >= 0; j--) {
                            RunnerTrack runner = (RunnerTrack) GameManager.getInstance().runners.elementAt(j);
                            if (runner.isInTransition()) continue;
                            if (GameUtil.isPointInRect(
                                    runner.getPlayerX() - LevelManager.getInstance().getPosition(2),
                                    runner.getPlayerY(), runner.getPlayerWidth(), runner.getPlayerHeight(),
                                    currentX, currentY)) {
                                GameManager.getInstance().updateBonusEffects(true);
                                runner.startTransition(true);
                                return;
                            }
                        }
                    }

                    // Check Thrower, ActorItem, ExplosionItem hits
                    for (int k = 0; k < LevelManager.getInstance().getLaneCount(); k++) {
                        for (int l = 0; l < LevelManager.getInstance().getLane(k).size(); l++) {
                            Item item = (Item) LevelManager.getInstance().getLane(k).elementAt(l);

                            // Serial 89 items are Throwers. A hit on either the whole rectangle or
                            // the body rectangle, offset from the screen position, applies the
                            // damage, unless the thrower is finished.
                            if (item.getElement().getSerial() == 89) {
                                // Thrower hit — check whole rect or body
                                if (GameUtil.isPointInRect(
                                        ((Thrower) item.getElement()).getScreenX() - LevelManager.getInstance().getPosition(item.getIndex()),
                                        ((Thrower) item.getElement()).getScreenY(),
                                        item.getElement().getWidth(), item.getElement().getHeight(),
                                        currentX, currentY) ||
                                        GameUtil.isPointInRect(
                                                ((Thrower) item.getElement()).getScreenX() - LevelManager.getInstance().getPosition(item.getIndex()) + ((Thrower) item.getElement()).getBodyX(),
                                                ((Thrower) item.getElement()).getScreenY() + ((Thrower) item.getElement()).getBodyY(),
                                                ((Thrower) item.getElement()).getBodyWidth(), ((Thrower) item.getElement()).getBodyHeight(),
                                                currentX, currentY)) {
                                    if (!((Thrower) item.getElement()).isFinished()) {
                                        GameManager.getInstance().updateBonusEffects(false);
                                        ((Thrower) item.getElement()).applyPower(damage);
                                        return;
                                    }
                                }
                            } else if (item.getElement().getSerial() == 106) {
                                // ActorItem hit
                                if (GameUtil.isPointInRect(
                                        ((ActorItem) item.getElement()).getX() - LevelManager.getInstance().getPosition(item.getIndex()),
                                        ((ActorItem) item.getElement()).getY(),
                                        item.getElement().getWidth(), item.getElement().getHeight(),
                                        currentX, currentY)) {
                                    if (((ActorItem) item.getElement()).isAlive() && !((ActorItem) item.getElement()).isRescued()) {
                                        GameManager.getInstance().updateBonusEffects(false);
                                        ((ActorItem) item.getElement()).kill(false);
                                        return;
                                    }
                                }
                            } else if (item.getElement().getSerial() != 120 &&
                                    item.getElement().getSerial() != 95 &&
                                    item.getElement().getSerial() == 96) {
                                // ExplosionItem hit — chain-detonate
                                if (GameUtil.isPointInRect(
                                        item.getX() - LevelManager.getInstance().getPosition(item.getIndex()),
                                        item.getY(), item.getElement().getWidth(), item.getElement().getHeight(),
                                        currentX, currentY)) {
                                    if (!((ExplosionItem) item.getElement()).isExploding()) {
                                        ((ExplosionItem) item.getElement()).explode();
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    // Check actor hits (creatures, enemies)
                    for (int l = EntityManager.getInstance().size() - 1; l >= 0; l--) {
                        GameActor actor = (GameActor) EntityManager.getInstance().getEntity(l).getElement();

                        // First the landing point is tested against each actor's draw rectangle,
                        // with the same state and lock filter as in flight.
                        if (GameUtil.isPointInRect(actor.getDrawX(), actor.getDrawY(), actor.getDrawWidth(),
                                actor.getDrawHeight(), currentX, currentY)) {
                            if (actor.getState() != 3 && !actor.isLocked() &&
                                    actor.getState() != 4 &&
                                    actor.getState() != 5 && actor.getState() != 6) {
                                if (actor instanceof HiderEnemy || actor instanceof BikeScreen || actor instanceof RaceScreen) {
                                    GameManager.getInstance().updateBonusEffects(false);
                                } else {
                                    GameManager.getInstance().updateBonusEffects(true);
                                }
                                actor.setExplosionScale(scale);
                                actor.takeDamage(damage);
                                return;
                            }
                        }

                        // In scene states 3 or 4, outside cutscene, dialog and boss modes, the
                        // target point is also tested. It can differ from the current point
                        // because the lane drift in the flight step changes targetX.
                        if (GameScene.getState() == 3 || GameScene.getState() == 4) {
                            if (!GameManager.isCutsceneMode() &&
                                    !GameManager.isDialogActive() &&
                                    !GameManager.isBossActive()) {
                                if (actor.getState() != 3 && !actor.isLocked() &&
                                        actor.getState() != 4 &&
                                        actor.getState() != 5 && actor.getState() != 6 &&
                                        GameUtil.isPointInRect(actor.getDrawX(), actor.getDrawY(),
                                                actor.getDrawWidth(), actor.getDrawHeight(),
                                                targetX, targetY)) {
                                    if (actor instanceof HiderEnemy || actor instanceof BikeScreen || actor instanceof RaceScreen) {
                                        GameManager.getInstance().updateBonusEffects(false);
                                    } else {
                                        GameManager.getInstance().updateBonusEffects(true);
                                    }
                                    actor.setExplosionScale(scale);
                                    actor.takeDamage(damage);
                                    return;
                                }
                            }
                        }
                    }

                    // Nothing was hit, so the shot lands as an impact. paused keeps paint drawing
                    // the trail and stops update from removing it.
                    paused = true;
                }
            }

            // Advance position during flight
            if (!dead) {
                // The position is read before the mover steps, so the drawn point trails the mover
                // by one step.
                currentX = mover.getX();
                currentY = mover.getY();

                if (GameScene.getState() == 3 || GameScene.getState() == 4) {
                    if (!GameManager.isCutsceneMode() && !GameManager.isBossActive()) {
                        // Only shots that follow lanes 1 to 3 scroll with their lane. Both the
                        // point and the target are shifted, so the landing spot moves with the
                        // lane. In cutscene mode the shot drifts right by driftSpeed instead.
                        if (targetLane > 0 && targetLane < 4 && followsLane) {
                            currentX -= LevelManager.getInstance().getDelta(targetLane);
                            targetX -= LevelManager.getInstance().getDelta(targetLane);
                        }
                    } else if (GameManager.isCutsceneMode()) {
                        currentX += GameConfig.driftSpeed;
                        targetX += GameConfig.driftSpeed;
                    }
                }

                mover.step(stepSize);
            }

            // Outside special mode a finished mover pins the shot exactly on its target.
            if (mover.isDone() && !GameManager.specialReady && !GameScene.getInstance().specialWeapon) {
                currentX = targetX;
                currentY = targetY;
            }

            // Special mode uses scale 0. Otherwise the scale comes from depth, except in segments
            // 0 and 1, which also use 0.
            if (GameManager.specialReady && GameScene.getInstance().specialWeapon) {
                scale = 0;
                return;
            }
            if (GameManager.getInstance().findSegment(currentY) != 0 &&
                    GameManager.getInstance().findSegment(currentY) != 1) {
                scale = GameManager.getInstance().computeDepthScale(currentY);
                return;
            }
            scale = 0;
            return;
        }

        // Aimed projectile waiting for its aim animation to finish
        if (!dead && !active && aimed) {
            // Owner-relative positioning
            if (!GameManager.isDialogActive() && !GameManager.isBossActive() &&
                    !GameManager.isCutsceneMode() &&
                    owner instanceof Item &&
                    !((GameActor) (((Item) owner).getElement())).isIdle()) {
                // While the owner actor is moving, the waiting shot tracks its draw x. In a dialog
                // the shot keeps its start x. A Thrower owner supplies its gun x.
                currentX = ((GameActor) (((Item) owner).getElement())).getDrawX();
            } else if (GameManager.isDialogActive()) {
                currentX = startX;
            } else if (owner instanceof Thrower) {
                currentX = ((Thrower) owner).getGunX();
            } else {
                currentX = startX;
                currentY = startY;
            }

            // y is always reset to startY, whatever branch set x.
            currentY = startY;
            // The scale is kept current so the aim animation is sized for depth while it plays.
            scale = GameManager.getInstance().computeDepthScale(currentY);

            // When the aim animation ends, one-time hints may show. Then the shot becomes active
            // and its mover restarts from the current x, so it leaves from where the owner has
            // moved to.
            if (aimSequence.isFinished()) {
                // These hint flags are static on GameCanvas and saved with saveData, so each hint
                // shows once. Setting GameManager state 5 goes with the hint being shown.
                if (!GameCanvas.bulletHintShown && GameScene.getState() == 0) {
                    GameCanvas.bulletHintShown = true;
                    HintPanel.getInstance().setText(GameConfig.hintWatchOutBullets);
                    HintPanel.getInstance().setVisible(true);
                    HintPanel.getInstance().show(0, GameConfig.screenHeightCurrent >> 1);
                    GameManager.setState(5);
                    SKMidlet.saveData();
                }

                if (!GameCanvas.jumpHintShown && GameScene.getState() == 3) {
                    GameCanvas.jumpHintShown = true;
                    // With pointer input the hint sits near the jump image at the bottom right.
                    // Otherwise it sits at the left edge, halfway down the screen.
                    if (GameCanvas.pointerDown) {
                        HintPanel.getInstance().setText(GameConfig.hintJumpBullets);
                        HintPanel.getInstance().show(
                                GameConfig.screenWidthCurrent - GameConfig.imageJump.getImage().getWidth() - (GameConfig.screenWidthCurrent >> 2),
                                GameConfig.screenHeightCurrent - (GameConfig.imageJump.getImage().getHeight() >> 1));
                    } else {
                        HintPanel.getInstance().setText(GameConfig.hintPressUpJump);
                        HintPanel.getInstance().show(0, GameConfig.screenHeightCurrent >> 1);
                    }

                    HintPanel.getInstance().setVisible(true);
                    GameManager.setState(5);
                    SKMidlet.saveData();
                }

                aimSequence.reset();
                active = true;
                mover.start(currentX, startY, startDepth, targetX, targetY, targetDepth);
            } else {
                // Before firing, a missing owner, or an owner actor in state 5 or 6, cancels the
                // shot as a paused impact.
                if (owner == null) {
                    dead = true;
                    paused = true;
                }

                if (owner instanceof Item &&
                        (((GameActor) (((Item) owner).getElement())).getState() == 5 ||
                                ((GameActor) (((Item) owner).getElement())).getState() == 6)) {
                    dead = true;
                    paused = true;
                }
            }
        }

        // The scene frame is tested when an aimed shot meets state 0 with the scene firing, or in
        // state 3 or 2. scene must be non-null for any damage.
        if (!dead && !aimed || aimed && active && !dead) {
            // Collision detection
            if (aimed && GameScene.getState() == 0 && GameScene.getInstance().isFiring() ||
                    GameScene.getState() == 3 || GameScene.getState() == 2) {
                // With the special weapon, the hit box uses specialWeaponHitHeight instead of the
                // full scene height. A hit damages the scene and removes the shot.
                if (GameScene.getInstance().specialWeapon) {
                    if (RandomUtil.contains(GameScene.getInstance().getFrameX(),
                            GameScene.getInstance().getFrameY(),
                            GameScene.getInstance().getWidth(), GameConfig.specialWeaponHitHeight,
                            currentX, currentY)) {
                        if (scene != null) {
                            dead = true;
                            scene.takeDamage(damage, currentX, currentY, scale);
                            SpriteManager.getInstance().remove(this);
                        }
                    }
                } else if (!GameScene.getInstance().specialWeapon) {
                    if (RandomUtil.contains(GameScene.getInstance().getFrameX(),
                            GameScene.getInstance().getFrameY(),
                            GameScene.getInstance().getWidth(),
                            GameScene.getInstance().getHeight(),
                            currentX, currentY)) {
                        // In state 3 the box height is reduced by referencePoint[3], so shots over
                        // the lower part of the frame miss. In both cases only aimed shots deal
                        // damage.
                        if (GameScene.getState() == 3) {
                            if (RandomUtil.contains(GameScene.getInstance().getFrameX(),
                                    GameScene.getInstance().getFrameY(),
                                    GameScene.getInstance().getWidth(),
                                    GameScene.getInstance().getHeight() - GameScene.getInstance().referencePoint[3],
                                    currentX, currentY) &&
                                    scene != null && aimed) {
                                dead = true;
                                scene.takeDamage(damage, currentX, currentY, scale);
                                SpriteManager.getInstance().remove(this);
                            }
                        } else if (scene != null && aimed) {
                            dead = true;
                            scene.takeDamage(damage, currentX, currentY, scale);
                            SpriteManager.getInstance().remove(this);
                        }
                    }
                }
            }

            // Off-screen cleanup
            if (currentX < 0 || currentY > GameConfig.screenHeightCurrent ||
                    currentX > GameConfig.screenWidthCurrent || currentY < 0) {
                // A shot leaving any screen edge is removed, even in the same tick it hit
                // something.
                SpriteManager.getInstance().remove(this);
            }

            // Bush boundary collision
            if (GameScene.getInstance().platform != null && !aimed &&
                    (!GameManager.isDialogActive() && !GameManager.isBossActive() &&
                            !GameManager.isCutsceneMode() &&
                            RandomUtil.contains(
                                    GameScene.getInstance().platform.getX() - LevelManager.getInstance().getPosition(GameScene.getInstance().platform.getIndex()) + (GameConfig.imageBush2.getImage().getWidth() >> 1),
                                    GameScene.getInstance().platform.getY(), GameConfig.imageBush2.getImage().getWidth() >> 1,
                                    GameScene.getInstance().platform.getElement().getHeight() >> 2, currentX, currentY) ||
                            RandomUtil.contains(
                                    GameScene.getInstance().platform.getX() - LevelManager.getInstance().getPosition(GameScene.getInstance().platform.getIndex()) + (GameConfig.imageBush2.getImage().getWidth() - 5),
                                    GameScene.getInstance().platform.getY(), 5,
                                    GameScene.getInstance().getHeight() >> 2, currentX, currentY) &&
                                    !GameScene.getInstance().isFiring())) {
                // An unaimed shot that enters the bush platform's right-half strip, or its thin
                // right edge while the scene is not firing, stops as a paused impact.
                dead = true;
                paused = true;
            }

            if (GameScene.getState() == 3 && GameScene.getInstance().platform != null &&
                    (!aimed || aimed) &&
                    !GameManager.isDialogActive() && !GameManager.isBossActive() &&
                    !GameManager.isCutsceneMode() &&
                    RandomUtil.contains(
                            GameScene.getInstance().platform.getX() - LevelManager.getInstance().getPosition(GameScene.getInstance().platform.getIndex()),
                            GameScene.getInstance().platform.getY(), GameConfig.imageBush2.getImage().getWidth(),
                            GameScene.getInstance().platform.getElement().getHeight(), currentX, currentY)) {
                // In state 3, outside dialog, boss and cutscene modes, any shot inside the whole
                // bush platform rectangle stops there.
                dead = true;
                paused = true;
            }

            // Advance along the path
            if (!dead && !aimed || aimed && active && !dead) {
                // The position is read before the mover steps, so drawing lags the mover by one
                // step.
                currentX = mover.getX();
                currentY = mover.getY();
                mover.step(stepSize);

                // Special mode holds the scale at 0. Otherwise the scale follows the depth of the
                // new y.
                if (GameManager.specialReady && GameScene.getInstance().specialWeapon) {
                    scale = 0;
                    return;
                }
                scale = GameManager.getInstance().computeDepthScale(currentY);
            }
        }
    }

    /**
     * A layer 1 shot that has landed as a paused impact reports depth 0. Otherwise the depth given
     * to setup is returned.
     */
    public final int getDepth() {
        if (layer == 1 && dead && paused) {
            return 0;
        }
        return depth;
    }
}
