package app.combat;

import app.game.GameScene;
import app.ui2.Group;
import app.ui2.Item;
import app.util.GameUtil;
import com.braranix.salmankhan.GameConfig;
import java.util.Vector;
import level.LevelManager;

public final class CollisionChecker
{
    private static int lastAttackType;

    public static boolean checkAttackHit(int cx, int cy, GameScene p, int p3)
    {
        for (int i = 0; i < LevelManager.getInstance().getLane(3).size(); i++)
        {
            Item head = (Item) LevelManager.getInstance().getLane(3).elementAt(i);
            if (head.getElement() instanceof Group)
            {
                Group group = (Group) head.getElement();
                Vector items = group.getItems();

                for (int i1 = 0; i1 < items.size(); i1++)
                {
                    Item np = (Item) items.elementAt(i1);
                    boolean hit = checkVerticalHit(np, head.getY(), head.getX(), cx, cy, p, 3);
                    if (hit)
                    {
                        return true;
                    }
                }
            }
            else
            {
                boolean hit = checkVerticalHit(head, 0, 0, cx, cy, p, 3);
                if (hit)
                {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean checkAttackHitReverse(int cx, int cy, GameScene p, int p3)
    {
        for (int i = LevelManager.getInstance().getLane(3).size() - 1; i >= 0; i--)
        {
            Item head = (Item) LevelManager.getInstance().getLane(3).elementAt(i);
            if (head.getElement() instanceof Group)
            {
                Group group = (Group) head.getElement();
                Vector items = group.getItems();

                for (int i1 = 0; i1 < items.size(); i1++)
                {
                    Item np = (Item) items.elementAt(i1);
                    boolean hit = checkHorizontalHit(np, cx, cy, p, head.getY(), head.getX(), 3);
                    if (hit)
                    {
                        GameScene.restY = head.getY() + ((Item) items.elementAt(i1)).getY() + GameConfig.targetHeightPx;
                        return true;
                    }
                }
            }
            else
            {
                boolean hit = checkHorizontalHit(head, cx, cy, p, 0, 0, 3);
                if (hit)
                {
                    GameScene.restY = head.getY() + GameConfig.targetHeightPx;
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean checkHorizontalHit(Item n, int cx, int cy, GameScene p, int ox, int oy, int p7)
    {
        int x1 = cx + (p.getWidth() >> 2);
        int x2 = cx + (p.getWidth() >> 1);
        int x3 = cx + (p.getWidth() >> 1) + (p.getWidth() >> 2);
        int y = cy + p.getHeight();
        int ny = n.getY() + ox;
        int nx = n.getX() + oy;
        if (n.getElement().getSerial() == 0)
        {
            lastAttackType = n.getElement().getHeight();
        }
        else
        {
            lastAttackType = n.getElement().getHeight() << 2;
        }

        if (LevelManager.getInstance().isBlockedType(n.getElement()))
        {
            if (GameScene.getState() != 4 && (n.getElement().getSerial() == 34 || n.getElement().getSerial() == 35)
                    && (GameUtil.isPointInRect(n.getX() + n.getOffsetX() - LevelManager.getInstance().getPosition(n.getIndex()), n.getY(), n.getElement().getWidth(), n.getElement().getHeight(), GameScene.getInstance().getX() + GameScene.getInstance().referencePoint[0] + (GameScene.getInstance().referencePoint[2] >> 1), GameScene.getInstance().getY() + GameScene.getInstance().referencePoint[3])
                    || GameUtil.isPointInRect(n.getX() + n.getOffsetX() - LevelManager.getInstance().getPosition(n.getIndex()), n.getY(), n.getElement().getWidth(), n.getElement().getHeight(), GameScene.getInstance().getX() + GameScene.getInstance().referencePoint[0] + GameScene.getInstance().referencePoint[2], GameScene.getInstance().getY() + GameScene.getInstance().referencePoint[3])))
            {
                return true;
            }

            if (n.getElement().getSerial() == 34 || n.getElement().getSerial() == 35)
            {
                return false;
            }

            if (GameUtil.isPointInRect(nx - LevelManager.getInstance().getPosition(p7), ny, n.getElement().getWidth(), lastAttackType, x1, y))
            {
                if (GameScene.getInstance().isFalling() && GameScene.getInstance().getX() < nx - LevelManager.getInstance().getPosition(p7))
                {
                    return false;
                }

                return true;
            }

            if (GameUtil.isPointInRect(nx - LevelManager.getInstance().getPosition(p7), ny, n.getElement().getWidth(), lastAttackType, x2, y))
            {
                if (GameScene.getInstance().isFalling() && GameScene.getInstance().getX() < nx - LevelManager.getInstance().getPosition(p7))
                {
                    return false;
                }

                return true;
            }

            if (GameUtil.isPointInRect(nx - LevelManager.getInstance().getPosition(p7), ny, n.getElement().getWidth(), lastAttackType, x3, y))
            {
                if (GameScene.getInstance().isFalling() && GameScene.getInstance().getX() < nx - LevelManager.getInstance().getPosition(p7))
                {
                    return false;
                }

                return true;
            }

            return false;
        }

        return false;
    }

    private static boolean checkVerticalHit(Item n, int ox, int oy, int cx, int cy, GameScene p, int p7)
    {
        int x = cx + p.getWidth() + (p.getWidth() >> 2);
        int y1 = cy;
        int y = cy + (p.getHeight() >> 1);
        int y2 = cy + (p.getHeight() >> 2);
        int y3 = cy + (p.getHeight() >> 1) + (p.getHeight() >> 3);
        int ny = n.getY() + ox;
        int nx = n.getX() + oy - LevelManager.getInstance().getPosition(3);
        if (LevelManager.getInstance().isSpecialType(n.getElement()))
        {
            if (GameScene.getState() != 4 && (n.getElement().getSerial() == 34 || n.getElement().getSerial() == 35) && GameUtil.isPointInRect(n.getX() + n.getOffsetX() - LevelManager.getInstance().getPosition(n.getIndex()) - (n.getElement().getWidth() >> 1), n.getY() + n.getOffsetY(), n.getElement().getWidth() << 1, n.getElement().getHeight(), GameScene.getInstance().getX() + GameScene.getInstance().referencePoint[0] + (GameScene.getInstance().getWidth() >> 1), GameScene.getInstance().getY() + GameScene.getInstance().referencePoint[1]) && n.getX() + n.getOffsetX() - LevelManager.getInstance().getPosition(n.getIndex()) > GameScene.getInstance().getX() + GameScene.getInstance().referencePoint[0])
            {
                if (checkHorizontalHit(n, cx, cy, p, ox, oy, p7))
                {
                    return false;
                }

                return true;
            }

            if (GameUtil.isPointInRect(nx, ny, n.getElement().getWidth(), n.getElement().getHeight(), x, y))
            {
                return true;
            }

            if (GameUtil.isPointInRect(nx, ny, n.getElement().getWidth(), n.getElement().getHeight(), x, y1))
            {
                return true;
            }

            if (GameUtil.isPointInRect(nx, ny, n.getElement().getWidth(), n.getElement().getHeight(), x, y2))
            {
                return true;
            }

            if (GameUtil.isPointInRect(nx, ny, n.getElement().getWidth(), n.getElement().getHeight(), x, y3))
            {
                return true;
            }

            return false;
        }

        return false;
    }
}
