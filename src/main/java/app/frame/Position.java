/*
 * Mutable x/y pair; render code reuses ShapeDraw.cursor as scratch.
 */
package app.frame;

public final class Position {
    public int x;
    public int y;

    public final void set(int xpos, int ypos) {
        x = xpos;
        y = ypos;
    }
}
