/*
 * Moves the target from where it was at layout time out past a bound, finishing once it has
 * crossed it: direction 0 exits right, 1 left, 2 bottom and 3 top. As a RepeatingActor, finishing
 * leaves the target where the last step put it instead of restoring the recorded position. With
 * relative 1 and a parent, bounds are the parent's size and checks use local positions; otherwise
 * bounds are the screen and checks use absolute positions. Step, delay and rotation settings work
 * as in BouncingActor.
 */
package app.actor;

import app.io.ScreenMetrics;
import app.io.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class SlidingActor extends RepeatingActor {
    private int direction;
    private int speed = 5;
    private int stepMode;
    private int relative;
    private boolean rotating;
    private int rotationStep;
    private int boundX;
    private int boundY;
    private int delay;
    private int step;
    private int delayCounter;

    public SlidingActor() {
    }

    public final void layoutNow() {
        super.layoutNow();
        this.delayCounter = this.delay;
        // Screen mode measures from the absolute position taken by super.layoutNow; the parent
        // branch replaces it with local coordinates.
        int refX = this.baseX;
        int refY = this.baseY;
        if (this.relative == 1 && this.target.getParent() != null) {
            this.boundX = this.target.getParent().getWidth();
            this.boundY = this.target.getParent().getHeight();
            refX = this.target.getX();
            refY = this.target.getY();
        } else {
            this.boundX = ScreenMetrics.screenWidth;
            this.boundY = ScreenMetrics.screenHeight;
        }
        // Mode 0 derives the per-frame step from the distance to travel.
        if (this.stepMode == 0) {
            switch (this.direction) {
                case 0:
                    // For example, a screen width of 240, an absolute x of 40 and speed 5 give a
                    // step of 40.
                    this.step = (this.boundX - refX) / this.speed;
                    break;
                case 1:
                    // Leaving to the left covers the distance to x 0 plus the target's own width,
                    // ending when its right edge reaches 0.
                    this.step = (refX + this.target.getWidth()) / this.speed;
                    break;
                case 2:
                    this.step = (this.boundY - refY) / this.speed;
                    break;
                case 3:
                    this.step = (refY + this.target.getHeight()) / this.speed;
                    break;
            }
        } else {
            this.step = this.speed;
        }
        if (this.rotating) {
            this.target.setAnchor(0);
        }
    }

    public final Object update() {
        // delay counts frames spent waiting before the first move.
        if (this.delayCounter > 0) {
            this.delayCounter--;
            return null;
        }
        if (this.rotating) {
            this.target.setAnchor(this.target.getAnchor() + this.rotationStep);
        }
        // Every case applies the step on each frame, including the last. The frame on which the
        // step reaches the bound also finishes, so the target ends on or beyond the bound.
        switch (this.direction) {
            case 0: {
                int newX = this.target.getX() + this.step;
                if (this.relative == 1) {
                    if (newX < this.boundX) {
                        this.target.setX(newX);
                    } else {
                        this.target.setX(newX);
                        setFinished(true);
                    }
                } else if (StreamUtil.getAbsoluteX(this.target) + this.step < this.boundX) {
                    this.target.setX(newX);
                } else {
                    this.target.setX(newX);
                    setFinished(true);
                }
                break;
            }
            case 1: {
                int newX = this.target.getX() - this.step;
                if (this.relative == 1) {
                    // Exiting left or up ends once the position falls to minus the target's size.
                    if (newX > -1 * this.target.getWidth()) {
                        this.target.setX(newX);
                    } else {
                        this.target.setX(newX);
                        setFinished(true);
                    }
                } else if (StreamUtil.getAbsoluteX(this.target) - this.step > -1 * this.target.getWidth()) {
                    this.target.setX(newX);
                } else {
                    this.target.setX(newX);
                    setFinished(true);
                }
                break;
            }
            case 2: {
                int newY = this.target.getY() + this.step;
                if (this.relative == 1) {
                    if (newY < this.boundY) {
                        this.target.setY(newY);
                    } else {
                        this.target.setY(newY);
                        setFinished(true);
                    }
                } else if (StreamUtil.getAbsoluteY(this.target) + this.step < this.boundY) {
                    this.target.setY(newY);
                } else {
                    this.target.setY(newY);
                    setFinished(true);
                }
                break;
            }
            case 3: {
                int newY = this.target.getY() - this.step;
                if (this.relative == 1) {
                    if (newY > -1 * this.target.getHeight()) {
                        this.target.setY(newY);
                    } else {
                        this.target.setY(newY);
                        setFinished(true);
                    }
                } else if (StreamUtil.getAbsoluteY(this.target) - this.step > -1 * this.target.getHeight()) {
                    this.target.setY(newY);
                } else {
                    this.target.setY(newY);
                    setFinished(true);
                }
                break;
            }
        }
        return null;
    }

    public final byte[] toBytes() {
        return null;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream input) throws IOException {
        // Same record as BouncingActor: five one-byte unsigned settings, the rotating flag and a
        // signed two-byte rotationStep; the stream is closed afterwards.
        this.direction = StreamUtil.readUnsigned(input, 1);
        this.stepMode = StreamUtil.readUnsigned(input, 1);
        this.speed = StreamUtil.readUnsigned(input, 1);
        this.relative = StreamUtil.readUnsigned(input, 1);
        this.delay = StreamUtil.readUnsigned(input, 1);
        this.rotating = StreamUtil.readBoolean(input);
        this.rotationStep = StreamUtil.readSigned(input, 2);
        input.close();
        return null;
    }

    public final int getTypeId() {
        return 1012;
    }
}
