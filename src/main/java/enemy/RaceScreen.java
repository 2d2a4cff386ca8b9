/*
 * Runs an enemy actor that fires from cover and then jumps or walks to other covers, using the
 * shared GameActor fields. placeInWorld binds it to a host Item and a cover Hitbox. attach
 * advances one tick while the scene state is 0 and a hook exists, and paint draws the pose for the
 * state attach set. After its attacks in state 0, findJumpX may send it along its current
 * BlackRectSprite cover via the cache path; otherwise attachToHitbox walks it to a near cover in
 * state 3 or jumps it to a far one in state 1. Cover waits in state 3 lead to state 2, where
 * recovery carries it beside the cover to fire.
 */
package enemy;

import app.asset.Level;
import app.asset.SpriteAnimation;
import com.braranix.salmankhan.GameCanvas;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.RandomUtil;
import app.combat.Hitbox;
import game.PieceTracker;
import app.frame.AnimationSequence;
import app.game.GameScene;
import javax.microedition.lcdui.Graphics;
import game.runner.BlackRectSprite;
import game.runner.LayerSegment;
import game.runner.RunnerTrack;
import app.ui2.Item;

public final class RaceScreen extends GameActor {

    /**
     * Frame sequence 21, looped by paint while a jump's cache path is still moving.
     */
    private SpriteAnimation loopAnim;

    /**
     * This is the take-off animation of a jump. It is rebuilt from sequence 20 or 22 depending on
     * the jump direction, and paint shows it until firstDone is set.
     */
    private SpriteAnimation firstAnim;

    /**
     * This is the landing animation. It uses the other one of sequences 20 and 22 and is shown
     * once the cache path is done and until secondDone is set.
     */
    private SpriteAnimation secondAnim;
    private boolean turning = false;

    /**
     * The landing x of the current jump, 40 pixels short of or past the target's cover point,
     * depending on the side.
     */
    private int jumpX;
    /**
     * Starts true, which means no jump is in progress. attachToHitbox clears it, and state 1 sets
     * it again after landing.
     */
    private boolean jumpDone = true;
    private AnimationSequence hitEffect;
    private boolean firstDone;
    private boolean secondDone;

    /**
     * Draws only the body pose and steps the reward coin: this actor has no health bar or hurt
     * overlay, and the coin is moved and scored here without its image being drawn.
     */
    public final void paint(Graphics graphics, int x, int y) {

        switch (this.state) {
            case 0:
                if (this.firing) {
                    this.mainAnim.paint(graphics, x, y, 0, false);
                }
                break;
            case 1:
                // In state 1 the attack animation takes priority. Otherwise, during a jump,
                // take-off shows first, the loop shows while the path runs, and landing shows
                // after the path ends.
                if (this.firing) {
                    this.mainAnim.paint(graphics, x, y, 0, false);
                    break;
                }

                if (!this.jumpDone) {

                    if (!this.firstDone) {
                        this.firstAnim.paint(graphics, x, y, 0, false);
                    } else if (this.cache.isDone() && !this.secondDone) {
                        this.secondAnim.paint(graphics, x, y, 0, false);
                    } else if (!this.cache.isDone()) {
                        this.loopAnim.paint(graphics, x, y, 0, true);
                    }
                    break;
                }
                break;

            case 2:
                // State 2 shows the walk loop until the recovery path to the firing spot is done,
                // then the attack animation only while firing.
                if (!this.recovery.isDone()) {
                    this.walkAnim.paint(graphics, x, y, 0, true);
                    break;
                }

                if (this.firing) {
                    this.mainAnim.paint(graphics, x, y, 0, false);
                }
                break;

            case 3:

                // Only the walk into cover is drawn in state 3. Once inCover or returning is set,
                // nothing is drawn for the body.
                if (!this.inCover && !this.returning) {
                    this.walkAnim.paint(graphics, x, y, 0, false);
                }


                break;

            case 4:
                break;

            case 5:
                if (!this.hitEffect.isFinished()) {
                    if (this.hitEffect.getFrame() <= 2) {
                    }

                }
                break;
        }

        if (this.coinFlying) {
            this.coin.step(GameConfig.coinSpeed);
            if (this.coin.isDone()) {
                GameManager.addScore(this.reward);
                this.coinFlying = false;
            }
        }

    }

