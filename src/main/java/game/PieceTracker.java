/*
 * Spawns the actors of each wave and finds cover hitboxes for them, keeping one shared instance
 * whose fields hold the working state between calls. spawnNextWave gathers the loaders (serials 18
 * to 21) whose wave equals generation. For each loader value it asks collectMatches and
 * pickSpawnPoint for an unselected spawn point in the loader's lane, uses findBestTarget to choose
 * the nearest free hitbox on the cover that point names (for types other than 1), and builds the
 * actor in spawnItem. findTargetFor reuses the same search to move an existing actor to a new
 * point and hitbox. populateGrid places creatures from fixed position tables into a list ordered
 * by ground y.
 */
package game;

import app.combat.Hitbox;
import app.combat.Point;
import app.game.GameScene;
import app.ui.ActorItem;
import app.ui.ConfigItem;
import app.ui2.Item;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.RandomUtil;
import enemy.ActionSprite;
import enemy.ChaserEnemy;
import enemy.Creature;
import enemy.EntityManager;
import enemy.EventHandler;
import enemy.GameActor;
import enemy.HiderEntity;
import enemy.LevelController;
import game.entity.SpriteManager;
import game.runner.SpriteGroup;
import game.runner.Thrower;
import level.LevelManager;

import java.util.Vector;

/**
 * Instances come only from getInstance, and generation, nextId, the position tables and points are
 * static, so they are shared by every caller.
 */
public final class PieceTracker {

	// spawn type values collected from the loaders of the current wave
	private Vector spawnTypes = new Vector();
	// singleton instance
	private static PieceTracker instance;
	// counter incremented for each spawned item and stored on it
	private static int nextId = 10000;
	// hitbox chosen for the current spawn (may be null)
	private Hitbox chosenHitbox = null;
	// candidate hitboxes collected by findBestTarget / findTargetFor
	private Vector candidates = new Vector();
	// smallest distance found by findBestTarget,
	// or the random pick in findTargetFor
	private int bestIndex;
	// current wave index, incremented after each spawn round
	private static int generation;
	// spawn type being processed (1..5 selects the actor class)
	private int spawnType;
	// name given to spawned items: "" for type 1, otherwise "hide"
	private String mode;
	// item under construction in spawnItem
	private Item newItem;
	// whether the current spawn value was placed
	private boolean placed;
	// spawn point found by collectMatches
	private Item matchedItem;

	// candidate positions used by populateGrid
	private static Vector points = new Vector();

	// position tables for populateGrid
	// A: three entries, B: four entries
	private static int[] xsA = {100,144,241};
	/**
	 * Each x table pairs by index with its y table; populateGrid uses table B for lanes 0 and 1
	 * and table A for any other lane.
	 */
	private static int[] ysA = {200,182,191};
	private static int[] xsB = {98,188,254,153};
	private static int[] ysB = {170,165,180,177};
	// values of the loader being processed
	private int[] loaderValues = null;
	// index of the closest candidate
	private int bestSlot;
	// distances, parallel to candidates
	private Vector distances = new Vector();
	// active hitbox counter (reset after every group)
	private static int activeHitboxes;
	// result of pickSpawnPoint
	private Item pickedItem = null;
	// index picked in pickSpawnPoint
	private int pickIndex;

	public static int getGeneration() {
	    // current wave index
	    return generation;
	}

	/**
	 * Each entry is replaced by RandomUtil.scaleValue of its current value, so the change persists
	 * for every later populateGrid call, and a second call scales positions that were already
	 * scaled. The loop bounds 3 and 4 are the two table lengths.
	 */
	public static void transformTables(int percent) {
	    // transform the position tables with the given value
		for (int i = 0; i < 3; i++) {
			xsA[i] = RandomUtil.scaleValue(xsA[i], percent);
			ysA[i] = RandomUtil.scaleValue(ysA[i], percent);
		}
		for (int i = 0; i < 4; i++) {
			xsB[i] = RandomUtil.scaleValue(xsB[i], percent);
			ysB[i] = RandomUtil.scaleValue(ysB[i], percent);
		}
	}

