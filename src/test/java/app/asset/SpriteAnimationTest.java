package app.asset;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class SpriteAnimationTest {

    /** A sprite file of one module in one frame, and two animations of that frame: one of one step, one of two. */
    private static Level sprite() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Module, frame and animation counts and fields follow in the order the loader reads them.
        out.writeByte(0);
        out.writeShort(1);
        out.writeShort(0); out.writeShort(0); out.writeShort(8); out.writeShort(8);
        out.writeShort(1);
        out.writeShort(1);
        out.writeShort(0); out.writeShort(0); out.writeShort(0);
        out.writeByte(0);
        out.writeShort(2);
        // Two animations: the first has one step, the second has two.
        for (int steps = 1; steps <= 2; steps++) {
            out.writeShort(steps);
            for (int i = 0; i < steps; i++) {
                // duration 0: the step is not drawn and lasts one tick
                out.writeShort(0); out.writeShort(0); out.writeShort(0); out.writeByte(0);
            }
        }
        Level level = new Level();
        level.load(bytes.toByteArray(), false);
        return level;
    }

    @Test
    public void aOnceOnlyAnimationFinishesAndANewActionStartsUnfinished() throws Exception {
        Level level = sprite();
        SpriteAnimation one = new SpriteAnimation(level, 0);
        // A null Graphics is passed, which works only because no step here is drawn.
        one.paint(null, 0, 0, 0, false);
        // One tick ends the single step, and the animation is played only once.
        assertTrue(one.isFinished());

        SpriteAnimation two = new SpriteAnimation(level, 1);
        two.paint(null, 0, 0, 0, false);
        assertTrue(two.isFinished());
        // A reset starts a new action, which must clear the finished flag.
        two.reset(0);
        assertFalse(two.isFinished());
    }
}
