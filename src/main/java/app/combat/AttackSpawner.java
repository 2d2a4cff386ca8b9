/*
 * Spawns groups of hitboxes for an attack type and attaches them to the object the attack belongs
 * to. Two parallel tables drive it: the position of attackType in attackIds selects the
 * same-numbered row of attackTable, and each entry of that row becomes one Hitbox. decodeTables
 * must run once before spawning so the geometry columns are scaled. spawnAttacks then reads the
 * shared currentIndex it has just set, and picks the container and base point from the target's
 * runtime class.
 */
package app.combat;

import app.ui2.Item;
import com.braranix.salmankhan.GameConfig;
import com.braranix.util.RandomUtil;
import game.runner.BlackRectSprite;
import game.runner.LayerSegment;
import game.runner.RunnerTrack;
import game.runner.SpriteGroup;

public final class AttackSpawner
{
    /**
     * Index into attackIds and attackTable found by the latest spawnAttacks call. If an attack
     * type is not in attackIds, the value from the previous call is kept and that row is used.
     */
    private static int currentIndex;
    /**
     * Must stay the same length as attackTable (16 entries each), because a position here is used
     * directly as the row index there.
     */
    private static int[] attackIds = 
    {
        66, 68, 69, 70, 71, 72, 73, 64, 65, 67, 87, -1, -2, -3, 98, 102
    };

    /**
     * Each innermost entry holds six values passed straight to the Hitbox constructor: kind, x
     * offset, y offset, width, height and damage. Rows have one to five entries, so one attack can
     * spawn several boxes.
     */
    private static int[][][] attackTable = 
    {
        {
            {
                1, 11, 20, 29, 5, 1
            }
        },
        {
            {
                2, 30, 115, 55, 115, 1
            },
            {
                2, 110, 90, 112, 60, 1
            },
            {
                2, 18, 90, 21, 60, 1
            },
            {
                1, 80, 25, 100, 5, 2
            },
            {
                0, 70, 25, 20, 5, 2
            }
        },
        {
            {
                2, 25, 70, 30, 35, 1
            },
            {
                2, 50, 87, 70, 87, 1
            },
            {
                2, 80, 25, 83, 5, 2
            },
            {
                2, 37, 37, 28, 5, 2
            }
        },
        {
            {
                2, 11, 18, 10, 4, 1
            }
        },
        {
            {
                1, 20, 15, 22, 2, 1
            },
            {
                0, 10, 15, 1, 4, 1
            }
        },
        {
            {
                2, 18, 60, 41, 60, 1
            },
            {
                2, 26, 18, 25, 2, 2
            },
            {
                2, 46, 20, 50, 3, 2
            }
        },
        {
            {
                2, 19, 15, 30, 4, 1
            }
        },
        {
            {
                1, 40, 20, 50, 8, 1
            },
            {
                0, 25, 20, 9, 9, 1
            }
        },
        {
            {
                0, 18, 15, -2, 15, 1
            },
            {
                1, 28, 15, 63, 10, 1
            }
        },
        {
            {
                2, 12, 15, 14, 4, 1
            }
        },
        {
            {
                2, 28, 15, 28, 10, 1
            },
            {
                1, 37, 15, 65, 15, 1
            }
        },
        {
            {
                2, 36, 58, 46, 45, 1
            },
            {
                0, 68, 56, 74, 44, 1
            },
            {
                1, 94, 58, 118, 44, 1
            },
            {
                2, 126, 60, 146, 44, 1
            },
            {
                2, 84, 28, 84, 5, 2
            }
        },
        {
            {
                0, 100, 60, 100, 44, 1
            },
            {
                2, 58, 58, 74, 45, 1
            },
            {
                2, 110, 26, 108, 5, 2
            },
            {
                1, 122, 56, 144, 42, 1
            }
        },
        {
            {
                2, 42, 37, 25, 37, 1
            },
            {
                0, 11, 36, -1, 36, 1
            }
        },
        {
            {
                2, 78, 35, 30, 3, 1
            }
        },
        {
            {
                2, 36, 58, 50, 1, 1
            },
            {
                2, 100, 60, 100, 1, 1
            }
        }
    };