	private PieceTracker() {
	    // singleton; fields keep their defaults
	}

	/**
	 * nextId, spawnTypes and the pickups list are left untouched here; because generation is
	 * static, the wave count restarts for all users of the shared state.
	 */
	public final void reset() {
	    // clear transient state and restart from the first wave
		newItem = null;
		bestIndex = 0;
		candidates.removeAllElements();
		generation = 0;
		placed = false;
		chosenHitbox = null;
	}

	public static PieceTracker getInstance() {
	    // lazy initialization
		if (instance == null) {
			instance = new PieceTracker();
		}
		return instance;
	}

	/**
	 * generation only advances when at least one loader matched, so while no loader exists for the
	 * current wave, every later call checks that same wave again and repeats the rescue pass.
	 */
	public final void spawnNextWave() {
		// advance the wave and spawn the actors listed by its loaders
		loaderValues = null;
		// count active hitboxes of every enemy group
		for (int i = 0; i < GameManager.getInstance().covers.size(); i++) {
			SpriteGroup group 	= (SpriteGroup)((Item)GameManager.getInstance().covers.elementAt(i)).getElement();
			for (int s = 0; s < group.getItems().size(); s++) {
				Hitbox hitbox = (Hitbox)group.getItems().elementAt(s);
				if (hitbox.getActive())
				activeHitboxes++;
			}
			activeHitboxes = 0;
		}
		// collect the loaders (serials 18-21) of the current wave
		spawnTypes.removeAllElements();
		// pickups is a shared GameManager list that is rebuilt here and read back by the rest of
		// this method, so its earlier content is discarded.
		GameManager.getInstance().pickups.removeAllElements();
		for (int i = 0; i < LevelManager.getInstance().getLaneCount(); i++)
			for (int j = 0; j < LevelManager.getInstance().getLane(i).size(); j++) {
				Item item = (Item)LevelManager.getInstance().getLane(i).elementAt(j);
				// Elements with these serials are cast to IntListBase, and only those whose wave
				// equals generation are kept.
				if (item.getElement().getSerial() == 18 || item.getElement().getSerial() == 19 || item.getElement().getSerial() == 20 || item.getElement().getSerial() == 21)
				 {
					IntListBase loader = (IntListBase)item.getElement();
					// if this loader matches current wave, include it
					if (loader.wave == generation) {
						GameManager.getInstance().pickups.addElement(item);
				     }
				 }
			}
		// gather the spawn type values of all collected loaders
		if (!GameManager.getInstance().pickups.isEmpty()) {
			// spawnTypes keeps every value in loader order, including -1 entries.
			for (int i = 0; i < GameManager.getInstance().pickups.size(); i++)
			{
				Item item = (Item)GameManager.getInstance().pickups.elementAt(i);
				loaderValues = ((IntListBase)item.getElement()).getValues();
				for (int j = 0; j < loaderValues.length; j++) {
					spawnType 	= loaderValues[j];
					spawnTypes.addElement(new Integer(spawnType));
				}
				loaderValues = null;
			}
		}
		loaderValues = null;
		// no loaders left for this wave
		if (GameManager.getInstance().pickups.isEmpty()) {
			// activate every inactive actor with serial 106
			for (int i = 0; i < LevelManager.getInstance().getLaneCount(); i++) {
		    	for (int j = 0; j < LevelManager.getInstance().getLane(i).size(); j++) {
		    		Item invader = (Item)LevelManager.getInstance().getLane(i).elementAt(j);
					// Serial 106 actors that are not yet rescued get rescue(true) on each call
					// made while no loader matches.
					if (invader.getElement().getSerial() == 106)
					if (!((ActorItem)invader.getElement()).isRescued())
					((ActorItem)invader.getElement()).rescue(true);
		    	}
		    }
			// once the board and foreground are clear, reset and change the scene state
			if (!GameManager.specialReady) {
				// Both an empty board and an empty foreground list are needed; until then the
				// counters stay as they are.
				if (isBoardClear() && (SpriteManager.getInstance().getForegroundItems().isEmpty())) {
					GameManager.atStop = false;
					// With nextId at 0, the first actor of the next round gets id 1, because
					// spawnItem increments the counter before storing it.
					nextId = 0;
					generation = 0;
					GameManager.stopKills 	= 0;
					GameManager.waveActive 	= false;
					GameManager.turnEnded = false;
					GameManager.bonusTriggered = false;
					GameScene.setState(3);
				}
			}
		} else {
			EntityManager.getInstance().loadLevelData();
			// spawn one actor per loader value
			for (int i = 0; i < GameManager.getInstance().pickups.size(); i++) {
				Item item 	= (Item)GameManager.getInstance().pickups.elementAt(i);
				loaderValues = ((IntListBase)item.getElement()).getValues();
				for (int j = 0; j < loaderValues.length; j++) {
					spawnType 	= loaderValues[j];
					// -1 marks an empty slot: nothing is spawned, and placed keeps the value left
					// by the previous entry (false after reset), which decides whether tick runs
					// for this entry.
					if (spawnType != -1) {
						if (spawnType == 1) {
							// mode is set before the search and later becomes the spawned item's
							// name in spawnItem.
							mode = "";
						} else {
							mode = "hide";
						}
						// Cleared for each value so a hitbox found for an earlier value is not
						// carried into this one.
						chosenHitbox = null;
						// The loader's lane index limits the search, and a null currentPoint and
						// actor mean no value filter and no reach check.
						matchedItem = collectMatches(item.getIndex(), spawnType, null, null);
						if (matchedItem != null) {
							// "hide" spawns need a free hitbox on the enemy the spawn point names
							if (RandomUtil.same(mode,"hide")) {
								for (int k = 0; k < GameManager.getInstance().covers.size(); k++) {
									Item targetItem = (Item)GameManager.getInstance().covers.elementAt(k);
									// The spawn point's item name holds a cover's width, compared
									// as decimal text through RandomUtil.same.
									if (RandomUtil.same(new Integer(targetItem.getWidth()).toString(), matchedItem.getName())) {
										chosenHitbox =  findBestTarget(matchedItem, targetItem, null);
										if (chosenHitbox != null) {
											// The first cover that yields a hitbox wins; later
											// covers with the same width are not searched.
											break;
										}
									}
								}
							}
							// Type 1 spawns on the point alone with no hitbox; other types spawn
							// only when a hitbox was found.
							if (spawnType == 1) {
								// A selected point is skipped by pickSpawnPoint until
								// findTargetFor deselects it.
								placed = true;
								((ConfigItem)matchedItem.getElement()).setSelected(true);
								spawnItem(matchedItem, null);
							} else {
								if (chosenHitbox != null) {
									// Activated before spawnItem, so later values of this wave,
									// which only accept inactive hitboxes, cannot take it.
									chosenHitbox.setActive(true);
									placed = true;
									((ConfigItem)matchedItem.getElement()).setSelected(true);
									spawnItem(matchedItem, chosenHitbox);
								} else {
									placed = false;
								}
							}
						} else {
							placed = false;
						}
					}
					// Any value that was not placed gets tick() on its loader, once per such
					// value.
					if (!placed) {
					((IntListBase)item.getElement()).tick();
					}
				}
				loaderValues = null;
			}
				// Runs once per call after all loaders, so the next call looks for loaders of the
				// following wave.
				generation++;
				EntityManager.getInstance().assignRandomValues();
		}
	}

