/*
 * Drives an enemy that moves between hitbox hooks from PieceTracker and attacks from them, through
 * a state machine advanced by attach. placeInWorld resets stats and animations. If a hook is
 * already set, it snaps the host item onto that hook and starts in state 4; otherwise it resets
 * the pose and starts in state 0. On each call, attach advances one state: 4 counts moveTicks up
 * to timer and then goes to 3; 3 travels to the hook and waits coverTicks up to delay before going
 * to 2; 2 steps out and attacks; 5 waits for the blast path or the explosion and the coin flight
 * before going to 6. Two path movers carry the item: cache for ground moves and recovery for
 * airborne ones, chosen by the airborne flag.
 */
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
    /**
     * Both size getters return the inherited draw dimensions rather than the sprite frame size.
     */
    public final int getHeight() {
        return this.drawHeight;
    }

    public final int getWidth() {
        return this.drawWidth;
    }

    /**
     * Loads effect sequence 11 as explosion, which state 5 of attach waits on. A load failure is
     * only printed, and the actor is still constructed.
     */
    public ChaserEnemy() {
		try {
                this.explosion = (GameConfig.winEffects.getSequence(11));
            } catch (Exception exception) {
            exception.printStackTrace();
        }
	}
	
    /**
     * Does nothing; all per-call behaviour of this enemy runs in attach.
     */
    public final void update()
    {
    }

    /**
     * Must run before attach, because it creates mainAnim and walkAnim, which attach reads.
     * idlePose feeds endPose and mainAnim, peekPose feeds pose, hidePose feeds altPose, and
     * movePose feeds walkAnim. strength fills both health and maxHealth, so the enemy starts at
     * full health.
     */
    public final void placeInWorld(Item item,
            Level sprites,
            int idlePose,
            int peekPose,
            int hidePose,
            int movePose,
            int strength,
            int power, boolean isIdle, int coins) {
        reward=(coins);
        setIdle(isIdle);
        altPose = (hidePose);
        this.pose = (peekPose);
        endPose = (idlePose);
        host = (item);
        frames = sprites;
        locked = (false);
        airborne = false;
        throwCount = (0);
        // Picks a fresh random attack delay from RandomUtil.range(15, 30) each time the enemy is
        // placed.
        attackDelay = (RandomUtil.range(15, 30));
        
        try {
           this.ripEffect = (GameConfig.winEffects.getSequence(24));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        projectileKind = (power);
        health = (strength);
        maxHealth = (strength);
        GameManager.getInstance().computeRange(host.getY());
    
        mainAnim = new SpriteAnimation(frames, idlePose);
        walkAnim = new SpriteAnimation(frames, movePose);
        // lastY becomes the resting height used when the enemy later returns without a new target.
        // For an Item source it is the element bottom minus 5: source Y 100 with element height 40
        // gives 135. For a LayerSegment source it is the segment Y minus 10. For any other source,
        // lastY is left unchanged.
        if (getHook() != null) {
            if (getHook().getSource() instanceof Item) {
                lastY = (((Item) getHook().getSource()).getY() + ((Item) getHook().getSource()).getElement().getHeight() - 5);
            } else {
                if (getHook().getSource() instanceof LayerSegment) {
                    lastY = (((LayerSegment) getHook().getSource()).getY() - 10);
                }
            }
            getHook().setActive(true);
            hookKind = getHook().getKind();
            getHook().setTarget(item);
            // Snaps the item onto the hook's base plus offset, which is the same point that state
            // 3 holds while in cover.
            item.setX(getHook().getBaseX() + getHook().getOffsetX());
            item.setY(getHook().getBaseY() + getHook().getOffsetY());
            inCover = true;
            // With inCover already true, state 4 only delays, and state 3 then pins the item to
            // the hook until delay expires.
            setState(4);
            updateAnimation();
            // lastX is the return x computed once here; it is recomputed only on the return path
            // in state 2.
            lastX = (findSafeX(item.getX()));
        } else {
            resetPose();
            setState(0);
        }
    }

    /**
     * Does work only while EntityManager has entities and GameScene is in state 0 or 2, or in
     * state 3 with no wave active. updateAnimation still runs on every call.
     */
    public final void attach(Item item) {
        if (!EntityManager.getInstance().isEmpty() && (GameScene.getState() == 0 || GameScene.getState() == 2 || (!GameManager.waveActive
                && (GameScene.getState() == 3)))) {
            switch (getState()) {
                case 0:
                    // While returning, the active path mover is followed toward (lastX, lastY). On
                    // completion the item is set exactly on that point, and both flags are
                    // cleared.
                    if (returning) {
                        if (!airborne) {
                            cache.step(GameConfig.walkStep);
                            item.setX(cache.getX());
                            item.setY(cache.getY());
                            if (cache.isDone()) {
                                airborne = false;
                                returning = false;
                                item.setX(lastX);
                                item.setY(lastY);
                            }
                        } else {
                            recovery.step(GameConfig.walkStep);
                            item.setX(recovery.getX());
                            item.setY(recovery.getY());
                            if (recovery.isDone()) {
                                airborne = false;
                                returning = false;
                                item.setX(lastX);
                                item.setY(lastY);
                            }
                        }
                    } else {
                        // stepFollow runs only while attacks remain; after attackCount reaches
                        // attackLimit, the code below picks the next hook.
                        if (attackCount < attackLimit) {
                            stepFollow(item);
                        }
                    // When the attack animation ends with attacks left, the timer, aim lock and
                    // shot count are reset so the next attack can begin. When attackCount equals
                    // attackLimit, the counter is also zeroed and a new hook is searched for.
                    if (firing) {
                        if (attackCount < attackLimit && mainAnim.isFinished()) {
                            attackTimer = 0;
                                aimLocked = false;
                                shotCount = 0;
                            mainAnim.restart();
                            firing = false;
                        }
                        if (attackCount == attackLimit && mainAnim.isFinished()) {
                            attackTimer = 0;
                                attackCount = 0;
                                aimLocked = false;
                                shotCount = 0;
                            mainAnim.restart();
                            firing = false;
                            mainAnim.restart();
                            Hitbox anchor1 = PieceTracker.getInstance().findTargetFor(item);
                            // With no new target, the current hook is released and its target's
                            // element is deselected, and the enemy stays in state 0.
                            if (anchor1 == null) {
                                    if (getHook() != null) {
                                    getHook().setActive(false);
                                        ((ConfigItem) ((Item) getTarget()).getElement()).setSelected(false);
                                }
                                    firing = false;
                                resetPose();
                                setState(0);
                            } else {
                                    if (getHook() != null) {
                                    getHook().setActive(false);
                                    ((ConfigItem) ((Item) getTarget()).getElement()).setSelected(false);
                                }
                                setHook(anchor1);
                                getHook().setActive(true);
                                hookKind = getHook().getKind();
                                getHook().setTarget(item);
                                // The test uses the new hook's offset point. If the item already
                                // stands at that height (for example baseY 200 with offsetY -20
                                // gives 180), the recovery mover is used; otherwise the cache
                                // mover is used.
                                if (item.getY() == getHook().getOffsetY() + getHook().getBaseY()) {
                                    airborne = true;
                                    recovery.start(item.getX(), item.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                } else {
                                    airborne = false;
                                    cache.start(item.getX(), item.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                }
                                setState(3);
                                    firing = false;
                            }
                        }
                    }
                    }
                    break;

                case 3:
                    // Until the enemy is in cover, it advances along the chosen path by
                    // GameConfig.walkStep per call. On arrival it marks itself in cover.
                    if (!inCover) {
                        if (!airborne) {
                            cache.step(GameConfig.walkStep);
                            item.setX(cache.getX());
                            item.setY(cache.getY());
                            if (cache.isDone()) {
                                airborne = false;
                                inCover = true;
                            }
                        } else {
                            recovery.step(GameConfig.walkStep);
                            item.setX(recovery.getX());
                            item.setY(recovery.getY());
                            if (recovery.isDone()) {
                                airborne = false;
                                inCover = true;
                            }
                        }
                    } else if (inCover) {
                            // While in cover, the item is pinned to the hook's offset point, and
                            // coverTicks counts calls until delay.
                            item.setX(hook.getBaseX() + hook.getOffsetX());
                            item.setY(hook.getBaseY() + hook.getOffsetY());
                        coverTicks++;
                        if (coverTicks >= delay) {
                                // Starts an airborne step out to the hook's base plus its size.
                                // For example, base (50, 80) with size 30 by 20 targets (80, 100).
                                // Locking and switching to state 2 follow.
                                recovery.start(item.getX(), item.getY(), getHook().getBaseX() + getHook().getWidth(), getHook().getBaseY() + getHook().getHeight());
                                coverTicks = 0;
                            updatePose();
                            locked = true;
                            firing = false;
                                setState(2);
                        }
                    }

                    frame = 23;
                    break;

                // Waits timer calls before moving to state 3; moveTicks is not reset here.
                case 4:
                    moveTicks++;
                    if (moveTicks >= timer) {
                            setState(3);
                    }
                    break;
                case 5:
                    // A blasted enemy follows the cache path, and any other waits for the
                    // explosion. Either way, state 6 is entered only once no coin is flying.
                    if (isBlasted()) {
                        cache.step(GameConfig.walkStep);
                        if (cache.isDone()) 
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
                    // Until the step-out path finishes, the item rides it and frame stays fixed.
                    // Afterwards, the frame comes from mainAnim and the item is pinned at the
                    // hook's base plus size.
                    if (!recovery.isDone()) {
                        frame = 23;
                        recovery.step(GameConfig.walkStep);
                        item.setX(recovery.getX());
                        item.setY(recovery.getY());
                    }
                    if (recovery.isDone()) {
                        frame = mainAnim.getFrame();
                        item.setX(hook.getBaseX() + hook.getWidth());
                        item.setY(hook.getBaseY() + hook.getHeight());
                        if (isLocked()) {
                            locked = false;
                        }
                    // Same attack cycle as in state 0, except that finishing a full attack
                    // sequence picks the next position from the hook's group and the search
                    // result.
                    if (attackCount < attackLimit) {
                        stepFollow(item);
                    }
                    if (firing) {
                        if (attackCount < attackLimit && mainAnim.isFinished()) {
                            attackTimer = 0;
                                aimLocked = false;
                            shotCount = 0;
                                mainAnim.restart();
                                firing = false;
                        }
                        if (attackCount == attackLimit && mainAnim.isFinished()) {
                            attackTimer = 0;
                                attackCount = 0;
                                aimLocked = false;
                            shotCount = 0;
                                mainAnim.restart();
                                firing = false;
                            mainAnim.restart();
                            Hitbox anchor = PieceTracker.getInstance().findTargetFor(item);
                            // With no new target on a hook whose group is 68, 69 or 72, the enemy
                            // flies back to the same hook's offset point. It re-enters state 3 out
                            // of cover so that it travels there.
                            if (anchor == null && (getHook().getGroup() == 68 || getHook().getGroup() == 69 || getHook().getGroup() == 72)) {
                                    inCover = false;
                                firing = false;
                                airborne = true;
                                recovery.start(item.getX(), item.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                setState(3);
                            } else if (anchor != null) {
                                    if (getHook() != null) {
                                        getHook().setActive(false);
                                    }
                                setHook(anchor);
                                getHook().setActive(true);
                                getHook().setTarget(item);
                                hookKind = getHook().getKind();
                                if (item.getY() == getHook().getOffsetY() + getHook().getBaseY()) {
                                        airborne = true;
                                        recovery.start(item.getX(), item.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                } else {
                                    airborne = false;
                                    cache.start(item.getX(), item.getY(), getHook().getOffsetX() + getHook().getBaseX(), getHook().getOffsetY() + getHook().getBaseY());
                                }
                                inCover = false;
                                firing = false;
                                setState(3);
                            } else {
                                    if (getHook() != null) {
                                        getHook().setActive(false);
                                        ((ConfigItem) ((Item) getTarget()).getElement()).setSelected(false);
                                    }
                                    // With no target and another group, the hook is released and
                                    // the enemy heads back to (lastX, lastY). lastY keeps the
                                    // value set when it was placed.
                                    returning = true;
                                lastX = findSafeX(item.getX());
                                if (item.getY() == getHook().getOffsetY() + getHook().getBaseY()) {
                                        airborne = true;
                                    recovery.start(item.getX(), item.getY(), lastX, lastY);
                                } else {
                                    airborne = false;
                                    cache.start(item.getX(), item.getY(), lastX, lastY);
                                }
                                    // Moves the item to the mover's first position at once, so it
                                    // does not sit one call behind the path.
                                    item.setX(airborne ? recovery.getX() : cache.getX());
                                    item.setY(airborne ? recovery.getY() : cache.getY());
                                inCover = false;
                                firing = false;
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
