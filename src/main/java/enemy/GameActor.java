package enemy;

import javax.microedition.lcdui.Graphics;

import com.braranix.salmankhan.GameCanvas;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.Mover;
import com.braranix.util.Ramp;
import com.braranix.util.RandomUtil;

import app.combat.Hitbox;
import app.ui.ConfigItem;
import app.frame.AnimationSequence;
import app.ui2.Item;
import app.ui2.Shape;
import game.runner.LayerSegment;
import game.runner.RunnerTrack;
import app.game.GameScene;
import app.game.TargetCursor;
import app.asset.Level;
import app.asset.SpriteAnimation;
import app.util.GameUtil;
import game.entity.Pursuer;
import game.entity.SpriteManager;
import level.LevelManager;

public abstract class GameActor extends Shape {
    int level = 0;
    AnimationSequence rip;
    boolean flagged = false, coinFlying = false;
    Mover fade = new Mover();
    private int cooldown = 0;
    private boolean finished;
    int projectileKind;
    boolean idle = false;
    int startX, startY;
    int speed = 4;
    int health = 0;
    int offsetX = 0;
    int range = 50;
    int timer = 0, elapsed = 0;
    boolean damaged = false;
    Level frames;
    int pose, altPose, endPose;
    public static int moveXTo = 50, hookOffsetX = 80;
    private boolean alive = true;
    private static int rotationIndex = 0;

    Item container;
    boolean dying = false;
    protected boolean landed = false;
    boolean blocked = false;
    private Object target = null;
    Ramp throwPosition = new Ramp();
    int attackCount = 0;
    int burstSize;
    int shotLimit;
    int shotCount;
    boolean aimLocked;
    boolean stopped = false;
    int state = -1, delay = 0;
    AnimationSequence explosion = null;
    boolean active = false, altActive = false, locked = false;
    private boolean inPlay = false;
    int lowerBound, upperBound;
    int burstSplit;
    int[] rect = new int[4];
    int attackTimer = 0;
    int attackDelay;
    int phase = 0;
    Mover returnPath = new Mover();
    Mover approach = new Mover();
    SpriteAnimation animation, anim1;
    int frameCount;
    int direction = 2;
    private int drawX;
    int drawY;
    int height3, width3;
    Hitbox hook;
    int frame = 23;
    private int rotation = 0;
    int throwCount = 0;
    int targetX, targetY;
    private int aimY;
    private boolean rightClear = false, leftClear = false;

    public abstract void placeInWorld(Item c, Level fm1, int vX, int d, int idx, int ff, int t, int mode, boolean b, int v);

    public final boolean isAlive() {
        return alive;
    }

    public final void setRotation(int r) {
        RandomUtil.randomRange(1, 100);
        RandomUtil.randomRange(1, 100);
        rotation = r;
    }

    public void paint(Graphics g, int x, int y) {
        switch (state) {
            case 0:
                if(altActive){
                    if(blocked){
                        frames.drawFrame(g, 0, x, y, 0);
                        break;
                    }
                    anim1.paint(g, x, y, 0, true);
                    break;
                }
                if(landed) {
                    animation.paint(g, x, y, 0, false);
                    break;
                }
                if(!landed) {
                    frames.drawFrame(g, frame, x, y, 0);
                }
                break;
            case 1:
                if (blocked) {
                    if (landed) {
                        animation.paint(g, x, y, 0, false);
                        break;
                    }
                    if (!animation.isValidFrame()) {
                        frames.drawFrame(g, frame, x, y, 0);
                    }
                    break;
                }
                anim1.paint(g, throwPosition.getValue(), throwPosition.getLimitedValue(), 0, true);
                break;
            case 2:
                if(!approach.isFinished()) {
                    frames.drawFrame(g, frame, x, y, 0);
                    break;
                }
                if(landed) {
                    animation.paint(g, x, y, 0, false);
                    break;
                }
                frames.drawFrame(g, frame, x, y, 0);
                break;
            case 3:
                if(!stopped){
                    if(blocked){
                        frames.drawFrame(g, frame, x, y, 0);
                        break;
                    }
                    anim1.paint(g, x, y, 0, true);
                    break;
                }
                frames.drawFrame(g, frame, x, y, 0);
                break;
            case 5:
                if (!finished && !explosion.isFinished()) {
                    if (explosion.getFrame() <= 2) {
                        if (direction != 0) {
                            int called = direction;
                        }
                        frames.drawFrame(g, frame, x, y, 0);
                    }

                    int effectY = y - (getHeight4() >> 1);
                    // Eight explosion angles, cycled on each kill
                    int angle;
                    switch (rotationIndex) {
                        case 0:
                            angle = 0;
                            break;
                        case 1:
                            angle = 90;
                            break;
                        case 2:
                            angle = 180;
                            break;
                        case 3:
                            angle = 270;
                            break;
                        case 4:
                            angle = 45;
                            break;
                        case 5:
                            angle = 135;
                            break;
                        case 6:
                            angle = 225;
                            break;
                        case 7:
                            angle = 315;
                            break;
                        default:
                            angle = 0;
                            break;
                    }
                    explosion.paintAndAdvanceWith(g, x, effectY, false, angle, rotation, 0, 0);
                }
                break;
            default:
                break;
        }

        // Draw the coin flying to the HUD
        if(coinFlying){
            g.drawImage(GameConfig.imageCoin.getImage(), fade.getX(), fade.getY(), 0);
            fade.step(GameConfig.sparkSizeX);
            if(fade.isFinished()){
                GameManager.addScore(level);
                coinFlying = false;
            }
        }

        // Draw RIP effect
        if(dying){
            rip.paintAndAdvance(g, x, y - getHeight4(), true);
        }
    }

