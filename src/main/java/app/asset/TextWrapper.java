/*
 * Enumerates the lines of a text greedily word-wrapped to a pixel width measured with a
 * BitmapFont. The lines are built lazily on the first hasMoreElements call, so that call must come
 * before nextElement. Otherwise the line array is still null. A space or newline ends a word, a
 * newline also ends a line, and a word too wide for any line is cut character by character.
 */
package app.asset;

import java.util.Enumeration;
import java.util.Vector;

public final class TextWrapper implements Enumeration {

	private BitmapFont f;
	private String str;
	private int width;
	private String[] line;
	private int lineIndex;
	/**
	 * Guards wrapText so that the lines are computed only once, on the first hasMoreElements call.
	 */
	private boolean preparedLines = false;

	public TextWrapper(BitmapFont f, String text, int width) {
		this.f = f;
		this.str = text;
		this.width = width;
	}

	public final boolean hasMoreElements() {
		if (!preparedLines) {
			preparedLines = true;
			line = wrapText(str, width);
		}

		if (lineIndex < line.length) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Has no bounds check, so calling past the last line throws ArrayIndexOutOfBoundsException.
	 */
	public final Object nextElement() {
		return line[lineIndex++];
	}

	private String[] wrapText(String source, final int maxWidth) {

		if (source == null) {
			return new String[0];
		}

		// A non-positive width turns wrapping off, and text that already fits is returned
		// untouched, '\n' included. TextDrawer then splits that text on '\n'.
		if (maxWidth <= 0) {
			return new String[] { source };
		}

		if (measureWidth(source) <= maxWidth) {
			return new String[] { source };
		}

		char[] all = source.toCharArray();
		StringBuffer linebuf = new StringBuffer();
		StringBuffer wordbuf = new StringBuffer();

		Vector v = new Vector();
		int i = 0;

		// wordbuf collects the current word together with its ending space. linebuf holds the
		// words already placed on the current line.
		for (i = 0; i < all.length; i++) {
			wordbuf.append(all[i]);

			if (all[i] == ' ') {
				// If the finished word does not fit, the current line is emitted first, and the
				// word then starts the next line.
				if (measureWidth(linebuf.toString())
						+ measureWidth(wordbuf.toString()) > maxWidth) {
					v.addElement(linebuf.toString());
					linebuf.delete(0, linebuf.length());
				}

				linebuf.append(wordbuf);
				wordbuf.delete(0, wordbuf.length());
			} else if (all[i] == '\n') {
				linebuf.append(wordbuf);
				wordbuf.delete(0, wordbuf.length());
				v.addElement(linebuf.toString().trim());
				linebuf.delete(0, linebuf.length());
			} else {
				// Runs when a word grows too wide in the middle. If the line already has words, i
				// is moved back by the word's length, so after the loop's i++ the word is read
				// again from its first character on a fresh line. For example, with wordbuf "abc"
				// read up to index 7, i becomes 4, then 5, which points at 'a'.
				if (measureWidth(linebuf.toString())
						+ measureWidth(wordbuf.toString()) > maxWidth) {
					if (linebuf.length() > 0) {
						i -= wordbuf.length();
						wordbuf.delete(0, wordbuf.length());
						v.addElement(linebuf.toString().trim());
						linebuf.delete(0, linebuf.length());
					} else {
						// Runs when the word alone is too wide. Its last character is dropped and
						// re-read, and the rest is emitted as a line. At a width of four
						// characters, "abcdefg" gives "abcd" and then "efg".
						wordbuf.deleteCharAt(wordbuf.length() - 1);
						i--;
						linebuf.append(wordbuf);
						wordbuf.delete(0, wordbuf.length());
						v.addElement(linebuf.toString().trim());
						linebuf.delete(0, linebuf.length());
					}
				}
			}
		}

		// Places the last word, which has no ending space or newline. A leftover word that
		// measures zero width is dropped.
		if (measureWidth(wordbuf.toString()) > 0) {
			if (measureWidth(linebuf.toString())
					+ measureWidth(wordbuf.toString()) > maxWidth) {
				v.addElement(linebuf.toString().trim());
				linebuf.delete(0, linebuf.length());
			}

			linebuf.append(wordbuf);
		}

		if (linebuf.length() > 0) {
			v.addElement(linebuf.toString().trim());
		}

		String[] strarr = new String[v.size()];
		i = 0;

		for (Enumeration vec = v.elements(); vec.hasMoreElements(); i++) {
			strarr[i] = (String) vec.nextElement();
		}
		return strarr;
	}

	private int measureWidth(String s) {
		return f.getStringWidth(s);
	}
}
