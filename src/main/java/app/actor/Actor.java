/*
 * Base for per-frame effects that move or restyle a target Widget. layoutNow needs setTarget
 * first, because it reads the target without a null check. It records the target's local position
 * and anchor for a later restore, and its absolute position in baseX/baseY for subclasses. Each
 * frame applyEffect runs the subclass update until the actor is finished, and consumeRendered
 * reports whether a frame ran since the last check. Finishing restores the recorded state, except
 * for RepeatingActor subclasses, and notifies the target's listener, if any, with a ChildSlot
 * event.
 */
package app.actor;

import app.io.ChildSlot;
import app.io.StreamUtil;
import app.io.Widget;

import com.braranix.util.Storable;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class Actor implements Storable {
    Widget target;
    private boolean finished;
    private boolean initialized;
    private boolean pendingReset;
    private boolean rendered;
    private int resetAnchor;
    int baseX;
    int baseY;
    int resetX;
    int resetY;

    public Actor() {
        this.initialized = false;
        this.pendingReset = false;
        this.rendered = false;
    }

    public final void setTarget(Widget target) {
        this.target = target;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    // Restores the state captured by layoutNow(), at most once per layout.
    public final boolean resetState() {
        // Returns false when layoutNow never ran, when no target is set, or when the restore
        // already happened since the last layout.
        if (!this.initialized || this.target == null || !this.pendingReset) {
            return false;
        }
        this.target.setX(this.resetX);
        this.target.setY(this.resetY);
        this.target.setAnchor(this.resetAnchor);
        this.pendingReset = false;
        return true;
    }

    public abstract Object update();

    public void applyScreenScale() {
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
        // Repeating actors keep wherever update left the target instead of snapping back.
        if (finished && !(this instanceof RepeatingActor)) {
            resetState();
        }
        if (!finished || this.target == null || this.target.getListener() == null) {
            return;
        }
        // Repeating actors report a different event type than the others.
        if (this instanceof RepeatingActor) {
            this.target.getListener().onChange(new ChildSlot(6, this.target, null));
        } else {
            this.target.getListener().onChange(new ChildSlot(5, this.target, null));
        }
    }

    public void layoutNow() {
        this.rendered = false;
        // Clears finished without sending any listener event, since events fire only for true.
        setFinished(false);
        this.resetX = this.target.getX();
        this.resetY = this.target.getY();
        this.baseX = StreamUtil.getAbsoluteX(this.target);
        this.baseY = StreamUtil.getAbsoluteY(this.target);
        this.resetAnchor = this.target.getAnchor();
        this.initialized = true;
        this.pendingReset = true;
    }

    public Object releaseResources() {
        return null;
    }

    public final Object applyEffect(Graphics g) {
        if (this.finished) {
            return null;
        }
        // rendered is set even when this update finished the actor.
        update();
        this.rendered = true;
        return null;
    }

    public final boolean consumeRendered() {
        boolean wasRendered = this.rendered;
        this.rendered = false;
        return wasRendered;
    }

    public abstract int getTypeId();

    public abstract ByteArrayInputStream readFrom(ByteArrayInputStream input) throws IOException;

    public abstract byte[] toBytes();
}
