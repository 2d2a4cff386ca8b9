/*
 * Moves the target in from outside a bound back to where it was at layout time, then finishes,
 * which restores that exact position. Direction 0 enters from the right moving left, 1 from the
 * left moving right, 2 from the bottom moving up, and 3 from the top moving down. With relative 1
 * and a parent, bounds are the parent's size and positions are local; otherwise bounds are the
 * screen and checks use absolute positions. readFrom supplies the settings used by layoutNow,
 * which computes the step and places the target; update then runs once per frame.
 */
package app.actor;

import app.io.ScreenMetrics;
import app.io.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class BouncingActor extends ProgressActor {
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

    public BouncingActor() {
    }

    public final void layoutNow() {
        super.layoutNow();
        int refX;
        int refY;
        if (this.relative == 1 && this.target.getParent() != null) {
            this.boundX = this.target.getParent().getWidth();
            this.boundY = this.target.getParent().getHeight();
            refX = this.target.getX();
            refY = this.target.getY();
        } else {
            this.boundX = ScreenMetrics.screenWidth;
            this.boundY = ScreenMetrics.screenHeight;
            refX = StreamUtil.getAbsoluteX(this.target);
            refY = StreamUtil.getAbsoluteY(this.target);
        }
        // stepMode 0 spreads the distance over speed frames. With a screen width of 240, an
        // absolute x of 40 and speed 5, direction 0 gives a step of (240 - 40) / 5 = 40 pixels.
        // Any other mode moves speed pixels per frame.
        if (this.stepMode == 0) {
            switch (this.direction) {
                case 0:
                    this.step = (this.boundX - refX) / this.speed;
                    break;
                case 1:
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
        // Place the target just outside the bound it moves in from.
        switch (this.direction) {
            case 0:
                this.target.setX(this.boundX - StreamUtil.getOffsetX(this.target));
                break;
            case 1:
                this.target.setX(-1 * this.target.getWidth() - StreamUtil.getOffsetX(this.target));
                break;
            case 2:
                this.target.setY(this.boundY - StreamUtil.getOffsetY(this.target));
                break;
            case 3:
                this.target.setY(-1 * this.target.getHeight() - StreamUtil.getOffsetY(this.target));
                break;
        }
        // delay counts whole frames that update skips before moving.
        this.delayCounter = this.delay;
        if (this.rotating) {
            // Rotation starts from anchor 0 and advances by rotationStep on each moving frame.
            this.target.setAnchor(0);
        }
    }

    public final Object update() {
        if (this.delayCounter > 0) {
            this.delayCounter--;
            return null;
        }
        if (this.rotating) {
            this.target.setAnchor(this.target.getAnchor() + this.rotationStep);
        }
        // Each case moves one step toward the recorded start. On the frame where the step would
        // reach or pass it, the actor finishes and the target is not moved.
        switch (this.direction) {
            case 0: {
                int moveX = this.target.getX() - this.step;
                if (this.relative == 1) {
                    // The relative check compares local x with resetX, the local x recorded at
                    // layout.
                    if (moveX > this.resetX) {
                        this.target.setX(moveX);
                    } else {
                        setFinished(true);
                    }
                } else if ((StreamUtil.getAbsoluteX(this.target) - this.step) > this.baseX) {
                    this.target.setX(moveX);
                } else {
                    setFinished(true);
                }
                break;
            }
            case 1: {
                int moveX = this.target.getX() + this.step;
                if (this.relative == 1) {
                    if (moveX < this.resetX) {
                        this.target.setX(moveX);
                    } else {
                        setFinished(true);
                    }
                } else if ((StreamUtil.getAbsoluteX(this.target) + this.step) < this.baseX) {
                    this.target.setX(moveX);
                } else {
                    setFinished(true);
                }
                break;
            }
            case 2: {
                int moveY = this.target.getY() - this.step;
                if (this.relative == 1) {
                    if (moveY > this.resetY) {
                        this.target.setY(moveY);
                    } else {
                        setFinished(true);
                    }
                } else if ((StreamUtil.getAbsoluteY(this.target) - this.step) > this.baseY) {
                    this.target.setY(moveY);
                } else {
                    setFinished(true);
                }
                break;
            }
            case 3: {
                int moveY = this.target.getY() + this.step;
                if (this.relative == 1) {
                    if (moveY < this.resetY) {
                        this.target.setY(moveY);
                    } else {
                        setFinished(true);
                    }
                } else if ((StreamUtil.getAbsoluteY(this.target) + this.step) < this.baseY) {
                    this.target.setY(moveY);
                } else {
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
        // Record: direction, stepMode, speed, relative and delay as one unsigned byte each, then
        // the rotating flag and a two-byte signed rotationStep; the stream is closed afterwards.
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
        return 1011;
    }
}
