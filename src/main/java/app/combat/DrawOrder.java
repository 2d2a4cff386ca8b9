/*
 * Keeps one shared list of drawable objects sorted by ascending depth. rebuildDrawList empties it,
 * then inserts every background and foreground item of SpriteManager plus the GameScene instance,
 * each placed by a binary search, so all of them must implement Depthable. getEntries hands out
 * the live Vector itself.
 */
package app.combat;

import app.game.GameScene;
import game.entity.SpriteManager;
import java.util.Vector;

public final class DrawOrder
{
    private static Vector entries = new Vector();

    public static void clear()
    {
        if (entries != null)
        {
            entries.removeAllElements();
        }
    }

    private static void insertByDepth(Depthable e)
    {
        if (e != null)
        {
            int depth = e.getDepth();
            int lo = 0;
            int hi = entries.size();
            int pos;
            // Binary search for the insertion point that keeps entries sorted by depth
            while (true)
            {
                if (lo >= hi)
                {
                    pos = hi;
                    break;
                }

                // Parsed as (lo + hi) >> 1, since addition binds tighter than the shift.
                int mid = lo + hi >> 1;
                int midDepth = ((Depthable) entries.elementAt(mid)).getDepth();
                if (depth == midDepth)
                {
                    pos = mid;
                    break;
                }

                if (hi - lo <= 1)
                {
                    // For depths [1, 3, 5], inserting 4 narrows to lo 2, hi 3, and since 5 > 4 it
                    // goes at 2. Inserting 6 lands at 3 and is appended. Null entries are skipped.
                    pos = ((Depthable) entries.elementAt(lo)).getDepth() > depth ? lo : hi;
                    break;
                }

                if (depth > midDepth)
                {
                    lo = mid + 1;
                }
                else
                {
                    hi = mid;
                }
            }

            if (entries.size() <= pos)
            {
                entries.addElement(e);
            }
            else
            {
                entries.insertElementAt(e, pos);
            }

        }
    }

    public static Vector getEntries()
    {
        return entries;
    }

    public static void rebuildDrawList()
    {
        entries.removeAllElements();

        for (int i = 0; i < SpriteManager.getInstance().getBackgroundItems().size(); i++)
        {
            Depthable r = (Depthable) SpriteManager.getInstance().getBackgroundItems().elementAt(i);
            insertByDepth(r);
        }

        for (int i = 0; i < SpriteManager.getInstance().getForegroundItems().size(); i++)
        {
            Depthable r = (Depthable) SpriteManager.getInstance().getForegroundItems().elementAt(i);
            insertByDepth(r);
        }

        insertByDepth(GameScene.getInstance());
    }
}
