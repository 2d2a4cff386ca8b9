package level;

import com.braranix.salmankhan.GameCanvas;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;

import com.braranix.util.RandomUtil;

import app.util.GameUtil;

import app.ui2.Element;
import app.ui2.EmptyShape;
import app.ui2.Group;
import app.ui2.Header;
import app.ui2.Item;
import app.ui2.Rect;
import app.ui2.Shape;

import factory.EntityFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Manages all game entities: loading, rendering, collision detection,
 * spawning, and lifecycle.
 */
public final class LevelManager {

    // Singleton instance
    private static LevelManager instance;

    // All persistent entities (loaded from level file)
    private Vector entities = new Vector();

    // Per-lane entity vectors (visible entities sorted into lanes)
    private Vector[] lanes;
    /**
     * Every per-lane array below is reallocated with laneCount entries whenever a level block is
     * read. Lane indices must stay below laneCount.
     */
    private Vector[] pendingLanes;
    private Vector[] spawnQueues;
    private Vector[] removalQueues;

    // Per-lane streaming data
    private ByteArrayInputStream[] levelData;
    /**
     * Next item read from each lane's data that is not yet in the lane. Null once that lane's data
     * is used up.
     */
    private Item[] activeObjects;
    private int[] spawnCounts;
    private int[] spawnedCounts;
    private int[] positions;

    // Flags
    private static boolean spawningEnabled = true;
    /**
     * Receives item added, removed and triggered callbacks. All calls are skipped while it is
     * null.
     */
    private GameManager listener;

    public static boolean debugMode = false;

    // Level headers with value 2
    private Vector bonusEntities = new Vector();

    // Lane state
    private int laneCount;
    private boolean[] laneActive;

    // Number of random levels loaded
    private static int levelCount = 0;
    // Screen dimensions
    public static int screenWidth;
    public static int screenHeight;

    // Position deltas for delta-based scroll
    private int[] deltas;

    /**
     * Indexed by the level number that update() draws at random; loadSavedLevel parses the entry
     * like a level block.
     */
    private Vector savedLevels = new Vector(); // stores serialized level bytes (indexed by level)

    /**
     * Created lazily on the first call.
     */
    public static LevelManager getInstance() {
        if (instance == null) {
            instance = new LevelManager();
        }
        return instance;
    }

    /** Get the horizontal scroll position for lane index. */
    public final int getPosition(int laneIdx) {
        return positions[laneIdx];
    }

    /** Queue an object to be spawned on next flush. */
    public final void queueSpawn(Item item, int laneIdx) {
        spawnQueues[laneIdx].addElement(item);
    }

    /** Queue an object to be removed on next flush. */
    public final void queueRemoval(Item item, int laneIdx) {
        removalQueues[laneIdx].addElement(item);
    }

    /** Set the listener for lane events (spawning/removal callbacks). */
    public final void setListener(GameManager listener) {
        this.listener = listener;
    }

    /** Apply a percentage bonus: result = base + base * percent / 100. */
    public static int applyPercentBonus(int base, int percent) {
        // Integer arithmetic truncates toward zero: base 250 with percent 15 gives 250 + 3750 /
        // 100 = 287.
        return base + base * percent / 100;
    }

    /** Get entities for a specific lane. */
    public final Vector getLane(int laneIdx) {
        return lanes[laneIdx];
    }

    /**
     * Render all visible objects in all lanes.
     */
    public final void render(Graphics g, int offsetY) {
        // Render all objects sorted by lane (painter's order)
        for (int lane = 0; lane < laneCount; lane++) {
            // A null lane ends rendering of all later lanes, not just this one.
            if (lanes[lane] == null)
                break;
            int size = lanes[lane].size();
            for (int i = 0; i < size; i++) {
                Item item = (Item) lanes[lane].elementAt(i);
                // Items are shifted left by the lane's scroll position. Visibility is taken from
                // the element, not the item.
                int scrollX = -positions[lane];
                item.setOffsetX(scrollX);
                item.setOffsetY(0);

                if (item.getElement().isVisible()) {
                    item.paint(g, offsetY);
                }
            }
        }
    }

