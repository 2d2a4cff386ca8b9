/*
 * Plays a frame animation made of layered sprite groups. Each group holds frame groups tagged with
 * a frame number, and for each group the sequence draws the one whose number matches the current
 * frame. computeFrameCount must run after groups are loaded or copied, because it sets the last
 * frame number and rewinds to frame 0. Each paintAndAdvance call draws and then steps through
 * advanceFrame, which honours per-frame hold counts and either loops or stops at the end, calling
 * an optional listener's deactivate when a non-looping run ends. Groups and hold counts round-trip
 * through toBytes and readFrom.
 */
package app.frame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.braranix.salmankhan.GameManager;
import com.braranix.util.Serializer;
import com.braranix.util.Storable;

import game.entity.Pursuer;

public final class AnimationSequence implements Storable {
    /**
     * Layers are drawn in this order, so later groups are painted after earlier ones.
     */
    private Vector groups = new Vector();
    private int frame;
    /**
     * Highest frame number found by computeFrameCount; valid frames run from 0 to this value
     * inclusive.
     */
    private int frameCount;
    private Pursuer listener;
    /**
     * Integer hold counts per frame; a frame absent from the table holds for one advance call.
     */
    private Hashtable frameDelays = new Hashtable();
    /**
     * Calls already spent on the current frame; reset to 0 each time the frame steps.
     */
    private int holdCount;
    /**
     * Shared by every sequence: when true, frames keep advancing even in the game states where
     * advanceFrame would otherwise pause.
     */
    public static boolean forceAdvance = false;

    public final AnimationSequence copy() {
        // Sprite groups are deep-copied through their own copy methods, but the listener and the
        // hold table are shared by reference, so editing delays on one sequence changes both.
        AnimationSequence result = new AnimationSequence();
        for (int i = 0; i < this.groups.size(); i++) {
            result.groups.addElement(((SpriteGroup) this.groups.elementAt(i)).copy());
        }
        // Also rewinds the copy to frame 0.
        result.computeFrameCount();
        result.listener = this.listener;
        result.frameDelays = this.frameDelays;
        return result;
    }

    public final boolean isFinished() {
        // True once the current frame reaches the last frame number, so sitting on the final frame
        // already counts as finished.
        return this.frame >= this.frameCount;
    }

    /**
     * Draws the given frame of every visible group without moving the playback position; a group
     * lacking that frame, or whose frame group is hidden, is skipped.
     */
    public final void paintCurrent(Graphics g, int x, int y, int frame, int angle, int scale, int pivotX, int pivotY) {
        for (int i = 0; i < this.groups.size(); i++) {
            FrameGroup frameGroup;
            SpriteGroup group = (SpriteGroup) this.groups.elementAt(i);
            if (group.isVisible() && (frameGroup = group.itemById(frame)) != null && frameGroup.isVisible()) {
                frameGroup.paintOffset(g, x, y, true, angle, scale, 0, 0, this, false);
            }
        }
    }

    /**
     * Writes x, y, width and height of one rectangle element into out, each passed through
     * ShapeDraw.applyPercent with scale; out needs at least four slots. If the frame is missing or
     * the element is not a RectItem, out comes back unchanged, while a bad group or element index
     * throws from Vector.elementAt.
     */
    public final int[] fillBounds(int groupIndex, int frame, int elementIndex, int[] out, int scale) {
        SpriteGroup group = (SpriteGroup) this.groups.elementAt(groupIndex);
        FrameGroup frameGroup = group.itemById(frame);
        if (frameGroup != null && (frameGroup.getElements().elementAt(elementIndex) instanceof RectItem)) {
            RectItem rect = (RectItem) frameGroup.getElements().elementAt(elementIndex);
            out[0] = ShapeDraw.applyPercent(rect.getPosX(), scale);
            out[1] = ShapeDraw.applyPercent(rect.getPosY(), scale);
            out[2] = ShapeDraw.applyPercent(rect.getWidth(), scale);
            out[3] = ShapeDraw.applyPercent(rect.getHeight(), scale);
        }
        return out;
    }

    /**
     * Draws the current frame of every group, then steps playback once.
     */
    public final void paintAndAdvance(Graphics g, int x, int y, boolean loop) {
        for (int i = 0; i < this.groups.size(); i++) {
            SpriteGroup group = (SpriteGroup) this.groups.elementAt(i);
            group.paintFrame(g, x, y, this.frame, true, this);
        }
        advanceFrame(loop);
    }

