/*
 * Runs one enemy actor as a state machine on top of GameActor. placeInWorld binds it to a host
 * Item and to a cover Hitbox found by PieceTracker. attach then advances the logic one tick per
 * call while the scene state is 0, and paint draws the pose that matches the state and flags
 * attach left behind. The actor waits in cover (state 3), stands beside the cover to fire a set
 * number of projectiles (state 2), then walks to a nearby cover or retreats along the recovery
 * path (state 0). placeInWorld must run first, because it creates the animations and hitEffect
 * that both attach and paint dereference.
 */
package enemy;

import app.asset.Level;
import app.asset.SpriteAnimation;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.RandomUtil;
import app.combat.Hitbox;
import game.PieceTracker;
import app.frame.AnimationSequence;
import app.game.GameScene;
import javax.microedition.lcdui.Graphics;
import game.runner.LayerSegment;
import game.runner.RunnerTrack;
import app.ui2.Item;

public final class BikeScreen extends GameActor {

    /**
     * Built from frame sequence 20 of the level in placeInWorld. It is restarted together with
     * rightAnim (sequence 22) when the actor begins a retreat after choosing a far cover.
     */
    private SpriteAnimation leftAnim;

    private SpriteAnimation rightAnim;
    private boolean turning = false;

    /**
     * Holds a point just outside the current cover, set only when the next cover is jumpDistance
     * or more away. If the target's cover point lies right of the current cover's right edge, it
     * is that cover's base plus its element width plus coverClearance. Otherwise it is the cover's
     * base minus coverClearance. Example: base 100, width 50, target point 200 gives 150 - 200 =
     * -50, so the right side is used.
     */
    private int escapeX;

    /**
     * Passed to walkAnim.paint as the draw argument. attach sets it to 1 when the current recovery
     * path starts left of its end x, and to 0 otherwise, so a path with no horizontal movement
     * gets 0.
     */
    private byte facing = 0;
    /**
     * Effect sequence 11 from winEffects. It is painted as an overlay while hurt, and in state 5
     * its end decides when the actor moves on to state 6.
     */
    private AnimationSequence hitEffect;

