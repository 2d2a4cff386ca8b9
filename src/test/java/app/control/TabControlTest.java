/*
 * Tests a tab control that has no tabs, and the reading of a tab control from menu-file bytes
 * built by hand. zeros finds how many bytes a part's reader takes by letting it read from a zeroed
 * buffer, and object writes a control header followed by a zeroed DummyControl body. The built
 * stream must be read completely through the factory, and the first child must point back to the
 * tab control.
 */
package app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import app.io.ControlFactory;

import com.braranix.util.Serializer;

public class TabControlTest {

    @Test
    public void aTabControlWithoutTabsTakesAndLosesFocus() {
        TabControl tabs = new TabControl(1);
        // With no tabs, focus must still be taken and given up without failing.
        tabs.setFocus(true);
        assertTrue(tabs.isFocused());
        tabs.setFocus(false);
    }

    /** The bytes that a reader takes for a part whose fields are all zero. */
    private static byte[] zeros(DummyControl widget, StyledCell cell) throws Exception {
        // Reading from 1000 zero bytes and subtracting what is left gives the reader's field size,
        // so the test does not hard-code it.
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[1000]);
        if (widget != null) {
            widget.readFrom(in);
        } else {
            cell.readFrom(in);
        }
        return new byte[1000 - in.available()];
    }

    /** Writes a control as a menu file holds it: its type, length, id and fields. */
    private static void object(DataOutputStream out, int type, int id) throws Exception {
        // Header written before each control: a 4, the type as an int, a length of 0 and the id as
        // a short.
        out.writeByte(4);
        out.writeInt(type);
        out.writeInt(0);
        out.writeShort(id);
        out.write(zeros(new DummyControl(), null));
    }

    @Test
    public void aTabControlIsReadWithItsTabs() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        object(out, 1016, 1);
        out.writeByte(2);
        out.writeInt(1);
        object(out, 1017, 2);
        // The 1017 part carries StyledCell fields after its control fields.
        out.write(zeros(null, new StyledCell()));
        object(out, 1005, 3);
        out.write(new byte[11]);
        out.writeByte(2);
        out.writeInt(0);
        out.write(new byte[4]);

        ByteArrayInputStream in = new ByteArrayInputStream(bytes.toByteArray());
        TabControl control = (TabControl) Serializer.readObject(in, ControlFactory.getInstance());
        // Nothing must be left unread, so the hand-built layout and the reader agree byte for
        // byte.
        assertEquals(0, in.available());
        // The child read inside the tab control must have the tab control set as its parent.
        assertTrue(control.getChild(0).getParent() == control);
    }
}