    /**
     * Advances the actor one tick. item is the host whose coordinates this actor drives. Nothing
     * happens unless GameScene state is 0 and a hook exists; the only exception is clearing a
     * finished hurt effect.
     */
    public final void attach(Item item) {
        if (GameScene.getState() == 0) {

            if (this.hurt && this.hitEffect.isFinished()) {
                this.hitEffect.reset();
                this.hurt = false;
            }

            if (this.hook != null ) {


                switch(this.getState()) {
                    case 0:
                        // While returning, the item follows the cache path at half a walk step per
                        // tick, because walkStep >> 1 divides by two. For example, walkStep 4
                        // gives 2 pixels.
                        if (this.returning) {
                            this.cache.step(GameConfig.walkStep >> 1);
                            item.setX(this.cache.getX());
                            item.setY(this.cache.getY());
                            if (this.cache.isDone()) {
                                this.returning = false;
                                return;
                            }
                        } else {
                            if (!this.firing) {
                                ++this.attackTimer;
                            }

                            if (this.attackTimer > this.attackDelay && !this.firing) {
                                this.firing = true;
                            }

                            // This check uses >= on the timer where the other branches use >, so a
                            // throw can come on the same tick firing starts. A projectile is
                            // thrown each time the attack animation reaches frame index 1.
                            if (this.attackCount < this.attackLimit && this.firing && this.attackTimer >= this.attackDelay && this.mainAnim.getFrameIndex() == 1) {
                                ++this.throwCount;
                                ++this.attackCount;
                                this.frames.getReferencePoint(this.mainAnim.getFrame(), this.rect, 0);
                                this.throwProjectile(item.getX(), item.getY(), item.getIndex());
                            } else if (this.attackCount < this.attackLimit && this.firing && this.mainAnim.isFinished()) {
                                this.attackTimer = 0;
                                this.mainAnim.restart();
                                this.firing = false;
                            }

                            // Once the budget is spent, the actor first tries a jump along its
                            // current cover. A result of 0 means no jump is possible there, so
                            // another cover is looked for instead.
                            if (this.attackCount >= this.attackLimit && this.firing) {
                                int jumpTarget;
                                if ((jumpTarget = this.findJumpX(item.getX())) == 0) {
                                    Hitbox target;
                                    if ((target = PieceTracker.getInstance().findTargetFor(item)) != null) {
                                        this.attachToHitbox(item, target);
                                    }

                                    return;
                                }

                                this.firing = false;
                                this.walkAnim.restart();
                                this.mainAnim.restart();
                                this.firstAnim.restart();
                                this.secondAnim.restart();
                                // The cache path is horizontal only, keeping the item's current y
                                // while moving to the jump x.
                                this.cache.start(item.getX(), item.getY(), jumpTarget, item.getY());
                                this.airborne = true;
                                this.resetPose();
                                this.setState(1);
                            }
                        }
                        break;

                    case 1:
                        // The take-off and landing animations are marked done in turn. The landing
                        // animation cannot be marked done until take-off has finished.
                        if (!this.firstDone) {
                            if (this.firstAnim.isFinished()) {
                                this.firstDone = true;
                            }
                        } else if (!this.secondDone && this.secondAnim.isFinished()) {
                            this.secondDone = true;
                        }

                        if (!this.jumpDone) {
                            // During a jump from attachToHitbox the item travels at two walk steps
                            // per tick. Landing waits until both the path and the landing
                            // animation are done, then recovery leads to the new hook's cover
                            // point in state 3.
                            if (this.airborne) {
                                if (!this.cache.isDone()) {
                                    this.cache.step(GameConfig.walkStep << 1);
                                    item.setX(this.cache.getX());
                                    item.setY(this.cache.getY());
                                    return;
                                }

                                if (this.secondDone) {
                                    this.jumpDone = true;
                                    this.airborne = false;
                                    this.recovery.start(item.getX(), item.getY(), this.getHook().getBaseX() + this.hook.getOffsetX(), this.hook.getBaseY() + this.hook.getOffsetY());
                                    this.setState(3);
                                    return;
                                }
                            }
                            break;
                        }

                        // With no jump pending, state 1 finishes an along-cover move at one walk
                        // step per tick. It then looks for the next cover, or releases the hook
                        // and starts another along-cover move from the current x.
                        if (this.airborne) {
                            if (!this.cache.isDone()) {
                                this.cache.step(GameConfig.walkStep);
                                item.setX(this.cache.getX());
                                item.setY(this.cache.getY());
                            } else {
                                this.airborne = false;
                            }
                        }

                        Hitbox target;
                        if ((target = PieceTracker.getInstance().findTargetFor(item)) != null) {
                            this.attachToHitbox(item, target);

                        } else {
                            this.hook.setActive(false);

                            int jumpTarget = this.findJumpX(item.getX());
                            this.cache.start(item.getX(), item.getY(), jumpTarget, item.getY());
                            this.airborne = true;
                            return;
                        }
                        break;

                    case 2:
                        // State 2 walks to the firing spot at one walk step per tick. The path was
                        // started by the cover branch of state 3.
                        if (!this.recovery.isDone()) {
                            this.placeAtAnimation(this.walkAnim, this.frames);
                            this.recovery.step(GameConfig.walkStep);
                            item.setX(this.recovery.getX());
                            item.setY(this.recovery.getY());
                        }

                        if (this.recovery.isDone()) {
                            if (this.mainAnim.isValidFrame()) {
                                this.placeAtAnimation(this.mainAnim, this.frames);
                            } else {
                                this.placeAtFrame(0, this.frames);
                            }

                            // After arrival the item is pinned beside the cover (base plus width,
                            // base plus height), and the timer counts only while not firing.
                            item.setX(this.hook.getBaseX() + this.hook.getWidth());
                            item.setY(this.hook.getBaseY() + this.hook.getHeight());
                            if (this.isLocked()) {
                                this.locked = false;
                            }

                            if (!this.firing) {
                                ++this.attackTimer;
                            }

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

                            // When the last throw's animation ends, the hook is released and the
                            // counters reset. State 0 then fires another full round before trying
                            // to move.
                            if (this.attackCount == this.attackLimit && this.mainAnim.isFinished()) {
                                this.hook.setActive(false);
                                this.walkAnim.restart();
                                this.firing = false;
                                this.mainAnim.restart();
                                this.inCover = false;
                                this.resetPose();
                                this.attackTimer = 0;
                                this.attackCount = 0;
                                this.setState(0);
                                return;
                            }
                        }
                        break;
                    case 3:

                        if (!this.inCover) {
                            // The walk into cover runs at one walk step per tick. On arrival,
                            // lastX and lastY are taken from the path's end point.
                            this.placeAtAnimation(this.walkAnim, this.frames);
                            if (!this.recovery.isDone()) {
                                this.recovery.step(GameConfig.walkStep);
                                item.setX(this.recovery.getX());
                                item.setY(this.recovery.getY());
                            }

                            if (this.recovery.isDone()) {
                                this.airborne = false;
                                this.lastX = this.recovery.getEndX();
                                this.lastY = this.recovery.getEndY();
                                this.inCover = true;
                                this.firing = false;
                                return;
                            }
                            break;
                        }

                        if (this.inCover) {

                            this.placeAtFrame(0, this.frames);
                            // While in cover the item stays on the cover point. After delay ticks,
                            // for example 9, a recovery path to the corner beside the cover starts
                            // and the actor switches to state 2.
                            item.setX(this.hook.getBaseX() + this.hook.getOffsetX());
                            item.setY(this.hook.getBaseY() + this.hook.getOffsetY());
                            ++this.coverTicks;
                            if (this.coverTicks >= this.delay) {
                                this.updatePose();
                                this.walkAnim.restart();
                                this.recovery.start(item.getX(), item.getY(), this.getHook().getWidth() + this.getHook().getBaseX(), this.getHook().getHeight() + this.getHook().getBaseY());
                                this.coverTicks = 0;
                                this.locked = true;
                                this.setState(2);
                                return;
                            }
                        }
                        break;

                    case 4:
                        break;

                    case 5:
                        // State 5 moves to state 6 only after both the hit effect and the coin
                        // have finished.
                        if (this.hitEffect.isFinished() && !this.coinFlying) {
                            this.setState(6);
                            return;
                        }
                        break;

                    case 6:
                        break;
                    }
                }
            }
        }



