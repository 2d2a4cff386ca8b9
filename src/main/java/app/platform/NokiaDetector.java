package app.platform;

import javax.microedition.lcdui.Canvas;

public final class NokiaDetector {
    private static Boolean pointerless = null;
    private static Boolean nokiaUi = null;

    public static String normalizeText(String p_input) {
        if (nokiaUi == null) {
            nokiaUi = new Boolean(hasIconCommand() && hasCategoryBar());
            Canvas v_canvas = new EmptyCanvas();
            boolean v_pointer = v_canvas.hasPointerEvents();
            pointerless = !v_pointer ? new Boolean(true) : new Boolean(false);
            if (nokiaUi.booleanValue() || pointerless.booleanValue()) {
                v_pointer = false;
            } else {
                v_pointer = true;
            }
            new Boolean(v_pointer);
        }
        return nokiaUi.booleanValue() ? p_input.toLowerCase() : p_input;
    }

    private static boolean hasIconCommand() {
        try {
            Class.forName("com.nokia.mid.ui.IconCommand");
            return true;
        } catch (ClassNotFoundException v_e) {
            return false;
        }
    }

    private static boolean hasCategoryBar() {
        try {
            Class.forName("com.nokia.mid.ui.CategoryBar");
            return true;
        } catch (ClassNotFoundException v_e) {
            return false;
        }
    }
}
