package enemy;

import app.asset.Level;
import app.asset.SpriteAnimation;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.RandomUtil;
import app.combat.Hitbox;
import enemy.EntityManager;
import game.PieceTracker;
import app.frame.AnimationSequence;
import app.game.GameScene;
import javax.microedition.lcdui.Graphics;
import game.runner.LayerSegment;
import game.runner.RunnerTrack;
import app.ui2.Item;

public final class BikeScreen extends GameActor {

    private SpriteAnimation leftAnim;

    private SpriteAnimation rightAnim;
    private boolean turning = false;

    private int escapeX;

    private byte facing = 0;
    private AnimationSequence hitEffect;

    public final void paint(Graphics graphics, int x, int y) {
        if (this.getState() != 6 && this.getState() != 5) {
            // health bar above the actor
            int barX = this.lowerBound;
            int barY = this.frameCount - (GameConfig.walkStep << 2);
            graphics.setColor(6110240);
            graphics.fillRect(barX, barY, this.range, this.speed);
            graphics.setColor(65280);
            graphics.fillRect(barX, barY, this.range * this.health / this.hp, this.speed);
            graphics.setColor(10050862);
            graphics.drawRect(barX, barY, this.range, this.speed);
        }

        switch(this.state) {
            case 0:
                if (this.fast) {
                    this.walkAnim.paint(graphics, x, y, this.facing, true);
                } else if (this.landed) {
                    this.mainAnim.paint(graphics, x, y, 0, false);
                } else {
                    this.frames.drawFrame(graphics, this.frame, x, y, 0);
                }
                break;
            case 1:
            default:
                break;
            case 2:
                if (!this.recovery.isDone()) {
                    this.walkAnim.paint(graphics, x, y, this.facing, true);
                    break;
                }

                if (this.landed) {
                    this.mainAnim.paint(graphics, x, y, 0, false);
                } else {
                    this.frames.drawFrame(graphics, this.frame, x, y, 0);
                }
                break;

            case 3:
                if (!this.blocked) {
                    if (this.fast) {
                        this.frames.drawFrame(graphics, 7, x, y, 0);
                    } else {
                        this.walkAnim.paint(graphics, x, y, this.facing, false);
                    }
                    break;
                }

                if (this.blocked) {
                    this.frames.drawFrame(graphics, 7, x, y, 0);
                }
                break;
            case 4:
                break;
            case 5:
                if (!this.hitEffect.isFinished()) {

                    if (this.hitEffect.getFrame() <= 2) {
                        this.frames.drawFrame(graphics, 2, x, y, 0);
                    }

                    this.hitEffect.paintAndAdvanceWith(graphics, x, y - (this.height3 >> 1), false, 0,0,0, 0);
                }
                break;
        }

        if (this.hurt) {
            this.hitEffect.paintAndAdvance(graphics, x, y - (this.height3 >> 1), false);
        }

        if (this.showingEffect) {
            graphics.drawImage(GameConfig.imageCoin.getImage(), this.fade.getX(), this.fade.getY(), 0);
            this.fade.step(GameConfig.coinSpeed);
            if (this.fade.isDone()) {
                GameManager.addScore(this.effectId);
                this.showingEffect = false;
            }
        }
        if (this.dying) {
            this.sprite.paintAndAdvance(graphics, x, y - this.height3, true);
        }

    }

