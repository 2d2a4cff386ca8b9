package layout;

import app.io.ContainerControl;
import app.io.ControlHost;
import app.io.StreamUtil;
import app.io.Widget;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * linear layout, sets coordinates of child controls
 * - horizontal or vertical distribution
 * - alignment of children, padding, spacing between elements
 */
public final class LinearLayout implements ControlHost {
    
    /** padding from edges */
    private int padding;
    private boolean adjustPadding;
    /** distribution of elements, 1 spreads them evenly */
    private int distribute;
    /** spacing between elements */
    private int spacing;
    private boolean adjustSpacing;
    /** direction of layout - 0 vertical, 1 horizontal */
    private int orientation;
    /** horizontal alignment of elements (left, right, center) */
    private int horizontalAlign;
    /** vertical alignment of elements (top, bottom, center) */
    private int verticalAlign;
    /** margin for cross alignment */
    private int crossMargin;
    private boolean adjustCrossMargin;
    
    /** 
     * positions the children of the container along the layout's direction
     * @param widget - container whose children are placed
     */
    public final void layoutChildren (Widget widget) {
        if(widget instanceof ContainerControl == false) {
            throw new RuntimeException("Linear layout can be applied only on Container");
        }
        int coordinate = 0;
        int temp = 0;
        Widget child;
        ContainerControl parent = (ContainerControl) widget;
        // vertical
        if(orientation == 0) {
            // Needs at least two visible children, which also keeps the divisor nonzero.
            if(distribute == 1 && countVisible(parent) > 1) { // distribute with spacing
                // space left between both paddings, shared by the gaps
                spacing = (parent.getInnerHeight() - ( sumHeights(parent) ) - padding * 2) / (countVisible(parent) - 1);
                // Clamped so an overfull column stacks without gaps rather than with negative
                // spacing.
                if(spacing < 0) {
                    spacing = 0;
                }
            }
            coordinate = padding;
            if(verticalAlign == 2) {
                // center the whole column
                temp = spacing * ( countVisible(parent) - 1 ) + sumHeights(parent);
                coordinate = (parent.getInnerHeight() - temp) >> 1;
            } else if(verticalAlign == 1) {
                // Bottom alignment starts at the far edge and walks backwards, so the first child
                // ends up at the bottom.
                coordinate = parent.getInnerHeight() - padding;
            }
            for(int i = 0; i < parent.getChildCount(); i ++) {
                child = parent.getChild(i);
                // Children with a placement are neither moved nor counted in the advance.
                if(child.getPlacement() == null && child.isVisible()) {
                    if(verticalAlign == 1) {
                        coordinate -= child.getHeight() ;
                    }
                    int leftmost;
                    if(horizontalAlign == 0) { // left
                        leftmost = this.crossMargin;
                    } else if(horizontalAlign == 1) { // right
                        leftmost = parent.getInnerWidth() - child.getWidth() - this.crossMargin;
                    } else { // center
                        // In a column, centered children are also shifted by crossMargin.
                        leftmost = ((parent.getInnerWidth() - child.getWidth() ) >> 1) + this.crossMargin;
                    }
                    // Pins overflowing children to the top edge, where they overlap.
                    if(coordinate < 0) {
                        coordinate = 0;
                    }
                    child.setPosition(leftmost, coordinate);
                    if(verticalAlign == 1) {
                        coordinate -= spacing;
                    } else {
                        coordinate += spacing + child.getHeight();
                    }
                }
            }
            return;
        }
        // horizontal
        if(distribute == 1 && countVisible(parent) > 1) { // distribute with spacing
            // space left between both paddings, shared by the gaps
            spacing = (parent.getInnerWidth() - ( sumWidths(parent) ) - (padding << 1)) / (countVisible(parent) - 1);
            if(spacing < 0) {
                spacing = 0;
            }
        }
        coordinate = padding;
        if(horizontalAlign == 2) {
            // center the whole row
            temp = spacing * ( countVisible(parent) - 1 ) + sumWidths(parent);
            coordinate = (parent.getInnerWidth() - temp) >> 1;
        } else if(horizontalAlign == 1) {
            coordinate = parent.getInnerWidth() - padding;
        }
        for(int i = 0; i < parent.getChildCount(); i ++) {
            child = parent.getChild(i);
            if(child.isVisible() == false) {
                continue;
            }
            if(horizontalAlign == 1) {
                coordinate -= child.getWidth() ;
            }
            int top;
            if(verticalAlign == 0) { // top
                top = this.crossMargin;
            } else if(verticalAlign == 1) { // bottom
                top = parent.getInnerHeight() - child.getHeight() - this.crossMargin;
            } else { // center
                // In a row, centered children ignore crossMargin.
                top = (parent.getInnerHeight() - child.getHeight() ) >> 1;
            }
            if(coordinate < 0) {
                coordinate = 0;
            }
            // children with a free layout keep their own position
            if(child.getLayout() instanceof SizeGroupLayout == false) {
                child.setPosition(coordinate, top);
            }
            // Children skipped for their layout still take up their width and spacing in the row.
            if(horizontalAlign == 1) {
                coordinate -= spacing;
            } else {
                coordinate += spacing + child.getWidth();
            }
        }
    }
    /**
     * sums widths of the visible controls in the container
     */
    private static int sumWidths(ContainerControl parent) {
        int r = 0;
        for(int i = 0; i < parent.getChildCount(); i ++) {
            Widget child = parent.getChild(i);
            if(child.isVisible()) {
                r += child.getWidth();
            }
        }
        return r;
    }
    /**
     * counts the visible controls in the container
     */
    private static int countVisible(ContainerControl parent) {
        int r = 0;
        for(int i = 0; i < parent.getChildCount(); i ++) {
            if(parent.getChild(i).isVisible()) {
                r ++;
            }
        }
        return r;
    }
    /**
     * sums heights of the visible controls in the container
     */
    private static int sumHeights(ContainerControl parent) {
        int r = 0;
        for(int i = 0; i < parent.getChildCount(); i ++) {
            Widget child = parent.getChild(i);
            if(child.isVisible()) {
                r += child.getHeight();
            }
        }
        return r;
    }

