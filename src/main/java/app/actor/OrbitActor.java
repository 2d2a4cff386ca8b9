/*
 * Oscillates the target around the local position recorded at layout: axis 0 moves only y, 1 only
 * x, and 2 both. Each frame the offset is the current amplitude times Trajectory.sin of the angle,
 * and the angle then advances by angleStep. With decaying set, the amplitude shrinks every frame
 * until it reaches zero and the actor finishes; otherwise update never finishes it.
 */
package app.actor;

import app.frame.Trajectory;
import app.io.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class OrbitActor extends TimedActor {
    private int amplitudeX = 5;
    private int amplitudeY = 5;
    private int angle;
    private int angleStep = 5;
    private int axis = 0;
    private boolean decaying = false;
    private int currentAmplitudeX;
    private int currentAmplitudeY;
    private int decayStep = 1;
    private boolean scaleAmplitude;
    private boolean scaleDecay;

    public OrbitActor() {
    }

    public final void layoutNow() {
        super.layoutNow();
        // Copies the configured amplitudes so decay starts fresh each run. angle is not reset, so
        // a new run continues from the phase where the last one stopped.
        this.currentAmplitudeX = this.amplitudeX;
        this.currentAmplitudeY = this.amplitudeY;
    }

    public final Object update() {
        // Oscillate around the reset position; the sine value is fixed-point (>> 14).
        int x = this.resetX + (this.currentAmplitudeX * Trajectory.sin(this.angle) >> 14);
        int y = this.resetY + (this.currentAmplitudeY * Trajectory.sin(this.angle) >> 14);
        if (this.axis == 1 || this.axis == 2) {
            this.target.setX(x);
        }
        if (this.axis == 0 || this.axis == 2) {
            this.target.setY(y);
        }
        this.angle += this.angleStep;
        // The check is strictly greater, so an angle of exactly 360 is kept for one more frame.
        if (this.angle > 360) {
            this.angle -= 360;
        }
        if (this.decaying) {
            boolean decayed = false;
            if (this.axis == 1 || this.axis == 2) {
                this.currentAmplitudeX -= this.decayStep;
                if (this.currentAmplitudeX <= 0) {
                    decayed = true;
                }
            }
            if (this.axis == 0 || this.axis == 2) {
                this.currentAmplitudeY -= this.decayStep;
                // For axis 2 the actor finishes as soon as either amplitude reaches zero. For
                // example, amplitude 5 with decayStep 1 reaches 0 on the fifth frame.
                if (this.currentAmplitudeY <= 0 || decayed) {
                    decayed = true;
                } else {
                    decayed = false;
                }
            }
            if (decayed) {
                setFinished(true);
            }
        }
        return null;
    }

    public final byte[] toBytes() {
        return null;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream input) throws IOException {
        // Record: two-byte x and y amplitudes, a one-byte axis, a two-byte angleStep, the decaying
        // flag, a signed two-byte decayStep and the two scaling flags; the stream is closed
        // afterwards.
        this.amplitudeX = StreamUtil.readUnsigned(input, 2);
        this.amplitudeY = StreamUtil.readUnsigned(input, 2);
        this.axis = StreamUtil.readUnsigned(input, 1);
        this.angleStep = StreamUtil.readUnsigned(input, 2);
        this.decaying = StreamUtil.readBoolean(input);
        this.decayStep = StreamUtil.readSigned(input, 2);
        this.scaleAmplitude = StreamUtil.readBoolean(input);
        this.scaleDecay = StreamUtil.readBoolean(input);
        input.close();
        return null;
    }

    public final int getTypeId() {
        return 1010;
    }

    public final void applyScreenScale() {
        int scaleX = StreamUtil.getScaleX();
        int scaleY = StreamUtil.getScaleY();
        if (this.scaleAmplitude) {
            this.amplitudeX = StreamUtil.scale(this.amplitudeX, scaleX);
            this.amplitudeY = StreamUtil.scale(this.amplitudeY, scaleY);
        }
        if (this.scaleDecay) {
            // Only axis 1 scales the decay step by the horizontal factor; axes 0 and 2 use the
            // vertical one. Amplitudes scaled here affect a run only if this happens before
            // layoutNow copies them.
            if (this.axis == 1) {
                this.decayStep = StreamUtil.scale(this.decayStep, scaleX);
            } else {
                this.decayStep = StreamUtil.scale(this.decayStep, scaleY);
            }
        }
    }
}