    /**
     * Draws in layers, in this order: the health bar (skipped in states 5 and 6), the body pose
     * for the current state, the hurt overlay, the flying coin and the dying effect. The coin is
     * also stepped and scored here, so the reward is added only while paint keeps being called.
     */
    public final void paint(Graphics graphics, int x, int y) {
        if (this.getState() != 6 && this.getState() != 5) {
            // health bar above the actor
            int barX = this.healthBarX;
            // The bar sits four walk steps above the recorded draw point, because walkStep << 2 is
            // walkStep * 4. With walkStep 3 it is 12 pixels higher.
            int barY = this.healthBarY - (GameConfig.walkStep << 2);
            graphics.setColor(6110240);
            graphics.fillRect(barX, barY, this.healthBarWidth, this.healthBarHeight);
            graphics.setColor(65280);
            // The fill is scaled by health over maxHealth, multiplying before dividing so that
            // integer division keeps the fraction. For example, width 40 at 3 of 10 health gives
            // 120 / 10 = 12. maxHealth comes from strength in placeInWorld and must be nonzero.
            graphics.fillRect(barX, barY, this.healthBarWidth * this.health / this.maxHealth, this.healthBarHeight);
            graphics.setColor(10050862);
            graphics.drawRect(barX, barY, this.healthBarWidth, this.healthBarHeight);
        }

        switch(this.state) {
            case 0:
                // In state 0 the walk loop shows while the actor follows the recovery path, the
                // attack animation shows while firing, and otherwise the still frame held in the
                // frame field is drawn.
                if (this.returning) {
                    this.walkAnim.paint(graphics, x, y, this.facing, true);
                } else if (this.firing) {
                    this.mainAnim.paint(graphics, x, y, 0, false);
                } else {
                    this.frames.drawFrame(graphics, this.frame, x, y, 0);
                }
                break;
            case 1:
            default:
                break;
            case 2:
                // State 2 shows the walk loop until the path beside the cover is finished, and
                // only then the firing or still pose.
                if (!this.recovery.isDone()) {
                    this.walkAnim.paint(graphics, x, y, this.facing, true);
                    break;
                }

                if (this.firing) {
                    this.mainAnim.paint(graphics, x, y, 0, false);
                } else {
                    this.frames.drawFrame(graphics, this.frame, x, y, 0);
                }
                break;

            case 3:
                // Outside cover, state 3 draws still frame 7 while returning and the walk
                // animation (without looping) while moving. Once inCover is set, frame 7 is drawn
                // every time.
                if (!this.inCover) {
                    if (this.returning) {
                        this.frames.drawFrame(graphics, 7, x, y, 0);
                    } else {
                        this.walkAnim.paint(graphics, x, y, this.facing, false);
                    }
                    break;
                }

                if (this.inCover) {
                    this.frames.drawFrame(graphics, 7, x, y, 0);
                }
                break;
            case 4:
                break;
            case 5:
                // While the hit effect runs, body frame 2 is drawn under its first three frames (0
                // to 2). The effect itself is centred half the actor's height above the anchor.
                if (!this.hitEffect.isFinished()) {

                    if (this.hitEffect.getFrame() <= 2) {
                        this.frames.drawFrame(graphics, 2, x, y, 0);
                    }

                    this.hitEffect.paintAndAdvanceWith(graphics, x, y - (this.drawHeight >> 1), false, 0,0,0, 0);
                }
                break;
        }

        // attach clears hurt and resets hitEffect once the effect has finished, so this overlay
        // plays once per hit.
        if (this.hurt) {
            this.hitEffect.paintAndAdvance(graphics, x, y - (this.drawHeight >> 1), false);
        }

        // The coin moves coinSpeed per paint. When it arrives, the reward is added to the score
        // exactly once, because coinFlying is cleared in the same step.
        if (this.coinFlying) {
            graphics.drawImage(GameConfig.imageCoin.getImage(), this.coin.getX(), this.coin.getY(), 0);
            this.coin.step(GameConfig.coinSpeed);
            if (this.coin.isDone()) {
                GameManager.addScore(this.reward);
                this.coinFlying = false;
            }
        }
        if (this.dying) {
            // The dying effect is anchored a full actor height above y, above the body rather than
            // at its middle.
            this.ripEffect.paintAndAdvance(graphics, x, y - this.drawHeight, true);
        }

    }

