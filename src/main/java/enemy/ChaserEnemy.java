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
                this.explosion = (GameConfig.winEffects.getSequence(11));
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
        effectId=(range);
        setIdle(spawn);
        altPose = (tarPose);
        this.pose = (myPos);
        endPose = (pose);
        host = (obj);
        frames = frame;
        locked = (false);
        airborne = false;
        throwCount = (0);
        streakLimit = (RandomUtil.range(15, 30));
        
        try {
           this.sprite = (GameConfig.winEffects.getSequence(24));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        projectileKind = (data);
        health = (_hp);
        hp = (_hp);
        GameManager.getInstance().computeRange(host.getY());
    
        mainAnim = new SpriteAnimation(frames, pose);
        walkAnim = new SpriteAnimation(frames, myPose);
        if (getHook() != null) {
            if (getHook().getSource() instanceof Item) {
                lastY = (((Item) getHook().getSource()).getY() + ((Item) getHook().getSource()).getElement().getHeight4() - 5);
            } else {
                if (getHook().getSource() instanceof LayerSegment) {
                    lastY = (((LayerSegment) getHook().getSource()).getY() - 10);
                }
            }
            getHook().setActive(true);
            repeatCount = getHook().getKind();
            getHook().setTarget(obj);
            obj.setX(getHook().getBaseX() + getHook().getOffsetX());
            obj.setY(getHook().getBaseY() + getHook().getOffsetY());
            blocked = true;
            setState(4);
            updateAnimation();
            lastX = (findSafeX(obj.getX()));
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
                    if (fast) {
                        if (!airborne) {
                            cache.step(GameConfig.walkStep);
                            obj.setX(cache.getX());
                            obj.setY(cache.getY());
                            if (cache.isDone()) {
                                airborne = false;
                                fast = false;
                                obj.setX(lastX);
                                obj.setY(lastY);
                            }
                        } else {
                            recovery.step(GameConfig.walkStep);
                            obj.setX(recovery.getX());
                            obj.setY(recovery.getY());
                            if (recovery.isDone()) {
                                airborne = false;
                                fast = false;
                                obj.setX(lastX);
                                obj.setY(lastY);
                            }
                        }
                    } else {
                        if (hitCount < waitTime) {
                            stepFollow(obj);
                        }
                    if (landed) {
                        if (hitCount < waitTime && mainAnim.isFinished()) {
                            attackTimer = 0;
                                reachedEdge = false;
                                hitStreak = 0;
                            mainAnim.restart();
                            landed = false;
                        }
                        if (hitCount == waitTime && mainAnim.isFinished()) {
                            attackTimer = 0;
                                hitCount = 0;
                                reachedEdge = false;
                                hitStreak = 0;
                            mainAnim.restart();
                            landed = false;
                            mainAnim.restart();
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
                                repeatCount = getHook().getKind();
                                getHook().setTarget(obj);
                                if (obj.getY() == getHook().getOffsetY() + getHook().getBaseY()) {
                                    airborne = true;
                                    recovery.start(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                } else {
                                    airborne = false;
                                    cache.start(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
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
                        if (!airborne) {
                            cache.step(GameConfig.walkStep);
                            obj.setX(cache.getX());
                            obj.setY(cache.getY());
                            if (cache.isDone()) {
                                airborne = false;
                                blocked = true;
                            }
                        } else {
                            recovery.step(GameConfig.walkStep);
                            obj.setX(recovery.getX());
                            obj.setY(recovery.getY());
                            if (recovery.isDone()) {
                                airborne = false;
                                blocked = true;
                            }
                        }
                    } else if (blocked) {
                            obj.setX(hook.getBaseX() + hook.getOffsetX());
                            obj.setY(hook.getBaseY() + hook.getOffsetY());
                        slot++;
                        if (slot >= delay) {
                                recovery.start(obj.getX(), obj.getY(), getHook().getBaseX() + getHook().getWidth(), getHook().getBaseY() + getHook().getHeight());
                                slot = 0;
                            updatePose();
                            locked = true;
                            landed = false;
                                setState(2);
                        }
                    }

                    frame = 23;
                    break;

                case 4:
                    moveTicks++;
                    if (moveTicks >= timer) {
                            setState(3);
                    }
                    break;
                case 5:
                    if (isFinished()) {
                        cache.step(GameConfig.walkStep);
                        if (cache.isDone()) 
                        {
                            if(!showingEffect)
                            {
                        setState(6);
                    }}
                    }
                    else
                    {
                        if (explosion.isFinished()&&!showingEffect)
                        {
                        
                            setState(6);
                        
                        }
                        
                    }    
                    
                    break;

                case 2:
                    if (!recovery.isDone()) {
                        frame = 23;
                        recovery.step(GameConfig.walkStep);
                        obj.setX(recovery.getX());
                        obj.setY(recovery.getY());
                    }
                    if (recovery.isDone()) {
                        frame = mainAnim.getFrame();
                        obj.setX(hook.getBaseX() + hook.getWidth());
                        obj.setY(hook.getBaseY() + hook.getHeight());
                        if (isLocked()) {
                            locked = false;
                        }
                    if (hitCount < waitTime) {
                        stepFollow(obj);
                    }
                    if (landed) {
                        if (hitCount < waitTime && mainAnim.isFinished()) {
                            attackTimer = 0;
                                reachedEdge = false;
                            hitStreak = 0;
                                mainAnim.restart();
                                landed = false;
                        }
                        if (hitCount == waitTime && mainAnim.isFinished()) {
                            attackTimer = 0;
                                hitCount = 0;
                                reachedEdge = false;
                            hitStreak = 0;
                                mainAnim.restart();
                                landed = false;
                            mainAnim.restart();
                            Hitbox anchor = PieceTracker.getInstance().findTargetFor(obj);
                            if (anchor == null && (getHook().getGroup() == 68 || getHook().getGroup() == 69 || getHook().getGroup() == 72)) {
                                    blocked = false;
                                landed = false;
                                airborne = true;
                                recovery.start(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                setState(3);
                            } else if (anchor != null) {
                                    if (getHook() != null) {
                                        getHook().setActive(false);
                                    }
                                setHook(anchor);
                                getHook().setActive(true);
                                getHook().setTarget(obj);
                                repeatCount = getHook().getKind();
                                if (obj.getY() == getHook().getOffsetY() + getHook().getBaseY()) {
                                        airborne = true;
                                        recovery.start(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                } else {
                                    airborne = false;
                                    cache.start(obj.getX(), obj.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                }
                                blocked = false;
                                landed = false;
                                setState(3);
                            } else {
                                    if (getHook() != null) {
                                        getHook().setActive(false);
                                        ((ConfigItem) ((Item) getTarget()).getElement()).setSelected(false);
                                    }
                                    fast = true;
                                lastX = findSafeX(obj.getX());
                                if (obj.getY() == getHook().getOffsetY() + getHook().getBaseY()) {
                                        airborne = true;
                                    recovery.start(obj.getX(), obj.getY(), lastX, lastY);
                                } else {
                                    airborne = false;
                                    cache.start(obj.getX(), obj.getY(), lastX, lastY);
                                }
                                    obj.setX(airborne ? recovery.getX() : cache.getX());
                                    obj.setY(airborne ? recovery.getY() : cache.getY());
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
