/*
 * Positions one widget within a reference rectangle, chosen at one of nine spots on a 3 by 3 grid
 * and then shifted by a margin. The rectangle is a sibling found by targetId when there is one,
 * otherwise the parent's inner area, or the whole screen when there is no parent. readFrom loads
 * the target id, spot, margins and a scale flag; applyScreenScale may then scale the margins
 * before apply positions the widget.
 */
package layout;

import app.io.ContainerControl;
import app.io.ScreenMetrics;
import app.io.StreamUtil;
import app.io.Widget;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/* Places a control in one of nine spots (3 x 3) of its parent or of a sibling, plus a margin. */
public final class QuadrantLayout implements LayoutManager {
    /**
     * -1 means no sibling target, so the parent's inner area is the reference.
     */
    private int targetId = -1;
    private int spot;
    private int marginX;
    private int marginY;
    private boolean scaleMargins;

    public final void apply(ContainerControl parent, Widget widget) {
        int refX = 0;
        int refY = 0;
        // Screen size is the reference only when no parent is given; the origin stays at (0, 0).
        int refW = ScreenMetrics.screenWidth;
        int refH = ScreenMetrics.screenHeight;
        if (parent != null) {
            refW = parent.getInnerWidth();
            refH = parent.getInnerHeight();
            // If no child of the parent carries the id, the parent's inner area remains the
            // reference.
            Widget target = targetId == -1 ? null : StreamUtil.findById(parent, targetId);
            if (target != null) {
                refX = target.getX();
                refY = target.getY();
                refW = target.getWidth();
                refH = target.getHeight();
            }
        }
        // spot % 3 picks the column and spot / 3 the row; the free space times 0, 1 or 2, shifted
        // right by one, gives none, half or all of it. For a 200-wide reference and a 40-wide
        // widget, spot 4 gives 160 * 1 >> 1 = 80 (centred) and spot 8 gives 160 (right edge).
        widget.setPosition(refX + marginX + ((refW - widget.getWidth()) * (spot % 3) >> 1),
                refY + marginY + ((refH - widget.getHeight()) * (spot / 3) >> 1));
    }

    public final void applyScreenScale() {
        if (scaleMargins) {
            marginX = StreamUtil.scale(marginX, StreamUtil.getScaleX());
            marginY = StreamUtil.scale(marginY, StreamUtil.getScaleY());
        }
    }

    public final byte[] toBytes() {
        return null;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        // Stream order: target id (2 bytes signed), spot (1 byte unsigned), marginX and marginY (2
        // bytes signed each), scale flag.
        this.targetId = StreamUtil.readSigned(stream, 2);
        this.spot = StreamUtil.readUnsigned(stream, 1);
        this.marginX = StreamUtil.readSigned(stream, 2);
        this.marginY = StreamUtil.readSigned(stream, 2);
        this.scaleMargins = StreamUtil.readBoolean(stream);
        return null;
    }

    public final int getTypeId() {
        return 1008;
    }
}