	/**
	 * Returns false while a thrower (serial 89) has both lane-relative left edges, x minus width
	 * and x minus body width, accepted by RandomUtil.contains for the area from 0,0 of size
	 * screenWidthCurrent minus shotTargetX by screenHeightCurrent. It also returns false while a
	 * serial 106 actor is showing its banner, rescued and alive at the same time; any other board
	 * returns true.
	 */
	private static boolean isBoardClear() {
		for (int i = 0; i < LevelManager.getInstance().getLaneCount(); i++) {
	    	for (int j = 0; j < LevelManager.getInstance().getLane(i).size(); j++) {
	    		Item actor = (Item)LevelManager.getInstance().getLane(i).elementAt(j);
	    		// a thrower (serial 89) still inside the visible area
	    		if (actor.getElement().getSerial() == 89) {
					// The lane's position is subtracted from the item x to get its x relative to
					// the lane.
					if (RandomUtil.contains(0,0, GameConfig.screenWidthCurrent - GameConfig.shotTargetX, GameConfig.screenHeightCurrent, (actor.getX() - LevelManager.getInstance().getPosition(actor.getIndex())) - ((Thrower)actor.getElement()).getWidth(), actor.getY()))
					if (RandomUtil.contains(0,0, GameConfig.screenWidthCurrent - GameConfig.shotTargetX, GameConfig.screenHeightCurrent, (actor.getX() - LevelManager.getInstance().getPosition(actor.getIndex()))-((Thrower)actor.getElement()).getBodyWidth(), actor.getY()))
				    return false;
			    }
	    		if (actor.getElement().getSerial() == 106)
				if (((ActorItem)actor.getElement()).isShowingBanner())
				if (((ActorItem)actor.getElement()).isRescued())
				if (((ActorItem)actor.getElement()).isAlive())
				return false;
	    	}
		}
		return true;
	}