    // Scales the position and size columns of every table entry by the configured factor
    public static void decodeTables()
    {
        // Every value in columns 1 to 4 is rewritten in place, so a second call would scale the
        // already scaled numbers again. Columns 0 and 5 are left as they are.
        for (int i = 0; i < attackTable.length; i++)
        {
            for (int j = 0; j < attackTable[i].length; j++)
            {
                attackTable[i][j][1] = RandomUtil.scaleValue(attackTable[i][j][1], GameConfig.scaleFactor);
                attackTable[i][j][2] = RandomUtil.scaleValue(attackTable[i][j][2], GameConfig.scaleFactor);
                attackTable[i][j][3] = RandomUtil.scaleValue(attackTable[i][j][3], GameConfig.scaleFactor);
                attackTable[i][j][4] = RandomUtil.scaleValue(attackTable[i][j][4], GameConfig.scaleFactor);
            }
        }
    }
        
    /**
     * Does a linear search, then creates one Hitbox per entry of the selected row. For example,
     * attackType 69 sits at position 2, so attackTable[2] yields four hitboxes. Each is created
     * inactive with no target, and with attackType stored as its group.
     */
    public static void spawnAttacks(int attackType, Object target)
    {
        for (int j = 0; j < attackIds.length; j++)
        {
            if (attackIds[j] == attackType)
            {
                currentIndex = j;
                break;
            }
        }

        // Layer segments anchor the boxes at their end point and collect them as obstacles.
        if (target instanceof LayerSegment)
        {
            for (int j = 0; j < attackTable[currentIndex].length; j++)
            {
                Hitbox hitbox = new Hitbox(target, attackType, attackTable[currentIndex][j][0], attackTable[currentIndex][j][1], attackTable[currentIndex][j][2], attackTable[currentIndex][j][3], attackTable[currentIndex][j][4], ((LayerSegment) target).getEndX(), ((LayerSegment) target).getEndY(), attackTable[currentIndex][j][5]);
                ((LayerSegment) target).getObstacles().addElement(hitbox);
            }
        }
        else
        {
            // Tracks anchor the boxes at their screen position and keep them in their item list.
            if (target instanceof RunnerTrack)
            {
                for (int j = 0; j < attackTable[currentIndex].length; j++)
                {
                    Hitbox hitbox = new Hitbox(target, attackType, attackTable[currentIndex][j][0], attackTable[currentIndex][j][1], attackTable[currentIndex][j][2], attackTable[currentIndex][j][3], attackTable[currentIndex][j][4], ((RunnerTrack) target).getScreenX(), ((RunnerTrack) target).getScreenY(), attackTable[currentIndex][j][5]);
                    ((RunnerTrack) target).getItems().addElement(hitbox);
                }
            }
            else
            {
                // Any other target must be an Item whose element is a SpriteGroup; the boxes are
                // anchored at the item's position and stored in that group's items. Both branches
                // build identical boxes, but for serial 102 the element is also cast to
                // BlackRectSprite, which throws ClassCastException if it is not one.
                if (((Item) target).getElement().getSerial() == 102)
                {
                    for (int j = 0; j < attackTable[currentIndex].length; j++)
                    {
                        int x = ((Item) target).getX();
                        BlackRectSprite sprite = (BlackRectSprite) ((Item) target).getElement();
                        int y = ((Item) target).getY();
                        BlackRectSprite sprite2 = (BlackRectSprite) ((Item) target).getElement();
                        Hitbox hitbox = new Hitbox(target, attackType, attackTable[currentIndex][j][0], attackTable[currentIndex][j][1], attackTable[currentIndex][j][2], attackTable[currentIndex][j][3], attackTable[currentIndex][j][4], x, y, attackTable[currentIndex][j][5]);
                        ((SpriteGroup) ((Item) target).getElement()).getItems().addElement(hitbox);
                    }
                }
                else
                {
                    for (int j = 0; j < attackTable[currentIndex].length; j++)
                    {
                        Hitbox hitbox = new Hitbox(target, attackType, attackTable[currentIndex][j][0], attackTable[currentIndex][j][1], attackTable[currentIndex][j][2], attackTable[currentIndex][j][3], attackTable[currentIndex][j][4], ((Item) target).getX(), ((Item) target).getY(), attackTable[currentIndex][j][5]);
                        ((SpriteGroup) ((Item) target).getElement()).getItems().addElement(hitbox);
                    }
                }
            }
        }
    }
}