    private void advanceFrame(boolean loop) {
        int delay;
        // Playback freezes while the game is in state 6, 2 or 5 unless forceAdvance is set, so
        // neither the frame nor the hold count moves.
        if ((GameManager.getCurrentState() == 6 || GameManager.getCurrentState() == 2 || GameManager.getCurrentState() == 5) && !forceAdvance) {
            return;
        }
        // per-frame hold counts are keyed by the frame number as text
        Object hold = this.frameDelays.get(new StringBuffer().append(this.frame).append("").toString());
        if (hold != null) {
            delay = ((Integer) hold).intValue();
        } else {
            delay = 1;
        }
        // Example: a hold of 3 raises holdCount from 0 to 1 and then to 2 over two calls, and the
        // third call advances the frame. A hold of 0 or 1 advances on every call.
        if (this.holdCount + 1 >= delay) {
            this.frame++;
            this.holdCount = 0;
            // Stepping past frameCount wraps to 0 when looping; otherwise the frame is pinned at
            // frameCount so isFinished stays true, and the listener is deactivated.
            if (this.frame > this.frameCount) {
                if (loop) {
                    this.frame = 0;
                    return;
                }
                this.frame = this.frameCount;
                if (this.listener != null) {
                    this.listener.deactivate();
                    return;
                }
                return;
            }
            return;
        }
        this.holdCount++;
    }

    /**
     * Same as paintAndAdvance, but each group is drawn with the given rotation angle and scale.
     */
    public final void paintAndAdvanceWith(Graphics g, int x, int y, boolean loop, int angle, int scale, int pivotX, int pivotY) {
        for (int i = 0; i < this.groups.size(); i++) {
            SpriteGroup group = (SpriteGroup) this.groups.elementAt(i);
            group.paintFrameWith(g, x, y, this.frame, true, angle, scale, 0, 0, this);
        }
        advanceFrame(loop);
    }

    public final void setListener(Pursuer listener) {
        this.listener = listener;
    }

    /**
     * Scans every frame group of every layer for its largest id; with no frame groups the count is
     * 0. Resets frame to 0 but leaves holdCount as it is.
     */
    public final void computeFrameCount() {
        this.frame = 0;
        int maxFrame = 0;
        for (int i = 0; i < this.groups.size(); i++) {
            SpriteGroup group = (SpriteGroup) this.groups.elementAt(i);
            Vector items = group.getItems();
            for (int j = 0; j < items.size(); j++) {
                FrameGroup frameGroup = (FrameGroup) items.elementAt(j);
                if (frameGroup.getGroupId() > maxFrame) {
                    maxFrame = frameGroup.getGroupId();
                }
            }
        }
        this.frameCount = maxFrame;
    }

    public final Vector getGroups() {
        return this.groups;
    }

    /**
     * Writes the groups first and then the hold table; readFrom reads them back in this order.
     */
    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Serializer.writeObject(this.groups, out);
        Serializer.writeObject(this.frameDelays, out);
        out.flush();
        byte[] data = out.toByteArray();
        out.close();
        return data;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
        this.groups = (Vector) Serializer.readObject(in, ItemFactory.getInstance());
        // Streams older than version 2 carry no hold table, so the existing table is kept; it is
        // empty on a fresh instance.
        if (ShapeDraw.streamVersion >= 2) {
            this.frameDelays = (Hashtable) Serializer.readObject(in, ItemFactory.getInstance());
        }
        // Closes the caller's stream and returns null rather than the stream.
        in.close();
        return null;
    }

    /**
     * Fixed type code; SpriteGroup uses 2001 and PolygonShape 2017.
     */
    public final int getTypeId() {
        return 2000;
    }

    public final void reset() {
        this.frame = 0;
        this.holdCount = 0;
    }

    public final int getFrame() {
        return this.frame;
    }

    /**
     * Passes the colour to every frame group of every layer.
     */
    public final void setFillColor(int color) {
        for (int i = 0; i < this.groups.size(); i++) {
            SpriteGroup group = (SpriteGroup) this.groups.elementAt(i);
            group.setFillColor(color);
        }
    }
}
