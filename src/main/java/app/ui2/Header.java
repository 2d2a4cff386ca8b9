/*
 * Reads a three-byte record, discarding the first two bytes and keeping the last as the value.
 */
package app.ui2;

import java.io.IOException;
import java.io.InputStream;

import app.util.GameUtil;

public final class Header {
	
	private int value = 0;

	public Header(int x, int y) {
	}

	public final int getValue() {
		return value;
	}

	public final void load(InputStream in) throws IOException {
		GameUtil.readLittleEndian(in, 2);
		this.value = GameUtil.readLittleEndian(in, 1);
	}
}