    /**
     * Moves the actor from its current hook to target. If the two cover points are closer than
     * coverReach in x, it walks there in state 3. Otherwise it jumps in state 1, landing 40 pixels
     * from the target's cover point on the side it approaches from. Example: a current hook at
     * base 100 with width 50 has its right edge at 150; a target at 200 gives -50, so the actor
     * lands at 160.
     */
    private void attachToHitbox(Item item, Hitbox target) {
        if (Math.abs(this.getHook().getBaseX() + this.getHook().getOffsetX() - (target.getBaseX() + target.getOffsetX())) < GameConfig.coverReach) {
            this.hook.setActive(false);
            this.walkAnim.restart();
            this.mainAnim.restart();
            this.recovery.start(item.getX(), item.getY(), target.getBaseX() + target.getOffsetX(), target.getBaseY() + target.getOffsetY());
            this.setHook(target);
            this.hook.setActive(true);
            this.inCover = false;
            this.setState(3);
            this.attackTimer = 0;
            return;
        }

        // A negative value means the target's cover point lies right of the current cover's right
        // edge. In that case the jump goes right, and sequence 20 is used for take-off and 22 for
        // landing.
        this.jumpX = this.getHook().getBaseX() + this.getHook().getWidth() - (target.getBaseX() + target.getOffsetX());
        if (this.jumpX < 0) {
            this.firstAnim = null;
            this.secondAnim = null;

                this.firstAnim = new SpriteAnimation(this.frames, 20);
                this.secondAnim = new SpriteAnimation(this.frames, 22);

            this.jumpX = target.getBaseX() + target.getOffsetX() - 40;

        } else {
            this.firstAnim = null;
            this.secondAnim = null;

                this.firstAnim = new SpriteAnimation(this.frames, 22);
                this.secondAnim = new SpriteAnimation(this.frames, 20);

            this.jumpX = target.getBaseX() + target.getOffsetX() + 40;

        }
        this.firing = false;
        // Clearing jumpDone and both done flags makes state 1 replay take-off, travel and landing
        // from the start.
        this.jumpDone = false;
        this.hook.setActive(false);
        this.walkAnim.restart();
        this.mainAnim.restart();
        this.firstDone = false;
        this.secondDone = false;
        this.firstAnim.restart();
        this.secondAnim.restart();
        this.setHook(target);
        this.cache.start(item.getX(), item.getY(), this.jumpX, item.getY());
        this.hook.setActive(true);
        this.inCover = false;
        this.airborne = true;
        this.resetPose();
        this.setState(1);
        this.attackTimer = 0;
    }