    /**
     * Check if an entity's serial is listed in GameConfig.blockedIds.
     */
    public static boolean isBlockedType(Element entity) {
        // Linear scan: the first matching serial decides.
        for (int i = 0; i < GameConfig.blockedIds.length; i++) {
            if (GameConfig.blockedIds[i] == entity.getSerial()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if an entity's serial is listed in GameConfig.specialIds.
     */
    public static boolean isSpecialType(Element entity) {
        for (int i = 0; i < GameConfig.specialIds.length; i++) {
            if (GameConfig.specialIds[i] == entity.getSerial()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replace placeholder shapes with their secondary type and add the item to its lane.
     */
    private void upgradeEntity(Item item, int laneIdx) {
        Element newElement;

        // Placeholders keep their enabled flag, serial, type and name when replaced, so lookups
        // and sorting by these values still match.
        if (item.getElement() instanceof EmptyShape) {
            newElement = EntityFactory.createSecondary(((Shape) item.getElement()).getIndex());
            // If the code has no secondary mapping, the placeholder itself enters the lane.
            if (newElement != null) {
                newElement.enabled = item.getElement().enabled;
                newElement.setSerial(item.getElement().getSerial());
                newElement.setType(item.getElement().getType());
                newElement.setName(item.getElement().getName());
                item.setElement(newElement);
            }
        }

        // If group, also upgrade children
        if (item.getElement() instanceof Group) {
            Group group = (Group) item.getElement();
            Vector groupItems = group.getItems();
            for (int i = 0; i < groupItems.size(); i++) {
                Item child = (Item) groupItems.elementAt(i);
                if (child.getElement() instanceof EmptyShape) {
                    newElement = EntityFactory.createSecondary(((Shape) child.getElement()).getIndex());
                    if (newElement != null) {
                        newElement.setSerial(child.getElement().getSerial());
                        newElement.enabled = child.getElement().enabled;
                        newElement.setType(child.getElement().getType());
                        newElement.setName(child.getElement().getName());
                        child.setElement(newElement);
                    }
                }
            }
            // Children may have changed class above, so the group is measured again before it is
            // sorted into the lane.
            group.measureHeight();
            group.measureWidth();
            ((Group) item.getElement()).resetItems();
        } else if (item.getElement() instanceof Shape) {
            ((Shape) item.getElement()).update();
        }

        item.setSelected(false);
        // Items are added in sorted position, and the listener is told only after the item is in
        // the lane.
        insertSorted(item, laneIdx);

        if (listener != null) {
            listener.onItemAdded(item);
        }
    }

    /**
     * Count total entities across all lanes.
     */
    private int countEntities() {
        int count = 0;
        for (int lane = 0; lane < laneCount; lane++) {
            // Requires loaded lanes; lanes is null before the first level is read.
            count += lanes[lane].size();
        }
        return count;
    }

    /**
     * Set the screen dimensions used for scaling and positioning spawned objects.
     */
    public static void setScreenSize(int w, int h) {
        screenWidth = w;
        screenHeight = h;
    }

    /**
     * Get position delta for a lane.
     */
    public final int getDelta(int index) {
        return deltas[index];
    }

    /**
     * Advance lane scrolling, spawn objects that come into view, process
     * lane items and apply queued spawns and removals.
     */
    public final void update(int[] scrollFactors, int frame, int viewWidth, int viewHeight,
            int touchX, int touchY, int touchWidth, int touchHeight) {
        // The last entry drives the scroll; the other lanes follow it by their factor
        positions[positions.length - 1] += scrollFactors[positions.length - 1];
        for (int lane = 0; lane < positions.length - 1; lane++) {
            // Delta is how far this lane moved this frame, measured before its position is
            // overwritten.
            deltas[lane] = Math.abs(positions[lane]
                    - (positions[positions.length - 1] * scrollFactors[lane] / 100 >> 7));
            // The product is taken before the shift (pos * factor / 100 >> 7). With last position
            // 12800 and factor 50: 12800 * 50 / 100 = 6400, then >> 7 gives 50. With factor 100, a
            // position above 21474836 overflows the product.
            positions[lane] = positions[positions.length - 1] * scrollFactors[lane] / 100 >> 7;
        }

        // Once lane 3 has run out, load a random stored level after one more screen of scrolling
        if (bossPending) {
            // Needs at least four lanes and a non-empty lane 3; elementAt throws otherwise.
            Item lastItem = (Item) lanes[3].elementAt(lanes[3].size() - 1);
            // Fires once the scroll has moved a full screen width away from the position recorded
            // when lane 3 ran out.
            if (Math.abs(Math.abs(bossPosition) - Math.abs(positions[3])) >= GameConfig.screenWidthCurrent) {
                bossPosition = 0;
                queueRemoval(lastItem, 3);
                bossPending = false;
                bossTriggered = false;
                int lastEnd = lastItem.getX() + lastItem.getElement().getWidth();
                levelCount++;
                for (int lane = 0; lane < 4; lane++) {
                    spawnedCounts[lane] = 0;
                }
                // The chosen number indexes savedLevels directly and must exist there.
                int randomLevel = RandomUtil.range(0, 5) * 5 + RandomUtil.range(1, 4);
                System.out.println("randomLevel " + randomLevel);
                loadSavedLevel(randomLevel);
                // The increment happens before all four comparisons, so hardLevel is set when the
                // loaded index was 10, 13, 14 or 25. This code only sets the flag and never clears
                // it.
                if (++randomLevel == 11 || randomLevel == 14 || randomLevel == 15 || randomLevel == 26) {
                    GameManager.hardLevel = true;
                }
            }
        }

        if (spawningEnabled && activeObjects != null) {
            for (int lane = 0; lane < laneCount; lane++) {
                // The ready item is moved into the lane and the next one is read. This repeats
                // while each new item is already inside the view, so several items can enter in
                // one frame.
                if (isReady(positions[lane], viewWidth, activeObjects[lane])) {
                    upgradeEntity(activeObjects[lane], lane);
                    boolean spawned = spawnNext(lane);
                    do {
                        if (!spawned || !isReady(positions[lane], viewWidth, activeObjects[lane])) {
                            break;
                        }
                        upgradeEntity(activeObjects[lane], lane);
                    } while (spawnNext(lane));
                }
                for (int i = 0; i < lanes[lane].size() && laneActive[lane]; i++) {
                    Item item = (Item) lanes[lane].elementAt(i);
                    item.setOffsetX(0);
                    item.setOffsetY(0);
                    item.relink();
                    // A negative result means the item left this lane, so the index steps back to
                    // avoid skipping the item that moved into its slot.
                    if (processEntity(item, positions[lane], 0, viewWidth, viewHeight, touchX, touchY,
                            touchWidth, touchHeight, lane) < 0) {
                        i--;
                    }
                    // && binds tighter than ||: serial 1 is always hidden, while serial 60 is
                    // hidden only in bonus mode, where its element is hidden too.
                    if (item.getElement().getSerial() == 1 || item.getElement().getSerial() == 60 && bonusMode) {
                        item.setVisible(false);
                        if (item.getElement().getSerial() == 60) {
                            item.getElement().setVisible(false);
                        }
                    }
                }
                // Queued spawns and removals are applied only after the lane has been iterated, so
                // callbacks can queue changes without disturbing the index.
                flushQueuedSpawns(lane);
                while (removalQueues[lane].size() > 0) {
                    Item item = (Item) removalQueues[lane].elementAt(0);
                    // Items that belong to a group are only hidden; only ungrouped items are taken
                    // out of the lane.
                    if (item.getGroup() != null) {
                        item.getElement().setVisible(false);
                    } else {
                        lanes[lane].removeElement(item);
                    }
                    removalQueues[lane].removeElementAt(0);
                }
            }
        }

        boolean finished = true;
        for (int lane = 0; lane < laneCount; lane++) {
            // A lane counts as done when it has read all but at most one of its items, holds no
            // items and has nothing pending.
            if (spawnedCounts[lane] < spawnCounts[lane] - 1 || lanes[lane].size() != 0
                    || activeObjects[lane] != null) {
                finished = false;
            }
            if (finished && listener != null) {
                countEntities();
            }
        }
    }

    /**
     * Insert an object into its lane at the correct sorted position.
     * Sorts by element type (ascending); within the same type by X descending
     * if the serial is 102, else by Y ascending.
     */
    private void insertSorted(Item newObject, int laneIdx) {
        // Lane order is element type ascending. Within one type, a serial-102 item goes before the
        // first item with a smaller X; any other item goes before the first item with a larger Y.
        // Items with equal keys go after existing ones. Example: Y values 10, 30 plus a new 20 of
        // the same type give 10, 20, 30.
        Vector lane = lanes[laneIdx];
        int insertPos = 0;
        boolean append = true;

        for (int i = 0; i < lane.size(); i++) {
            Item existing = (Item) lane.elementAt(i);

            if (existing.getElement().getType() > newObject.getElement().getType()) {
                // New item goes before this one
                append = false;
                insertPos = i;
                break;
            }

            if (existing.getElement().getType() == newObject.getElement().getType()) {
                if (newObject.getElement().getSerial() == 102) {
                    // Serial 102: sort by X descending
                    if (newObject.getX() > existing.getX()) {
                        append = false;
                        insertPos = i;
                        break;
                    }
                } else {
                    // Default: sort by Y ascending
                    if (newObject.getY() < existing.getY()) {
                        append = false;
                        insertPos = i;
                        break;
                    }
                }
            }

            insertPos = i;
        }

        // Reaching the end without a break puts the item last; the position tracked in the loop is
        // not used then.
        if (append) {
            insertPos = lanes[laneIdx].size();
        }

        lanes[laneIdx].insertElementAt(newObject, insertPos);
    }

    public final void flushQueuedSpawns(int laneIdx) {
        // Queued items enter in the order they were queued.
        if (spawnQueues.length > 0) {
            while (spawnQueues[laneIdx].size() > 0) {
                insertSorted((Item) spawnQueues[laneIdx].elementAt(0), laneIdx);
                spawnQueues[laneIdx].removeElementAt(0);
            }
        }
    }

    /**
     * Process a single entity: check if passed, check collision/click.
     * Returns -1 if entity was destroyed, 1 if processed normally.
     */
    private int processEntity(Item entity, int scrollX, int screenWidth,
            int viewWidth, int viewHeight, int touchX,
            int touchY, int touchWidth, int touchHeight, int laneIdx) {
        // Handle groups
        if (entity.getElement() instanceof Group) {
            // A group that has passed leaves the lane as a whole; its children are not visited.
            if (hasPassed(scrollX, entity)) {
                // Destroy group and all children
                for (int j = 0; j < lanes[laneIdx].size(); j++) {
                    if (lanes[laneIdx].elementAt(j).equals(entity)) {
                        lanes[laneIdx].removeElementAt(j);
                    }
                }
                if (listener != null) {
                    listener.onItemRemoved(entity);
                }
                return -1;
            } else {
                // Process children
                Group group = (Group) entity.getElement();
                int count = group.getItems().size();
                for (int j = 0; j < count; j++) {
                    Item child = (Item) group.getItems().elementAt(j);
                    if (entity.getElement() instanceof Group) {
                        // Children are positioned relative to the group before they are tested.
                        child.setOffsetX(entity.getX());
                        child.setOffsetY(entity.getY());
                    }
                    int result = processEntity(child, scrollX, screenWidth, viewWidth,
                            viewHeight, touchX, touchY, touchWidth, touchHeight, laneIdx);
                    // A negative result from a child stops the remaining children and is passed
                    // up.
                    if (result < 0)
                        return -1;
                }
            }
        } else {
            // Simple element
            if (hasPassed(scrollX, entity)) {
                // Only remove if not part of a group
                if (entity.getGroup() == null) {
                    // Remove entity
                    for (int j = 0; j < lanes[laneIdx].size(); j++) {
                        if (lanes[laneIdx].elementAt(j).equals(entity)) {
                            lanes[laneIdx].removeElementAt(j);
                        }
                    }
                    entity.setSelected(false);
                    if (entity.getElement() instanceof Group) {
                        ((Group) entity.getElement()).resetItems();
                    }
                    if (listener != null) {
                        listener.onItemRemoved(entity);
                    }
                    return -1;
                }
                return 1;
            }

            // Check click/collision
            if (touchWidth > 0 && touchHeight > 0 && entity.getElement().enabled
                    && entity.getElement().isVisible()) {
                Item picked = entity.getElement().pick(touchX, touchY, touchWidth, touchHeight, entity);
                if (picked != null && !picked.isSelected()) {
                    if (listener != null) {
                        picked.setSelected(true);
                        listener.onItemTriggered(picked);
                    }
                }
            }
        }

        return 1;
    }

    /**
     * Check if an entity has scrolled past the left edge of the screen.
     */
    private boolean hasPassed(int scrollX, Item entity) {
        // Serials 90 and 120 never count as passed and so are never removed by scrolling.
        if (entity.getElement().getSerial() != 90 && entity.getElement().getSerial() != 120) {
            // Passed means the right edge is left of the scroll position. Example: x 100, width
            // 40, offset 0 passes at scroll 141 but not at 140.
            if (entity.getX() + entity.getElement().getWidth() + entity.getOffsetX() < scrollX) {
                // Don't remove serial-60 entities if in bonus mode
                if (bonusMode && entity.getElement().getSerial() == 60) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Check if a spawned object is ready to be placed on screen.
     */
    private static boolean isReady(int scrollX, int viewWidth, Item entity) {
        // Ready once the left edge is at or before the right edge of the view. A null item is
        // never ready.
        return entity != null && entity.getX() + entity.getOffsetX() <= scrollX + viewWidth;
    }

    /** Get lane count. */
    public final int getLaneCount() {
        return laneCount;
    }

    /**
     * Load the given level from the level file into the manager.
     */
    public final void loadLevel(int levelIdx, InputStream mainIn) throws IOException {
        // File layout: debug flag, 2-byte entity count, and per entity a 1-byte type followed by
        // its own data. Then a 2-byte level count, a 4-byte size per level and the level blocks in
        // order. levelIdx must be below the level count.
        bossPending = false;
        bonusMode = false;
        entities.removeAllElements();
        this.bonusEntities.removeAllElements();
        debugMode = GameUtil.readBoolean(mainIn);
        int entityCount = GameUtil.readLittleEndian(mainIn, 2);

        int i;
        Element entity;
        for (i = 0; i < entityCount; ++i) {
            int type = GameUtil.readLittleEndian(mainIn, 1);
            entity = EntityFactory.createPrimary(type);
            if (entity == null) {
                entity = new EmptyShape();
            }

            if (entity instanceof Shape) {
                ((Shape) entity).setIndex(type);
            }

            if (entity != null && entity instanceof Rect) {
                // Rect entities are also added to the shared GameManager.activeObjects, which this
                // method never clears.
                GameManager.activeObjects.addElement(entity);
            }

            entity.load(mainIn);
            entities.addElement(entity);
        }

        // Read level sizes
        int count = GameUtil.readLittleEndian(mainIn, 2);
        int[] levelSizes = new int[count];

        for (i = 0; i < count; ++i) {
            levelSizes[i] = GameUtil.readLittleEndian(mainIn, 4);
        }

        // Skip to target level
        for (i = 0; i < levelIdx; ++i) {
            // Earlier level blocks are skipped by their recorded sizes, so the size table must
            // match the data exactly.
            mainIn.skip(levelSizes[i]);
        }

        // Read level data
        byte[] levelBytes = new byte[levelSizes[levelIdx]];
        mainIn.read(levelBytes);
        ByteArrayInputStream levelStream = new ByteArrayInputStream(levelBytes);

        // Read headers
        count = GameUtil.readLittleEndian(levelStream, 1);
        for (i = 0; i < count; ++i) {
            Header header = new Header(0, 0);
            header.load(levelStream);
            // Only headers with value 2 are kept, and the first one kept is then dropped.
            if (header.getValue() == 2) {
                bonusEntities.addElement(header);
            }
        }

        // Drop the first collected header
        if (bonusEntities.size() > 0) {
            this.bonusEntities.elementAt(0);
            this.bonusEntities.removeElementAt(0);
        }

        // Read lane count
        laneCount = GameUtil.readLittleEndian(levelStream, 1);

        // Initialize arrays
        lanes = new Vector[laneCount];
        pendingLanes = new Vector[laneCount];
        spawnQueues = new Vector[laneCount];
        removalQueues = new Vector[laneCount];
        initLists(lanes);
        initLists(pendingLanes);
        initLists(spawnQueues);
        initLists(removalQueues);
        levelData = new ByteArrayInputStream[laneCount];
        activeObjects = new Item[laneCount];
        spawnCounts = new int[laneCount];
        spawnedCounts = new int[laneCount];
        positions = new int[laneCount];
        deltas = new int[laneCount];
        laneActive = new boolean[laneCount];

        // Read lane data sizes
        int[] laneSizes = new int[laneCount];
        for (i = 0; i < laneCount; ++i) {
            laneActive[i] = true;
            laneSizes[i] = GameUtil.readLittleEndian(levelStream, 2);
        }

        // Read and initialize each lane
        for (i = 0; i < laneCount; ++i) {
            byte[] laneData = new byte[laneSizes[i]];
            levelStream.read(laneData);
            levelData[i] = new ByteArrayInputStream(laneData);

            // Skip first byte (lane header)
            GameUtil.readSignedInt(levelData[i], 1);

            // Read spawn count
            spawnCounts[i] = GameUtil.readLittleEndian(levelData[i], 2);

            // Spawn first object
            spawnNext(i);
        }

        mainIn.close();
        levelStream.close();
    }

    /**
     * Load a stored level from savedLevels[index].
     */
    private void loadSavedLevel(int index) {
        // bonusEntities is not cleared here, so headers build up across saved levels.
        GameCanvas.getInstance().progress.setLevel(index);
        try {
            ByteArrayInputStream mainIn = new ByteArrayInputStream(
                    (byte[]) savedLevels.elementAt(index));

            // Read headers
            int count = GameUtil.readLittleEndian(mainIn, 1);
            for (int i = 0; i < count; ++i) {
                Header header = new Header(0, 0);
                header.load(mainIn);
                if (header.getValue() == 2) {
                    bonusEntities.addElement(header);
                }
            }

            // Drop the first collected header
            if (bonusEntities.size() > 0) {
                this.bonusEntities.elementAt(0);
                this.bonusEntities.removeElementAt(0);
            }

            // Read lane count
            laneCount = GameUtil.readLittleEndian(mainIn, 1);

            // Initialize arrays
            lanes = new Vector[laneCount];
            pendingLanes = new Vector[laneCount];
            spawnQueues = new Vector[laneCount];
            removalQueues = new Vector[laneCount];
            initLists(lanes);
            initLists(pendingLanes);
            initLists(spawnQueues);
            initLists(removalQueues);
            levelData = new ByteArrayInputStream[laneCount];
            activeObjects = new Item[laneCount];
            spawnCounts = new int[laneCount];
            spawnedCounts = new int[laneCount];
            positions = new int[laneCount];
            deltas = new int[laneCount];
            laneActive = new boolean[laneCount];

            // Read lane data sizes
            int[] laneSizes = new int[laneCount];
            for (int i = 0; i < laneCount; ++i) {
                laneActive[i] = true;
                laneSizes[i] = GameUtil.readLittleEndian(mainIn, 2);
            }

            // Read and initialize each lane
            for (int i = 0; i < laneCount; ++i) {
                byte[] laneData = new byte[laneSizes[i]];
                mainIn.read(laneData);
                levelData[i] = new ByteArrayInputStream(laneData);

                // Skip first byte (lane header)
                GameUtil.readSignedInt(levelData[i], 1);

                // Read spawn count
                spawnCounts[i] = GameUtil.readLittleEndian(levelData[i], 2);

                // Spawn first object
                spawnNext(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize a Vector array with empty Vectors.
     */
    private static void initLists(Vector[] lists) {
        for (int i = 0; i < lists.length; i++) {
            lists[i] = new Vector();
        }
    }

    /**
     * Try to spawn the next object from level data.
     * Returns false if level data exhausted.
     */
    private boolean spawnNext(int laneIdx) {
        try {
            if (spawnedCounts[laneIdx] < spawnCounts[laneIdx]) {
                // Spawn new object
                ++spawnedCounts[laneIdx];
                activeObjects[laneIdx] = new Item();
                activeObjects[laneIdx].setIndex(laneIdx);
                activeObjects[laneIdx].load(levelData[laneIdx]);

                // Measure group if applicable
                if (activeObjects[laneIdx].getElement() instanceof Group) {
                    ((Group) activeObjects[laneIdx].getElement()).measureHeight();
                    ((Group) activeObjects[laneIdx].getElement()).measureWidth();
                }

                // Scale and position the object
                Item spawnedItem = activeObjects[laneIdx];
                spawnedItem.rescale(screenWidth, screenHeight);
                if (spawnedItem.getElement() instanceof Group) {
                    ((Group) spawnedItem.getElement()).scale(screenWidth,
                            screenHeight);
                }
                // Vertical placement is shifted by the configured scale offset after scaling to
                // the screen size.
                spawnedItem.setYOffset(spawnedItem.getY() - GameConfig.scaleOffset);

                // In debug mode, place flagged objects after the lane item with the same width
                if (debugMode && activeObjects[laneIdx].isFlagged()) {
                    int width = activeObjects[laneIdx].getWidth();
                    Item matchItem = null;
                    for (int j = 0; j < lanes[laneIdx].size(); ++j) {
                        Item existing = (Item) lanes[laneIdx].elementAt(j);
                        if (width == existing.getWidth()) {
                            matchItem = existing;
                            break;
                        }
                    }
                    if (matchItem != null) {
                        activeObjects[laneIdx].setX(matchItem.getX() + matchItem.getElement().getWidth());
                    }
                }

                // Check bonus mode
                if (isReady(positions[laneIdx], GameConfig.screenWidthCurrent,
                        activeObjects[laneIdx]) && bonusMode) {
                    int serial = activeObjects[laneIdx].getElement().getSerial();
                    if (serial == bonusType) {
                        activeObjects[laneIdx].getElement().setVisible(false);
                        activeObjects[laneIdx].setVisible(false);
                        return spawnNext(laneIdx); // Recursively try next
                    }
                }
                return true;
            } else {
                // Level data exhausted for this lane
                activeObjects[laneIdx] = null;

                // Boss mode
                if (bonusMode && laneIdx == 3) {
                    if (!bossTriggered) {
                        bossTriggered = true;
                        bossPosition = positions[3];
                    }
                    bossPending = true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Bonus mode fields
    private boolean bonusMode = false;
    private int bonusType;
    private boolean bossPending = false;
    private boolean bossTriggered = false;
    private int bossPosition = 0;

    // ---------------------------------------------
    // Entity lookup
    // ---------------------------------------------

    /** Find an entity by its serial/type ID. */
    public final Element findById(int id) {
        // Searches only entities from the last loadLevel call and returns the first with a
        // matching serial, or null.
        for (int i = 0; i < entities.size(); i++) {
            Element entity = (Element) entities.elementAt(i);
            if (entity.getSerial() == id) {
                return entity;
            }
        }
        return null;
    }
}
