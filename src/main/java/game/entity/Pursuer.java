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

public final class Pursuer extends GameObject
{

    private boolean painted = false;

    public final void setup(int power, int x, int y, int moveSpeed, int destX, int destY, int moveDuration,
            int moveStep, int layerIndex, int initialState, boolean flip, Object source, int drawDepth)
    {
        depth = drawDepth;
        owner = source;
        flipped = flip;
        if(flipped && GameCanvas.getInstance().progress.getLevel() < 3 && GameScene.getInstance().getHealth() <= 10)
            flipped = !flipped;
        state = initialState;
        width = power;
        layer = layerIndex;
        timer = new AnimationData();
        startX = x;
        startY = y;
        speed = moveSpeed;
        targetX = destX;
        targetY = destY;
        if(GameScene.getState() == 3 && layer == 0)
        {
            for(int lane = 0; lane < LevelManager.getInstance().getLaneCount(); lane++)
            {
                for(int index = 0; index < LevelManager.getInstance().getLane(lane).size(); index++)
                {
                    Item item = (Item)LevelManager.getInstance().getLane(lane).elementAt(index);
                    if(GameUtil.isPointInRect(item.getX() - LevelManager.getInstance().getPosition(lane), item.getY(), item.getElement().getWidth5(), item.getElement().getHeight4(), targetX, targetY) 
                            || GameUtil.isPointInRect(item.getX() - LevelManager.getInstance().getPosition(lane), item.getY(), item.getElement().getWidth5(), item.getElement().getHeight4(), targetX - LevelManager.getInstance().getDelta(lane), targetY))
                    {
                        visible = true;
                        state = lane;
                        break;
                    }
                }

                if(visible)
                    break;
            }

        }
        duration = moveDuration;
        frame = moveStep;
        height = MathUtil.angle(startX, startY, targetX, targetY);
        timer.start(startX, startY, speed, targetX, targetY, duration);
        currentX = startX;
        currentY = startY;
        if(GameConfig.winEffects != null)
            try
            {
                spawnSequence = GameConfig.winEffects.getSequence(3);
                if(layerIndex == 0)
                {
                    mainSequence = GameConfig.winEffects.getSequence(5);
                } else
                {
                    if(flipped)
                    {
                        flipSequence = GameConfig.winEffects.getSequence(2);
                        flipSequence.reset();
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
        spawnSequence.reset();
        mainSequence.reset();
        trailSequence.reset();
        alpha = -100;
        spawnSequence.setListener(this);
        trailSequence.setListener(this);
        dead = false;
        paused = false;
        painted = false;
    }

    public final void paint(Graphics g) {
        if (dead) {
            if (paused) {
                if (!painted && layer == 0) {
                    painted = true;
                    mainSequence.paintAndAdvanceWith(g, currentX, currentY, false, height, alpha, 0, 0);
                }
                trailSequence.paintAndAdvanceWith(g, currentX, currentY, false, 0, alpha, 0, 0);
                return;
            } else if (painted) {
                // Already painted once, do nothing more
                return;
            } else {
                mainSequence.paintAndAdvanceWith(g, currentX, currentY, false, height, alpha, 0, 0);
                painted = true;
                return;
            }
        }

        if (layer == 1 && flipped && !active) {
            flipSequence.paintAndAdvanceWith(g, currentX, currentY, false, 0, 0, 0, 0);

        } else if (active) {
            if (!flipSequence.isFinished()) {
                int yVal = currentY;
                int currentRange = GameManager.getInstance().computeRange(yVal);

                if (currentRange == GameManager.rangeTable[0]) {
                    tier = 4;
                } else if (currentRange > GameManager.rangeTable[0] && currentRange <= GameManager.rangeTable[1]) {
                    tier = 3;
                } else if (currentRange > GameManager.rangeTable[1] && currentRange <= GameManager.rangeTable[2]) {
                    tier = 2;
                } else if (currentRange > GameManager.rangeTable[2] && currentRange <= GameManager.rangeTable[3]) {
                    tier = 1;
                }

                if (currentRange > GameManager.rangeTable[3]) {
                    tier = 0;
                }

                int alphaVal;
                if (currentY >= GameConfig.playerStandY - GameConfig.panelWidthZ) {
                    alphaVal = -100;
                } else if (tier == 4) {
                    alphaVal = 0;
                } else if (tier == 3 || tier == 2) {
                    alphaVal = GameManager.penaltyTable[tier];
                } else {
                    alphaVal = GameManager.penaltyTable[tier];
                }

                flipSequence.paintCurrent(g, currentX, currentY, 1, height, alphaVal, 0, 0);
            }

            mainSequence.paintAndAdvanceWith(g, currentX, currentY, false, height, alpha, 0, 0);
        }

        if (layer == 0 || (layer == 1 && !flipped)) {
            mainSequence.paintAndAdvanceWith(g, currentX, currentY, false, height, alpha, 0, 0);
        }

    }

    
    public final void deactivate() {
        if (layer == 1) {
            SpriteManager.getInstance().remove(this);
        } else if (layer == 0) {
            GameManager.getInstance().updateBonusEffects(false);
            SpriteManager.getInstance().remove(this);
        }
    }

    
    public final void update() {
        if (painted && dead && !paused) {
            SpriteManager.getInstance().remove(this);
        }

        if (layer == 0) {
            if (!dead) {
                if (GameManager.specialReady && GameScene.getInstance().specialWeapon) {
                    // Check obstacle hits
                    for (int i = 0; i < LevelManager.getInstance().getLaneCount(); i++) {
                        for (int j = 0; j < LevelManager.getInstance().getLane(i).size(); j++) {
                            Item item = (Item) LevelManager.getInstance().getLane(i).elementAt(j);
                            if (item.getIndex() != 3) continue;
                            if (!GameScene.getInstance().specialWeapon) continue;
                            if (item.getElement() instanceof GameActor) continue;
                            if (GameUtil.isPointInRect(item.getX() - LevelManager.getInstance().getPosition(i),
                                    item.getY(), item.getElement().getWidth5(), item.getElement().getHeight4(),
                                    currentX, currentY)) {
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
                        if (GameUtil.isPointInRect(actor.getDrawX(), actor.getDrawY(), actor.getWidth3(),
                                actor.getHeight3(), currentX, currentY) ||
                                GameUtil.lineIntersectsRect(currentX, currentY, timer.getX(), timer.getY(),
                                        actor.getDrawX(), actor.getDrawY(), actor.getWidth3(), actor.getHeight3())) {
                            if (actor.getState() != 3 && actor.getState() != 5 &&
                                    actor.getState() != 6 && !actor.isLocked() &&
                                    actor.getState() != 4) {
                                if (actor instanceof HiderEnemy || actor instanceof BikeScreen || actor instanceof RaceScreen) {
                                    GameManager.getInstance().updateBonusEffects(false);
                                } else {
                                    GameManager.getInstance().updateBonusEffects(true);
                                }
                                actor.setRotation(alpha);
                                actor.takeDamage(width);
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
                } else if (!dead && timer.isDone()) {
                    // Reached target — check explosions, tracks and impact targets
                    if (timer.isDone()) {
                        currentX = targetX;
                        currentY = targetY;
                        dead = true;
                    }

                    // Check boss explosion hits
                    if (GameManager.isBossActive()) {
                        for (int i = GameManager.getInstance().arenaEnemies.size() - 1; i >= 0; i--) {
                            Creature explosion = (Creature) GameManager.getInstance().arenaEnemies.elementAt(i);
                            if (!explosion.isAlive()) continue;
                            if (GameUtil.isPointInRect(explosion.getX(), explosion.getY(),
                                    explosion.getWidth(), explosion.getHeight(),
                                    currentX, currentY)) {
                                GameManager.getInstance().updateBonusEffects(false);
                                explosion.takeDamage(width);
                                return;
                            }
                        }
                    }

                    // Check runner track hits
                    if (GameManager.isDialogActive()) {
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

                            if (item.getElement().getSerial() == 89) {
                                // Thrower hit — check whole rect or body
                                if (GameUtil.isPointInRect(
                                        ((Thrower) item.getElement()).getScreenX() - LevelManager.getInstance().getPosition(item.getIndex()),
                                        ((Thrower) item.getElement()).getScreenY(),
                                        item.getElement().getWidth5(), item.getElement().getHeight4(),
                                        currentX, currentY) ||
                                        GameUtil.isPointInRect(
                                                ((Thrower) item.getElement()).getScreenX() - LevelManager.getInstance().getPosition(item.getIndex()) + ((Thrower) item.getElement()).getBodyX(),
                                                ((Thrower) item.getElement()).getScreenY() + ((Thrower) item.getElement()).getBodyY(),
                                                ((Thrower) item.getElement()).getBodyWidth(), ((Thrower) item.getElement()).getBodyHeight(),
                                                currentX, currentY)) {
                                    if (!((Thrower) item.getElement()).isFinished()) {
                                        GameManager.getInstance().updateBonusEffects(false);
                                        ((Thrower) item.getElement()).applyPower(width);
                                        return;
                                    }
                                }
                            } else if (item.getElement().getSerial() == 106) {
                                // ActorItem hit
                                if (GameUtil.isPointInRect(
                                        ((ActorItem) item.getElement()).getX() - LevelManager.getInstance().getPosition(item.getIndex()),
                                        ((ActorItem) item.getElement()).getY(),
                                        item.getElement().getWidth5(), item.getElement().getHeight4(),
                                        currentX, currentY)) {
                                    if (((ActorItem) item.getElement()).isAtRest() && !((ActorItem) item.getElement()).isActive()) {
                                        GameManager.getInstance().updateBonusEffects(false);
                                        ((ActorItem) item.getElement()).launch(false);
                                        return;
                                    }
                                }
                            } else if (item.getElement().getSerial() != 120 &&
                                    item.getElement().getSerial() != 95 &&
                                    item.getElement().getSerial() == 96) {
                                // ExplosionItem hit — chain-detonate
                                if (GameUtil.isPointInRect(
                                        item.getX() - LevelManager.getInstance().getPosition(item.getIndex()),
                                        item.getY(), item.getElement().getWidth5(), item.getElement().getHeight4(),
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

                        if (GameUtil.isPointInRect(actor.getDrawX(), actor.getDrawY(), actor.getWidth3(),
                                actor.getHeight3(), currentX, currentY)) {
                            if (actor.getState() != 3 && !actor.isLocked() &&
                                    actor.getState() != 4 &&
                                    actor.getState() != 5 && actor.getState() != 6) {
                                if (actor instanceof HiderEnemy || actor instanceof BikeScreen || actor instanceof RaceScreen) {
                                    GameManager.getInstance().updateBonusEffects(false);
                                } else {
                                    GameManager.getInstance().updateBonusEffects(true);
                                }
                                actor.setRotation(alpha);
                                actor.takeDamage(width);
                                return;
                            }
                        }

                        if (GameScene.getState() == 3 || GameScene.getState() == 4) {
                            if (!GameManager.isCutsceneMode() &&
                                    !GameManager.isDialogActive() &&
                                    !GameManager.isBossActive()) {
                                if (actor.getState() != 3 && !actor.isLocked() &&
                                        actor.getState() != 4 &&
                                        actor.getState() != 5 && actor.getState() != 6 &&
                                        GameUtil.isPointInRect(actor.getDrawX(), actor.getDrawY(),
                                                actor.getWidth3(), actor.getHeight3(),
                                                targetX, targetY)) {
                                    if (actor instanceof HiderEnemy || actor instanceof BikeScreen || actor instanceof RaceScreen) {
                                        GameManager.getInstance().updateBonusEffects(false);
                                    } else {
                                        GameManager.getInstance().updateBonusEffects(true);
                                    }
                                    actor.setRotation(alpha);
                                    actor.takeDamage(width);
                                    return;
                                }
                            }
                        }
                    }

                    paused = true;
                }
            }

            // Advance position during flight
            if (!dead) {
                currentX = timer.getX();
                currentY = timer.getY();

                if (GameScene.getState() == 3 || GameScene.getState() == 4) {
                    if (!GameManager.isCutsceneMode() && !GameManager.isBossActive()) {
                        if (state > 0 && state < 4 && visible) {
                            currentX -= LevelManager.getInstance().getDelta(state);
                            targetX -= LevelManager.getInstance().getDelta(state);
                        }
                    } else if (GameManager.isCutsceneMode()) {
                        currentX += GameConfig.driftSpeed;
                        targetX += GameConfig.driftSpeed;
                    }
                }

                timer.step(frame);
            }

            if (timer.isDone() && !GameManager.specialReady && !GameScene.getInstance().specialWeapon) {
                currentX = targetX;
                currentY = targetY;
            }

            if (GameManager.specialReady && GameScene.getInstance().specialWeapon) {
                alpha = 0;
                return;
            }
            if (GameManager.getInstance().findSegment(currentY) != 0 &&
                    GameManager.getInstance().findSegment(currentY) != 1) {
                alpha = GameManager.getInstance().computePenalty(currentY);
                return;
            }
            alpha = 0;
            return;
        }

        // Flipped projectile waiting for its flip animation to finish
        if (!dead && !active && flipped) {
            // Owner-relative positioning
            if (!GameManager.isDialogActive() && !GameManager.isBossActive() &&
                    !GameManager.isCutsceneMode() &&
                    owner instanceof Item &&
                    !((GameActor) (((Item) owner).getElement())).isIdle()) {
                currentX = ((GameActor) (((Item) owner).getElement())).getDrawX();
            } else if (GameManager.isDialogActive()) {
                currentX = startX;
            } else if (owner instanceof Thrower) {
                currentX = ((Thrower) owner).getTargetX();
            } else {
                currentX = startX;
                currentY = startY;
            }

            currentY = startY;
            alpha = GameManager.getInstance().computePenalty(currentY);

            if (flipSequence.isFinished()) {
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

                flipSequence.reset();
                active = true;
                timer.start(currentX, startY, speed, targetX, targetY, duration);
            } else {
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

        if (!dead && !flipped || flipped && active && !dead) {
            // Collision detection
            if (flipped && GameScene.getState() == 0 && GameScene.getInstance().isFiring() ||
                    GameScene.getState() == 3 || GameScene.getState() == 2) {
                if (GameScene.getInstance().specialWeapon) {
                    if (RandomUtil.contains(GameScene.getInstance().getFrameX(),
                            GameScene.getInstance().getFrameY(),
                            GameScene.getInstance().getWidth(), GameConfig.panelHeightAb,
                            currentX, currentY)) {
                        if (config != null) {
                            dead = true;
                            config.takeDamage(width, currentX, currentY, alpha);
                            SpriteManager.getInstance().remove(this);
                        }
                    }
                } else if (!GameScene.getInstance().specialWeapon) {
                    if (RandomUtil.contains(GameScene.getInstance().getFrameX(),
                            GameScene.getInstance().getFrameY(),
                            GameScene.getInstance().getWidth(),
                            GameScene.getInstance().getHeight(),
                            currentX, currentY)) {
                        if (GameScene.getState() == 3) {
                            if (RandomUtil.contains(GameScene.getInstance().getFrameX(),
                                    GameScene.getInstance().getFrameY(),
                                    GameScene.getInstance().getWidth(),
                                    GameScene.getInstance().getHeight() - GameScene.getInstance().referencePoint[3],
                                    currentX, currentY) &&
                                    config != null && flipped) {
                                dead = true;
                                config.takeDamage(width, currentX, currentY, alpha);
                                SpriteManager.getInstance().remove(this);
                            }
                        } else if (config != null && flipped) {
                            dead = true;
                            config.takeDamage(width, currentX, currentY, alpha);
                            SpriteManager.getInstance().remove(this);
                        }
                    }
                }
            }

            // Off-screen cleanup
            if (currentX < 0 || currentY > GameConfig.screenHeightCurrent ||
                    currentX > GameConfig.screenWidthCurrent || currentY < 0) {
                SpriteManager.getInstance().remove(this);
            }

            // Bush boundary collision
            if (GameScene.getInstance().platform != null && !flipped &&
                    (!GameManager.isDialogActive() && !GameManager.isBossActive() &&
                            !GameManager.isCutsceneMode() &&
                            RandomUtil.contains(
                                    GameScene.getInstance().platform.getX() - LevelManager.getInstance().getPosition(GameScene.getInstance().platform.getIndex()) + (GameConfig.imageBush2.getImage().getWidth() >> 1),
                                    GameScene.getInstance().platform.getY(), GameConfig.imageBush2.getImage().getWidth() >> 1,
                                    GameScene.getInstance().platform.getElement().getHeight4() >> 2, currentX, currentY) ||
                            RandomUtil.contains(
                                    GameScene.getInstance().platform.getX() - LevelManager.getInstance().getPosition(GameScene.getInstance().platform.getIndex()) + (GameConfig.imageBush2.getImage().getWidth() - 5),
                                    GameScene.getInstance().platform.getY(), 5,
                                    GameScene.getInstance().getHeight() >> 2, currentX, currentY) &&
                                    !GameScene.getInstance().isFiring())) {
                dead = true;
                paused = true;
            }

            if (GameScene.getState() == 3 && GameScene.getInstance().platform != null &&
                    (!flipped || flipped) &&
                    !GameManager.isDialogActive() && !GameManager.isBossActive() &&
                    !GameManager.isCutsceneMode() &&
                    RandomUtil.contains(
                            GameScene.getInstance().platform.getX() - LevelManager.getInstance().getPosition(GameScene.getInstance().platform.getIndex()),
                            GameScene.getInstance().platform.getY(), GameConfig.imageBush2.getImage().getWidth(),
                            GameScene.getInstance().platform.getElement().getHeight4(), currentX, currentY)) {
                dead = true;
                paused = true;
            }

            // Advance along the path
            if (!dead && !flipped || flipped && active && !dead) {
                currentX = timer.getX();
                currentY = timer.getY();
                timer.step(frame);

                if (GameManager.specialReady && GameScene.getInstance().specialWeapon) {
                    alpha = 0;
                    return;
                }
                alpha = GameManager.getInstance().computePenalty(currentY);
            }
        }
    }

    public final int getDepth() {
        if (layer == 1 && dead && paused) {
            return 0;
        }
        return depth;
    }
}
