/*
 * Checks that word wrapping with a font loaded from a resource breaks a sentence into lines that
 * each fit a given width without losing any words.
 */
package app.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitmapFontTest {

    private static final String CHARSET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-/?,.\u00c2\u00a9<>'=/";

    @Test
    public void textWrapsAtWordsToTheWidth() {
        BitmapFont font = new BitmapFont(Level.openResource("/game_font_en.GT"), CHARSET, false);
        // The space width is set explicitly to the width of '1' before any string is measured or
        // wrapped.
        font.setSpaceWidth(font.getCharWidth('1'));
        String text = "Touch/Press Fire to continue";
        // The width is exactly that of the first three words, so the text must break after "Fire"
        // into two lines.
        int width = font.getStringWidth("Touch/Press Fire");

        String[] lines = font.wrapText(text, width, 0);
        assertEquals(2, lines.length);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // Each trimmed line must fit the width, and joining them with single spaces must
            // rebuild the text, so no word is dropped or split.
            assertTrue(lines[i], font.getStringWidth(lines[i].trim()) <= width);
            joined.append(lines[i].trim()).append(i < lines.length - 1 ? " " : "");
        }
        assertEquals(text, joined.toString());
    }
}
