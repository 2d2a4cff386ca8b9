/*
 * Stores a starting coordinate pair that never changes after construction.
 */
package app.combat;

public final class Point
{
    private int originX;
    private int originY;

    public Point(int startX, int startY)
    {
        this.originX = startX;
        this.originY = startY;
    }

    public final int getOriginX()
    {
        return originX;
    }

    public final int getOriginY()
    {
        return originY;
    }
}