    public final int getState() {
        return state;
    }

    public final void setState(int s) {
        if (dying) {
            return;
        }
        state = s;

        if(state == 5) {
            GameManager.loadProgress++;
            coinFlying = true;

            if (hook != null && ((hook.getSource() instanceof RunnerTrack))) {
                fade.start(container.getX(), container.getY(), GameManager.hudOffsetX, 2);
            } else if(hook != null && (hook.getSource() instanceof LayerSegment)){
                fade.start(container.getX(), container.getY(), GameManager.hudOffsetX, 2);
            } else {
                fade.start(container.getX() - LevelManager.getInstance().getPosition(container.getIndex()), container.getY(), GameManager.hudOffsetX, 2);
            }

            if(rotationIndex == 8){
                rotationIndex = 0;
            }
            rotationIndex++;
            return;
        }

        if(state == 6) {
            if (hook != null)
                hook.setActive(false);
            if(target != null){
                if(target instanceof Item){
                    ((ConfigItem) ((Item) target).getElement()).setSelected(false);
                }
                target = null;
            }
            if(LevelManager.getInstance().getLane(container.getIndex()).contains(container))
                LevelManager.getInstance().getLane(container.getIndex()).removeElement(container);
            setState(-1);
            GameManager.sequenceTimer++;

            EntityManager.getInstance().removeEntity(container);
            TargetCursor.removeTarget(container);
            setInPlay(false);

            if(this instanceof HiderEnemy || this instanceof BikeScreen || this instanceof RaceScreen)
                GameManager.setState(4);

            return;
        }

        if (this instanceof HiderEnemy || this instanceof BikeScreen || this instanceof RaceScreen) {
            // Reset variables
            if (state == 2 || this.state == 1 || this.state == 0) {
                burstSize = RandomUtil.randomRange(3, 10);
            }

            if(burstSize > 2)
                burstSplit = RandomUtil.randomRange(1, (burstSize - 1));

            attackCount = 0;
            delay = RandomUtil.randomRange(10, 20);
            attackTimer = 0;
            phase = 0;
            attackDelay = RandomUtil.randomRange(5, 7);
        } else {
            // Reset variables
            timer = 30;
            if (!(container.getElement() instanceof ChaserEnemy) &&
                    !(container.getElement() instanceof LevelController) &&
                    !(container.getElement() instanceof ActionSprite) &&
                    !(container.getElement() instanceof HiderEntity)){
                burstSize = RandomUtil.randomRange(3, 7);
            }else{
                burstSize = RandomUtil.randomRange(3, 5);
            }

            attackDelay = RandomUtil.randomRange(10, 20);
            if(this.state == 2){
                attackTimer = attackDelay;
            }else{
                attackTimer = 0;
            }
            if(!idle){
                timer = 0;
                attackDelay = RandomUtil.randomRange(1, 5);
                burstSize = RandomUtil.randomRange(3, 7);
            }

            elapsed = 0;
            attackCount = 0;
            delay = RandomUtil.randomRange(5, 15);
            phase = 0;

            if (hook != null && ((hook.getSource() instanceof RunnerTrack))) {
                timer = 5;
                delay = 5;
            }
        }
    }

