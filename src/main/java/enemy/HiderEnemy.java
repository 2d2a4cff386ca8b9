package enemy;

import app.asset.Level;
import app.asset.SpriteAnimation;
import app.frame.AnimationSequence;
import app.game.GameScene;
import app.ui2.Item;
import com.braranix.salmankhan.GameCanvas;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.RandomUtil;
import game.PieceTracker;
import game.runner.LayerSegment;
import game.runner.RunnerTrack;

import javax.microedition.lcdui.Graphics;

public final class HiderEnemy extends GameActor {
    private AnimationSequence vanishEffect;
    private SpriteAnimation nativeSprite;
    private int[] _frameBuffer = new int[4];

    public final void update() {
    }

    public final int getHeight4() {
        return this.height3;
    }

    public final int getWidth5() {
        return this.width3;
    }
    
    public final void placeInWorld(Item obj,
            Level frame,
            int pose,
            int myPos,
            int tarPose,
            int myPose,
            int _hp,
            int data, boolean spawn, int range) {
        
        try {
                this.rip = (GameConfig.pointPoolBe.copyChild(24));
            } catch (Exception exception) {
            exception.printStackTrace();
        }
        level=(range);
        setIdle(spawn);
        this.range = ((frame.getFrameWidth(0)) >> 1);
        frames = frame;
        upperBound = _hp;
        health = (_hp);
        projectileKind = (data);
        delay = (RandomUtil.randomRange(5, 20));
       
        try {
            this.vanishEffect = GameConfig.pointPoolBe.copyChild(11);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        endPose = (pose);
        altPose = (tarPose);
        this.pose = (myPos);
        
        animation = new SpriteAnimation(frames, pose);
        anim1 = new SpriteAnimation(frames, myPose);
    
        if (GameCanvas.getInstance().sceneManager.getLevel() + 1 == 5) {
            this.nativeSprite = new SpriteAnimation(frames, 0);
        } else {
            this.nativeSprite = new SpriteAnimation(frames, 4);
        }
        if (hook == null) {
            hook = PieceTracker.getInstance().findTargetFor(obj);
        }
        container = (obj);
        attackDelay = (RandomUtil.randomRange(5, 12));
        GameManager.getInstance().computeRange(container.getY());
        if (getHook() != null) {
            if ((getHook().getSource() instanceof Item)) {
                startY = (((Item) getHook().getSource()).getY() + ((Item)getHook().getSource()).getElement().getHeight4() - 5);
            } else if ((getHook().getSource() instanceof LayerSegment)) {
                startY = (((LayerSegment) getHook().getSource()).getY() - 5);
            } else if ((getHook().getSource() instanceof RunnerTrack))
                       {
                startY = (((RunnerTrack) getHook().getSource()).getScrollX() - 5);
            } else {
                System.out.println("hider Object  is null ");
            }
            getHook().setActive(true);
            direction = getHook().getKind();
            getHook().setTarget(obj);
            obj.setX(getHook().getOffsetX() + getHook().getBaseX());
            obj.setY( getHook().getOffsetY() + getHook().getBaseY());
            blocked = true;
            setState(3);
            placeAtFrame(0, frames);
            startX = (findSafeX(obj.getX()));
        } else {
            startX = (obj.getX());
            startY = (obj.getY());
            blocked = true;
            setState(3);
        }
        delay = (0);
        
    }

    public final void attach(Item obj) {
        if (damaged && this.vanishEffect.isFinished() && !coinFlying && getState() != 5) {
            this.vanishEffect.reset();
            damaged = (false);
        }
        if (hook != null && (GameScene.getState() == 0 || GameScene.getState() == 2 || (!GameManager.waveActive
                && (GameScene.getState() == 3)))) {
                switch (getState()) {
                    default:
                        break;
                    case 2:
                        frames.getRect(animation.getFrameId(), this._frameBuffer, 0);
                        if (animation.isValidFrame()) {
                            placeAtAnimation(this.animation, frames);
                        } else {
                            placeAtFrame(0, frames);
                        }
                        if (isLocked()) {
                            locked = (false);
                        }
                        attackTimer++;
                        if (attackTimer > attackDelay && !landed && !animation.isValidFrame()) {
                            landed = (true);
                        }
                        if (landed && burstSize <= 0) {
                            landed = (false);
                            anim1.restart();
                            animation.restart();
                            blocked = (false);
                            setState(3);
                            attackTimer = 0;
                            return;
                        }
                        if (attackCount < burstSize && landed && animation.getFrameIndex() == 1) {
                            attackCount++;
                            frames.getRect(animation.getFrameId(), rect, 0);
                            throwCount++;
                            throwProjectile(obj.getX(), obj.getY(), obj.getIndex());
                            return;
                        }
                        if (attackCount < burstSize && landed && animation.isFinished()) {
                            attackTimer = 0;
                            animation.restart();
                            landed = (false);
                            if (attackCount == burstSplit) {
                                anim1.restart();
                                return;
                            }
                            break;
                        }
                        if (attackCount >= burstSize && animation.isFinished()) {
                            landed = (false);
                            anim1.restart();
                            animation.restart();
                            blocked = (false);
                            setState(3);
                            attackTimer = 0;
                        }
                        break;
                        
                    case 3:
                        placeAtFrame(0, frames);
                        phase++;
                        if (phase >= delay) {
                            updatePose();
                            anim1.restart();
                            phase = 0;
                            locked = (true);
                            setState(2);
                            return;
                        }
                        break;
                    case 5:
                        if (vanishEffect.isFinished()) {
                            if(!coinFlying)
                            {
                            setState(6);
                            return;
                        }
                        }
                        break;
                }
        }
    }
        
    public final void paint(Graphics g, int screenX, int screenY) {
       
       
        switch (state) {
            case 3: {
                frames.drawFrame(g, this.nativeSprite.getFirstFrameId(0),
                        screenX,
                                  screenY,
                        0);
                break;
            }
            case 2: {
                if (landed) {
                    animation.paint(g, screenX, screenY,
                                             0
                                             ,false);
                } else {
                    frames.drawFrame(g, animation.getFirstFrameId(0),
                                        screenX,
                                                   screenY,
                                                   0);
                }
                break;
            }
            case 5: {
                if (!this.vanishEffect.isFinished()) {
                    if (this.vanishEffect.getFrame() <= 2) {
                        frames.drawFrame(g, 
                                  this.nativeSprite.getFirstFrameId(0),
                                  screenX, screenY,
                                  0);
                    }
                    vanishEffect.paintAndAdvanceWith(g, screenX, screenY - (height3 >> 1), false, 0, 0, 0, 0);
                }
                break;
            }
        }
        if (damaged && !this.vanishEffect.isFinished()) {
            vanishEffect.paintAndAdvance(g, screenX, screenY - (height3 >> 1), false);
        }
        if (coinFlying
                ) {
            g.drawImage(GameConfig.imageCoin
                    .getImage(), fade.getX(), fade.getY(), 0);
            fade.step(GameConfig.sparkSizeX);
            if (fade.isFinished()) {
                GameManager.addScore(level);
                coinFlying = (false);
            }
        }
        if (getState() != 6 && getState() != 5) {
            if (GameScene.getState() == 3 && getState() == 3) {
                placeAtFrame(0, frames);
            }
            int var4 = getDrawX();
            int var5 = getDrawY() - (GameConfig.shotDelayT << 1);
            if (upperBound > 0) {
            g.setColor(6110240);
            g.fillRect(var4,     var5,     range, speed);
            g.setColor(65280);
            g.fillRect(var4,     var5,      range * health / upperBound,
                                                speed);
            g.setColor(10050862);
            g.drawRect(var4,     var5,
                                             range,
                                               speed);
            }
        }
        if (dying) {
            this.rip.paintAndAdvance(g,
                                    screenX, screenY-height3
                                    ,true);
        }
    }
}