    /**
     * Advances the actor one tick. item is the host whose position this actor drives, and each
     * branch writes the new coordinates into it. Nothing happens unless GameScene state is 0.
     * Apart from clearing the finished hurt effect, state work also needs a hook and a non-empty
     * EntityManager.
     */
    public final void attach(Item item) {
        if (GameScene.getState() == 0) {
            // Resetting the effect only after it has finished lets the next hit restart it from
            // the beginning.
            if (this.hurt && this.hitEffect.isFinished()) {
                this.hitEffect.reset();
                this.hurt = false;
            }

            if (this.hook != null && !EntityManager.getInstance().isEmpty() && (GameScene.getState() == 0 || GameScene.getState() == 2 || !GameManager.waveActive && GameScene.getState() == 3)) {
                switch(this.getState()) {
                    case 0:
                        // Each branch places the actor from the animation or frame currently
                        // shown, so that collision and drawing agree. The health bar position is
                        // refreshed from the placement only when walking or standing still; while
                        // firing it keeps its last value.
                        if (this.returning) {
                            this.placeAtAnimation(this.walkAnim, this.frames);
                            this.healthBarX = this.getDrawX();
                            this.healthBarY = this.getDrawY();
                        } else if (this.firing) {
                            this.placeAtAnimation(this.mainAnim, this.frames);
                        } else {
                            this.placeAtFrame(this.frame, this.frames);
                            this.healthBarX = this.getDrawX();
                            this.healthBarY = this.getDrawY();
                        }

                        // While returning, the item follows the recovery path at four walk steps
                        // per tick. When the path is done, returning and airborne are cleared and
                        // the attack cycle resumes on the next tick.
                        if (this.returning) {
                            if (this.recovery.isDone()) {
                                this.airborne = false;
                                this.returning = false;
                                item.setX(this.recovery.getX());
                                item.setY(this.recovery.getY());
                            } else {
                                this.recovery.step(GameConfig.walkStep << 2);
                                item.setX(this.recovery.getX());
                                item.setY(this.recovery.getY());
                            }
                        } else {
                            // The timer counts every tick in state 0. For example, with
                            // attackDelay 8, firing starts on the ninth tick.
                            ++this.attackTimer;
                            if (this.attackTimer > this.attackDelay && !this.firing) {
                                this.firing = true;
                            } else if (this.attackCount < this.attackLimit && this.firing && this.attackTimer > this.attackDelay && this.mainAnim.getFrameIndex() == 1) {
                                ++this.throwCount;
                                ++this.attackCount;
                                this.frames.getReferencePoint(this.mainAnim.getFrame(), this.rect, 0);
                                this.throwProjectile(item.getX(), item.getY(), item.getIndex());
                            } else if (this.attackCount < this.attackLimit && this.firing && this.mainAnim.isFinished()) {
                                this.attackTimer = 0;
                                this.mainAnim.restart();
                                this.firing = false;
                            }

                            // After the last allowed throw the cycle is wound down. The actor then
                            // either stays in state 0 with a reset pose when there is no hook, or
                            // claims the hook and walks to its cover point in state 3.
                            if (this.attackCount == this.attackLimit && this.mainAnim.isFinished()) {
                                this.attackTimer = 0;
                                this.mainAnim.restart();
                                this.firing = false;
                                if (this.getHook() == null) {
                                    this.firing = false;
                                    this.resetPose();
                                    this.setState(0);
                                    return;
                                }

                                this.walkAnim.restart();
                                this.getHook().setActive(true);
                                this.hookKind = this.getHook().getKind();
                                this.getHook().setTarget(item);
                                this.airborne = false;
                                // The path runs from the host's current position to the hook's
                                // cover point, which is its base plus offset. It is the same point
                                // state 3 pins the item to on arrival.
                                this.recovery.start(item.getX(), item.getY(), this.getHook().getOffsetX() + this.getHook().getBaseX(), this.getHook().getOffsetY() + this.getHook().getBaseY());
                                this.setState(3);
                                this.firing = false;
                                if (this.recovery.getX() < this.recovery.getEndX()) {
                                    this.facing = 1;
                                } else {
                                    this.facing = 0;
                                }
                            }
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        // State 2 first moves the item along the recovery path at four walk steps
                        // per tick and tracks the health bar while walking.
                        if (!this.recovery.isDone()) {
                            this.placeAtAnimation(this.walkAnim, this.frames);
                            this.healthBarX = this.getDrawX();
                            this.healthBarY = this.getDrawY();


                            this.recovery.step(GameConfig.walkStep << 2);
                            item.setX(this.recovery.getX());
                            item.setY(this.recovery.getY());
                        }

                        // Once the path is done, the item is pinned to the corner beside the cover
                        // (base plus width, base plus height), and that is where the actor fires
                        // from.
                        if (this.recovery.isDone()) {
                            if (this.mainAnim.isValidFrame()) {
                                this.placeAtAnimation(this.mainAnim, this.frames);
                            } else {

                                this.placeAtFrame(this.frame, this.frames);
                                this.healthBarX = this.getDrawX();
                                this.healthBarY = this.getDrawY();

                            }

                            item.setX(this.hook.getBaseX() + this.hook.getWidth());
                            item.setY(this.hook.getBaseY() + this.hook.getHeight());
                            // Clears the locked flag that the cover branch of state 3 sets when it
                            // hands over to state 2.
                            if (this.isLocked()) {
                                this.locked = false;
                            }

                            // Unlike state 0, the timer here pauses during firing. A new attack
                            // also starts only when mainAnim holds no valid frame.
                            if (!this.firing) {
                                ++this.attackTimer;
                            }

                            if (this.attackTimer > this.attackDelay && !this.firing && !this.mainAnim.isValidFrame()) {
                                this.firing = true;
                            } else if (this.attackCount < this.attackLimit && this.firing && this.attackTimer > this.attackDelay && this.mainAnim.getFrameIndex() == 1) {
                                ++this.throwCount;
                                ++this.attackCount;
                                this.frames.getReferencePoint(this.mainAnim.getFrame(), this.rect, 0);
                                this.throwProjectile(item.getX(), item.getY(), item.getIndex());
                            } else if (this.attackCount < this.attackLimit && this.firing && this.mainAnim.isFinished()) {
                                this.attackTimer = 0;
                                this.mainAnim.restart();
                                this.firing = false;
                            }

                            // After the last throw, previous keeps the old hook so its cover point
                            // can be compared with the next target's. The branch ends with a
                            // return, so no other state work runs this tick.
                            if (this.attackCount == this.attackLimit && this.mainAnim.isFinished()) {
                                this.attackTimer = 0;
                                this.mainAnim.restart();
                                this.firing = false;
                                Hitbox target, previous = this.hook;
                                // A found target is claimed at once: the old hook is released, a
                                // path to the target's cover point starts and the wait timer
                                // resets.
                                if ((target = PieceTracker.getInstance().findTargetFor(item)) != null) {
                                    this.hook.setActive(false);
                                    this.walkAnim.restart();
                                    this.mainAnim.restart();
                                    this.recovery.start(item.getX(), item.getY(), target.getBaseX() + target.getOffsetX(), target.getBaseY() + target.getOffsetY());
                                    this.setHook(target);
                                    this.hook.setActive(true);
                                    this.inCover = false;
                                    this.attackTimer = 0;
                                    if (this.recovery.getX() < this.recovery.getEndX()) {
                                        this.facing = 1;
                                    } else {
                                        this.facing = 0;
                                    }

                                    // Cover points are compared by x only. Example: previous at
                                    // 100, target at 130 and jumpDistance 50 give 30 < 50, so the
                                    // actor simply walks over in state 3.
                                    if (Math.abs(previous.getBaseX() + previous.getOffsetX() - (target.getBaseX() + target.getOffsetX())) < GameActor.jumpDistance) {
                                        this.hook.setActive(false);
                                        this.walkAnim.restart();
                                        this.mainAnim.restart();
                                        this.recovery.start(item.getX(), item.getY(), target.getBaseX() + target.getOffsetX(), target.getBaseY() + target.getOffsetY());
                                        this.setHook(target);
                                        this.hook.setActive(true);
                                        this.inCover = false;
                                        if (this.recovery.getX() < this.recovery.getEndX()) {
                                            this.facing = 1;
                                        } else {
                                            this.facing = 0;
                                        }

                                        this.setState(3);
                                    } else {
                                        // For a far target the actor does not walk across. It
                                        // records escapeX, drops its attack budget and retreats in
                                        // state 0 to a safe x below the new hook's source.
                                        this.escapeX = this.getHook().getBaseX() + this.getHook().getWidth() - (target.getBaseX() + target.getOffsetX());
                                        if (this.escapeX < 0) {
                                            this.escapeX = this.hook.getBaseX() + ((Item)this.hook.getSource()).getElement().getWidth() + GameConfig.coverClearance;
                                        } else {
                                            this.escapeX = this.hook.getBaseX() - GameConfig.coverClearance;
                                        }

                                        this.returning = true;
                                        this.firing = false;
                                        this.hook.setActive(false);
                                        this.walkAnim.restart();
                                        this.mainAnim.restart();
                                        this.leftAnim.restart();
                                        this.rightAnim.restart();
                                        // Zeroing both counters makes attackCount equal
                                        // attackLimit, so the state 0 end-of-cycle check can match
                                        // again once the attack animation finishes.
                                        this.attackLimit = 0;
                                        this.attackCount = 0;
                                        this.setHook(target);
                                        // lastX comes from findSafeX of the host x. lastY is the
                                        // bottom of the new hook's source, which this cast
                                        // requires to be an Item.
                                        this.lastX = this.findSafeX(item.getX());
                                        this.lastY = ((Item)this.hook.getSource()).getY() + ((Item)this.hook.getSource()).getElement().getHeight();
                                        this.recovery.start(item.getX(), item.getY(), this.lastX, this.lastY);
                                        this.hook.setActive(true);
                                        this.inCover = false;
                                        this.airborne = false;
                                        this.resetPose();
                                        this.setState(0);
                                        if (this.recovery.getX() < this.recovery.getEndX()) {
                                            this.facing = 1;
                                        } else {
                                            this.facing = 0;
                                        }
                                    }

                                    this.attackTimer = 0;
                                } else {
                                    // No further cover exists, so the hook is released and the
                                    // actor retreats to a safe x near the host, keeping the
                                    // earlier lastY as the target height.
                                    this.getHook().setActive(false);

                                    this.returning = true;
                                    // Being exactly at the cover point's height marks the retreat
                                    // as airborne. Any other height makes it a plain walk.
                                    if (item.getY() == this.getHook().getOffsetY() + this.getHook().getBaseY()) {
                                        this.lastX = this.findSafeX(this.host.getX());
                                        this.airborne = true;
                                        this.recovery.start(item.getX(), item.getY(), this.lastX, this.lastY);
                                    } else {
                                        this.lastX = this.findSafeX(this.host.getX());
                                        this.airborne = false;
                                        this.recovery.start(item.getX(), item.getY(), this.lastX, this.lastY);
                                    }

                                    item.setX(this.recovery.getX());
                                    item.setY(this.recovery.getY());
                                    this.inCover = false;
                                    this.firing = false;
                                    this.resetPose();
                                    this.setState(0);
                                    if (this.recovery.getX() < this.recovery.getEndX()) {
                                        this.facing = 1;
                                    } else {
                                        this.facing = 0;
                                    }
                                }



                                this.attackTimer = 0;
                                return;
                            }
                        }
                        break;

                    case 4:
                        break;
                    case 3:
                        // Moving into cover advances four walk steps per tick. On arrival, lastX
                        // becomes the path's end x, and lastY becomes the bottom of the hook's
                        // source Item.
                        if (!this.inCover) {
                            this.placeAtAnimation(this.walkAnim, this.frames);
                            this.healthBarX = this.getDrawX();
                            this.healthBarY = this.getDrawY();
                            if (!this.recovery.isDone()) {
                                this.recovery.step(GameConfig.walkStep << 2);
                                item.setX(this.recovery.getX());
                                item.setY(this.recovery.getY());
                            }

                            if (this.recovery.isDone()) {
                                this.airborne = false;
                                this.lastX = this.recovery.getEndX();
                                this.lastY = ((Item)this.getHook().getSource()).getY() + ((Item)this.getHook().getSource()).getElement().getHeight();
                                this.inCover = true;
                                this.firing = false;
                                return;
                            }
                        }

                        // In cover the item is pinned to the cover point and coverTicks counts up
                        // to delay, for example 12 ticks. The actor then updates its pose, locks
                        // and switches to state 2. This branch does not restart the recovery path
                        // itself.
                        if (this.inCover) {

                            this.placeAtFrame(0, this.frames);
                            this.healthBarX = this.getDrawX();
                            this.healthBarY = this.getDrawY();
                            item.setX(this.hook.getBaseX() + this.hook.getOffsetX());
                            item.setY(this.hook.getBaseY() + this.hook.getOffsetY());
                            ++this.coverTicks;
                            if (this.coverTicks >= this.delay) {
                                this.updatePose();
                                this.walkAnim.restart();
                                this.coverTicks = 0;
                                this.locked = true;
                                this.setState(2);
                                return;
                            }
                        }
                        break;
                    case 5:
                        // State 5 moves to state 6 only after both the hit effect and the coin
                        // have finished.
                        if (
                                this.hitEffect.isFinished() && !this.coinFlying) {
                            this.setState(6);
                        }

                        break;
                    case 6:
                        break;
                }
            }
        }

    }

    /**
     * Sets up the actor for a host item. It loads the effects, stores the poses and stats, builds
     * the animations, then looks for a cover Hitbox. If one is found, the actor claims it, snaps
     * the item to the cover point and starts in state 3 inside cover. Without one it starts in
     * state 0 at the item's own position.
     */
    public final void placeInWorld(Item item, Level level, int idlePose, int peekPose, int hidePose, int movePose, int strength, int power, boolean isIdle, int coins) {
        try {
            // A failed lookup is only printed, and setup continues without a new ripEffect.
            this.ripEffect = GameConfig.winEffects.getSequence(24);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.reward = coins;
        this.setIdle(isIdle);
        // The bar is half as wide as frame 0 of the level.
        this.healthBarWidth = level.getFrameWidth(0) >> 1;
        this.altPose = hidePose;
        this.pose = peekPose;
        this.endPose = idlePose;
        this.frames = level;
        this.maxHealth = strength;
        this.health = strength;
        this.projectileKind = power;
        // This is the number of ticks state 3 waits in cover before stepping out; it is compared
        // against coverTicks.
        this.delay = RandomUtil.range(5, 20);

        try {
            this.hitEffect = GameConfig.winEffects.getSequence(11);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.leftAnim = new SpriteAnimation(this.frames, 20);
        this.rightAnim = new SpriteAnimation(this.frames, 22);
        this.mainAnim = new SpriteAnimation(this.frames, idlePose);
        this.walkAnim = new SpriteAnimation(this.frames, movePose);
        this.hook = PieceTracker.getInstance().findTargetFor(item);
        this.host = item;

        GameManager.getInstance().computeRange(this.host.getY());

        // The target height depends on the source type: 5 above the bottom of an Item, 5 above a
        // LayerSegment's y, or 5 below a RunnerTrack's scroll x. Any other source leaves lastY
        // unchanged.
        if (this.getHook() != null) {
            if (this.getHook().getSource() instanceof Item) {
                this.lastY = ((Item)this.getHook().getSource()).getY() + ((Item)this.getHook().getSource()).getElement().getHeight() - 5;
            } else if (this.getHook().getSource() instanceof LayerSegment) {
                this.lastY = ((LayerSegment)this.getHook().getSource()).getY() - 5;
            } else if (this.getHook().getSource() instanceof RunnerTrack) {
                this.lastY = ((RunnerTrack)this.getHook().getSource()).getScrollX() - 5;
            }

            // Claiming the hook marks it active, records its kind and sets the host as its target
            // before the item is moved onto its cover point.
            this.getHook().setActive(true);
            this.hookKind = this.getHook().getKind();
            this.getHook().setTarget(item);
            item.setX(this.getHook().getOffsetX() + this.getHook().getBaseX());
            item.setY(this.getHook().getOffsetY() + this.getHook().getBaseY());
            this.inCover = true;
            this.setState(3);
            this.placeAtFrame(0, this.frames);
            this.lastX = this.findSafeX(item.getX());
        } else {
            // With no cover, the retreat target is the item's own x and the bottom edge of its
            // element.
            this.lastX = item.getX();
            this.lastY = item.getY() + item.getElement().getHeight();
            this.inCover = true;
            this.resetPose();
            this.setState(0);
        }
        // Starting coverTicks at zero makes the first cover wait last the full delay.
        this.coverTicks = 0;

    }

    public final int getHeight() {
        return this.drawHeight;
    }

    public final int getWidth() {
        return this.drawWidth;
    }

    /**
     * Per-tick logic lives in attach, so this override does nothing.
     */
    public final void update() {
    }
}
