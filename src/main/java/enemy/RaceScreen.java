package enemy;

import app.asset.Level;
import app.asset.SpriteAnimation;
import com.braranix.salmankhan.GameCanvas;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.RandomUtil;
import app.combat.Hitbox;
import enemy.EntityManager;
import app.frame.AnimationSequence;
import app.game.GameScene;
import javax.microedition.lcdui.Graphics;
import game.runner.BlackRectSprite;
import game.runner.LayerSegment;
import game.runner.RunnerTrack;
import app.ui2.Item;

public final class RaceScreen extends GameActor {

    private SpriteAnimation loopAnim;

    private SpriteAnimation firstAnim;

    private SpriteAnimation secondAnim;
    private boolean turning = false;

    private int jumpX;
    private boolean isDelayMax = true;
    private AnimationSequence hitEffect;
    private boolean firstDone;
    private boolean secondDone;

    public final void paint(Graphics graphics, int x, int y) {

        switch (this.state) {
            case 0:
                if (this.airborne) {
                    this.attackAnim.paint(graphics, x, y, 0, false);
                }
                break;
            case 1:
                if (this.airborne) {
                    this.attackAnim.paint(graphics, x, y, 0, false);
                    break;
                }

                if (!this.isDelayMax) {

                    if (!this.firstDone) {
                        this.firstAnim.paint(graphics, x, y, 0, false);
                    } else if (this.slidePath.isArrived() && !this.secondDone) {
                        this.secondAnim.paint(graphics, x, y, 0, false);
                    } else if (!this.slidePath.isArrived()) {
                        this.loopAnim.paint(graphics, x, y, 0, true);
                    }
                    break;
                }
                break;

            case 2:
                if (!this.recovery.isArrived()) {
                    this.walkAnim.paint(graphics, x, y, 0, true);
                    break;
                }

                if (this.airborne) {
                    this.attackAnim.paint(graphics, x, y, 0, false);
                }
                break;

            case 3:

                if (!this.blocked && !this.fast) {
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

        if (this.isShowEffect) {
            this.coinFlight.advance(GameConfig.sparkSizeX);
            if (this.coinFlight.isFinished()) {
                GameManager.addScore(this.effectId);
                this.isShowEffect = false;
            }
        }

    }

    public final void attach(Item item) {
        if (GameScene.getState() == 0) {

            if (this.hurt && this.hitEffect.isFinished()) {
                this.hitEffect.restart();
                this.hurt = false;
            }

            if (this.hook != null ) {


                switch(this.getState()) {
                    case 0:
                        if (this.fast) {
                            this.slidePath.step(GameConfig.shotDelayT >> 1);
                            item.setX(this.slidePath.getX());
                            item.setY(this.slidePath.getY());
                            if (this.slidePath.isArrived()) {
                                this.fast = false;
                                return;
                            }
                        } else {
                            if (!this.airborne) {
                                ++this.attackTimer;
                            }

                            if (this.attackTimer > this.streakLimit && !this.airborne) {
                                this.airborne = true;
                            }

                            if (this.isDelayOn < this.shotLimit && this.airborne && this.attackTimer >= this.streakLimit && this.attackAnim.getFrameIndex() == 1) {
                                ++this.totalShots;
                                ++this.isDelayOn;
                                this.PlaySound.playFrame(this.attackAnim.getFrameId(), this.projectileType, 0);
                                this.throwProjectile(item.getX(), item.getY(), item.getIndex());
                            } else if (this.isDelayOn < this.shotLimit && this.airborne && this.attackAnim.isFinished()) {
                                this.attackTimer = 0;
                                this.attackAnim.restart();
                                this.airborne = false;
                            }

                            if (this.isDelayOn >= this.shotLimit && this.airborne) {
                                int jumpTarget;
                                if ((jumpTarget = this.placeFrame(item.getX())) == 0) {
                                    Hitbox target;
                                    if ((target = EntityManager.getInstance().FindSpawnInfo(item)) != null) {
                                        this.attachToHitbox(item, target);
                                    }

                                    return;
                                }

                                this.airborne = false;
                                this.walkAnim.restart();
                                this.attackAnim.restart();
                                this.firstAnim.restart();
                                this.secondAnim.restart();
                                this.slidePath.resetTo(item.getX(), item.getY(), jumpTarget, item.getY());
                                this.sliding = true;
                                this.resetPose();
                                this.setState(1);
                            }
                        }
                        break;

                    case 1:
                        if (!this.firstDone) {
                            if (this.firstAnim.isFinished()) {
                                this.firstDone = true;
                            }
                        } else if (!this.secondDone && this.secondAnim.isFinished()) {
                            this.secondDone = true;
                        }

                        if (!this.isDelayMax) {
                            if (this.sliding) {
                                if (!this.slidePath.isArrived()) {
                                    this.slidePath.step(GameConfig.shotDelayT << 1);
                                    item.setX(this.slidePath.getX());
                                    item.setY(this.slidePath.getY());
                                    return;
                                }

                                if (this.secondDone) {
                                    this.isDelayMax = true;
                                    this.sliding = false;
                                    this.recovery.moveTo(item.getX(), item.getY(), this.getHook().getBaseX() + this.hook.getOffsetX(), this.hook.getBaseY() + this.hook.getOffsetY());
                                    this.setState(3);
                                    return;
                                }
                            }
                            break;
                        }

                        if (this.sliding) {
                            if (!this.slidePath.isArrived()) {
                                this.slidePath.step(GameConfig.shotDelayT);
                                item.setX(this.slidePath.getX());
                                item.setY(this.slidePath.getY());
                            } else {
                                this.sliding = false;
                            }
                        }

                        Hitbox target;
                        if ((target = EntityManager.getInstance().FindSpawnInfo(item)) != null) {
                            this.attachToHitbox(item, target);

                        } else {
                            this.hook.setActive(false);

                            int jumpTarget = this.placeFrame(item.getX());
                            this.slidePath.resetTo(item.getX(), item.getY(), jumpTarget, item.getY());
                            this.sliding = true;
                            return;
                        }
                        break;

                    case 2:
                        if (!this.recovery.isArrived()) {
                            this.placeAtAnimation(this.walkAnim, this.PlaySound);
                            this.recovery.step(GameConfig.shotDelayT);
                            item.setX(this.recovery.getX());
                            item.setY(this.recovery.getY());
                        }

                        if (this.recovery.isArrived()) {
                            if (this.attackAnim.isValidFrame()) {
                                this.placeAtAnimation(this.attackAnim, this.PlaySound);
                            } else {
                                this.placeAtFrame(0, this.PlaySound);
                            }

                            item.setX(this.hook.getBaseX() + this.hook.getWidth());
                            item.setY(this.hook.getBaseY() + this.hook.getHeight());
                            if (this.isLocked()) {
                                this.locked = false;
                            }

                            if (!this.airborne) {
                                ++this.attackTimer;
                            }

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
                                this.hook.setActive(false);
                                this.walkAnim.restart();
                                this.airborne = false;
                                this.attackAnim.restart();
                                this.blocked = false;
                                this.resetPose();
                                this.attackTimer = 0;
                                this.isDelayOn = 0;
                                this.setState(0);
                                return;
                            }
                        }
                        break;
                    case 3:

                        if (!this.blocked) {
                            this.placeAtAnimation(this.walkAnim, this.PlaySound);
                            if (!this.recovery.isArrived()) {
                                this.recovery.step(GameConfig.shotDelayT);
                                item.setX(this.recovery.getX());
                                item.setY(this.recovery.getY());
                            }

                            if (this.recovery.isArrived()) {
                                this.sliding = false;
                                this.targetX = this.recovery.getHomeX();
                                this.targetY = this.recovery.getHomeY();
                                this.blocked = true;
                                this.airborne = false;
                                return;
                            }
                            break;
                        }

                        if (this.blocked) {

                            this.placeAtFrame(0, this.PlaySound);
                            item.setX(this.hook.getBaseX() + this.hook.getOffsetX());
                            item.setY(this.hook.getBaseY() + this.hook.getOffsetY());
                            ++this.zGap;
                            if (this.zGap >= this.waitLimit) {
                                this.updatePose();
                                this.walkAnim.restart();
                                this.recovery.moveTo(item.getX(), item.getY(), this.getHook().getWidth() + this.getHook().getBaseX(), this.getHook().getHeight() + this.getHook().getBaseY());
                                this.zGap = 0;
                                this.locked = true;
                                this.setState(2);
                                return;
                            }
                        }
                        break;

                    case 4:
                        break;

                    case 5:
                        if (this.hitEffect.isFinished() && !this.isShowEffect) {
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



    private void attachToHitbox(Item item, Hitbox target) {
        if (Math.abs(this.getHook().getBaseX() + this.getHook().getOffsetX() - (target.getBaseX() + target.getOffsetX())) < GameConfig.hudOffsetM) {
            this.hook.setActive(false);
            this.walkAnim.restart();
            this.attackAnim.restart();
            this.recovery.moveTo(item.getX(), item.getY(), target.getBaseX() + target.getOffsetX(), target.getBaseY() + target.getOffsetY());
            this.setHook(target);
            this.hook.setActive(true);
            this.blocked = false;
            this.setState(3);
            this.attackTimer = 0;
            return;
        }

        this.jumpX = this.getHook().getBaseX() + this.getHook().getWidth() - (target.getBaseX() + target.getOffsetX());
        if (this.jumpX < 0) {
            this.firstAnim = null;
            this.secondAnim = null;

                this.firstAnim = new SpriteAnimation(this.PlaySound, 20);
                this.secondAnim = new SpriteAnimation(this.PlaySound, 22);

            this.jumpX = target.getBaseX() + target.getOffsetX() - 40;

        } else {
            this.firstAnim = null;
            this.secondAnim = null;

                this.firstAnim = new SpriteAnimation(this.PlaySound, 22);
                this.secondAnim = new SpriteAnimation(this.PlaySound, 20);

            this.jumpX = target.getBaseX() + target.getOffsetX() + 40;

        }
        this.airborne = false;
        this.isDelayMax = false;
        this.hook.setActive(false);
        this.walkAnim.restart();
        this.attackAnim.restart();
        this.firstDone = false;
        this.secondDone = false;
        this.firstAnim.restart();
        this.secondAnim.restart();
        this.setHook(target);
        this.slidePath.resetTo(item.getX(), item.getY(), this.jumpX, item.getY());
        this.hook.setActive(true);
        this.blocked = false;
        this.sliding = true;
        this.resetPose();
        this.setState(1);
        this.attackTimer = 0;
    }

    private int placeFrame(int x) {
        int[] bounds = ((BlackRectSprite)((Item)this.hook.getSource()).getElement()).getBounds();
        if (x + GameActor.jumpHeight < this.hook.getBaseX() + bounds[0] + bounds[2]) {

                this.firstAnim = new SpriteAnimation(this.PlaySound, 22);
                this.secondAnim = new SpriteAnimation(this.PlaySound, 20);



            if (x < this.hook.getBaseX() + bounds[0]) {
                return -1;
            }

            return x + GameActor.jumpHeight;
        } else if (x - GameActor.jumpHeight > this.hook.getBaseX() + bounds[0]) {

                this.firstAnim = new SpriteAnimation(this.PlaySound, 20);
                this.secondAnim = new SpriteAnimation(this.PlaySound, 22);

            if (x > this.hook.getBaseX() + bounds[0] + bounds[2]) {
                return 0;
            }

            return x - GameActor.jumpHeight;
        } else {
            return 0;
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
        this.imageId = imageId;
        this.frameId = frameId;
        this.frameStart = frameStart;
        this.speed = level.getFrameSize(0);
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

            this.loopAnim = new SpriteAnimation(this.PlaySound, 21);
            this.firstAnim = new SpriteAnimation(this.PlaySound, 22);
            this.secondAnim = new SpriteAnimation(this.PlaySound, 20);
            this.attackAnim = new SpriteAnimation(this.PlaySound, frameStart);
            this.walkAnim = new SpriteAnimation(this.PlaySound, walkId);
            GameCanvas.getInstance();

            this.hook = EntityManager.getInstance().FindSpawnInfo(itm);
            this.host = itm;
            this.streakLimit = RandomUtil.randomInRange(5, 12);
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
                this.targetY = itm.getY();
                this.blocked = true;
                this.resetPose();
                this.setState(0);
            }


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
