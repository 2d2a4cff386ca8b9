/*
 * Holds an ordered list of drawable GameObject elements under a numeric group id, plus a
 * group-level visibility flag. Painting walks the list in order, so later elements draw over
 * earlier ones, and it filters by visibility only when ingame is true. copy builds a separate
 * group from each element's newInstance. toBytes and readFrom handle the id, the element vector
 * and the flag in that fixed order, and the flag is read back only for stream versions above zero.
 */
package app.frame;

import app.io.StreamUtil;
import com.braranix.util.Serializer;
import com.braranix.util.Storable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class FrameGroup implements Storable {
    private int groupId;
    /**
     * This is the live list that getElements returns, so callers add and remove drawables on it
     * directly.
     */
    private Vector elements = new Vector();
    private boolean visible = true;

    /**
     * Each element is duplicated through newInstance, so adding to or removing from the copy's
     * list leaves this group's list unchanged.
     */
    public final FrameGroup copy() {
        FrameGroup newgroup = new FrameGroup();
        newgroup.groupId = this.groupId;
        for (int i = 0; i < this.elements.size(); i++) {
            newgroup.getElements().addElement(((GameObject) this.elements.elementAt(i)).newInstance());
        }
        newgroup.visible = this.visible;
        return newgroup;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void paint(Graphics g, int x, int y, boolean ingame, AnimationSequence sequence,
                            boolean forceVisible) {
        // Outside the game every element draws. In game, a hidden group draws nothing and a
        // visible group skips its hidden elements.
        if (!ingame || this.visible) {
            for (int i = 0; i < this.elements.size(); i++) {
                GameObject element = (GameObject) this.elements.elementAt(i);
                if ((ingame && element.isVisible()) || !ingame) {
                    element.render(g, x, y, 0, 0, 0, 0, sequence);
                }
            }
        }
    }

    public final void paintOffset(Graphics g, int x, int y, boolean ingame, int angle, int scale, int pivotX,
                                  int pivotY, AnimationSequence sequence, boolean forceVisible) {
        // Unlike paint, forceVisible lets a hidden group draw in game. For example, ingame=true,
        // visible=false and forceVisible=true still draws the group's visible elements; TimeFrame
        // calls it this way.
        if (!ingame || this.visible || forceVisible) {
            for (int i = 0; i < this.elements.size(); i++) {
                GameObject element = (GameObject) this.elements.elementAt(i);
                if ((ingame && element.isVisible()) || !ingame) {
                    element.render(g, x, y, angle, scale, pivotX, pivotY, sequence);
                }
            }
        }
    }

    public final int getGroupId() {
        return this.groupId;
    }

    public final Vector getElements() {
        return this.elements;
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        StreamUtil.writeUnsigned(baos, getGroupId(), 2);
        Serializer.writeObject(this.elements, baos);
        // The flag is always written, so bytes from this method must be read back with
        // ShapeDraw.streamVersion above zero, or the flag is left unread in the stream.
        Serializer.writeObject(new Boolean(this.visible), baos);
        baos.flush();
        byte buff[] = baos.toByteArray();
        baos.close();
        return buff;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream bais) throws IOException {
        this.groupId = StreamUtil.readSigned(bais, 2);
        this.elements = (Vector) Serializer.readObject(bais, ItemFactory.getInstance());
        // streams of version 0 carry no visibility flag
        if (ShapeDraw.streamVersion > 0) {
            this.visible = ((Boolean) Serializer.readObject(bais, ItemFactory.getInstance())).booleanValue();
        } else {
            this.visible = true;
        }
        bais.close();
        return null;
    }

    public final int getTypeId() {
        return 2002;
    }

    public final void setFillColor(int color) {
        for (int i = 0; i < this.elements.size(); i++) {
            ((GameObject) this.elements.elementAt(i)).setFillColor(color);
        }
    }
}
