/*
 * Lays out only the visible children of a container in one column, all at x 0, each starting below
 * the previous one plus the gap. readFrom loads the gap and a scale flag, and applyScreenScale may
 * then scale the gap by the vertical screen factor. getWidthOf and getHeightOf size the column
 * from StreamUtil's measured sizes of the same visible children, while layoutChildren steps by
 * each child's own getHeight.
 */
package layout;

import app.io.ContainerControl;
import app.io.ControlHost;
import app.io.StreamUtil;
import app.io.Widget;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/* Stacks the visible children of a container top to bottom at its left edge, a gap apart. */
public final class ListLayout implements ControlHost {
    private int gap;
    private boolean scaleGap;

    public final void layoutChildren(Widget widget) {
        ContainerControl parent = (ContainerControl) widget;
        int y = 0;
        // Hidden children are skipped, so they keep whatever position they had and take no space.
        // With visible heights 20 and 30 and a gap of 4, they are placed at y 0 and 24.
        for (int i = 0; i < parent.getChildCount(); i++) {
            Widget child = parent.getChild(i);
            if (child.isVisible()) {
                child.setPosition(0, y);
                y += child.getHeight() + gap;
            }
        }
    }

    public final void applyScreenScale() {
        if (scaleGap) {
            gap = StreamUtil.scale(gap, StreamUtil.getScaleY());
        }
    }

    public final int getWidthOf(ContainerControl container) {
        // Widest measured visible child, or 0 when none is visible.
        int r = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChild(i).isVisible() && StreamUtil.measureWidth(container.getChild(i)) > r) {
                r = StreamUtil.measureWidth(container.getChild(i));
            }
        }
        return r;
    }

    public final int getHeightOf(ContainerControl container) {
        int r = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChild(i).isVisible()) {
                // The gap is added only before the second and later visible children: heights 20
                // and 30 with gap 4 give 54, not 58.
                if (r > 0) {
                    r += gap;
                }
                r += StreamUtil.measureHeight(container.getChild(i));
            }
        }
        return r;
    }

    public final byte[] toBytes() {
        return null;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        // Stream order: the gap (2 bytes signed), then the scale flag.
        this.gap = StreamUtil.readSigned(stream, 2);
        this.scaleGap = StreamUtil.readBoolean(stream);
        return null;
    }

    public final int getTypeId() {
        return 1009;
    }
}