    public final void setInPlay(boolean p) {
        inPlay = p;
        if (!inPlay) {
            TargetCursor.setActive(false);
        }
    }

    public final int getDrawX() {
        return drawX;
    }

    public final int getDrawY() {
        return drawY;
    }

    public final int getHeight3() {
        return height3;
    }

    public final int getWidth3() {
        return width3;
    }

    protected final void updateAnimation() {
        switch (state) {
            case 0:
                if(altActive){
                    placeOnAnimation(anim1);
                    return;
                }
                if(landed) {
                    placeOnAnimation(animation);
                    if(animation.isFinished()) {
                        animation.restart();
                        landed = false;
                        return;
                    }
                    break;
                }
                if(!landed){
                    placeFrame(frame);
                }
                break;
            case 1:
                if(!animation.isValidFrame()){
                    placeFrame(frame);
                }

                if(landed) {
                    placeOnAnimation(animation);
                    return;
                }
                break;
            case 2:
                if(!approach.isFinished()) {
                    placeFrame(frame);
                    return;
                }
                if (landed) {
                    placeOnAnimation(animation);
                    return;
                }
                placeFrame(frame);
                return;
            case 3:
                if(!stopped) {
                    placeOnAnimation(anim1);
                    return;
                }
                placeFrame(frame);
                return;
            case 4:
                placeFrame(0);
                return;
            default:
                break;
        }
    }

    private void placeOnAnimation(SpriteAnimation a){
        frames.getRect(a.getFrameId(), rect, 0);
        drawX = container.getX() - LevelManager.getInstance().getPosition(container.getIndex()) + frames.getOffsetX(a.getFrameId());
        drawY = container.getY() + a.getFrameOffsetY();
        width3 = frames.getFrameWidth(a.getFrameId());
        height3 = frames.getFrameHeight(a.getFrameId());
    }

    private void placeFrame(int frame){
        frames.getRect(frame, rect, 0);
        drawX = container.getX() - LevelManager.getInstance().getPosition(container.getIndex()) + frames.getOffsetX(frame);
        drawY = container.getY() + frames.getOffsetY(frame);
        width3 = frames.getFrameWidth(frame);
        height3 = frames.getFrameHeight(frame);
    }

    final void placeAtAnimation(SpriteAnimation a, Level frameLevel) {
        drawX = container.getX() - LevelManager.getInstance().getPosition(container.getIndex()) + frameLevel.getOffsetX(a.getFrameId());
        drawY = container.getY() + a.getFrameOffsetY();
        width3 = frameLevel.getFrameWidth(a.getFrameId());
        height3 = frameLevel.getFrameHeight(a.getFrameId());
    }

    final void placeAtFrame(int frame, Level frameLevel) {
        drawX = container.getX() - LevelManager.getInstance().getPosition(container.getIndex()) + frameLevel.getOffsetX(frame);
        drawY = container.getY() + frameLevel.getOffsetY(frame);
        width3 = frameLevel.getFrameWidth(frame);
        height3 = frameLevel.getFrameHeight(frame);
    }

