package layout;

import app.io.ContainerControl;
import app.io.ControlHost;
import app.io.Offset;
import app.io.StreamUtil;
import app.io.Widget;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * scales the position of each child to the screen size,
 * caching the original position of every child by its control id
 */
public final class SizeGroupLayout implements ControlHost {
    private boolean applyWidth = true;
    private boolean applyHeight = true;
    /**
     * original position of each control
     */
    private Hashtable cache = new Hashtable();
    /**
     * sets the position of each child relative to the screen
     * @param widget - container whose children are placed
     */
    public final void layoutChildren (Widget widget) {
        if(widget instanceof ContainerControl == false) {
            throw new RuntimeException("Linear layout can be applied only on Container");
        }
        ContainerControl parent = (ContainerControl) widget;
        int scaleX = StreamUtil.getScaleX();
        int scaleY = StreamUtil.getScaleY();
        for(int i = 0; i < parent.getChildCount(); i ++) {
            Widget child = parent.getChild(i);
            // find offset of current children
            String id = child.getControlId() + "";
            Offset offset = (Offset) cache.get(id);
            // The first layout records the unscaled position, and later layouts scale from it, so
            // repeated layouts never compound the scale. A position set on a child after that is
            // ignored.
            if(offset == null) {	// cache offsetX, offsetY
                offset = new Offset();
                offset.setOffsetX(child.getX());
                offset.setOffsetY(child.getY());
                cache.put(id, offset);
            }
            if(applyWidth) {
                child.setX(StreamUtil.scale(offset.getOffsetX(), scaleX));
            }
            if(applyHeight) {
                child.setY(StreamUtil.scale(offset.getOffsetY(), scaleY));
            }
        }
    }

    public final byte[] toBytes() {
        return null;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        // Two booleans in this order. The stream is closed and null is returned.
        this.applyWidth = StreamUtil.readBoolean(stream);
        this.applyHeight = StreamUtil.readBoolean(stream);
        stream.close();
        return null;
    }
    public final int getTypeId() {
        return 1006;
    }

    public final void applyScreenScale() {
        // Nothing to scale here, because positions are scaled in layoutChildren on every pass.
        return;
    }

    public final int getWidthOf(ContainerControl container) {
        throw new RuntimeException("Not supported yet.");
    }

    public final int getHeightOf(ContainerControl container) {
        throw new RuntimeException("Not supported yet.");
    }

}
