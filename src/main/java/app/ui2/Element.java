/*
 * Abstract base for drawable pieces that Items place on screen. Subclasses call super.load first,
 * so this common header is consumed before their own fields: a serial, one skipped byte, a type
 * byte, a name and an enabled flag. Hit tests enter through pick, which forwards to the subclass
 * hitTest.
 */
package app.ui2;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import app.util.GameUtil;

public abstract class Element {

	int serial;
	String name;
	private boolean visible = true;
	protected boolean scaled = false;
	private int type = 0;
	public boolean enabled = true;
	private static int nextSerial;

	public abstract void paint(Graphics g, int x, int y);

	public void scale(int xf, int yf) {
	}

	public void attach(Item item) {
	}

	/**
	 * A new instance takes the next value of a static counter, and load later overwrites it with
	 * the serial stored in the stream.
	 */
	public Element() {
		this.serial = nextSerial++;
	}

	public void load(InputStream in) throws IOException {
		this.serial = GameUtil.readLittleEndian(in, 2);
		// This byte is read and discarded so the type, name and flag that follow stay aligned.
		GameUtil.readLittleEndian(in, 1);
		this.type = GameUtil.readLittleEndian(in, 1);
		this.name = GameUtil.readString(in);
		this.enabled = GameUtil.readBoolean(in);
	}

	public final int getSerial() {
		return this.serial;
	}

	public final void setSerial(int serial) {
		this.serial = serial;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public abstract int getWidth();

	public abstract int getHeight();
	
	public final Item pick(int ptrX, int ptrY, int targetW, int targetH, Item item) {
		return this.hitTest(ptrX, ptrY, targetW, targetH, item);
	}

	protected abstract Item hitTest(int ptrX, int ptrY, int targetW, int targetH, Item item);

	public final void setType(int type) {
		this.type = type;
	}

	public final int getType() {
		return this.type;
	}
}
