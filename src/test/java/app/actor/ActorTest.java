package app.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import app.control.DummyControl;
import app.io.ScreenMetrics;
import app.io.ScrollPanel;

public class ActorTest {

    /** A control at (0, 0) inside a 200x100 panel placed at (100, 200) on a 360x640 screen. */
    private static DummyControl nested() {
        // The screen size is static and shared, so each fixture sets it again before building the
        // panel.
        ScreenMetrics.screenWidth = 360;
        ScreenMetrics.screenHeight = 640;
        ScrollPanel parent = new ScrollPanel(1);
        parent.setPosition(100, 200);
        parent.setWidth(200);
        parent.setHeight(100);
        DummyControl control = new DummyControl(2);
        control.setWidth(20);
        control.setHeight(20);
        control.setParent(parent);
        return control;
    }

    private static SlidingActor slide(DummyControl control, int direction, int stepMode, int speed, int relative)
            throws Exception {
        SlidingActor actor = new SlidingActor();
        // The bytes are read in the order direction, step mode, speed and relative, followed by
        // four zero bytes.
        actor.readFrom(new ByteArrayInputStream(new byte[] {(byte) direction, (byte) stepMode, (byte) speed,
                (byte) relative, 0, 0, 0, 0}));
        actor.setTarget(control);
        // The target is set before layoutNow, and each test calls update straight after.
        actor.layoutNow();
        return actor;
    }

    @Test
    public void slidesInsideAnOffsetPanelStepAndEndByTheirBound() throws Exception {
        // to the right within the panel, in five steps over its 200 pixels
        DummyControl control = nested();
        slide(control, 0, 0, 5, 1).update();
        // One step of 200 / 5 = 40 pixels, starting from x 0.
        assertEquals(40, control.getX());

        // down to the screen's bottom, 100 pixels a step from the panel's y of 200: the fifth step passes 640
        control = nested();
        // After four steps y is 200 + 400 = 600, still inside 640, so only the fifth step reaches
        // 700 and finishes.
        SlidingActor down = slide(control, 2, 1, 100, 0);
        for (int i = 0; i < 5; i++) {
            assertFalse(down.isFinished());
            down.update();
        }
        assertTrue(down.isFinished());
    }

    @Test
    public void aDecayingOrbitOnBothAxesEndsWhenAnAmplitudeDiesOut() throws Exception {
        // amplitudes 2 (x) and 10 (y), both axes, 5 degrees a step, decaying by 1 a step
        OrbitActor orbit = new OrbitActor();
        orbit.readFrom(new ByteArrayInputStream(new byte[] {0, 2, 0, 10, 2, 0, 5, 1, 0, 1, 0, 0}));
        orbit.setTarget(nested());
        orbit.layoutNow();
        // After the first step the x amplitude is 1, and after the second it is 0, which ends the
        // orbit while y's is still 8.
        orbit.update();
        assertFalse(orbit.isFinished());
        orbit.update();
        assertTrue(orbit.isFinished());
    }
}