	private void spawnItem(Item piece, Hitbox target) {
	    // build a new actor of the current spawn type at the spawn point
	    // and hand it to the level and entity managers
		nextId++;
		newItem = new Item();
		if (spawnType != -1) {
			// Spawn type maps to actor class and serial: 1 to 11, 2 to 12, 3 to 13, 4 to 14, 5 to
			// 17.
			switch (spawnType) {
			case 1:
				newItem.setElement(new ActionSprite());
				newItem.getElement().setSerial(11);
				newItem.setName(mode);
				break;
			case 2:
				newItem.setElement(new EventHandler());
				newItem.getElement().setSerial(12);
				newItem.setName(mode);
				break;
			case 3:
				newItem.setElement(new ChaserEnemy());
				newItem.getElement().setSerial(13);
				newItem.setName(mode);
				break;
			case 4:
				newItem.setElement(new LevelController());
				newItem.getElement().setSerial(14);
				newItem.setName(mode);
				break;
			case 5:
				newItem.setElement(new HiderEntity());
				newItem.getElement().setSerial(17);
				newItem.setName(mode);
				break;
			}
			newItem.setOffsetX(0);
			newItem.setOffsetY(0);
			// The actor starts at the spawn point's position and copies its element type and lane
			// index.
			newItem.setX(piece.getX());
			newItem.setY(piece.getY());
			newItem.setVisible(true);
			newItem.getElement().enabled 	= true;
			newItem.getElement().setType(piece.getElement().getType());
			newItem.getElement().setVisible(true);
			newItem.setIndex(piece.getIndex());
			// The item is queued into its lane before placement, and flushQueuedSpawns for the
			// same lane runs only after addEntity has registered it.
			LevelManager.getInstance().queueSpawn(newItem, newItem.getIndex());
			((GameActor)newItem.getElement()).setHook(target);
			// target is null for type 1; setHook is called either way.
			if (target!= null) {
				target.setActive(true);
			}
			((GameActor)newItem.getElement()).setTarget(piece);
			// nextId was incremented at the start, so the first actor gets 10001, or 1 after the
			// end-of-level branch sets the counter to 0.
			newItem.setWidth(nextId);
			((GameActor)newItem.getElement()).placeInWorld(newItem, GameManager.getInstance().enemyLoader, 0, 0, 5, 6, GameConfig.enemyStrength, GameConfig.enemyShotPower, true, 1);
			EntityManager.getInstance().addEntity(newItem);
			LevelManager.getInstance().flushQueuedSpawns(piece.getIndex());
			// Both scratch fields are cleared so the next spawn starts without them.
			newItem = null;
			chosenHitbox = null;
		}
	}

