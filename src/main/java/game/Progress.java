/*
 * Tracks a level index and a completion flag. Increment and canAdvance both keep the level below
 * 10, and advance asks the mission menu singleton to unlock the level after the current one.
 */
package game;

import menu.MissionMenu;

public final class Progress
{
    private int level;
    private boolean complete;

    public Progress()
	{
        complete = false;
        level = 0;
    }

    public final int getLevel()
	{
        return level;
    }

    public final void setLevel(int i)
	{
        level = i;
    }

    public final void increment()
	{
        // The level grows only while the next one would stay below 10, so from 9 it stays at 9.
        if(level + 1 < 10)
            level++;
    }

    public final boolean canAdvance()
	{
        return level + 1 < 10;
    }

    public final void advance()
	{
        // For example, level 9 passes 10 to advanceUnlock, while a level of 10 or more does
        // nothing.
        if(level + 1 <= 10)
        {
            MissionMenu.getInstance().advanceUnlock(level + 1);
        }
    }

    public final boolean isFinished()
	{
        return complete;
    }

    public final void setComplete(boolean flag)
	{
        complete = flag;
    }
}
