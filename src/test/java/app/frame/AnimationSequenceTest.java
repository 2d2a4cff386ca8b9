/*
 * Tests frame stepping of an animation sequence taken from the cursor effect resource. The helper
 * writes the first child's groups and a table of hold counts to a stream, reads them into a new
 * sequence and copies it as the game does. It then hides every group so painting with a null
 * Graphics draws nothing. One test checks that a frame advances per call unless the game state is
 * 2; the other checks that a hold count keeps a frame for that many calls.
 */
package app.frame;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Hashtable;

import org.junit.Test;

import app.asset.Level;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.Serializer;

public class AnimationSequenceTest {

    /** A copy, as the game takes it, of cursor.effect's first sequence loaded with these hold counts; it draws nothing. */
    private static AnimationSequence sequence(Hashtable holds) throws Exception {
        GroupItem effect = ShapeDraw.readGroup(Level.openResource("/cursor.effect"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Groups first, then the hold table: the order that readFrom expects.
        Serializer.writeObject(effect.getChild(0).getGroups(), out);
        Serializer.writeObject(holds, out);
        AnimationSequence loaded = new AnimationSequence();
        loaded.readFrom(new ByteArrayInputStream(out.toByteArray()));
        AnimationSequence copy = loaded.copy();
        // Hiding every group lets paintAndAdvance run with a null Graphics.
        for (int i = 0; i < copy.getGroups().size(); i++) {
            ((SpriteGroup) copy.getGroups().elementAt(i)).setVisible(false);
        }
        return copy;
    }

    @Test
    public void aSequenceStepsOneFrameATickAndNoneWhilePaused() throws Exception {
        AnimationSequence sequence = sequence(new Hashtable());
        // One call moves frame 0 to frame 1.
        sequence.paintAndAdvance(null, 0, 0, true);
        assertEquals(1, sequence.getFrame());

        // The game state is a private static field, so it is set through reflection; the test name
        // treats state 2 as paused.
        Field state = GameManager.class.getDeclaredField("currentState");
        state.setAccessible(true);
        state.setInt(null, 2);
        sequence.paintAndAdvance(null, 0, 0, true);
        // The state is set back to 0 so that later tests run unpaused.
        state.setInt(null, 0);
        assertEquals(1, sequence.getFrame());
    }

    @Test
    public void aCopyHoldsEachFrameForItsCount() throws Exception {
        Hashtable holds = new Hashtable();
        // Key "0" holds frame 0 for 3 calls: after two calls it is still frame 0, and the third
        // moves it to frame 1.
        holds.put("0", new Integer(3));
        AnimationSequence sequence = sequence(holds);
        sequence.paintAndAdvance(null, 0, 0, true);
        sequence.paintAndAdvance(null, 0, 0, true);
        assertEquals(0, sequence.getFrame());
        sequence.paintAndAdvance(null, 0, 0, true);
        assertEquals(1, sequence.getFrame());
    }
}