	private Hitbox findBestTarget(Item spawnPoint, Item group, Item actor) {
	    // collect free hitboxes of group that match the spawn point
	    // and return the closest one, or null if none is available
		candidates.removeAllElements();
		distances.removeAllElements();
		// parseInt throws NumberFormatException if the spawn point name is not a number; both
		// callers reach this only after the name matched a cover width.
		if (group.getWidth() == Integer.parseInt(spawnPoint.getName())) {
			for (int i = 0; i < ((SpriteGroup)group.getElement()).getItems().size(); i++) {
				Hitbox hitbox = (Hitbox)((SpriteGroup)group.getElement()).getItems().elementAt(i);
				// The distance is the smaller of the x and y gaps to offset plus base, not a true
				// distance: gaps of 30 in x and 5 in y give 5.
				int placeX = Math.abs(spawnPoint.getX()-(hitbox.getOffsetX() + hitbox.getBaseX()));
				int placeY = Math.abs(spawnPoint.getY()-(hitbox.getOffsetY() + hitbox.getBaseY()));
				int finalPlace = Math.min(placeX, placeY);
				// With no actor, a hitbox qualifies only when its damage equals the value of
				// matchedItem, the item both callers pass as spawnPoint. With an actor, the damage
				// must equal that of the actor's current hook, and an actor without a hook gets no
				// candidates.
				if (actor == null && ((ConfigItem)matchedItem.getElement()).getValue() == hitbox.getDamage()) {
					if (spawnType != 3) {
						for (int p = 0; p < spawnTypes.size(); p++) {
							((Integer)spawnTypes.elementAt(p)).intValue();
						}
					}
				}
				else if (actor == null || ((GameActor)actor.getElement()).getHook() == null || hitbox.getDamage() != ((GameActor)actor.getElement()).getHook().getDamage())
				 continue;
				// Kept only if inactive, in the spawn point's lane, and with the group's
				// lane-relative x plus hitbox width left of screenWidthCurrent minus twice
				// walkStep.
				if (!hitbox.getActive())
    			if (spawnPoint.getIndex() == group.getIndex())
			    if (group.getX() - LevelManager.getInstance().getPosition(group.getIndex()) + hitbox.getWidth() < GameConfig.screenWidthCurrent - (GameConfig.walkStep << 1))
				{
					candidates.addElement(hitbox);
					distances.addElement(new Integer(finalPlace));
				}
			}
		}
		if (candidates.isEmpty())
		 return null;
		else {
		    // distances runs parallel to candidates, one entry per kept hitbox.
		    if (!distances.isEmpty()) {
			    if (distances.size() == 1) {
				    bestIndex = 0;
					bestSlot 	= 0;
				}
				else {
						// bestIndex holds the running minimum distance and bestSlot its position,
						// and on a tie the earlier slot stays. Example: distances 5, 3, 1 give 3
						// at slot 1 on the first pass, then 1 at slot 2.
						bestSlot = 0;
						bestIndex = (Integer)distances.elementAt(0);
						for (int i = 0; i < distances.size(); i++)
							for (int j = i+1; j < distances.size(); j++)
							if (((Integer)distances.elementAt(j)).intValue() < bestIndex) {
								bestIndex 	= (Integer)distances.elementAt(j);
								bestSlot = j;
								if (j == distances.size()) {
									bestSlot--;
								}
								break;
							}
				}
				if (candidates.size() == 1)
				 return (Hitbox)(candidates.elementAt(0));
				else if (bestSlot == candidates.size()) {
				 return (Hitbox)(candidates.elementAt(bestSlot-1));
				}
				else {
					// Candidates were all inactive when collected, so this normally returns the
					// nearest one.
					if (!((Hitbox)(candidates.elementAt(bestSlot))).getActive())
				     return (Hitbox)(candidates.elementAt(bestSlot));
				}
			}
		return null;	
	    }
	}