    /**
     * Picks an x one jumpDistance along the current BlackRectSprite cover. bounds[0] is an offset
     * from the hook base and bounds[2] a width. The result is 0 when the source is not such an
     * Item or the x lies outside the span. Example: base 0, bounds 10 and 100, jumpDistance 30: x
     * 50 gives 80, and x 100 gives 70. As a side effect it also swaps the take-off and landing
     * animations to match the direction.
     */
    private int findJumpX(int x) {
        if (!(this.hook.getSource() instanceof Item) || !(((Item)this.hook.getSource()).getElement() instanceof BlackRectSprite)) {
            return 0;
        }
        int[] bounds = ((BlackRectSprite)((Item)this.hook.getSource()).getElement()).getBounds();
        if (x + GameActor.jumpDistance < this.hook.getBaseX() + bounds[0] + bounds[2]) {

                this.firstAnim = new SpriteAnimation(this.frames, 22);
                this.secondAnim = new SpriteAnimation(this.frames, 20);



            if (x < this.hook.getBaseX() + bounds[0]) {
                return 0;
            }

            return x + GameActor.jumpDistance;
        } else if (x - GameActor.jumpDistance > this.hook.getBaseX() + bounds[0]) {

                this.firstAnim = new SpriteAnimation(this.frames, 20);
                this.secondAnim = new SpriteAnimation(this.frames, 22);

            if (x > this.hook.getBaseX() + bounds[0] + bounds[2]) {
                return 0;
            }

            return x - GameActor.jumpDistance;
        } else {
            return 0;
        }
    }

