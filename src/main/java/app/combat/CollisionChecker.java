/*
 * Tests a box at cx, cy, sized like the scene, against the items of lane 3, both for something
 * blocking it ahead and for something to stand on. Group elements are flattened so each child is
 * tested at its own position plus the group head's. checkObstacleAhead samples points just past
 * the right edge via checkVerticalHit. checkPlatformBelow samples the bottom edge via
 * checkHorizontalHit and records the landing height in GameScene.restY. Serials 34 and 35 get
 * separate tests outside game state 4.
 */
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
    /**
     * Height of the landing band used by the latest checkHorizontalHit call; it is overwritten on
     * every call and read only within that call.
     */
    private static int hitHeight;

    public static boolean checkObstacleAhead(int cx, int cy, GameScene scene, int lane)
    {
        for (int i = 0; i < LevelManager.getInstance().getLane(3).size(); i++)
        {
            Item head = (Item) LevelManager.getInstance().getLane(3).elementAt(i);
            if (head.getElement() instanceof Group)
            {
                Group group = (Group) head.getElement();
                Vector items = group.getItems();

                for (int j = 0; j < items.size(); j++)
                {
                    Item child = (Item) items.elementAt(j);
                    // Child coordinates are relative to the group head, so the head's Y and X are
                    // passed as offsets; standalone items use zero offsets.
                    if (checkVerticalHit(child, head.getY(), head.getX(), cx, cy, scene, 3))
                    {
                        return true;
                    }
                }
            }
            else
            {
                if (checkVerticalHit(head, 0, 0, cx, cy, scene, 3))
                {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean checkPlatformBelow(int cx, int cy, GameScene scene, int lane)
    {
        // Scans from the last item down, so when several items match, the one with the highest
        // index decides restY.
        for (int i = LevelManager.getInstance().getLane(3).size() - 1; i >= 0; i--)
        {
            Item head = (Item) LevelManager.getInstance().getLane(3).elementAt(i);
            if (head.getElement() instanceof Group)
            {
                Group group = (Group) head.getElement();
                Vector items = group.getItems();

                for (int j = 0; j < items.size(); j++)
                {
                    Item child = (Item) items.elementAt(j);
                    if (checkHorizontalHit(child, cx, cy, scene, head.getY(), head.getX(), 3))
                    {
                        // The resting height is the platform's absolute top (head Y plus child Y)
                        // plus GameConfig.targetHeightPx. restY is written only when a platform is
                        // found.
                        GameScene.restY = head.getY() + ((Item) items.elementAt(j)).getY() + GameConfig.targetHeightPx;
                        return true;
                    }
                }
            }
            else
            {
                if (checkHorizontalHit(head, cx, cy, scene, 0, 0, 3))
                {
                    GameScene.restY = head.getY() + GameConfig.targetHeightPx;
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean checkHorizontalHit(Item n, int cx, int cy, GameScene scene, int offsetY, int offsetX, int lane)
    {
        // Places three sample points on the bottom edge at a quarter, a half and three quarters of
        // the width. With a width of 40 they are cx+10, cx+20 and cx+30, all at cy plus the
        // height.
        int x1 = cx + (scene.getWidth() >> 2);
        int x2 = cx + (scene.getWidth() >> 1);
        int x3 = cx + (scene.getWidth() >> 1) + (scene.getWidth() >> 2);
        int y = cy + scene.getHeight();
        int ny = n.getY() + offsetY;
        int nx = n.getX() + offsetX;
        // Serial 0 elements use their own height; others use four times it, so an element 8 high
        // gives a 32-pixel landing band.
        if (n.getElement().getSerial() == 0)
        {
            hitHeight = n.getElement().getHeight();
        }
        else
        {
            hitHeight = n.getElement().getHeight() << 2;
        }

        if (LevelManager.getInstance().isBlockedType(n.getElement()))
        {
            // Serials 34 and 35 are placed by their own X, their own offset and their own lane
            // index, not by the passed offsets. They are tested at two reference points below the
            // scene. If neither point hits, or the state is 4, they never report a hit.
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

            if (GameUtil.isPointInRect(nx - LevelManager.getInstance().getPosition(lane), ny, n.getElement().getWidth(), hitHeight, x1, y))
            {
                // A hit is rejected while the scene is falling and its X lies left of the item's
                // screen X. The same rule repeats for each of the three sample points.
                if (GameScene.getInstance().isFalling() && GameScene.getInstance().getX() < nx - LevelManager.getInstance().getPosition(lane))
                {
                    return false;
                }

                return true;
            }

            if (GameUtil.isPointInRect(nx - LevelManager.getInstance().getPosition(lane), ny, n.getElement().getWidth(), hitHeight, x2, y))
            {
                if (GameScene.getInstance().isFalling() && GameScene.getInstance().getX() < nx - LevelManager.getInstance().getPosition(lane))
                {
                    return false;
                }

                return true;
            }

            if (GameUtil.isPointInRect(nx - LevelManager.getInstance().getPosition(lane), ny, n.getElement().getWidth(), hitHeight, x3, y))
            {
                if (GameScene.getInstance().isFalling() && GameScene.getInstance().getX() < nx - LevelManager.getInstance().getPosition(lane))
                {
                    return false;
                }

                return true;
            }

            return false;
        }

        return false;
    }

    private static boolean checkVerticalHit(Item n, int offsetY, int offsetX, int cx, int cy, GameScene scene, int lane)
    {
        // Samples a vertical line a quarter width beyond the right edge, at the top and at a
        // quarter, a half and five eighths of the height. With a height of 32 that is cy, cy+8,
        // cy+16 and cy+20, tested middle first.
        int x = cx + scene.getWidth() + (scene.getWidth() >> 2);
        int y1 = cy;
        int y = cy + (scene.getHeight() >> 1);
        int y2 = cy + (scene.getHeight() >> 2);
        int y3 = cy + (scene.getHeight() >> 1) + (scene.getHeight() >> 3);
        int ny = n.getY() + offsetY;
        int nx = n.getX() + offsetX - LevelManager.getInstance().getPosition(3);
        if (LevelManager.getInstance().isSpecialType(n.getElement()))
        {
            // For serials 34 and 35 outside state 4, the test box is widened to twice the width,
            // starting half a width to the left, and must lie ahead of the scene's reference X.
            // Such an item blocks only if checkHorizontalHit does not also report it as ground.
            // When this test fails, they fall through to the four-point check.
            if (GameScene.getState() != 4 && (n.getElement().getSerial() == 34 || n.getElement().getSerial() == 35) && GameUtil.isPointInRect(n.getX() + n.getOffsetX() - LevelManager.getInstance().getPosition(n.getIndex()) - (n.getElement().getWidth() >> 1), n.getY() + n.getOffsetY(), n.getElement().getWidth() << 1, n.getElement().getHeight(), GameScene.getInstance().getX() + GameScene.getInstance().referencePoint[0] + (GameScene.getInstance().getWidth() >> 1), GameScene.getInstance().getY() + GameScene.getInstance().referencePoint[1]) && n.getX() + n.getOffsetX() - LevelManager.getInstance().getPosition(n.getIndex()) > GameScene.getInstance().getX() + GameScene.getInstance().referencePoint[0])
            {
                if (checkHorizontalHit(n, cx, cy, scene, offsetY, offsetX, lane))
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
