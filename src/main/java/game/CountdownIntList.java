/*
 * Holds a wave number and an integer list parsed from an item's name, plus a countdown: update
 * resets it to 1 and tick lowers it one step at a time down to 1, where it stays. It has zero size
 * and draws nothing.
 */
package game;

import app.ui2.Item;
import javax.microedition.lcdui.Graphics;

public final class CountdownIntList extends IntListBase
{
    public CountdownIntList()
	{
    }

    public final void update()
    {
        countdown = 1;
    }

    public final int[] getValues()
	{
        return values;
    }

    public final void apply(Item item)
	{
        // The item's name must be comma-separated integers, with the wave first; see parse.
        parse(item.getName());
    }

	/**
	* геттер возвращающий ноль
	*/
    public final int getHeight()
	{
        return 0;
    }

	/**
	* геттер возвращающий ноль
	*/
    public final int getWidth()
	{
        return 0;
    }

    public final void tick()
	{
        // A countdown already at 1 stays there, so it never reaches 0. For example, from 3, two
        // ticks give 1 and any further ticks keep it at 1.
        if(countdown == 1)
            countdown = 1;
        else
            countdown--;
    }

	/**
	* переопределенный метод, ничего не рисует
	*/
    public final void paint(Graphics g, int x, int y)
	{
    }
}