    /**
     * Same setup as the sibling actor, except that the health bar is as wide as frame 0, the jump
     * animations are built, and attackDelay is drawn between 5 and 12. With a cover, the actor
     * starts inside it in state 3; without one, it starts in state 0 at the item's position.
     */
    public final void placeInWorld(Item item, Level level, int idlePose, int peekPose, int hidePose, int movePose, int strength, int power, boolean isIdle, int coins) {
        try {
            this.ripEffect = GameConfig.winEffects.getSequence(24);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.reward = coins;
        this.setIdle(isIdle);
        this.altPose = hidePose;
        this.pose = peekPose;
        this.endPose = idlePose;
        this.healthBarWidth = level.getFrameWidth(0);
        this.frames = level;
        this.maxHealth = strength;
        this.health = strength;
        this.projectileKind = power;
        this.delay = RandomUtil.range(5, 20);

            try {
                this.hitEffect = GameConfig.winEffects.getSequence(11);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.loopAnim = new SpriteAnimation(this.frames, 21);
            this.firstAnim = new SpriteAnimation(this.frames, 22);
            this.secondAnim = new SpriteAnimation(this.frames, 20);
            this.mainAnim = new SpriteAnimation(this.frames, idlePose);
            this.walkAnim = new SpriteAnimation(this.frames, movePose);
            GameCanvas.getInstance();

            this.hook = PieceTracker.getInstance().findTargetFor(item);
            this.host = item;
            // The random attack delay set here is the number of ticks the timer must pass before
            // each round of firing.
            this.attackDelay = RandomUtil.range(5, 12);
            if (this.getHook() != null) {
                // The retreat height depends on the source type: 5 above the bottom of an Item, 5
                // above a LayerSegment's y, or 5 below a RunnerTrack's scroll x. Any other source
                // leaves lastY as it was.
                if (this.getHook().getSource() instanceof Item) {
                    this.lastY = ((Item)this.getHook().getSource()).getY() + ((Item)this.getHook().getSource()).getElement().getHeight() - 5;
                } else if (this.getHook().getSource() instanceof LayerSegment) {
                    this.lastY = ((LayerSegment)this.getHook().getSource()).getY() - 5;
                } else if (this.getHook().getSource() instanceof RunnerTrack) {

                    this.lastY = ((RunnerTrack)this.getHook().getSource()).getScrollX() - 5;
                }

                this.getHook().setActive(true);
                this.hookKind = this.getHook().getKind();
                this.getHook().setTarget(item);


                // The item is snapped straight onto the cover point, so state 3 starts already in
                // cover and only counts its wait.
                item.setX(this.getHook().getOffsetX() + this.getHook().getBaseX());
                item.setY(this.getHook().getOffsetY() + this.getHook().getBaseY());
                this.inCover = true;
                this.setState(3);
                this.placeAtFrame(0, this.frames);
                this.lastX = this.findSafeX(item.getX());
            } else {
                this.lastX = item.getX();
                this.lastY = item.getY();
                this.inCover = true;
                this.resetPose();
                this.setState(0);
            }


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
