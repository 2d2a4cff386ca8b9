package com.braranix.util;
// Binds the game canvas to the MIDlet's display.

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class CanvasBinder {
	public static void bind(Canvas canvas, MIDlet midlet) {
		Display.getDisplay(midlet).setCurrent(canvas);
	}
}