	private Item collectMatches(int laneIdx, int kind, Item currentPoint, Item actor) {
		// gather spawn points (serials 77-81) named after kind in the given lane
		matchedItem = null;
		// Resetting both results makes a search that finds nothing return null rather than an
		// earlier pick; the shared spawnPoints list is rebuilt on each call.
		pickedItem = null;
		distances.removeAllElements();
		GameManager.getInstance().spawnPoints.removeAllElements();
		for (int i = 0; i < LevelManager.getInstance().getLaneCount(); i++) {
	    	for (int j = 0; j < LevelManager.getInstance().getLane(i).size(); j++) {
	    		Item item = (Item)LevelManager.getInstance().getLane(i).elementAt(j);
	    		if (item.getElement().getSerial() == 77 ||
	    			item.getElement().getSerial() == 78 ||
	    			item.getElement().getSerial() == 79 ||
	    			item.getElement().getSerial() == 80 ||
	    			item.getElement().getSerial() == 81)
	    	 	if (item.getElement().getName() != null)
	    		if (RandomUtil.same(item.getElement().getName(), new Integer(kind).toString()))
	    	 	{
	    		  // All lanes are scanned, but only points whose index equals laneIdx are kept.
	    		  if (item.getIndex() == laneIdx)
	    	      {
						// When an actor is being moved, a point qualifies only if its value equals
						// that of the actor's current point.
						if (currentPoint == null ||  currentPoint != null && ((ConfigItem)currentPoint.getElement()).getValue() == ((ConfigItem)item.getElement()).getValue())
	    	 			GameManager.getInstance().spawnPoints.addElement(item);
					}
	    	 	}
	    	}
		}
		return pickSpawnPoint(laneIdx, kind, currentPoint, actor);
	}

	private Item pickSpawnPoint(int laneIdx, int kind, Item currentPoint, Item actor) {
	    // pick a spawn point; selected ones are dropped and the pick is retried
	    if (!GameManager.getInstance().spawnPoints.isEmpty()) {
	    	// Each retry removes one entry from spawnPoints before recursing, so the recursion
	    	// ends within the list's size. The recursive result is ignored, and the outcome comes
	    	// back through pickedItem.
	    	if (GameManager.getInstance().spawnPoints.size() == 1) {
	    	 pickIndex = 0;
	    	}
	    	else
	    	 pickIndex = RandomUtil.range(0, GameManager.getInstance().spawnPoints.size());
    		Item item = (Item)GameManager.getInstance().spawnPoints.elementAt(pickIndex);
    		if (!((ConfigItem)item.getElement()).isSelected()) {
     		// An unselected point farther than spawnPointReach from the actor ends the search
     		// without a pick, leaving pickedItem null.
     		if (currentPoint == null||  currentPoint != null && Math.abs(item.getX() - actor.getX()) < GameConfig.spawnPointReach) {
    	 	// For kind 3, a point with the same width as the current one is dropped, so the actor
    	 	// moves to a different point.
    	 	if (currentPoint != null && kind == 3 && item.getWidth() == currentPoint.getWidth())
    	 	{
    	 	 pickedItem = null;
    			GameManager.getInstance().spawnPoints.removeElementAt(pickIndex);
    	 		pickSpawnPoint(laneIdx, kind, currentPoint, actor);
    	 	}
    	 else
    	 {
    	    pickedItem = (Item)GameManager.getInstance().spawnPoints.elementAt(pickIndex);
    	 }
     		}
    		}
    	 else {
    	    pickedItem = null;
    			GameManager.getInstance().spawnPoints.removeElementAt(pickIndex);
     	 pickSpawnPoint(laneIdx, kind, currentPoint, actor);
        }
    }
    // A pick is returned only while it is still unselected; otherwise the result is null.
    if (pickedItem != null)
    if (!((ConfigItem)pickedItem.getElement()).isSelected())
    return pickedItem;
    return null;
}