    public void throwProjectile(int x, int y, int ff) {
        int shotY = y + rect[1];

        if ((!GameManager.isDialogActive() && !GameManager.isCutsceneMode() && !GameManager.isBossActive()) || x >= 0) {
            // No throws from the left half of the screen while playing
            if ((!GameManager.isDialogActive() && !GameManager.isCutsceneMode() && !GameManager.isBossActive())
                    && x < GameCanvas.minX >> 1 && ((GameScene.getState() == 3) || (GameScene.getState() == 5))) {
                return;
            }
            if (!GameManager.isDialogActive() && !GameManager.isCutsceneMode() && !GameManager.isBossActive()) {
                x = x + rect[0] - LevelManager.getInstance().getPosition(ff);
            }
            if (x < GameCanvas.minX) {
                return;
            }

            // Pick the throw target
            if (!aimLocked) {
                if (GameScene.getState() == 3) {
                    targetX = GameCanvas.minX;
                    if ((GameScene.getInstance().getY() != GameCanvas.SPIDER_ABOVE_OFFSET) && (GameScene.getState() != 4)) {
                        targetY = GameCanvas.height2 - Math.abs(GameCanvas.SPIDER_ABOVE_OFFSET - GameScene.getInstance().getY());
                    } else {
                        targetY = GameCanvas.height2;
                    }
                } else if (GameManager.specialReady) {
                    targetX = GameCanvas.minX;
                    targetY = RandomUtil.randomRange(GameCanvas.height2, GameCanvas.height);

                    if (GameScene.getInstance().sliderOpen) {
                        targetY = RandomUtil.randomRange(GameCanvas.minHeight, GameCanvas.height2);
                    }
                } else if (!flagged) {
                    if (GameScene.getInstance().platform != null) {
                        if ((GameScene.getInstance().getY() != GameCanvas.SPIDER_ABOVE_OFFSET) && (GameScene.getState() != 4)) {
                            if (drawY > GameScene.getInstance().platform.getY()) {
                                aimY = GameCanvas.height - Math.abs(GameCanvas.SPIDER_ABOVE_OFFSET - GameScene.getInstance().getY());
                            } else {
                                aimY = RandomUtil.randomRange(GameScene.getInstance().platform.getY(), GameScene.getInstance().platform.getY() + GameScene.getInstance().platform.getElement().getHeight4());
                            }
                        } else {
                            if (drawY > GameScene.getInstance().platform.getY()) {
                                aimY = GameCanvas.height;
                            } else {
                                aimY = RandomUtil.randomRange(GameScene.getInstance().platform.getY(), GameScene.getInstance().platform.getY() + GameScene.getInstance().platform.getElement().getHeight4());
                            }
                        }
                    } else if ((GameScene.getInstance().getY() != GameCanvas.SPIDER_ABOVE_OFFSET) && (GameScene.getState() != 4)) {
                        if (drawY > GameScene.getInstance().getTargetY()) {
                            aimY = RandomUtil.randomRange(GameCanvas.height - Math.abs(GameCanvas.SPIDER_ABOVE_OFFSET - GameScene.getInstance().getY()),
                                    GameCanvas.maxHeight - Math.abs(GameCanvas.SPIDER_ABOVE_OFFSET - GameScene.getInstance().getY()));
                        } else {
                            aimY = GameCanvas.height - Math.abs(GameCanvas.SPIDER_ABOVE_OFFSET - GameScene.getInstance().getY());
                        }
                    } else {
                        if (drawY > GameScene.getInstance().getTargetY()) {
                            aimY = RandomUtil.randomRange(GameCanvas.height, GameCanvas.maxHeight);
                        } else {
                            aimY = GameCanvas.height;
                        }
                    }
                    targetX = RandomUtil.randomRange(1, GameCanvas.minX);
                    targetY = aimY;
                } else {
                    targetX = GameCanvas.minX;
                    if (GameScene.getInstance().getY() != GameCanvas.SPIDER_ABOVE_OFFSET && (GameScene.getState() != 4)) {
                        targetY = RandomUtil.randomRange(GameCanvas.height2 - Math.abs(GameCanvas.SPIDER_ABOVE_OFFSET - GameScene.getInstance().getY()),
                                GameCanvas.height - Math.abs(GameCanvas.SPIDER_ABOVE_OFFSET - GameScene.getInstance().getY()));
                    } else {
                        targetY = RandomUtil.randomRange(GameCanvas.height2, GameCanvas.height);
                    }
                }
            }

            int spawnSegment = GameManager.getInstance().findSegment(shotY);
            int groundSegment = GameManager.getInstance().findSegment(GameCanvas.groundY) + GameCanvas.groundOffset;
            Pursuer projectile = new Pursuer();
            if (!idle) {
                if (flagged && throwCount % cooldown == 0 && throwCount != 0) {
                    projectile.setup(projectileKind, x, shotY, spawnSegment, targetX, targetY, groundSegment, GameCanvas.projectileSpeed, 1,
                            GameManager.getInstance().findSegment(targetY), true, container, 3);
                    SpriteManager.getInstance().add(projectile);
                    return;
                }
                projectile.setup(projectileKind, x, shotY, spawnSegment, targetX, targetY, groundSegment, GameCanvas.projectileSpeed, 1,
                        GameManager.getInstance().findSegment(targetY), false, container, 3);
                SpriteManager.getInstance().add(projectile);
                return;
            }

            if (flagged && throwCount % cooldown == 0 && (cooldown == 1 || throwCount != 0)) {
                projectile.setup(projectileKind, x, shotY, spawnSegment, targetX, targetY, groundSegment, GameCanvas.projectileSpeed, 1,
                        GameManager.getInstance().findSegment(targetY), true, container, 3);
                SpriteManager.getInstance().add(projectile);
                return;
            }
            projectile.setup(projectileKind, x, shotY, spawnSegment, targetX, targetY, groundSegment, GameCanvas.projectileSpeed, 1,
                    GameManager.getInstance().findSegment(targetY), false, container, 3);
            SpriteManager.getInstance().add(projectile);
        }
    }

