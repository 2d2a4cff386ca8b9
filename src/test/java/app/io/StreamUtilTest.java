/*
 * Checks that each StreamUtil writer and its matching reader agree on size and sign, by writing a
 * run of values and reading them back in the same order.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class StreamUtilTest {

    @Test
    public void whatTheWritersWriteTheReadersReadBack() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 200 does not fit a signed byte, so reading it back checks that readUnsigned does not
        // extend the sign.
        StreamUtil.writeUnsigned(out, 200, 1);
        StreamUtil.writeUnsigned(out, 1006, 2);
        // -1 in one byte and -300 in two bytes must both keep their sign.
        StreamUtil.writeSigned(out, -1, 1);
        StreamUtil.writeSigned(out, -300, 2);
        // The colour is written as a 4-byte signed value and read back with readColor.
        StreamUtil.writeSigned(out, 0xFFCC00, 4);
        StreamUtil.writeBoolean(out, true);
        StreamUtil.writeString(out, "Mission 1");

        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        assertEquals(200, StreamUtil.readUnsigned(in, 1));
        assertEquals(1006, StreamUtil.readUnsigned(in, 2));
        assertEquals(-1, StreamUtil.readSigned(in, 1));
        assertEquals(-300, StreamUtil.readSigned(in, 2));
        assertEquals(0xFFCC00, StreamUtil.readColor(in));
        assertTrue(StreamUtil.readBoolean(in));
        assertEquals("Mission 1", StreamUtil.readString(in));
        // No bytes left over shows that every reader took exactly what its writer wrote.
        assertEquals(0, in.available());
    }
}