    public final byte[] toBytes() {
        return null;
    }
    public final ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        // Field order is fixed: three 1-byte values, a 2-byte padding, a 1-byte distribute, 2-byte
        // spacing and cross margin, then three booleans. The stream is closed and null is
        // returned.
        this.orientation = StreamUtil.readUnsigned(stream, 1);
        this.horizontalAlign = StreamUtil.readUnsigned(stream, 1);
        this.verticalAlign = StreamUtil.readUnsigned(stream, 1);
        this.padding = StreamUtil.readSigned(stream, 2);
        this.distribute = StreamUtil.readUnsigned(stream, 1);
        this.spacing = StreamUtil.readSigned(stream, 2);
        this.crossMargin = StreamUtil.readSigned(stream, 2);
        this.adjustCrossMargin = StreamUtil.readBoolean(stream);
        this.adjustPadding = StreamUtil.readBoolean(stream);
        this.adjustSpacing = StreamUtil.readBoolean(stream);
        stream.close();
        return null;
    }
    public final int getTypeId() {
        return 1007;
    }
    /**
     * scales padding, cross margin and spacing to the screen size
     */
    public final void applyScreenScale() {
        // Padding and spacing scale along the main axis and cross margin along the other. Each
        // call scales again, so it must run only once per load.
        int scaleX = StreamUtil.getScaleX();
        int scaleY = StreamUtil.getScaleY();
        if(adjustPadding) {
            if(orientation == 0) {
                padding = StreamUtil.scale(padding, scaleY);
            } else {
                padding = StreamUtil.scale(padding, scaleX);
            }
        }
        if(adjustCrossMargin) {
            if(orientation == 0) {
                crossMargin = StreamUtil.scale(crossMargin, scaleX);
            } else {
                crossMargin = StreamUtil.scale(crossMargin, scaleY);
            }
        }
        if(adjustSpacing) {
            if(orientation == 0) {
                spacing = StreamUtil.scale(spacing, scaleY);
            } else {
                spacing = StreamUtil.scale(spacing, scaleX);
            }
        }
    }
    public final int getWidthOf(ContainerControl container) {
        if(orientation == 1) { // horizontal
            // calculate how long the row is
            int r = 0;
            // Every child is counted, visible or not: three 30-wide children with padding 5 and
            // spacing 4 give 10 + 8 + 90 = 108.
            r = padding << 1;
            r += spacing * (container.getChildCount() - 1);
            for(int i = 0; i < container.getChildCount(); i ++) {
                r += StreamUtil.measureWidth(container.getChild(i));
            }
            return r;
        } else { // vertical
            // find the widest control in the group
            int r = this.crossMargin;
            int temp = 0;
            for(int i = 0; i < container.getChildCount(); i ++) {
                temp = this.crossMargin + StreamUtil.measureWidth(container.getChild(i));
                if(temp > r) {
                    r = temp;
                }
            }
            return r;
        }
    }
    public final int getHeightOf(ContainerControl container) {
        if(orientation == 0) { // vertical
            // calculate how long the column is
            int r = 0;
            r = padding << 1;
            r += spacing * (container.getChildCount() - 1);
            for(int i = 0; i < container.getChildCount(); i ++) {
                r += StreamUtil.measureHeight(container.getChild(i));
            }
            return r;
        } else { // horizontal
            // Starts at 0, so a row with no children measures 0.
            int r = 0;
            int temp = 0;
            for(int i = 0; i < container.getChildCount(); i ++) {
                // find the tallest control in the group
                temp = this.crossMargin + StreamUtil.measureHeight(container.getChild(i));
                if(temp > r) {
                    r = temp;
                }
            }
            return r;
        }
    }
}
