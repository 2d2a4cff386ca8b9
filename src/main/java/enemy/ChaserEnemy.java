package enemy;

import app.asset.Level;
import app.asset.SpriteAnimation;
import app.combat.Hitbox;
import app.game.GameScene;
import app.ui.ConfigItem;
import app.ui2.Item;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.RandomUtil;
import game.PieceTracker;
import game.runner.LayerSegment;

public final class ChaserEnemy  extends GameActor {
    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public ChaserEnemy() {
		try {
                this.deathEffect = (GameConfig.pointPool.create(11));
            } catch (Exception exception) {
            exception.printStackTrace();
        }
	}
	
    public final void update()
    {
    }

    public final void placeInWorld(Item obj,
            Level frame,
            int pose,
            int myPos,
            int tarPose,
            int myPose,
            int _hp,
            int data, boolean spawn, int range) {
        eraseInfo=(range);
        setSpawned(spawn);
        altPose = (tarPose);
        turnInfo = (myPos);
        rgb = (pose);
        item = (obj);
        frames = frame;
        locked = (false);
        inBlack = false;
        snapRange = (0);
        ammo = (RandomUtil.range(15, 30));
        
        try {
           this.sprite = (GameConfig.pointPool.create(24));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        speed = (data);
        health = (_hp);
        hp = (_hp);
        GameManager.getInstance().computeRangeValue(item.getY());
    
        mainAnim = new SpriteAnimation(frames, pose);
        tempAnim = new SpriteAnimation(frames, myPose);
        if (getHook() != null) {
            if (getHook().getSource() instanceof Item) {
                halfRange1 = (((Item) getHook().getSource()).getY() + ((Item) getHook().getSource()).getElement().getHeight() - 5);
            } else {
                if (getHook().getSource() instanceof LayerSegment) {
                    halfRange1 = (((LayerSegment) getHook().getSource()).getY() - 10);
                }
            }
            getHook().setActive(true);
            step = getHook().getKind();
            getHook().setTarget(obj);
            obj.setX(getHook().getBaseX() + getHook().getOffsetX());
            obj.setY(getHook().getBaseY() + getHook().getOffsetY());
            inTrigger = true;
            setState(4);
            updateAnimation();
            halfRange = (findSafeX(obj.getX()));
        } else {
            resetPose();
            setState(0);
        }
    }

    public final void attach(Item obj) {
        if (!EntityManager.getInstance().isEmpty() && (GameScene.getState() == 0 || GameScene.getState() == 2 || (!GameManager.waveActive
                && (GameScene.getState() == 3)))) {
            switch (getState()) {
                case 0:
                    if (fleeing) {
                        if (!inBlack) {
                            dropAnim.update(GameConfig.shotDelay);
                            obj.setX(dropAnim.getX());
                            obj.setY(dropAnim.getY());
                            if (dropAnim.isFinished()) {
                                inBlack = false;
                                fleeing = false;
                                obj.setX(halfRange);
                                obj.setY(halfRange1);
                            }
                        } else {
                            dashAnim.update(GameConfig.shotDelay);
                            obj.setX(dashAnim.getX());
                            obj.setY(dashAnim.getY());
                            if (dashAnim.isFinished()) {
                                inBlack = false;
                                fleeing = false;
                                obj.setX(halfRange);
                                obj.setY(halfRange1);
                            }
                        }
                    } else {
                        if (dropRate < type) {
                            smartFollow(obj);
                        }
                    if (adhesive) {
                        if (dropRate < type && mainAnim.isFinished()) {
                            runTimer = 0;
                                shotReady = false;
                                shotTimer = 0;
                            mainAnim.restart();
                            adhesive = false;
                        }
                        if (dropRate == type && mainAnim.isFinished()) {
                            runTimer = 0;
                                dropRate = 0;
                                shotReady = false;
                                shotTimer = 0;
                            mainAnim.restart();
                            adhesive = false;
                            mainAnim.restart();
                            Hitbox anchor1 = PieceTracker.getInstance().findTargetFor(obj);
                            if (anchor1 == null) {
                                    if (getHook() != null) {
                                    getHook().setActive(false);
                                        ((ConfigItem) ((Item) getTarget()).getElement()).setSelected(false);
                                }
                                    adhesive = false;
                                resetPose();
                                setState(0);
                            } else {
                                    if (getHook() != null) {
                                    getHook().setActive(false);
                                    ((ConfigItem) ((Item) getTarget()).getElement()).setSelected(false);
                                }
                                setHook(anchor1);
                                getHook().setActive(true);
                                step = getHook().getKind();
                                getHook().setTarget(obj);
                                if (obj.getY() == getHook().getOffsetY() + getHook().getBaseY()) {
                                    inBlack = true;
                                    dashAnim.startLine(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                } else {
                                    inBlack = false;
                                    dropAnim.startArc(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                }
                                setState(3);
                                    adhesive = false;
                            }
                        }
                    }
                    }
                    break;

                case 3:
                    if (!inTrigger) {
                        if (!inBlack) {
                            dropAnim.update(GameConfig.shotDelay);
                            obj.setX(dropAnim.getX());
                            obj.setY(dropAnim.getY());
                            if (dropAnim.isFinished()) {
                                inBlack = false;
                                inTrigger = true;
                            }
                        } else {
                            dashAnim.update(GameConfig.shotDelay);
                            obj.setX(dashAnim.getX());
                            obj.setY(dashAnim.getY());
                            if (dashAnim.isFinished()) {
                                inBlack = false;
                                inTrigger = true;
                            }
                        }
                    } else if (inTrigger) {
                            obj.setX(hook.getBaseX() + hook.getOffsetX());
                            obj.setY(hook.getBaseY() + hook.getOffsetY());
                        posePos++;
                        if (posePos >= dashTimer) {
                                dashAnim.startLine(obj.getX(), obj.getY(), getHook().getBaseX() + getHook().getWidth(), getHook().getBaseY() + getHook().getHeight());
                                posePos = 0;
                            updatePose();
                            locked = true;
                            adhesive = false;
                                setState(2);
                        }
                    }

                    currentFrame = 23;
                    break;

                case 4:
                    safezoneTimer++;
                    if (safezoneTimer >= dropTimer) {
                            setState(3);
                    }
                    break;
                case 5:
                    if (isFinished()) {
                        dropAnim.update(GameConfig.shotDelay);
                        if (dropAnim.isFinished()) 
                        {
                            if(!showingEffect)
                            {
                        setState(6);
                    }}
                    }
                    else
                    {
                        if (deathEffect.isFinished()&&!showingEffect)
                        {
                        
                            setState(6);
                        
                        }
                        
                    }    
                    
                    break;

                case 2:
                    if (!dashAnim.isFinished()) {
                        currentFrame = 23;
                        dashAnim.update(GameConfig.shotDelay);
                        obj.setX(dashAnim.getX());
                        obj.setY(dashAnim.getY());
                    }
                    if (dashAnim.isFinished()) {
                        currentFrame = mainAnim.getFrameId();
                        obj.setX(hook.getBaseX() + hook.getWidth());
                        obj.setY(hook.getBaseY() + hook.getHeight());
                        if (isLocked()) {
                            locked = false;
                        }
                    if (dropRate < type) {
                        smartFollow(obj);
                    }
                    if (adhesive) {
                        if (dropRate < type && mainAnim.isFinished()) {
                            runTimer = 0;
                                shotReady = false;
                            shotTimer = 0;
                                mainAnim.restart();
                                adhesive = false;
                        }
                        if (dropRate == type && mainAnim.isFinished()) {
                            runTimer = 0;
                                dropRate = 0;
                                shotReady = false;
                            shotTimer = 0;
                                mainAnim.restart();
                                adhesive = false;
                            mainAnim.restart();
                            Hitbox anchor = PieceTracker.getInstance().findTargetFor(obj);
                            if (anchor == null && (getHook().getGroup() == 68 || getHook().getGroup() == 69 || getHook().getGroup() == 72)) {
                                    inTrigger = false;
                                adhesive = false;
                                inBlack = true;
                                dashAnim.startLine(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                setState(3);
                            } else if (anchor != null) {
                                    if (getHook() != null) {
                                        getHook().setActive(false);
                                    }
                                setHook(anchor);
                                getHook().setActive(true);
                                getHook().setTarget(obj);
                                step = getHook().getKind();
                                if (obj.getY() == getHook().getOffsetY() + getHook().getBaseY()) {
                                        inBlack = true;
                                        dashAnim.startLine(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                } else {
                                    inBlack = false;
                                    dropAnim.startArc(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                }
                                inTrigger = false;
                                adhesive = false;
                                setState(3);
                            } else {
                                    if (getHook() != null) {
                                        getHook().setActive(false);
                                        ((ConfigItem) ((Item) getTarget()).getElement()).setSelected(false);
                                    }
                                    fleeing = true;
                                halfRange = findSafeX(obj.getX());
                                if (obj.getY() == getHook().getOffsetY() + getHook().getBaseY()) {
                                        inBlack = true;
                                    dashAnim.startLine(obj.getX(), obj.getY(), halfRange, halfRange1);
                                } else {
                                    inBlack = false;
                                    dropAnim.startArc(obj.getX(), obj.getY(), halfRange, halfRange1);
                                }
                                    obj.setX(dropAnim.getX());
                                    obj.setY(dropAnim.getY());
                                inTrigger = false;
                                adhesive = false;
                                resetPose();
                                setState(0);
                            }
                            runTimer = 0;
                        }
                    }
                    }
                    break;
            }

        }
        updateAnimation();
    }
}
