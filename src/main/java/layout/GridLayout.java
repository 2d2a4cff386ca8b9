/*
 * Arranges a container's children into a grid of equal cells, filling each row left to right in
 * child index order. Cell size comes from StreamUtil's measured width and height of every child,
 * whether visible or not. readFrom loads the column count, both gaps and a scale flag, and
 * applyScreenScale may then rescale the gaps. layoutChildren sets each child's position, while
 * getWidthOf and getHeightOf report the total size the grid needs with the same cell and gap
 * values.
 */
package layout;

import app.io.ContainerControl;
import app.io.ControlHost;
import app.io.StreamUtil;
import app.io.Widget;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/* Places the children of a container row by row in equal cells (widest by tallest child), a gap apart. */
public final class GridLayout implements ControlHost {
    /**
     * Column count, default 1; readFrom sets it from one unsigned byte, so it ranges 0 to 255.
     */
    private int columns = 1;
    private int gapX;
    private int gapY;
    private boolean scaleGaps;

    public final void layoutChildren(Widget widget) {
        ContainerControl parent = (ContainerControl) widget;
        int cellW = cellWidth(parent);
        int cellH = cellHeight(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            // With 3 columns, cells 40 by 20 and gaps 5 by 4, child 4 sits in column 1 of row 1,
            // so at (45, 24).
            parent.getChild(i).setPosition((i % columns) * (cellW + gapX), (i / columns) * (cellH + gapY));
        }
    }

    private static int cellWidth(ContainerControl parent) {
        int r = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            // The result is the widest measured child, or 0 when the container has no children.
            if (StreamUtil.measureWidth(parent.getChild(i)) > r) {
                r = StreamUtil.measureWidth(parent.getChild(i));
            }
        }
        return r;
    }

    private static int cellHeight(ContainerControl parent) {
        int r = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (StreamUtil.measureHeight(parent.getChild(i)) > r) {
                r = StreamUtil.measureHeight(parent.getChild(i));
            }
        }
        return r;
    }

    public final void applyScreenScale() {
        // The gaps are overwritten with the scaled values, and only when the stream's flag asked
        // for scaling.
        if (scaleGaps) {
            gapX = StreamUtil.scale(gapX, StreamUtil.getScaleX());
            gapY = StreamUtil.scale(gapY, StreamUtil.getScaleY());
        }
    }

    public final int getWidthOf(ContainerControl container) {
        // The width spans only as many columns as there are children: with 2 children, 3 columns
        // and 40-pixel cells it is 2 * 40 + 1 * 5 = 85.
        int cols = Math.min(columns, container.getChildCount());
        if (cols == 0) {
            return 0;
        }
        return cols * cellWidth(container) + (cols - 1) * gapX;
    }

    public final int getHeightOf(ContainerControl container) {
        // Rounds the row count up: 7 children in 3 columns give (7 + 2) / 3 = 3 rows.
        int rows = (container.getChildCount() + columns - 1) / columns;
        if (rows == 0) {
            return 0;
        }
        return rows * cellHeight(container) + (rows - 1) * gapY;
    }

    public final byte[] toBytes() {
        return null;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        // Field order in the stream: columns (1 byte unsigned), gapX and gapY (2 bytes signed
        // each), then the scale flag.
        this.columns = StreamUtil.readUnsigned(stream, 1);
        this.gapX = StreamUtil.readSigned(stream, 2);
        this.gapY = StreamUtil.readSigned(stream, 2);
        this.scaleGaps = StreamUtil.readBoolean(stream);
        return null;
    }

    public final int getTypeId() {
        return 1018;
    }
}
