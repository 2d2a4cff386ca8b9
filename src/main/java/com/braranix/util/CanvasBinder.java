package com.braranix.util;
// Binds the game canvas to its MIDlet: the MIDlet hears the canvas's commands.

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.midlet.MIDlet;

public final class CanvasBinder {
	public static void bind(Canvas canvas, MIDlet midlet) {
		canvas.setCommandListener((CommandListener) midlet);
	}
}
