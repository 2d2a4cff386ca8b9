/*
 * Drives an enemy that hides at one hook and periodically exposes itself to throw projectiles, and
 * draws it with a health bar. placeInWorld sets stats, effects and animations, takes a hook from
 * PieceTracker if none is set, snaps the item onto it and starts hidden in state 3. On each call,
 * attach advances a state machine. State 3 counts coverTicks up to delay and then switches to
 * state 2. In state 2, attackTimer climbs past attackDelay, firing plays mainAnim, and one
 * projectile is thrown at animation frame index 1 until attackCount reaches attackLimit; the enemy
 * then goes back to state 3. State 5 waits for hitEffect and the coin flight. paint mirrors these
 * states, and it also moves the reward coin, so the score is added during painting.
 */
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
    /**
     * Effect sequence 11. It plays as the hurt overlay and as the state 5 effect, and attach
     * resets it once it has finished.
     */
    private AnimationSequence hitEffect;
    /**
     * Sprite pose used while hidden or hit: pose 0 on level 5, and pose 4 otherwise.
     */
    private SpriteAnimation nativeSprite;
    /**
     * Four-int buffer filled by getReferencePoint in state 2.
     */
    private int[] frameRect = new int[4];

    public final void update() {
    }

    public final int getHeight() {
        return this.drawHeight;
    }

    public final int getWidth() {
        return this.drawWidth;
    }
    
    public final void placeInWorld(Item item,
            Level sprites,
            int idlePose,
            int peekPose,
            int hidePose,
            int movePose,
            int strength,
            int power, boolean isIdle, int coins) {
        
        try {
                this.ripEffect = (GameConfig.winEffects.getSequence(24));
            } catch (Exception exception) {
            exception.printStackTrace();
        }
        reward=(coins);
        setIdle(isIdle);
        // The health bar is half the width of frame 0; for example, a frame 48 wide gives a bar 24
        // wide.
        this.healthBarWidth = ((sprites.getFrameWidth(0)) >> 1);
        frames = sprites;
        maxHealth = strength;
        health = (strength);
        projectileKind = (power);
        // delay is how many calls the enemy stays hidden, drawn from RandomUtil.range(5, 20).
        // attackDelay below is drawn from the range 5 to 12.
        delay = (RandomUtil.range(5, 20));
       
        try {
            this.hitEffect = GameConfig.winEffects.getSequence(11);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        endPose = (idlePose);
        altPose = (hidePose);
        this.pose = (peekPose);
        
        mainAnim = new SpriteAnimation(frames, idlePose);
        walkAnim = new SpriteAnimation(frames, movePose);
    
        if (GameCanvas.getInstance().progress.getLevel() + 1 == 5) {
            this.nativeSprite = new SpriteAnimation(frames, 0);
        } else {
            this.nativeSprite = new SpriteAnimation(frames, 4);
        }
        // An already assigned hook is kept; PieceTracker is asked only when none is set.
        if (hook == null) {
            hook = PieceTracker.getInstance().findTargetFor(item);
        }
        host = (item);
        attackDelay = (RandomUtil.range(5, 12));
        GameManager.getInstance().computeRange(host.getY());
        if (getHook() != null) {
            // lastY is set to 5 above the source's reference value: the element bottom of an Item,
            // the Y of a LayerSegment, or the scroll X of a RunnerTrack. For any other source a
            // message is printed and lastY is unchanged.
            if ((getHook().getSource() instanceof Item)) {
                lastY = (((Item) getHook().getSource()).getY() + ((Item)getHook().getSource()).getElement().getHeight() - 5);
            } else if ((getHook().getSource() instanceof LayerSegment)) {
                lastY = (((LayerSegment) getHook().getSource()).getY() - 5);
            } else if ((getHook().getSource() instanceof RunnerTrack))
                       {
                lastY = (((RunnerTrack) getHook().getSource()).getScrollX() - 5);
            } else {
                System.out.println("hider Object  is null ");
            }
            getHook().setActive(true);
            hookKind = getHook().getKind();
            getHook().setTarget(item);
            item.setX(getHook().getOffsetX() + getHook().getBaseX());
            item.setY( getHook().getOffsetY() + getHook().getBaseY());
            inCover = true;
            setState(3);
            placeAtFrame(0, frames);
            lastX = (findSafeX(item.getX()));
        } else {
            // Without a hook, the current position is remembered and the enemy starts hidden.
            // attach does nothing while hook is null, so this enemy stays idle.
            lastX = (item.getX());
            lastY = (item.getY());
            inCover = true;
            setState(3);
        }
        // Zeroing coverTicks makes the first hiding period last the full delay.
        coverTicks = (0);
        
    }

    public final void attach(Item item) {
        // The hurt overlay is cleared and its effect rewound once it finishes. This does not
        // happen in state 5 or during a coin flight, where hitEffect still plays or is needed.
        if (hurt && this.hitEffect.isFinished() && !coinFlying && getState() != 5) {
            this.hitEffect.reset();
            hurt = (false);
        }
        if (hook != null && (GameScene.getState() == 0 || GameScene.getState() == 2 || (!GameManager.waveActive
                && (GameScene.getState() == 3)))) {
                switch (getState()) {
                    default:
                        break;
                    case 2:
                        frames.getReferencePoint(mainAnim.getFrame(), this.frameRect, 0);
                        if (mainAnim.isValidFrame()) {
                            placeAtAnimation(this.mainAnim, frames);
                        } else {
                            placeAtFrame(0, frames);
                        }
                        if (isLocked()) {
                            locked = (false);
                        }
                        attackTimer++;
                        // Firing starts only after attackTimer exceeds attackDelay and mainAnim is
                        // not on a valid frame. With attackDelay 7, it starts on the eighth call.
                        if (attackTimer > attackDelay && !firing && !mainAnim.isValidFrame()) {
                            firing = (true);
                        }
                        // With no attacks allowed, the firing attempt is cancelled and the enemy
                        // goes straight back into hiding.
                        if (firing && attackLimit <= 0) {
                            firing = (false);
                            walkAnim.restart();
                            mainAnim.restart();
                            inCover = (false);
                            setState(3);
                            attackTimer = 0;
                            return;
                        }
                        // A projectile is thrown when the animation reaches frame index 1, and the
                        // call returns so that nothing else runs that tick.
                        if (attackCount < attackLimit && firing && mainAnim.getFrameIndex() == 1) {
                            attackCount++;
                            frames.getReferencePoint(mainAnim.getFrame(), rect, 0);
                            throwCount++;
                            throwProjectile(item.getX(), item.getY(), item.getIndex());
                            return;
                        }
                        // When one attack animation ends with attacks left, the timer restarts so
                        // that the next shot waits attackDelay again. Reaching burstSplit also
                        // restarts walkAnim.
                        if (attackCount < attackLimit && firing && mainAnim.isFinished()) {
                            attackTimer = 0;
                            mainAnim.restart();
                            firing = (false);
                            if (attackCount == burstSplit) {
                                walkAnim.restart();
                                return;
                            }
                            break;
                        }
                        // Once all attacks are used, both animations are rewound and the enemy
                        // hides again with a fresh timer.
                        if (attackCount >= attackLimit && mainAnim.isFinished()) {
                            firing = (false);
                            walkAnim.restart();
                            mainAnim.restart();
                            inCover = (false);
                            setState(3);
                            attackTimer = 0;
                        }
                        break;
                        
                    case 3:
                        placeAtFrame(0, frames);
                        coverTicks++;
                        // After delay calls in hiding, the enemy picks its pose, locks, and
                        // exposes itself in state 2.
                        if (coverTicks >= delay) {
                            updatePose();
                            walkAnim.restart();
                            coverTicks = 0;
                            locked = (true);
                            setState(2);
                            return;
                        }
                        break;
                    case 5:
                        // State 6 is entered only after hitEffect has finished and no coin is
                        // flying.
                        if (hitEffect.isFinished()) {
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
        
    /**
     * Draws by state: nativeSprite while hidden; mainAnim animated while firing, or its first
     * frame otherwise; and in state 5 the hit effect half a height above the item, with
     * nativeSprite beneath it for effect frames 0 to 2.
     */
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
                if (firing) {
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
                if (!this.hitEffect.isFinished()) {
                    if (this.hitEffect.getFrame() <= 2) {
                        frames.drawFrame(g, 
                                  this.nativeSprite.getFrame(0),
                                  screenX, screenY,
                                  0);
                    }
                    hitEffect.paintAndAdvanceWith(g, screenX, screenY - (drawHeight >> 1), false, 0, 0, 0, 0);
                }
                break;
            }
        }
        if (hurt && !this.hitEffect.isFinished()) {
            hitEffect.paintAndAdvance(g, screenX, screenY - (drawHeight >> 1), false);
        }
        // The coin is drawn and then moved by coinSpeed on each paint. When it arrives, reward is
        // added to the score once and the flag is cleared.
        if (coinFlying
                ) {
            g.drawImage(GameConfig.imageCoin
                    .getImage(), coin.getX(), coin.getY(), 0);
            coin.step(GameConfig.coinSpeed);
            if (coin.isDone()) {
                GameManager.addScore(reward);
                coinFlying = (false);
            }
        }
        // The health bar is hidden in states 5 and 6. When both the scene and the enemy are in
        // state 3, the enemy is re-placed on frame 0 first.
        if (getState() != 6 && getState() != 5) {
            if (GameScene.getState() == 3 && getState() == 3) {
                placeAtFrame(0, frames);
            }
            int barX = getDrawX();
            // The bar sits two walk steps above the draw position; for example, walkStep 4 puts it
            // 8 pixels higher.
            int barY = getDrawY() - (GameConfig.walkStep << 1);
            // The check against maxHealth keeps the division below from dividing by zero.
            if (maxHealth > 0) {
            g.setColor(6110240);
            g.fillRect(barX,     barY,     healthBarWidth, healthBarHeight);
            g.setColor(65280);
            // The fill width multiplies before dividing to keep integer precision. For example,
            // width 24 with health 3 of 8 gives 9 pixels.
            g.fillRect(barX,     barY,      healthBarWidth * health / maxHealth,
                                                healthBarHeight);
            g.setColor(10050862);
            g.drawRect(barX,     barY,
                                             healthBarWidth,
                                               healthBarHeight);
            }
        }
        // While dying, the rip effect is drawn a full height above the item.
        if (dying) {
            this.ripEffect.paintAndAdvance(g,
                                    screenX, screenY-drawHeight
                                    ,true);
        }
    }
}
