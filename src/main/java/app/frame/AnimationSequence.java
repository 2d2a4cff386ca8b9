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
    private Vector groups = new Vector();
    private int frame;
    private int frameCount;
    private Pursuer listener;
    private Hashtable frameDelays = new Hashtable();
    private int holdCount;
    public static boolean forceAdvance = false;

    public final AnimationSequence copy() {
        AnimationSequence v_result = new AnimationSequence();
        for (int v_i = 0; v_i < this.groups.size(); v_i++) {
            v_result.groups.addElement(((SpriteGroup) this.groups.elementAt(v_i)).copy());
        }
        v_result.computeFrameCount();
        v_result.listener = this.listener;
        v_result.frameDelays = this.frameDelays;
        return v_result;
    }

    public final boolean isFinished() {
        return this.frame >= this.frameCount;
    }

    public final void paintCurrent(Graphics p_g, int p_x, int p_y, int p_b, int p_bx, int p_by, int p_c, int p_cy) {
        for (int v_i = 0; v_i < this.groups.size(); v_i++) {
            FrameGroup v_fg;
            SpriteGroup v_sg = (SpriteGroup) this.groups.elementAt(v_i);
            if (v_sg.isVisible() && (v_fg = v_sg.itemById(p_b)) != null && v_fg.isVisible()) {
                v_fg.paintOffset(p_g, p_x, p_y, true, p_bx, p_by, 0, 0, this, false);
            }
        }
    }

    public final int[] fillColors(int p_listener, int p_frameIndex, int p_advance, int[] p_out, int p_bx) {
        SpriteGroup v_sg = (SpriteGroup) this.groups.elementAt(p_listener);
        FrameGroup v_fg = v_sg.itemById(p_frameIndex);
        if (v_fg != null && (v_fg.getElements().elementAt(p_advance) instanceof RectItem)) {
            RectItem v_saved = (RectItem) v_fg.getElements().elementAt(p_advance);
            p_out[0] = ShapeDraw.applyPercent(v_saved.getPosX(), p_bx);
            p_out[1] = ShapeDraw.applyPercent(v_saved.getPosY(), p_bx);
            p_out[2] = ShapeDraw.applyPercent(v_saved.getWidth(), p_bx);
            p_out[3] = ShapeDraw.applyPercent(v_saved.getHeight(), p_bx);
        }
        return p_out;
    }

    public final void paintAndAdvance(Graphics p_g, int p_x, int p_y, boolean p_advance) {
        for (int v_i = 0; v_i < this.groups.size(); v_i++) {
            SpriteGroup v_sg = (SpriteGroup) this.groups.elementAt(v_i);
            v_sg.paintFrame(p_g, p_x, p_y, this.frame, true, this);
        }
        advanceFrame(p_advance);
    }

    private void advanceFrame(boolean p_advance) {
        int v_delay;
        if ((GameManager.getCurrentState() == 6 || GameManager.getCurrentState() == 2 || GameManager.getCurrentState() == 5) && !forceAdvance) {
            return;
        }
        // per-frame hold counts are keyed by the frame number as text
        Object v_v = this.frameDelays.get(new StringBuffer().append(this.frame).append("").toString());
        if (v_v != null) {
            v_delay = ((Integer) v_v).intValue();
        } else {
            v_delay = 1;
        }
        if (this.holdCount + 1 >= v_delay) {
            this.frame++;
            this.holdCount = 0;
            if (this.frame > this.frameCount) {
                if (p_advance) {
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

    public final void paintAndAdvanceWith(Graphics p_g, int p_x, int p_y, boolean p_advance, int p_a, int p_b, int p_c, int p_d) {
        for (int v_i = 0; v_i < this.groups.size(); v_i++) {
            SpriteGroup v_sg = (SpriteGroup) this.groups.elementAt(v_i);
            v_sg.paintFrameWith(p_g, p_x, p_y, this.frame, true, p_a, p_b, 0, 0, this);
        }
        advanceFrame(p_advance);
    }

    public final void setListener(Pursuer p_s) {
        this.listener = p_s;
    }

    public final void computeFrameCount() {
        this.frame = 0;
        int v_i = 0;
        for (int v_n = 0; v_n < this.groups.size(); v_n++) {
            SpriteGroup v_sg = (SpriteGroup) this.groups.elementAt(v_n);
            Vector v_items = v_sg.getItems();
            for (int v_j = 0; v_j < v_items.size(); v_j++) {
                FrameGroup v_fg = (FrameGroup) v_items.elementAt(v_j);
                if (v_fg.getGroupType() > v_i) {
                    v_i = v_fg.getGroupType();
                }
            }
        }
        this.frameCount = v_i;
    }

    public final Vector getGroups() {
        return this.groups;
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream v_os = new ByteArrayOutputStream();
        Serializer.writeObject(this.groups, v_os);
        Serializer.writeObject(this.frameDelays, v_os);
        v_os.flush();
        byte[] v_data = v_os.toByteArray();
        v_os.close();
        return v_data;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream p_byteArrayInputStream) throws IOException {
        this.groups = (Vector) Serializer.readObject(p_byteArrayInputStream, ItemFactory.getInstance());
        if (ShapeDraw.streamVersion >= 2) {
            this.frameDelays = (Hashtable) Serializer.readObject(p_byteArrayInputStream, ItemFactory.getInstance());
        }
        p_byteArrayInputStream.close();
        return null;
    }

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

    public final void setFillColor(int color) {
        for (int v_i = 0; v_i < this.groups.size(); v_i++) {
            SpriteGroup v_sg = (SpriteGroup) this.groups.elementAt(v_i);
            v_sg.setFillColor(color);
        }
    }
}
