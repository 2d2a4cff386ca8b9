/*
 * A control whose paint draws nothing and whose default width and height are both 20, with type id
 * -1.
 */
package app.game;

import app.control.CustomControl;

import com.braranix.salmankhan.GameConfig;
import com.braranix.util.RandomUtil;

import javax.microedition.lcdui.Graphics;

public final class Spacer extends CustomControl {

	// the scaled value is computed but not stored
	static {
		RandomUtil.scaleValue(12, GameConfig.widthScale);
	}

	// //////////////////////////
	// constructor
	// //////////////////////////

	public Spacer() {
		// The scaled value is discarded here too, so the reported size stays 20.
		RandomUtil.scaleValue(10, GameConfig.widthScale);
	}
	public final void paint(Graphics g) {
	}

	public final int getDefaultHeight() {
		return 20;
	}

	public final int getDefaultWidth() {

		return 20;
	}
	public final int getTypeId() {
		return -1;
	}

}
