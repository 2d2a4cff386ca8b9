/*
 * Combines a header cell drawn by StyledCell with a single scroll panel filling the space below
 * it. readFrom reads the container's own data, then the cell's style, then the panel through
 * Serializer with ControlFactory, and makes the pane the panel's parent. The panel is assigned
 * only there, so setListener, applyScreenScale, resolveSize, resolvePercentSizes and paint need
 * readFrom first. The listener and screen scaling are passed on to the panel.
 */
package app.control;

import app.error.GameException;
import app.io.ChangeListener;
import app.io.ContainerControl;
import app.io.ControlFactory;
import app.io.ScrollPanel;
import app.io.Widget;

import com.braranix.util.Serializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TabPane extends ContainerControl {
    ScrollPanel content;
    StyledCell tab;

    public TabPane(int id) {
        super(id);
        this.tab = new StyledCell();
    }

    public final void setListener(ChangeListener listener) {
        super.setListener(listener);
        this.content.setListener(listener);
    }

    public final void applyScreenScale() {
        super.applyScreenScale();
        this.content.applyScreenScale();
    }

    /**
     * The cell is laid out first because the panel takes the height left below it: a 240x320 pane
     * with a 30-pixel cell gives a 240x290 panel at (0, 30).
     */
    public final void resolveSize() {
        super.resolveSize();
        this.tab.layout();
        this.content.setWidthMode(2);
        this.content.setHeightMode(2);
        this.content.setWidth(this.getWidth());
        this.content.setHeight(this.getHeight() - this.tab.getHeight());
        this.content.setPosition(0, this.tab.getHeight());
        this.content.resolveSize();
    }

    public final int getChildCount() {
        return 1;
    }

    /**
     * The panel is the only child; any other index throws GameException, as does indexOf for any
     * other widget.
     */
    public final Widget getChild(int index) {
        if (index == 0) {
            return this.content;
        } else {
            throw new GameException();
        }
    }

    public final int getScrollX() {
        return 0;
    }

    public final int getScrollY() {
        return 0;
    }

    public final int indexOf(Widget w) {
        if (w.equals(this.content)) {
            return 0;
        } else {
            throw new GameException();
        }
    }

    public final void selectChild(int index, boolean keepFocus) {
    }

    public final void resolvePercentSizes() {
        this.content.resolvePercentSizes();
    }

    public final void paint(Graphics g) {
        // The cell is always drawn unpressed, and the panel is rendered after it, so the panel
        // covers any overlap.
        this.tab.paint(g, false);
        this.content.render(g);
    }

    public final int getTypeId() {
        return 1017;
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(super.toBytes());
        os.write(null);
        ControlFactory.getInstance();
        Serializer.writeObject(this.content, os);
        return os.toByteArray();
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream bais) throws IOException {
        super.readFrom(bais);
        this.tab.readFrom(bais);
        ControlFactory.getInstance();
        this.content = (ScrollPanel) Serializer.readObject(bais, ControlFactory.getInstance());
        this.content.setParent(this);
        return bais;
    }

    public final String toString() {
        return "TabPane: " + this.getControlId();
    }
}
