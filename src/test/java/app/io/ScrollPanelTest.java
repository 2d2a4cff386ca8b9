/*
 * Tests pointer scrolling of a 100 by 100 panel with one child. The helper puts the child into the
 * panel's private item list by reflection, lays the panel out and then sets a static flag so that
 * it takes input. Dragging must stop where the content ends on either axis, and a press during a
 * fling must return true.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import app.control.DummyControl;

public class ScrollPanelTest {

    /** A 100x100 panel holding one child of the given size, laid out and taking input. */
    private static ScrollPanel panel(int childWidth, int childHeight) throws Exception {
        ScrollPanel panel = new ScrollPanel(1);
        panel.setWidth(100);
        panel.setHeight(100);
        DummyControl child = new DummyControl(2);
        child.setWidth(childWidth);
        child.setHeight(childHeight);
        Vector items = new Vector();
        items.addElement(child);
        Field f = ScrollPanel.class.getDeclaredField("items");
        f.setAccessible(true);
        // The child is put into the private items vector directly, so it is in the panel before
        // layoutNow.
        f.set(panel, items);
        panel.layoutNow();
        f = ScrollPanel.class.getDeclaredField("active");
        f.setAccessible(true);
        // active is static, so it is set with a null target and stays set for every panel
        // afterwards.
        f.setBoolean(null, true);
        return panel;
    }

    @Test
    public void draggingStopsAtTheEndOfTheContent() throws Exception {
        // A 130-tall child in a 100-tall panel can scroll 30; dragging 40 pixels must stop at 30.
        ScrollPanel panel = panel(100, 130);
        panel.onPointerPressed(50, 90);
        panel.onPointerDragged(50, 70);
        panel.onPointerDragged(50, 50);
        assertEquals(30, panel.getScrollY());
        panel.onPointerReleased(50, 50);

        // The same case on the horizontal axis, with a 130-wide child.
        panel = panel(130, 100);
        panel.onPointerPressed(90, 50);
        panel.onPointerDragged(70, 50);
        panel.onPointerDragged(50, 50);
        assertEquals(30, panel.getScrollX());
        panel.onPointerReleased(50, 50);
    }

    @Test
    public void aTouchStopsAnUpwardFling() throws Exception {
        ScrollPanel panel = panel(100, 200);
        panel.onPointerPressed(50, 20);
        panel.onPointerDragged(50, 50);
        panel.onPointerDragged(50, 80);
        // The drag of 60 pixels and the short pause before release set up a fling, which the next
        // press must report as handled.
        Thread.sleep(20);
        panel.onPointerReleased(50, 80);
        // the next touch only stops the fling
        assertTrue(panel.onPointerPressed(50, 50));
    }
}
