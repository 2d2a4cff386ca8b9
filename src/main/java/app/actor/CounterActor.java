/*
 * Holds the target's z-order at 0 for most of a run of duration frames, raises it to 1 near the
 * end, then finishes and sets it back to 0.
 */
package app.actor;

import app.io.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class CounterActor extends ProgressActor {
    private int duration = 50;
    private int frame = 0;

    public CounterActor() {
    }

    public final Object releaseResources() {
        consumeRendered();
        return null;
    }

    public final Object update() {
        // Integer division: with duration 50, frames 0 to 48 give 0 and frames 49 and 50 give 1.
        // After frame 50 the count passes duration and the actor finishes.
        this.target.setZOrder((this.frame + 1) / this.duration);
        this.frame++;
        if (this.frame > this.duration) {
            setFinished(true);
            this.target.setZOrder(0);
        }
        return null;
    }

    public final byte[] toBytes() {
        return null;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream input) throws IOException {
        this.duration = StreamUtil.readUnsigned(input, 1);
        return null;
    }

    public final int getTypeId() {
        return 1019;
    }

    public final void layoutNow() {
        super.layoutNow();
        this.target.setZOrder(0);
        this.frame = 0;
    }
}
