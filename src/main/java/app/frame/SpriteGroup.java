/*
 * One layer of an animation: an ordered list of frame groups, each tagged with the frame number it
 * belongs to, plus a visibility flag. The paint methods look up the first frame group whose id
 * equals the requested frame and draw only that one, so a later duplicate id is never drawn. A
 * hidden layer draws nothing. toBytes writes the items and the flag, and readFrom reads them back,
 * building items through ItemFactory.
 */
package app.frame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.braranix.util.Serializer;
import com.braranix.util.Storable;

public final class SpriteGroup implements Storable {
    private Vector items = new Vector();
    private boolean visible = true;

    public final Vector getItems() {
        return this.items;
    }

    /**
     * Each frame group is copied through its own copy method, and the visibility flag is carried
     * over.
     */
    public final SpriteGroup copy() {
        SpriteGroup result = new SpriteGroup();
        for (int i = 0; i < this.items.size(); i++) {
            result.items.addElement(((FrameGroup) this.items.elementAt(i)).copy());
        }
        result.visible = this.visible;
        return result;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    /**
     * Draws nothing when the layer is hidden or when no frame group has the requested id.
     */
    public final void paintFrame(Graphics g, int x, int y, int frame, boolean advance, AnimationSequence sequence) {
        if (this.visible) {
            for (int i = 0; i < this.items.size(); i++) {
                FrameGroup frameGroup = (FrameGroup) this.items.elementAt(i);
                if (frameGroup.getGroupId() == frame) {
                    frameGroup.paint(g, x, y, true, sequence, false);
                    return;
                }
            }
        }
    }

    /**
     * Like paintFrame, but passes angle, scale and pivot to the frame group for transformed
     * drawing.
     */
    public final void paintFrameWith(Graphics g, int x, int y, int frame, boolean advance, int angle, int scale, int pivotX, int pivotY, AnimationSequence sequence) {
        if (this.visible) {
            for (int i = 0; i < this.items.size(); i++) {
                FrameGroup frameGroup = (FrameGroup) this.items.elementAt(i);
                if (frameGroup.getGroupId() == frame) {
                    frameGroup.paintOffset(g, x, y, true, angle, scale, pivotX, pivotY, sequence, false);
                    return;
                }
            }
        }
    }

    /**
     * Linear search that returns the first frame group with this id, or null.
     */
    public final FrameGroup itemById(int id) {
        for (int i = 0; i < this.items.size(); i++) {
            FrameGroup frameGroup = (FrameGroup) this.items.elementAt(i);
            if (frameGroup.getGroupId() == id) {
                return frameGroup;
            }
        }
        return null;
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Serializer.writeObject(this.items, out);
        // The flag is written as a Boolean object after the items, matching the read order in
        // readFrom.
        Serializer.writeObject(new Boolean(this.visible), out);
        out.flush();
        byte[] data = out.toByteArray();
        out.close();
        return data;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
        boolean visible;
        this.items = (Vector) Serializer.readObject(in, ItemFactory.getInstance());
        // streams of version 0 carry no visibility flag
        if (ShapeDraw.streamVersion > 0) {
            visible = ((Boolean) Serializer.readObject(in, ItemFactory.getInstance())).booleanValue();
        } else {
            visible = true;
        }
        this.visible = visible;
        in.close();
        return null;
    }

    public final int getTypeId() {
        return 2001;
    }

    /**
     * Applies the colour to every frame group, whatever its id or visibility.
     */
    public final void setFillColor(int color) {
        for (int i = 0; i < this.items.size(); i++) {
            FrameGroup frameGroup = (FrameGroup) this.items.elementAt(i);
            frameGroup.setFillColor(color);
        }
    }
}
