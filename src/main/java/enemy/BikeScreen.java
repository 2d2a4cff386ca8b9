package enemy;

import app.asset.Level;
import app.asset.SpriteAnimation;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.RandomUtil;
import app.combat.Hitbox;
import enemy.EntityManager;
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
            int barX = this.lives;
            int barY = this.dirX - (GameConfig.shotDelayT << 2);
            graphics.setColor(6110240);
            graphics.fillRect(barX, barY, this.speed, this.barHeight);
            graphics.setColor(65280);
            graphics.fillRect(barX, barY, this.speed * this.health / this.maxHealth, this.barHeight);
            graphics.setColor(10050862);
            graphics.drawRect(barX, barY, this.speed, this.barHeight);
        }

        switch(this.state) {
            case 0:
                if (this.fast) {
                    this.walkAnim.paint(graphics, x, y, this.facing, true);
                } else if (this.airborne) {
                    this.attackAnim.paint(graphics, x, y, 0, false);
                } else {
                    this.PlaySound.drawFrame(graphics, this.idleFrame, x, y, 0);
                }
                break;
            case 1:
            default:
                break;
            case 2:
                if (!this.recovery.isArrived()) {
                    this.walkAnim.paint(graphics, x, y, this.facing, true);
                    break;
                }

                if (this.airborne) {
                    this.attackAnim.paint(graphics, x, y, 0, false);
                } else {
                    this.PlaySound.drawFrame(graphics, this.idleFrame, x, y, 0);
                }
                break;

            case 3:
                if (!this.blocked) {
                    if (this.fast) {
                        this.PlaySound.drawFrame(graphics, 7, x, y, 0);
                    } else {
                        this.walkAnim.paint(graphics, x, y, this.facing, false);
                    }
                    break;
                }

                if (this.blocked) {
                    this.PlaySound.drawFrame(graphics, 7, x, y, 0);
                }
                break;
            case 4:
                break;
            case 5:
                if (!this.hitEffect.isFinished()) {

                    if (this.hitEffect.getFrame() <= 2) {
                        this.PlaySound.drawFrame(graphics, 2, x, y, 0);
                    }

                    this.hitEffect.paintAndAdvanceWith(graphics, x, y - (this.zTmp >> 1), false, 0,0,0, 0);
                }
                break;
        }

        if (this.hurt) {
            this.hitEffect.paintAndAdvance(graphics, x, y - (this.zTmp >> 1), false);
        }

        if (this.isShowEffect) {
            graphics.drawImage(GameConfig.imageCoin.getImage(), this.coinFlight.getX(), this.coinFlight.getY(), 0);
            this.coinFlight.advance(GameConfig.sparkSizeX);
            if (this.coinFlight.isFinished()) {
                GameManager.addScore(this.effectId);
                this.isShowEffect = false;
            }
        }
        if (this.dying) {
            this.sprite.paintAndAdvance(graphics, x, y - this.zTmp, true);
        }

    }

    public final void attach(Item item) {
        if (GameScene.getState() == 0) {
            if (this.hurt && this.hitEffect.isFinished()) {
                this.hitEffect.restart();
                this.hurt = false;
            }

            if (this.hook != null && !EnemyController.getInstance().isSuspended() && (GameScene.getState() == 0 || GameScene.getState() == 2 || !GameManager.waveActive && GameScene.getState() == 3)) {
                switch(this.getState()) {
                    case 0:
                        if (this.fast) {
                            this.placeAtAnimation(this.walkAnim, this.PlaySound);
                            this.lives = this.getDrawX();
                            this.dirX = this.getDrawY();
                        } else if (this.airborne) {
                            this.placeAtAnimation(this.attackAnim, this.PlaySound);
                        } else {
                            this.placeAtFrame(this.idleFrame, this.PlaySound);
                            this.lives = this.getDrawX();
                            this.dirX = this.getDrawY();
                        }

                        if (this.fast) {
                            if (this.recovery.isArrived()) {
                                this.sliding = false;
                                this.fast = false;
                                item.setX(this.recovery.getX());
                                item.setY(this.recovery.getY());
                            } else {
                                this.recovery.step(GameConfig.shotDelayT << 2);
                                item.setX(this.recovery.getX());
                                item.setY(this.recovery.getY());
                            }
                        } else {
                            ++this.attackTimer;
                            if (this.attackTimer > this.streakLimit && !this.airborne) {
                                this.airborne = true;
                            } else if (this.isDelayOn < this.shotLimit && this.airborne && this.attackTimer > this.streakLimit && this.attackAnim.getFrameIndex() == 1) {
                                ++this.totalShots;
                                ++this.isDelayOn;
                                this.PlaySound.playFrame(this.attackAnim.getFrameId(), this.projectileType, 0);
                                this.throwProjectile(item.getX(), item.getY(), item.getIndex());
                            } else if (this.isDelayOn < this.shotLimit && this.airborne && this.attackAnim.isFinished()) {
                                this.attackTimer = 0;
                                this.attackAnim.restart();
                                this.airborne = false;
                            }

                            if (this.isDelayOn == this.shotLimit && this.attackAnim.isFinished()) {
                                this.attackTimer = 0;
                                this.attackAnim.restart();
                                this.airborne = false;
                                if (this.getHook() == null) {
                                    this.airborne = false;
                                    this.resetPose();
                                    this.setState(0);
                                    return;
                                }

                                this.walkAnim.restart();
                                this.getHook().setActive(true);
                                this.hookFactory = this.getHook().createFactory();
                                this.getHook().setTarget(item);
                                this.sliding = false;
                                this.recovery.moveTo(item.getX(), item.getY(), this.getHook().getOffsetX() + this.getHook().getBaseX(), this.getHook().getOffsetY() + this.getHook().getBaseY());
                                this.setState(3);
                                this.airborne = false;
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
                        if (!this.recovery.isArrived()) {
                            this.placeAtAnimation(this.walkAnim, this.PlaySound);
                            this.lives = this.getDrawX();
                            this.dirX = this.getDrawY();


                            this.recovery.step(GameConfig.shotDelayT << 2);
                            item.setX(this.recovery.getX());
                            item.setY(this.recovery.getY());
                        }

                        if (this.recovery.isArrived()) {
                            if (this.attackAnim.isValidFrame()) {
                                this.placeAtAnimation(this.attackAnim, this.PlaySound);
                            } else {

                                this.placeAtFrame(this.idleFrame, this.PlaySound);
                                this.lives = this.getDrawX();
                                this.dirX = this.getDrawY();

                            }

                            item.setX(this.hook.getBaseX() + this.hook.getWidth());
                            item.setY(this.hook.getBaseY() + this.hook.getHeight());
                            if (this.isLocked()) {
                                this.locked = false;
                            }

                            if (!this.airborne) {
                                ++this.attackTimer;
                            }

                            if (this.attackTimer > this.streakLimit && !this.airborne && !this.attackAnim.isValidFrame()) {
                                this.airborne = true;
                            } else if (this.isDelayOn < this.shotLimit && this.airborne && this.attackTimer > this.streakLimit && this.attackAnim.getFrameIndex() == 1) {
                                ++this.totalShots;
                                ++this.isDelayOn;
                                this.PlaySound.playFrame(this.attackAnim.getFrameId(), this.projectileType, 0);
                                this.throwProjectile(item.getX(), item.getY(), item.getIndex());
                            } else if (this.isDelayOn < this.shotLimit && this.airborne && this.attackAnim.isFinished()) {
                                this.attackTimer = 0;
                                this.attackAnim.restart();
                                this.airborne = false;
                            }

                            if (this.isDelayOn == this.shotLimit && this.attackAnim.isFinished()) {
                                this.attackTimer = 0;
                                this.attackAnim.restart();
                                this.airborne = false;
                                Hitbox target;
                                if ((target = EntityManager.getInstance().FindSpawnInfo(item)) != null) {
                                    this.hook.setActive(false);
                                    this.walkAnim.restart();
                                    this.attackAnim.restart();
                                    this.recovery.moveTo(item.getX(), item.getY(), target.getBaseX() + target.getOffsetX(), target.getBaseY() + target.getOffsetY());
                                    this.setHook(target);
                                    this.hook.setActive(true);
                                    this.blocked = false;
                                    this.attackTimer = 0;
                                    if (this.recovery.getX() < this.recovery.getEndX()) {
                                        this.facing = 1;
                                    } else {
                                        this.facing = 0;
                                    }

                                    if (Math.abs(this.getHook().getBaseX() + this.getHook().getOffsetX() - (target.getBaseX() + target.getOffsetX())) < GameActor.jumpHeight) {
                                        this.hook.setActive(false);
                                        this.walkAnim.restart();
                                        this.attackAnim.restart();
                                        this.recovery.moveTo(item.getX(), item.getY(), target.getBaseX() + target.getOffsetX(), target.getBaseY() + target.getOffsetY());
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
                                            this.escapeX = this.hook.getBaseX() + ((Item)this.hook.getSource()).getElement().getWidth5() + GameConfig.hudOffsetN;
                                        } else {
                                            this.escapeX = this.hook.getBaseX() - GameConfig.hudOffsetN;
                                        }

                                        this.fast = true;
                                        this.airborne = false;
                                        this.hook.setActive(false);
                                        this.walkAnim.restart();
                                        this.attackAnim.restart();
                                        this.leftAnim.restart();
                                        this.rightAnim.restart();
                                        this.shotLimit = 0;
                                        this.isDelayOn = 0;
                                        this.setHook(target);
                                        this.targetX = this.findSafeX(item.getX());
                                        this.targetY = ((Item)this.hook.getSource()).getY() + ((Item)this.hook.getSource()).getElement().getHeight4();
                                        this.recovery.moveTo(item.getX(), item.getY(), this.targetX, this.targetY);
                                        this.hook.setActive(true);
                                        this.blocked = false;
                                        this.sliding = false;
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
                                        this.targetX = this.findSafeX(this.host.getX());
                                        this.sliding = true;
                                        this.slidePath.resetTo(item.getX(), item.getY(), this.targetX, this.targetY);
                                    } else {
                                        this.targetX = this.findSafeX(this.host.getX());
                                        this.sliding = false;
                                        this.recovery.moveTo(item.getX(), item.getY(), this.targetX, this.targetY);
                                    }

                                    item.setX(this.recovery.getX());
                                    item.setY(this.recovery.getY());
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
                                return;
                            }
                        }
                        break;

                    case 4:
                        break;
                    case 3:
                        if (!this.blocked) {
                            this.placeAtAnimation(this.walkAnim, this.PlaySound);
                            this.lives = this.getDrawX();
                            this.dirX = this.getDrawY();
                            if (!this.recovery.isArrived()) {
                                this.recovery.step(GameConfig.shotDelayT << 2);
                                item.setX(this.recovery.getX());
                                item.setY(this.recovery.getY());
                            }

                            if (this.recovery.isArrived()) {
                                this.sliding = false;
                                this.targetX = this.recovery.getHomeX();
                                this.targetY = ((Item)this.getHook().getSource()).getY() + ((Item)this.getHook().getSource()).getElement().getHeight4();
                                this.blocked = true;
                                this.airborne = false;
                                return;
                            }
                        }

                        if (this.blocked) {

                            this.placeAtFrame(0, this.PlaySound);
                            this.lives = this.getDrawX();
                            this.dirX = this.getDrawY();
                            item.setX(this.hook.getBaseX() + this.hook.getOffsetX());
                            item.setY(this.hook.getBaseY() + this.hook.getOffsetY());
                            ++this.zGap;
                            if (this.zGap >= this.waitLimit) {
                                this.updatePose();
                                this.walkAnim.restart();
                                this.zGap = 0;
                                this.locked = true;
                                this.setState(2);
                                return;
                            }
                        }
                        break;
                    case 5:
                        if (
                                this.hitEffect.isFinished() && !this.isShowEffect) {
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
            this.sprite = GameConfig.pointPoolBe.acquire(24);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.effectId = effectId;
        this.setIdle(isIdle);
        this.speed = level.getFrameSize(0) >> 1;
        this.imageId = imageId;
        this.frameId = frameId;
        this.frameStart = frameStart;
        this.PlaySound = level;
        this.maxHealth = health;
        this.health = health;
        this.variant = variant;
        this.waitLimit = RandomUtil.randomInRange(5, 20);

        try {
            this.hitEffect = GameConfig.pointPoolBe.acquire(11);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.leftAnim = new SpriteAnimation(this.PlaySound, 20);
        this.rightAnim = new SpriteAnimation(this.PlaySound, 22);
        this.attackAnim = new SpriteAnimation(this.PlaySound, frameStart);
        this.walkAnim = new SpriteAnimation(this.PlaySound, walkId);
        this.hook = EntityManager.getInstance().FindSpawnInfo(itm);
        this.host = itm;

        GameManager.getInstance().computeRangeValue(this.host.getY());

        if (this.getHook() != null) {
            if (this.getHook().getSource() instanceof Item) {
                this.targetY = ((Item)this.getHook().getSource()).getY() + ((Item)this.getHook().getSource()).getElement().getHeight4() - 5;
            } else if (this.getHook().getSource() instanceof LayerSegment) {
                this.targetY = ((LayerSegment)this.getHook().getSource()).getY() - 5;
            } else if (this.getHook().getSource() instanceof RunnerTrack) {
                this.targetY = ((RunnerTrack)this.getHook().getSource()).getScrollX() - 5;
            }

            this.getHook().setActive(true);
            this.hookFactory = this.getHook().createFactory();
            this.getHook().setTarget(itm);
            itm.setX(this.getHook().getOffsetX() + this.getHook().getBaseX());
            itm.setY(this.getHook().getOffsetY() + this.getHook().getBaseY());
            this.blocked = true;
            this.setState(3);
            this.placeAtFrame(0, this.PlaySound);
            this.targetX = this.findSafeX(itm.getX());
        } else {
            this.targetX = itm.getX();
            this.targetY = itm.getY() + itm.getElement().getHeight4();
            this.blocked = true;
            this.resetPose();
            this.setState(0);
        }
        this.waitLimit = 0;

    }

    public final int getHeight4() {
        return this.zTmp;
    }

    public final int getWidth5() {
        return this.width;
    }

    public final void update() {
    }
}
