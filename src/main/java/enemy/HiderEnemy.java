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
                this.sprite = (GameConfig.winEffects.getSequence(24));
            } catch (Exception exception) {
            exception.printStackTrace();
        }
        effectId=(range);
        setIdle(spawn);
        this.range = ((frame.getFrameWidth(0)) >> 1);
        frames = frame;
        hp = _hp;
        health = (_hp);
        projectileKind = (data);
        delay = (RandomUtil.range(5, 20));
       
        try {
            this.vanishEffect = GameConfig.winEffects.getSequence(11);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        endPose = (pose);
        altPose = (tarPose);
        this.pose = (myPos);
        
        mainAnim = new SpriteAnimation(frames, pose);
        walkAnim = new SpriteAnimation(frames, myPose);
    
        if (GameCanvas.getInstance().progress.getLevel() + 1 == 5) {
            this.nativeSprite = new SpriteAnimation(frames, 0);
        } else {
            this.nativeSprite = new SpriteAnimation(frames, 4);
        }
        if (hook == null) {
            hook = PieceTracker.getInstance().findTargetFor(obj);
        }
        host = (obj);
        streakLimit = (RandomUtil.range(5, 12));
        GameManager.getInstance().computeRange(host.getY());
        if (getHook() != null) {
            if ((getHook().getSource() instanceof Item)) {
                lastY = (((Item) getHook().getSource()).getY() + ((Item)getHook().getSource()).getElement().getHeight4() - 5);
            } else if ((getHook().getSource() instanceof LayerSegment)) {
                lastY = (((LayerSegment) getHook().getSource()).getY() - 5);
            } else if ((getHook().getSource() instanceof RunnerTrack))
                       {
                lastY = (((RunnerTrack) getHook().getSource()).getScrollX() - 5);
            } else {
                System.out.println("hider Object  is null ");
            }
            getHook().setActive(true);
            repeatCount = getHook().getKind();
            getHook().setTarget(obj);
            obj.setX(getHook().getOffsetX() + getHook().getBaseX());
            obj.setY( getHook().getOffsetY() + getHook().getBaseY());
            blocked = true;
            setState(3);
            placeAtFrame(0, frames);
            lastX = (findSafeX(obj.getX()));
        } else {
            lastX = (obj.getX());
            lastY = (obj.getY());
            blocked = true;
            setState(3);
        }
        slot = (0);
        
    }

    public final void attach(Item obj) {
        if (hurt && this.vanishEffect.isFinished() && !showingEffect && getState() != 5) {
            this.vanishEffect.reset();
            hurt = (false);
        }
        if (hook != null && (GameScene.getState() == 0 || GameScene.getState() == 2 || (!GameManager.waveActive
                && (GameScene.getState() == 3)))) {
                switch (getState()) {
                    default:
                        break;
                    case 2:
                        frames.getReferencePoint(mainAnim.getFrame(), this._frameBuffer, 0);
                        if (mainAnim.isValidFrame()) {
                            placeAtAnimation(this.mainAnim, frames);
                        } else {
                            placeAtFrame(0, frames);
                        }
                        if (isLocked()) {
                            locked = (false);
                        }
                        attackTimer++;
                        if (attackTimer > streakLimit && !landed && !mainAnim.isValidFrame()) {
                            landed = (true);
                        }
                        if (landed && waitTime <= 0) {
                            landed = (false);
                            walkAnim.restart();
                            mainAnim.restart();
                            blocked = (false);
                            setState(3);
                            attackTimer = 0;
                            return;
                        }
                        if (hitCount < waitTime && landed && mainAnim.getFrameIndex() == 1) {
                            hitCount++;
                            frames.getReferencePoint(mainAnim.getFrame(), rect, 0);
                            throwCount++;
                            throwProjectile(obj.getX(), obj.getY(), obj.getIndex());
                            return;
                        }
                        if (hitCount < waitTime && landed && mainAnim.isFinished()) {
                            attackTimer = 0;
                            mainAnim.restart();
                            landed = (false);
                            if (hitCount == burstSplit) {
                                walkAnim.restart();
                                return;
                            }
                            break;
                        }
                        if (hitCount >= waitTime && mainAnim.isFinished()) {
                            landed = (false);
                            walkAnim.restart();
                            mainAnim.restart();
                            blocked = (false);
                            setState(3);
                            attackTimer = 0;
                        }
                        break;
                        
                    case 3:
                        placeAtFrame(0, frames);
                        slot++;
                        if (slot >= delay) {
                            updatePose();
                            walkAnim.restart();
                            slot = 0;
                            locked = (true);
                            setState(2);
                            return;
                        }
                        break;
                    case 5:
                        if (vanishEffect.isFinished()) {
                            if(!showingEffect)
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
                frames.drawFrame(g, this.nativeSprite.getFrame(0),
                        screenX,
                                  screenY,
                        0);
                break;
            }
            case 2: {
                if (landed) {
                    mainAnim.paint(g, screenX, screenY,
                                             0
                                             ,false);
                } else {
                    frames.drawFrame(g, mainAnim.getFrame(0),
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
                                  this.nativeSprite.getFrame(0),
                                  screenX, screenY,
                                  0);
                    }
                    vanishEffect.paintAndAdvanceWith(g, screenX, screenY - (height3 >> 1), false, 0, 0, 0, 0);
                }
                break;
            }
        }
        if (hurt && !this.vanishEffect.isFinished()) {
            vanishEffect.paintAndAdvance(g, screenX, screenY - (height3 >> 1), false);
        }
        if (showingEffect
                ) {
            g.drawImage(GameConfig.imageCoin
                    .getImage(), fade.getX(), fade.getY(), 0);
            fade.step(GameConfig.coinSpeed);
            if (fade.isDone()) {
                GameManager.addScore(effectId);
                showingEffect = (false);
            }
        }
        if (getState() != 6 && getState() != 5) {
            if (GameScene.getState() == 3 && getState() == 3) {
                placeAtFrame(0, frames);
            }
            int var4 = getDrawX();
            int var5 = getDrawY() - (GameConfig.walkStep << 1);
            if (hp > 0) {
            g.setColor(6110240);
            g.fillRect(var4,     var5,     range, speed);
            g.setColor(65280);
            g.fillRect(var4,     var5,      range * health / hp,
                                                speed);
            g.setColor(10050862);
            g.drawRect(var4,     var5,
                                             range,
                                               speed);
            }
        }
        if (dying) {
            this.sprite.paintAndAdvance(g,
                                    screenX, screenY-height3
                                    ,true);
        }
    }
}