    public final Hitbox getHook() {
        return hook;
    }

    public final void setHook(Hitbox h) {
        hook = h;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final Object getTarget() {
        return target;
    }

    protected final int findSafeX(int x) {
        rightClear = true;
        leftClear = true;

        if(target instanceof Item) {
            x -= LevelManager.getInstance().getPosition(container.getIndex());
        }

        // Check for right-side obstacle
        if (x + moveXTo < GameConfig.screenWidthCurrent - (getWidth5() + (getWidth5() >> 1))) {
            if(target instanceof Item) {
                for (int i = container.getIndex(); i < LevelManager.getInstance().getLaneCount(); i++) {
                    for (int j = 0; j < LevelManager.getInstance().getLane(i).size(); j++) {
                        Item item = (Item) LevelManager.getInstance().getLane(i).elementAt(j);

                        if ((item.getElement().getSerial() == 64 || item.getElement().getSerial() == 65
                                || item.getElement().getSerial() == 66 || item.getElement().getSerial() == 67
                                || item.getElement().getSerial() == 68 || item.getElement().getSerial() == 69
                                || item.getElement().getSerial() == 70 || item.getElement().getSerial() == 71
                                || item.getElement().getSerial() == 72 || item.getElement().getSerial() == 73
                                || item.getElement().getSerial() == 87 || item.getElement().getSerial() == 1
                                || item.getElement().getSerial() == 32 || item.getElement().getSerial() == 33
                                || item.getElement().getSerial() == 108 || item.getElement().getSerial() == 109
                                || item.getElement().getSerial() == 110 || item.getElement().getSerial() == 111
                                || item.getElement().getSerial() == 112 || item.getElement().getSerial() == 113
                                || item.getElement().getSerial() == 114 || item.getElement().getSerial() == 115
                                || item.getElement().getSerial() == 116 || item.getElement().getSerial() == 117
                                || item.getElement().getSerial() == 118 || item.getElement().getSerial() == 119)
                                && item.getX() - LevelManager.getInstance().getPosition(item.getIndex()) > x
                                && (item.getIndex() >= container.getIndex() && item.getElement().getType() > container.getElement().getType()
                                    || item.getIndex() > container.getIndex())) {

                            if (GameUtil.isPointInRect(item.getX() - LevelManager.getInstance().getPosition(item.getIndex()),
                                    item.getY(),
                                    item.getElement().getWidth5(),
                                    item.getElement().getHeight4(),
                                    x + moveXTo,
                                    drawY)) {
                                rightClear = false;
                                break;
                            }
                        }
                    }
                    if(!rightClear){
                        break;
                    }
                }
                if(rightClear)
                    return container.getX() + moveXTo;
            }
            else if(target instanceof LayerSegment){
                return (((LayerSegment)target).getX() + moveXTo);
            }
            else if(target instanceof RunnerTrack){
                return (((RunnerTrack)target).getScrollX() + moveXTo);
            }
        }

        // Check for left-side obstacle
        if (x - moveXTo > 0) {
            if(target instanceof Item) {
                for (int i = container.getIndex(); i < LevelManager.getInstance().getLaneCount(); i++) {
                    for (int j = 0; j < LevelManager.getInstance().getLane(i).size(); j++) {
                        Item item = (Item) LevelManager.getInstance().getLane(i).elementAt(j);

                        if ((item.getElement().getSerial() == 64 || item.getElement().getSerial() == 65
                                || item.getElement().getSerial() == 66 || item.getElement().getSerial() == 67
                                || item.getElement().getSerial() == 68 || item.getElement().getSerial() == 69
                                || item.getElement().getSerial() == 70 || item.getElement().getSerial() == 71
                                || item.getElement().getSerial() == 72 || item.getElement().getSerial() == 73
                                || item.getElement().getSerial() == 87 || item.getElement().getSerial() == 1
                                || item.getElement().getSerial() == 32 || item.getElement().getSerial() == 33)
                                && item.getX() - LevelManager.getInstance().getPosition(item.getIndex()) < container.getX()
                                && (item.getIndex() == container.getIndex() && item.getElement().getType() > container.getElement().getType()
                                    || item.getIndex() > container.getIndex())) {

                            if (GameUtil.isOverlapping(item.getX(), item.getY(), item.getElement().getWidth5(), item.getElement().getHeight4(),
                                    x - moveXTo, drawY,
                                    getWidth5(), getHeight4(), i)) {
                                leftClear = false;
                                break;
                            }
                        }
                    }
                    if(!leftClear){
                        break;
                    }
                }
                if(leftClear)
                    return container.getX() - moveXTo;
            }
            else if(target instanceof LayerSegment){
                return (((LayerSegment)target).getX() - moveXTo);
            }
            else if(target instanceof RunnerTrack){
                return (((RunnerTrack)target).getScrollX() - moveXTo);
            }
        }

        // Fall back to a spot beside the hooked item
        if (hook != null) {
            Item item = (Item) hook.getSource();
            if(item.getX() - LevelManager.getInstance().getPosition(item.getIndex()) + item.getElement().getWidth5() + (moveXTo >> 1) < GameConfig.screenWidthCurrent){
                return (item.getX() + item.getElement().getWidth5() + (moveXTo >> 1));
            }
            if(item.getX() - LevelManager.getInstance().getPosition(item.getIndex()) - moveXTo > GameCanvas.minX){
                return (item.getX() - (moveXTo >> 1));
            }
        }

        return container.getX() - moveXTo;
    }

    public final void updatePose() {
        switch (hook.getKind()) {
            case 0:
                animation.reset(pose);
                animation.restart();
                frame = animation.getFrameId();
                return;
            case 1:
                animation.reset(altPose);
                animation.restart();
                frame = animation.getFrameId();
                break;
            case 2:
                animation.reset(endPose);
                animation.restart();
                frame = animation.getFrameId();
                return;
            default:
                break;
        }
    }

    public final void resetPose() {
        animation.reset(endPose);
        animation.restart();
        frame = animation.getFrameId();
    }

    public final void takeDamage(int damage) {
        if (dying) {
            dying = false;
        }

        health -= damage;
        if (health <= 0) {
            setState(5);
            return;
        }
        damaged = true;
    }

    public final void setTarget(Object t) {
        target = t;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void finish(boolean done) {
        finished = true;
    }

    final void stepFollow(Item item) {
        if(attackTimer < attackDelay && !landed) {
            attackTimer++;
        }

        if(attackTimer >= attackDelay && !landed) {
            landed = true;
            animation.restart();
            shotLimit = RandomUtil.randomRange(1, 3);

            if(shotLimit == 3 || shotLimit == 4){
                shotLimit = 3;
            }else if(shotLimit == 2)
                shotLimit = 2;
            else if(shotLimit == 1)
                shotLimit = 1;
        } else if(landed && shotCount <= shotLimit && (animation.getFrameIndex() == 2 || animation.getFrameIndex() == 4 || animation.getFrameIndex() == 6)){
            shotCount++;
            if(alive && shotCount <= shotLimit){
                // Every cooldown-th throw ends the burst
                if(flagged && throwCount % cooldown == 0 && throwCount != 0){
                    shotCount = 0;
                    shotLimit = 0;
                }

                if(flagged && animation.getFrameIndex() == 2){
                    throwProjectile(item.getX(), item.getY(), item.getIndex());
                    attackTimer = 0;
                }else if(!flagged){
                    throwProjectile(item.getX(), item.getY(), item.getIndex());
                    attackTimer = 0;
                }

                aimLocked = true;
            }

            if(shotCount > shotLimit || GameManager.specialReady){
                throwCount++;
                attackCount++;
                attackTimer = 0;
            }
        }
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final void setFlagged(boolean value) {
        flagged = true;
    }

    public final int getCooldown() {
        return cooldown;
    }

    public final void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public final void setTimer(int timer) {
        if(!(this instanceof ActionSprite) && (timer == 0)){
            setState(3);
        }

        this.timer = timer;
        elapsed = 0;
        delay = 0;
    }

    public final boolean isIdle() {
        return idle;
    }

    public final void setIdle(boolean idle) {
        this.idle = idle;
    }

    public final boolean isDying() {
        return dying;
    }
}
