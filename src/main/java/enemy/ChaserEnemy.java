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
    public final int getHeight4() {
        return this.height3;
    }

    public final int getWidth5() {
        return this.width3;
    }

    public ChaserEnemy() {
		try {
                this.explosion = (GameConfig.pointPoolBe.copyChild(11));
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
        level=(range);
        setIdle(spawn);
        altPose = (tarPose);
        this.pose = (myPos);
        endPose = (pose);
        container = (obj);
        frames = frame;
        locked = (false);
        stopped = false;
        throwCount = (0);
        attackDelay = (RandomUtil.randomRange(15, 30));
        
        try {
           this.rip = (GameConfig.pointPoolBe.copyChild(24));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        projectileKind = (data);
        health = (_hp);
        upperBound = (_hp);
        GameManager.getInstance().computeRange(container.getY());
    
        animation = new SpriteAnimation(frames, pose);
        anim1 = new SpriteAnimation(frames, myPose);
        if (getHook() != null) {
            if (getHook().getSource() instanceof Item) {
                startY = (((Item) getHook().getSource()).getY() + ((Item) getHook().getSource()).getElement().getHeight4() - 5);
            } else {
                if (getHook().getSource() instanceof LayerSegment) {
                    startY = (((LayerSegment) getHook().getSource()).getY() - 10);
                }
            }
            getHook().setActive(true);
            direction = getHook().getKind();
            getHook().setTarget(obj);
            obj.setX(getHook().getBaseX() + getHook().getOffsetX());
            obj.setY(getHook().getBaseY() + getHook().getOffsetY());
            blocked = true;
            setState(4);
            updateAnimation();
            startX = (findSafeX(obj.getX()));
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
                    if (altActive) {
                        if (!stopped) {
                            returnPath.step(GameConfig.shotDelayT);
                            obj.setX(returnPath.getX());
                            obj.setY(returnPath.getY());
                            if (returnPath.isFinished()) {
                                stopped = false;
                                altActive = false;
                                obj.setX(startX);
                                obj.setY(startY);
                            }
                        } else {
                            approach.step(GameConfig.shotDelayT);
                            obj.setX(approach.getX());
                            obj.setY(approach.getY());
                            if (approach.isFinished()) {
                                stopped = false;
                                altActive = false;
                                obj.setX(startX);
                                obj.setY(startY);
                            }
                        }
                    } else {
                        if (attackCount < burstSize) {
                            stepFollow(obj);
                        }
                    if (landed) {
                        if (attackCount < burstSize && animation.isFinished()) {
                            attackTimer = 0;
                                aimLocked = false;
                                shotCount = 0;
                            animation.restart();
                            landed = false;
                        }
                        if (attackCount == burstSize && animation.isFinished()) {
                            attackTimer = 0;
                                attackCount = 0;
                                aimLocked = false;
                                shotCount = 0;
                            animation.restart();
                            landed = false;
                            animation.restart();
                            Hitbox anchor1 = PieceTracker.getInstance().findTargetFor(obj);
                            if (anchor1 == null) {
                                    if (getHook() != null) {
                                    getHook().setActive(false);
                                        ((ConfigItem) ((Item) getTarget()).getElement()).setSelected(false);
                                }
                                    landed = false;
                                resetPose();
                                setState(0);
                            } else {
                                    if (getHook() != null) {
                                    getHook().setActive(false);
                                    ((ConfigItem) ((Item) getTarget()).getElement()).setSelected(false);
                                }
                                setHook(anchor1);
                                getHook().setActive(true);
                                direction = getHook().getKind();
                                getHook().setTarget(obj);
                                if (obj.getY() == getHook().getOffsetY() + getHook().getBaseY()) {
                                    stopped = true;
                                    approach.start(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                } else {
                                    stopped = false;
                                    returnPath.start(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                }
                                setState(3);
                                    landed = false;
                            }
                        }
                    }
                    }
                    break;

                case 3:
                    if (!blocked) {
                        if (!stopped) {
                            returnPath.step(GameConfig.shotDelayT);
                            obj.setX(returnPath.getX());
                            obj.setY(returnPath.getY());
                            if (returnPath.isFinished()) {
                                stopped = false;
                                blocked = true;
                            }
                        } else {
                            approach.step(GameConfig.shotDelayT);
                            obj.setX(approach.getX());
                            obj.setY(approach.getY());
                            if (approach.isFinished()) {
                                stopped = false;
                                blocked = true;
                            }
                        }
                    } else if (blocked) {
                            obj.setX(hook.getBaseX() + hook.getOffsetX());
                            obj.setY(hook.getBaseY() + hook.getOffsetY());
                        phase++;
                        if (phase >= delay) {
                                approach.start(obj.getX(), obj.getY(), getHook().getBaseX() + getHook().getWidth(), getHook().getBaseY() + getHook().getHeight());
                                phase = 0;
                            updatePose();
                            locked = true;
                            landed = false;
                                setState(2);
                        }
                    }

                    frame = 23;
                    break;

                case 4:
                    elapsed++;
                    if (elapsed >= timer) {
                            setState(3);
                    }
                    break;
                case 5:
                    if (isFinished()) {
                        returnPath.step(GameConfig.shotDelayT);
                        if (returnPath.isFinished()) 
                        {
                            if(!coinFlying)
                            {
                        setState(6);
                    }}
                    }
                    else
                    {
                        if (explosion.isFinished()&&!coinFlying)
                        {
                        
                            setState(6);
                        
                        }
                        
                    }    
                    
                    break;

                case 2:
                    if (!approach.isFinished()) {
                        frame = 23;
                        approach.step(GameConfig.shotDelayT);
                        obj.setX(approach.getX());
                        obj.setY(approach.getY());
                    }
                    if (approach.isFinished()) {
                        frame = animation.getFrameId();
                        obj.setX(hook.getBaseX() + hook.getWidth());
                        obj.setY(hook.getBaseY() + hook.getHeight());
                        if (isLocked()) {
                            locked = false;
                        }
                    if (attackCount < burstSize) {
                        stepFollow(obj);
                    }
                    if (landed) {
                        if (attackCount < burstSize && animation.isFinished()) {
                            attackTimer = 0;
                                aimLocked = false;
                            shotCount = 0;
                                animation.restart();
                                landed = false;
                        }
                        if (attackCount == burstSize && animation.isFinished()) {
                            attackTimer = 0;
                                attackCount = 0;
                                aimLocked = false;
                            shotCount = 0;
                                animation.restart();
                                landed = false;
                            animation.restart();
                            Hitbox anchor = PieceTracker.getInstance().findTargetFor(obj);
                            if (anchor == null && (getHook().getGroup() == 68 || getHook().getGroup() == 69 || getHook().getGroup() == 72)) {
                                    blocked = false;
                                landed = false;
                                stopped = true;
                                approach.start(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                setState(3);
                            } else if (anchor != null) {
                                    if (getHook() != null) {
                                        getHook().setActive(false);
                                    }
                                setHook(anchor);
                                getHook().setActive(true);
                                getHook().setTarget(obj);
                                direction = getHook().getKind();
                                if (obj.getY() == getHook().getOffsetY() + getHook().getBaseY()) {
                                        stopped = true;
                                        approach.start(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                } else {
                                    stopped = false;
                                    returnPath.start(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                }
                                blocked = false;
                                landed = false;
                                setState(3);
                            } else {
                                    if (getHook() != null) {
                                        getHook().setActive(false);
                                        ((ConfigItem) ((Item) getTarget()).getElement()).setSelected(false);
                                    }
                                    altActive = true;
                                startX = findSafeX(obj.getX());
                                if (obj.getY() == getHook().getOffsetY() + getHook().getBaseY()) {
                                        stopped = true;
                                    approach.start(obj.getX(), obj.getY(), startX, startY);
                                } else {
                                    stopped = false;
                                    returnPath.start(obj.getX(), obj.getY(), startX, startY);
                                }
                                    obj.setX(returnPath.getX());
                                    obj.setY(returnPath.getY());
                                blocked = false;
                                landed = false;
                                resetPose();
                                setState(0);
                            }
                            attackTimer = 0;
                        }
                    }
                    }
                    break;
            }

        }
        updateAnimation();
    }
}
