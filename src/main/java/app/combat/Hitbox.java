/*
 * Holds one attack rectangle: its offset and size relative to a base point, the object that
 * spawned it, the attack group it came from, its kind and its damage. AttackSpawner fills all of
 * these from its tables. The base point, active flag and target can change later through the
 * setters; the rest stay fixed after construction.
 */
package app.combat;

import app.ui2.Item;

public final class Hitbox
{
    private int offsetX;
    private int offsetY;
    private int width;
    private int height;
    private int baseX;
    private int baseY;
    private boolean active = false;
    private Item target;
    private int kind = 0;
    private Object source = null;
    private int group = 0;
    private int damage = 0;

    public Hitbox()
    {
    }

    /**
     * Parameter order matches the attack table columns after source and group: kind, x offset, y
     * offset, width, height, then the base point and damage. Every box starts inactive with no
     * target.
     */
    public Hitbox(Object source, int group, int kind, int ox, int oy, int w, int h, int baseX, int baseY, int damage)
    {
        this.group = group;
        this.baseX = baseX;
        this.baseY = baseY;
        this.kind = kind;
        this.offsetX = ox;
        this.offsetY = oy;
        this.width = w;
        this.height = h;
        this.active = false;
        this.target = null;
        this.source = source;
        this.damage = damage;
    }

    public final int getOffsetX()
    {
        return offsetX;
    }

    public final int getOffsetY()
    {
        return offsetY;
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }

    public final boolean getActive()
    {
        return active;
    }

    public final void setActive(boolean v)
    {
        this.active = v;
    }

    public final Item getTarget()
    {
        return target;
    }

    public final void setTarget(Item t)
    {
        this.target = t;
    }

    public final int getKind()
    {
        return kind;
    }

    public final int getBaseX()
    {
        return baseX;
    }

    public final void setBaseX(int v)
    {
        baseX = v;
    }

    public final int getBaseY()
    {
        return baseY;
    }

    public final void setBaseY(int v)
    {
        baseY = v;
    }

    public final int getGroup()
    {
        return group;
    }

    public final Object getSource()
    {
        return source;
    }

    public final int getDamage()
    {
        return damage;
    }
}
