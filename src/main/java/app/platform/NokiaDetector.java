/*
 * On the first normalizeText call, checks once whether the Nokia UI classes IconCommand and
 * CategoryBar both load, and caches the answer in static fields. Text is lower-cased only when
 * both load.
 */
package app.platform;

import javax.microedition.lcdui.Canvas;

public final class NokiaDetector {
    private static Boolean pointerless = null;
    private static Boolean nokiaUi = null;

    public static String normalizeText(String input) {
        if (nokiaUi == null) {
            nokiaUi = new Boolean(hasIconCommand() && hasCategoryBar());
            Canvas canvas = new EmptyCanvas();
            boolean hasPointer = canvas.hasPointerEvents();
            // pointerless records whether an empty canvas reports no pointer events.
            pointerless = !hasPointer ? new Boolean(true) : new Boolean(false);
            if (nokiaUi.booleanValue() || pointerless.booleanValue()) {
                hasPointer = false;
            } else {
                hasPointer = true;
            }
            new Boolean(hasPointer);
        }
        return nokiaUi.booleanValue() ? input.toLowerCase() : input;
    }

    private static boolean hasIconCommand() {
        try {
            // Class.forName throwing ClassNotFoundException means the class is absent from the
            // platform.
            Class.forName("com.nokia.mid.ui.IconCommand");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean hasCategoryBar() {
        try {
            Class.forName("com.nokia.mid.ui.CategoryBar");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
