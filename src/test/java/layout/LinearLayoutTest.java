/*
 * Checks LinearLayout on a 100x100 ScrollPanel of 20x20 children. Each layout is read from a byte
 * stream written in the format readFrom consumes. The tests check one child laid out in either
 * direction, and that hidden children take no place.
 */
package layout;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import app.control.DummyControl;
import app.io.ScrollPanel;
import app.io.StreamUtil;

public class LinearLayoutTest {

    /** A layout read from its own format: spreading the children evenly, without padding or margins. */
    private static LinearLayout distributed(int orientation) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtil.writeUnsigned(out, orientation, 1);
        StreamUtil.writeUnsigned(out, 0, 1);
        StreamUtil.writeUnsigned(out, 0, 1);
        StreamUtil.writeSigned(out, 0, 2);
        StreamUtil.writeUnsigned(out, 1, 1);
        StreamUtil.writeSigned(out, 0, 2);
        StreamUtil.writeSigned(out, 0, 2);
        for (int i = 0; i < 3; i++) {
            StreamUtil.writeBoolean(out, false);
        }
        LinearLayout layout = new LinearLayout();
        layout.readFrom(new ByteArrayInputStream(out.toByteArray()));
        return layout;
    }

    /** A 100x100 panel holding 20x20 children. */
    private static ScrollPanel panel(int children) throws Exception {
        // The panel has id 1 and the children have ids 2 and up, so no two ids repeat.
        ScrollPanel panel = new ScrollPanel(1);
        panel.setWidth(100);
        panel.setHeight(100);
        Vector items = new Vector();
        for (int i = 0; i < children; i++) {
            DummyControl child = new DummyControl(2 + i);
            child.setWidth(20);
            child.setHeight(20);
            items.addElement(child);
        }
        // The child list is written straight into the panel's items field, instead of the one the
        // panel built.
        Field f = ScrollPanel.class.getDeclaredField("items");
        f.setAccessible(true);
        f.set(panel, items);
        return panel;
    }

    @Test
    public void aSingleChildIsLaidOutInEitherDirection() throws Exception {
        ScrollPanel panel = panel(1);
        // Orientation 0 is checked along y and orientation 1 along x; a single 20 child in 100
        // sits at 0 either way.
        distributed(0).layoutChildren(panel);
        assertEquals(0, panel.getChild(0).getY());
        distributed(1).layoutChildren(panel);
        assertEquals(0, panel.getChild(0).getX());
    }

    @Test
    public void hiddenChildrenTakeNoPlace() throws Exception {
        ScrollPanel panel = panel(3);
        panel.getChild(1).setVisible(false);
        // The two visible 20-wide children are spread across 100: the first at 0 and the last at
        // 100 - 20 = 80.
        distributed(1).layoutChildren(panel);
        assertEquals(0, panel.getChild(0).getX());
        assertEquals(80, panel.getChild(2).getX());
        distributed(0).layoutChildren(panel);
        assertEquals(80, panel.getChild(2).getY());
    }
}