	/**
	 * Finds a new point and hitbox for an existing actor, limited to its lane, to its current
	 * point's value and to spawnPointReach. On success the old point is deselected and the new one
	 * is selected and stored as the actor's target.
	 */
	public final Hitbox findTargetFor(Item enemy) {
		matchedItem = null;
		candidates.removeAllElements();
		// The checks below run from kind 5 down and the first match wins; any other class leaves
		// -1 and skips the spawn point search.
		int kind = -1;
		// map the actor class to its spawn type
		if (enemy.getElement() instanceof HiderEntity) {
		    kind = 5;
		} else if (enemy.getElement() instanceof LevelController) {
			kind = 4;
		} else if (enemy.getElement() instanceof ChaserEnemy) {
			kind = 3;
		} else if (enemy.getElement() instanceof EventHandler) {
		    kind = 2;
		} else if (enemy.getElement() instanceof ActionSprite) {
			kind = 1;
		}
		if (kind != -1) {
			matchedItem = collectMatches(enemy.getIndex(), kind, (Item)((GameActor)enemy.getElement()).getTarget(), enemy);
		}
		if (matchedItem != null) {
			// look for a free hitbox on the enemy the spawn point names
			for (int i = 0; i < GameManager.getInstance().covers.size(); i++) {
				Item targetItem = (Item)GameManager.getInstance().covers.elementAt(i);
				if (RandomUtil.same(new Integer(targetItem.getWidth()).toString(), matchedItem.getName())) {
					Hitbox hitbox = findBestTarget(matchedItem, targetItem, enemy);
					if (hitbox != null) {
						// The previous point is released first, so it becomes available to other
						// searches.
						if (((GameActor)enemy.getElement()).getTarget() != null) {
						 ((ConfigItem)((Item)((GameActor)enemy.getElement()).getTarget()).getElement()).setSelected(false);
						 ((GameActor)enemy.getElement()).setTarget(null);
						}
						((GameActor)enemy.getElement()).setTarget(matchedItem);
						((ConfigItem)matchedItem.getElement()).setSelected(true);
						return hitbox;
					}
				}
			}
		}
		else {
		// Reached only when no spawn point matched; without specialReady the method returns null.
		if (matchedItem == null) {
		 if (GameManager.specialReady) {
			int i = 0;
			// With a single cover, index 0 is used; otherwise a random cover is chosen.
			if (GameManager.getInstance().covers.size() != 1)
			i = RandomUtil.range(0, GameManager.getInstance().covers.size());
			Item targetItem = (Item)GameManager.getInstance().covers.elementAt(i);
			// no spawn point found: take free hitboxes of a random enemy close to the actor
			if (targetItem != null) {
				for (int j = 0; j < ((SpriteGroup)targetItem.getElement()).getItems().size(); j++) {
					Hitbox hitbox = (Hitbox)((SpriteGroup)targetItem.getElement()).getItems().elementAt(j);
					// A hitbox qualifies when it is inactive, in the actor's lane, and either its
					// base x is within coverReach of the actor or its offset plus base x is within
					// specialCoverReach.
					if (!hitbox.getActive())
					if (Math.abs(enemy.getX() - hitbox.getBaseX()) <= GameConfig.coverReach ||	
					Math.abs(enemy.getX() - (hitbox.getOffsetX() + hitbox.getBaseX())) < GameConfig.specialCoverReach && GameManager.specialReady)
					if (enemy.getIndex() == targetItem.getIndex()) {
						candidates.addElement(hitbox);
					}
				}
			}
		 }
		}
		if (!candidates.isEmpty()) {
			if (matchedItem != null) {
			if (((GameActor)enemy.getElement()).getTarget() != null) {
			 ((ConfigItem)((Item)((GameActor)enemy.getElement()).getTarget()).getElement()).setSelected(false);
			 ((GameActor)enemy.getElement()).setTarget(null);
			}
			((GameActor)enemy.getElement()).setTarget(matchedItem);
			((ConfigItem)matchedItem.getElement()).setSelected(true);
		   }
			if (candidates.size() == 1) {
			 bestIndex = 0;
			 return (Hitbox)(candidates.elementAt(0));
			}
			else {
			// Example with 3 candidates: a result of 1, 2 or 3 gives index 0, 1 or 2, and a result
			// of 4 (size plus one) also maps to index 2.
			bestIndex = RandomUtil.range(1, candidates.size()+1);
			if (bestIndex == candidates.size()+1)
			return (Hitbox)candidates.elementAt(bestIndex-2);
			else
			return (Hitbox)candidates.elementAt(bestIndex-1);
	       }	
		}
	}
	
		// Also reached when a spawn point matched but none of its covers had a fitting hitbox; the
		// actor's target then stays unchanged.
		return null;
	}