    public final void attach(Item item) {
        if (GameScene.getState() == 0) {
            if (this.hurt && this.hitEffect.isFinished()) {
                this.hitEffect.reset();
                this.hurt = false;
            }

            if (this.hook != null && !EntityManager.getInstance().isEmpty() && (GameScene.getState() == 0 || GameScene.getState() == 2 || !GameManager.waveActive && GameScene.getState() == 3)) {
                switch(this.getState()) {
                    case 0:
                        if (this.fast) {
                            this.placeAtAnimation(this.walkAnim, this.frames);
                            this.lowerBound = this.getDrawX();
                            this.frameCount = this.getDrawY();
                        } else if (this.landed) {
                            this.placeAtAnimation(this.mainAnim, this.frames);
                        } else {
                            this.placeAtFrame(this.frame, this.frames);
                            this.lowerBound = this.getDrawX();
                            this.frameCount = this.getDrawY();
                        }

                        if (this.fast) {
                            if (this.recovery.isDone()) {
                                this.airborne = false;
                                this.fast = false;
                                item.setX(this.recovery.getX());
                                item.setY(this.recovery.getY());
                            } else {
                                this.recovery.step(GameConfig.walkStep << 2);
                                item.setX(this.recovery.getX());
                                item.setY(this.recovery.getY());
                            }
                        } else {
                            ++this.attackTimer;
                            if (this.attackTimer > this.streakLimit && !this.landed) {
                                this.landed = true;
                            } else if (this.hitCount < this.waitTime && this.landed && this.attackTimer > this.streakLimit && this.mainAnim.getFrameIndex() == 1) {
                                ++this.throwCount;
                                ++this.hitCount;
                                this.frames.getReferencePoint(this.mainAnim.getFrame(), this.rect, 0);
                                this.throwProjectile(item.getX(), item.getY(), item.getIndex());
                            } else if (this.hitCount < this.waitTime && this.landed && this.mainAnim.isFinished()) {
                                this.attackTimer = 0;
                                this.mainAnim.restart();
                                this.landed = false;
                            }

                            if (this.hitCount == this.waitTime && this.mainAnim.isFinished()) {
                                this.attackTimer = 0;
                                this.mainAnim.restart();
                                this.landed = false;
                                if (this.getHook() == null) {
                                    this.landed = false;
                                    this.resetPose();
                                    this.setState(0);
                                    return;
                                }

                                this.walkAnim.restart();
                                this.getHook().setActive(true);
                                this.repeatCount = this.getHook().getKind();
                                this.getHook().setTarget(item);
                                this.airborne = false;
                                this.recovery.start(item.getX(), item.getY(), this.getHook().getOffsetX() + this.getHook().getBaseX(), this.getHook().getOffsetY() + this.getHook().getBaseY());
                                this.setState(3);
                                this.landed = false;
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
                        if (!this.recovery.isDone()) {
                            this.placeAtAnimation(this.walkAnim, this.frames);
                            this.lowerBound = this.getDrawX();
                            this.frameCount = this.getDrawY();


                            this.recovery.step(GameConfig.walkStep << 2);
                            item.setX(this.recovery.getX());
                            item.setY(this.recovery.getY());
                        }

                        if (this.recovery.isDone()) {
                            if (this.mainAnim.isValidFrame()) {
                                this.placeAtAnimation(this.mainAnim, this.frames);
                            } else {

                                this.placeAtFrame(this.frame, this.frames);
                                this.lowerBound = this.getDrawX();
                                this.frameCount = this.getDrawY();

                            }

                            item.setX(this.hook.getBaseX() + this.hook.getWidth());
                            item.setY(this.hook.getBaseY() + this.hook.getHeight());
                            if (this.isLocked()) {
                                this.locked = false;
                            }

                            if (!this.landed) {
                                ++this.attackTimer;
                            }

                            if (this.attackTimer > this.streakLimit && !this.landed && !this.mainAnim.isValidFrame()) {
                                this.landed = true;
                            } else if (this.hitCount < this.waitTime && this.landed && this.attackTimer > this.streakLimit && this.mainAnim.getFrameIndex() == 1) {
                                ++this.throwCount;
                                ++this.hitCount;
                                this.frames.getReferencePoint(this.mainAnim.getFrame(), this.rect, 0);
                                this.throwProjectile(item.getX(), item.getY(), item.getIndex());
                            } else if (this.hitCount < this.waitTime && this.landed && this.mainAnim.isFinished()) {
                                this.attackTimer = 0;
                                this.mainAnim.restart();
                                this.landed = false;
                            }

                            if (this.hitCount == this.waitTime && this.mainAnim.isFinished()) {
                                this.attackTimer = 0;
                                this.mainAnim.restart();
                                this.landed = false;
                                Hitbox target, previous = this.hook;
                                if ((target = PieceTracker.getInstance().findTargetFor(item)) != null) {
                                    this.hook.setActive(false);
                                    this.walkAnim.restart();
                                    this.mainAnim.restart();
                                    this.recovery.start(item.getX(), item.getY(), target.getBaseX() + target.getOffsetX(), target.getBaseY() + target.getOffsetY());
                                    this.setHook(target);
                                    this.hook.setActive(true);
                                    this.blocked = false;
                                    this.attackTimer = 0;
                                    if (this.recovery.getX() < this.recovery.getEndX()) {
                                        this.facing = 1;
                                    } else {
                                        this.facing = 0;
                                    }

                                    if (Math.abs(previous.getBaseX() + previous.getOffsetX() - (target.getBaseX() + target.getOffsetX())) < GameActor.jumpHeight) {
                                        this.hook.setActive(false);
                                        this.walkAnim.restart();
                                        this.mainAnim.restart();
                                        this.recovery.start(item.getX(), item.getY(), target.getBaseX() + target.getOffsetX(), target.getBaseY() + target.getOffsetY());
                                        this.setHook(target);
                                        this.hook.setActive(true);
                                        this.blocked = false;
                                        if (this.recovery.getX() < this.recovery.getEndX()) {
                                            this.facing = 1;
                                        } else {
                                            this.facing = 0;
                                        }

                                        this.setState(3);
                                    } else {
                                        this.escapeX = this.getHook().getBaseX() + this.getHook().getWidth() - (target.getBaseX() + target.getOffsetX());
                                        if (this.escapeX < 0) {
                                            this.escapeX = this.hook.getBaseX() + ((Item)this.hook.getSource()).getElement().getWidth5() + GameConfig.coverClearance;
                                        } else {
                                            this.escapeX = this.hook.getBaseX() - GameConfig.coverClearance;
                                        }

                                        this.fast = true;
                                        this.landed = false;
                                        this.hook.setActive(false);
                                        this.walkAnim.restart();
                                        this.mainAnim.restart();
                                        this.leftAnim.restart();
                                        this.rightAnim.restart();
                                        this.waitTime = 0;
                                        this.hitCount = 0;
                                        this.setHook(target);
                                        this.lastX = this.findSafeX(item.getX());
                                        this.lastY = ((Item)this.hook.getSource()).getY() + ((Item)this.hook.getSource()).getElement().getHeight4();
                                        this.recovery.start(item.getX(), item.getY(), this.lastX, this.lastY);
                                        this.hook.setActive(true);
                                        this.blocked = false;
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
                                    this.getHook().setActive(false);

                                    this.fast = true;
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
                                    this.blocked = false;
                                    this.landed = false;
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
                        if (!this.blocked) {
                            this.placeAtAnimation(this.walkAnim, this.frames);
                            this.lowerBound = this.getDrawX();
                            this.frameCount = this.getDrawY();
                            if (!this.recovery.isDone()) {
                                this.recovery.step(GameConfig.walkStep << 2);
                                item.setX(this.recovery.getX());
                                item.setY(this.recovery.getY());
                            }

                            if (this.recovery.isDone()) {
                                this.airborne = false;
                                this.lastX = this.recovery.getEndX();
                                this.lastY = ((Item)this.getHook().getSource()).getY() + ((Item)this.getHook().getSource()).getElement().getHeight4();
                                this.blocked = true;
                                this.landed = false;
                                return;
                            }
                        }

                        if (this.blocked) {

                            this.placeAtFrame(0, this.frames);
                            this.lowerBound = this.getDrawX();
                            this.frameCount = this.getDrawY();
                            item.setX(this.hook.getBaseX() + this.hook.getOffsetX());
                            item.setY(this.hook.getBaseY() + this.hook.getOffsetY());
                            ++this.slot;
                            if (this.slot >= this.delay) {
                                this.updatePose();
                                this.walkAnim.restart();
                                this.slot = 0;
                                this.locked = true;
                                this.setState(2);
                                return;
                            }
                        }
                        break;
                    case 5:
                        if (
                                this.hitEffect.isFinished() && !this.showingEffect) {
                            this.setState(6);
                        }

                        break;
                    case 6:
                        break;
                }
            }
        }

    }

    public final void placeInWorld(Item itm, Level level, int frameStart, int frameId, int imageId, int walkId, int health, int variant, boolean isIdle, int effectId) {
        try {
            this.sprite = GameConfig.winEffects.getSequence(24);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.effectId = effectId;
        this.setIdle(isIdle);
        this.range = level.getFrameWidth(0) >> 1;
        this.altPose = imageId;
        this.pose = frameId;
        this.endPose = frameStart;
        this.frames = level;
        this.hp = health;
        this.health = health;
        this.projectileKind = variant;
        this.delay = RandomUtil.range(5, 20);

        try {
            this.hitEffect = GameConfig.winEffects.getSequence(11);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.leftAnim = new SpriteAnimation(this.frames, 20);
        this.rightAnim = new SpriteAnimation(this.frames, 22);
        this.mainAnim = new SpriteAnimation(this.frames, frameStart);
        this.walkAnim = new SpriteAnimation(this.frames, walkId);
        this.hook = PieceTracker.getInstance().findTargetFor(itm);
        this.host = itm;

        GameManager.getInstance().computeRange(this.host.getY());

        if (this.getHook() != null) {
            if (this.getHook().getSource() instanceof Item) {
                this.lastY = ((Item)this.getHook().getSource()).getY() + ((Item)this.getHook().getSource()).getElement().getHeight4() - 5;
            } else if (this.getHook().getSource() instanceof LayerSegment) {
                this.lastY = ((LayerSegment)this.getHook().getSource()).getY() - 5;
            } else if (this.getHook().getSource() instanceof RunnerTrack) {
                this.lastY = ((RunnerTrack)this.getHook().getSource()).getScrollX() - 5;
            }

            this.getHook().setActive(true);
            this.repeatCount = this.getHook().getKind();
            this.getHook().setTarget(itm);
            itm.setX(this.getHook().getOffsetX() + this.getHook().getBaseX());
            itm.setY(this.getHook().getOffsetY() + this.getHook().getBaseY());
            this.blocked = true;
            this.setState(3);
            this.placeAtFrame(0, this.frames);
            this.lastX = this.findSafeX(itm.getX());
        } else {
            this.lastX = itm.getX();
            this.lastY = itm.getY() + itm.getElement().getHeight4();
            this.blocked = true;
            this.resetPose();
            this.setState(0);
        }
        this.slot = 0;

    }

    public final int getHeight4() {
        return this.height3;
    }

    public final int getWidth5() {
        return this.width3;
    }

    public final void update() {
    }
}
