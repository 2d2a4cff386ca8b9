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

    public final SpriteGroup copy() {
        SpriteGroup v_result = new SpriteGroup();
        for (int v_i = 0; v_i < this.items.size(); v_i++) {
            v_result.items.addElement(((FrameGroup) this.items.elementAt(v_i)).copy());
        }
        v_result.visible = this.visible;
        return v_result;
    }

    public final void setVisible(boolean p_visible) {
        this.visible = p_visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void paintFrame(Graphics p_g, int p_x, int p_y, int p_frame, boolean p_advance, AnimationSequence p_listener) {
        if (this.visible) {
            for (int v_i = 0; v_i < this.items.size(); v_i++) {
                FrameGroup v_fg = (FrameGroup) this.items.elementAt(v_i);
                if (v_fg.getGroupType() == p_frame) {
                    v_fg.paint(p_g, p_x, p_y, true, p_listener, false);
                    return;
                }
            }
        }
    }

    public final void paintFrameWith(Graphics p_g, int p_x, int p_y, int p_frame, boolean p_advance, int p_a, int p_b, int p_c, int p_d, AnimationSequence p_listener) {
        if (this.visible) {
            for (int v_i = 0; v_i < this.items.size(); v_i++) {
                FrameGroup v_fg = (FrameGroup) this.items.elementAt(v_i);
                if (v_fg.getGroupType() == p_frame) {
                    v_fg.paintOffset(p_g, p_x, p_y, true, p_a, p_b, p_c, p_d, p_listener, false);
                    return;
                }
            }
        }
    }

    public final FrameGroup itemById(int p_id) {
        for (int v_i = 0; v_i < this.items.size(); v_i++) {
            FrameGroup v_fg = (FrameGroup) this.items.elementAt(v_i);
            if (v_fg.getGroupType() == p_id) {
                return v_fg;
            }
        }
        return null;
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream v_os = new ByteArrayOutputStream();
        Serializer.writeObject(this.items, v_os);
        Serializer.writeObject(new Boolean(this.visible), v_os);
        v_os.flush();
        byte[] v_data = v_os.toByteArray();
        v_os.close();
        return v_data;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream p_byteArrayInputStream) throws IOException {
        boolean v_visible;
        this.items = (Vector) Serializer.readObject(p_byteArrayInputStream, ItemFactory.getInstance());
        // streams of version 0 carry no visibility flag
        if (ShapeDraw.streamVersion > 0) {
            v_visible = ((Boolean) Serializer.readObject(p_byteArrayInputStream, ItemFactory.getInstance())).booleanValue();
        } else {
            v_visible = true;
        }
        this.visible = v_visible;
        p_byteArrayInputStream.close();
        return null;
    }

    public final int getTypeId() {
        return 2001;
    }

    public final void setFillColor(int color) {
        for (int v_i = 0; v_i < this.items.size(); v_i++) {
            FrameGroup v_fg = (FrameGroup) this.items.elementAt(v_i);
            v_fg.setFillColor(color);
        }
    }
}
