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

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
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
                this.sprite = (GameConfig.pointPool.create(24));
            } catch (Exception exception) {
            exception.printStackTrace();
        }
        eraseInfo=(range);
        setSpawned(spawn);
        barWidth = ((frame.getFrameWidth(0)) >> 1);
        frames = frame;
        hp = _hp;
        health = (_hp);
        speed = (data);
        dashTimer = (RandomUtil.range(5, 20));
       
        try {
            this.vanishEffect = GameConfig.pointPool.create(11);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        rgb = (pose);
        altPose = (tarPose);
        turnInfo = (myPos);
        
        mainAnim = new SpriteAnimation(frames, pose);
        tempAnim = new SpriteAnimation(frames, myPose);
    
        if (GameCanvas.getInstance().sceneManager.getStage() + 1 == 5) {
            this.nativeSprite = new SpriteAnimation(frames, 0);
        } else {
            this.nativeSprite = new SpriteAnimation(frames, 4);
        }
        if (hook == null) {
            hook = PieceTracker.getInstance().findTargetFor(obj);
        }
        item = (obj);
        ammo = (RandomUtil.range(5, 12));
        GameManager.getInstance().computeRangeValue(item.getY());
        if (getHook() != null) {
            if ((getHook().getSource() instanceof Item)) {
                halfRange1 = (((Item) getHook().getSource()).getY() + ((Item)getHook().getSource()).getElement().getHeight() - 5);
            } else if ((getHook().getSource() instanceof LayerSegment)) {
                halfRange1 = (((LayerSegment) getHook().getSource()).getY() - 5);
            } else if ((getHook().getSource() instanceof RunnerTrack))
                       {
                halfRange1 = (((RunnerTrack) getHook().getSource()).getScrollX() - 5);
            } else {
                System.out.println("hider Object  is null ");
            }
            getHook().setActive(true);
            step = getHook().getKind();
            getHook().setTarget(obj);
            obj.setX(getHook().getOffsetX() + getHook().getBaseX());
            obj.setY( getHook().getOffsetY() + getHook().getBaseY());
            inTrigger = true;
            setState(3);
            placeAtFrame(0, frames);
            halfRange = (findSafeX(obj.getX()));
        } else {
            halfRange = (obj.getX());
            halfRange1 = (obj.getY());
            inTrigger = true;
            setState(3);
        }
        dashTimer = (0);
        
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
                        frames.getFrameData(mainAnim.getFrameId(), this._frameBuffer, 0);
                        if (mainAnim.isActive()) {
                            placeAtAnimation(this.mainAnim, frames);
                        } else {
                            placeAtFrame(0, frames);
                        }
                        if (isLocked()) {
                            locked = (false);
                        }
                        runTimer++;
                        if (runTimer > ammo && !adhesive && !mainAnim.isActive()) {
                            adhesive = (true);
                        }
                        if (adhesive && type <= 0) {
                            adhesive = (false);
                            tempAnim.restart();
                            mainAnim.restart();
                            inTrigger = (false);
                            setState(3);
                            runTimer = 0;
                            return;
                        }
                        if (dropRate < type && adhesive && mainAnim.getFrameIndex() == 1) {
                            dropRate++;
                            frames.getFrameData(mainAnim.getFrameId(), shotPoint, 0);
                            snapRange++;
                            fireShot(obj.getX(), obj.getY(), obj.getHeight());
                            return;
                        }
                        if (dropRate < type && adhesive && mainAnim.isFinished()) {
                            runTimer = 0;
                            mainAnim.restart();
                            adhesive = (false);
                            if (dropRate == altShotIndex) {
                                tempAnim.restart();
                                return;
                            }
                            break;
                        }
                        if (dropRate >= type && mainAnim.isFinished()) {
                            adhesive = (false);
                            tempAnim.restart();
                            mainAnim.restart();
                            inTrigger = (false);
                            setState(3);
                            runTimer = 0;
                        }
                        break;
                        
                    case 3:
                        placeAtFrame(0, frames);
                        posePos++;
                        if (posePos >= dashTimer) {
                            updatePose();
                            tempAnim.restart();
                            posePos = 0;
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
                if (adhesive) {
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
                    if (this.vanishEffect.getFrameIndex() <= 2) {
                        frames.drawFrame(g, 
                                  this.nativeSprite.getFrame(0),
                                  screenX, screenY,
                                  0);
                    }
                    vanishEffect.paint(g, screenX, screenY - (height >> 1), false, 0, 0, 0, 0);
                }
                break;
            }
        }
        if (hurt && !this.vanishEffect.isFinished()) {
            vanishEffect.paint(g, screenX, screenY - (height >> 1), false);
        }
        if (showingEffect
                ) {
            g.drawImage(GameConfig.imageCoin
                    .getImage(), popupEffect.getX(), popupEffect.getY(), 0);
            popupEffect.update(GameConfig.sparkSizeX);
            if (popupEffect.isFinished()) {
                GameManager.addScore(eraseInfo);
                showingEffect = (false);
            }
        }
        if (getState() != 6 && getState() != 5) {
            if (GameScene.getState() == 3 && getState() == 3) {
                placeAtFrame(0, frames);
            }
            int var4 = getDrawX();
            int var5 = getDrawY() - (GameConfig.shotDelay << 1);
            if (hp > 0) {
            g.setColor(6110240);
            g.fillRect(var4,     var5,     barWidth, maxLevel);
            g.setColor(65280);
            g.fillRect(var4,     var5,      barWidth * health / hp,
                                                maxLevel);
            g.setColor(10050862);
            g.drawRect(var4,     var5,
                                             barWidth,
                                               maxLevel);
            }
        }
        if (dying) {
            this.sprite.paint(g,
                                    screenX, screenY-height
                                    ,true);
        }
    }
}