	/**
	 * Places count creatures at random positions from the lane's table and inserts each one into
	 * arenaEnemies, which is kept in ascending order of ground y.
	 */
	public final void populateGrid(int count, int lane) {
	    // points is rebuilt on each call, so positions used in an earlier call are available
	    // again.
	    points.removeAllElements();
		if (lane == 0 || lane == 1) {
		for (int i = 0; i < xsB.length; i++) {
		 Point point = new Point(xsB[i], ysB[i]);
		 points.addElement(point);
	    }
		}
		else {
 		for (int i = 0; i < xsA.length; i++) {
		 Point point = new Point(xsA[i], ysA[i]);
		 points.addElement(point);
	    }
		}
		for (int i = 0; i < count; i++) {
			int pick = RandomUtil.range(0, points.size());
			Point point = (Point)points.elementAt(pick);
			Creature actor = new Creature();
			// Each creature gets its loop index i and the chosen point's coordinates.
			actor.setup(false, i, point.getOriginX(), point.getOriginY(), lane, GameManager.getInstance().enemyLoader, 4, 3, 3, GameConfig.minionStrength,GameConfig.enemyShotPower, 1);
			// resolve ground key & binary search
			int groundKey = point.getOriginY();
			// ─── binary search ───────────────────────────────── //
			int insertPt = 0;
			{
				// An equal key is inserted before the match. Example: ground ys 150, 170, 190 and
				// key 180; mid 1 (170) moves lo to 2, then with lo 2 and hi 3 the element 190 is
				// above 180, so insertPt is 2 and the list becomes 150, 170, 180, 190.
				int lo = 0, hi = GameManager.getInstance().arenaEnemies.size();
				// An empty list skips the loop and leaves insertPt at 0, which the append below
				// handles.
				while (lo < hi) {
					int mid = (lo + hi) >> 1;
					Creature existing = (Creature)GameManager.getInstance().arenaEnemies.elementAt(mid);
					int elementGroundY = existing.getGroundY();
					if (groundKey == elementGroundY) { insertPt = mid; break; }
					// When one slot remains, the key goes before lo if lo's ground y is larger,
					// otherwise right after it.
					if (hi - lo <= 1) {
						Creature loItem = (Creature)GameManager.getInstance().arenaEnemies.elementAt(lo);
						insertPt = loItem.getGroundY() > groundKey ? lo : hi;
						break;
					}
					if (groundKey > elementGroundY) lo = mid + 1;
					else                     hi = mid;
					insertPt = hi;
				}
			}
			// ─── insert or append ──────────────── //
			if (GameManager.getInstance().arenaEnemies.size() <= insertPt) {
				// insertPt equal to the size means the key is above every element, so it is
				// appended.
				GameManager.getInstance().arenaEnemies.addElement(actor);
			} else {
				GameManager.getInstance().arenaEnemies.insertElementAt(actor, insertPt);
			}
			// The used point is removed, so each point serves at most one creature per call.
			points.removeElementAt(pick);
		   }
	}
}
