/*
 * Keeps one shared list of on-screen items and decides which of their GameActor elements become
 * active shooters. loadLevelData must run first. It caches wave, stage and mission, and it sets
 * slotCount from SpawnTable according to the current mode: cutscene, boss, dialog or default. Each
 * processTurn then shields free arena creatures during boss fights. When no listed actor is
 * active, it also flags up to slotCount inactive actors with a firing interval read from
 * SpawnTable.values. checkTrigger relinks every actor that is not dying and shows the first-level
 * shooting hint once.
 */
package enemy;

import app.game.GameScene;
import app.game.HintPanel;
import app.ui2.Item;
import com.braranix.salmankhan.GameCanvas;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.salmankhan.SKMidlet;
import com.braranix.util.RandomUtil;
import game.PieceTracker;
import game.SpawnTable;
import game.runner.RunnerTrack;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EntityManager
{

	/**
	 * Holds Item wrappers, and every method here casts getElement() to GameActor, so only items
	 * whose element is a GameActor may be added.
	 */
	private Vector entities = new Vector();
	private static EntityManager instance;
	/**
	 * Number of actors or creatures to arm per turn; it stays zero until loadLevelData finds a
	 * count, and zero makes processTurn skip the arming step.
	 */
	private int slotCount = 0;
    private int wave;
    private int mission;
    private int stage;
	/**
	 * Static counter that processTurn resets and recounts on each call.
	 */
	private static int activeCount;
    private  int selectedIndex;
	/**
	 * Scratch list reused by processTurn for creatures or items still eligible; it is cleared
	 * before each fill.
	 */
	private Vector candidates = new Vector();

	private EntityManager()
	{
	}

	/**
	 * Picks one index, gives that actor a timer of 0 and every other actor a random timer from
	 * RandomUtil.range(10, 20). A single entity is chosen directly as index 0, and an empty list
	 * leaves selectedIndex at -1 and changes nothing.
	 */
	public final void assignRandomValues()
	{
		selectedIndex = -1;
		
		
		if (!entities.isEmpty())
		{
				
			
			if (entities.size() == 1)
			{
				this.selectedIndex = 0;				
				
		
			}
			else
			{
				
				selectedIndex = RandomUtil.range(1, entities.size());
				
				
			}
			
			
			for (int i = 0; i < entities.size(); i++)
			 {
				Item item = (Item) entities.elementAt(i);

				if (selectedIndex == i)
				{
					((GameActor) item.getElement()).setTimer(0);
				}
				else
				{
					((GameActor) item.getElement()).setTimer(RandomUtil.range(10, 20));
				}

			}
			
			
		}

	}

	public final void clearEntities()
	{
		this.entities.removeAllElements();
	}


	/**
	 * The order of checks sets precedence: cutscene over boss over dialog over default. The
	 * default count is read only when mission, stage and wave are all not -1; otherwise slotCount
	 * keeps its previous value.
	 */
	public final void loadLevelData()
	{
        wave= PieceTracker.getGeneration();
        stage=GameManager.stopIndex;
	    mission=GameCanvas.getInstance().progress.getLevel();
	       
		if(GameManager.isCutsceneMode())
		{
			slotCount= SpawnTable.getInstance().cutsceneCount(mission);
			return ; 
			
		}
		
		if(GameManager.isBossActive())
		{
			slotCount =SpawnTable.getInstance().bossCount(mission); 
			return ; 
			
		}

		if(GameManager.isDialogActive())
		{
			slotCount =SpawnTable.getInstance().dialogCount(mission); 
			return ; 
			
		}
		
		
		if(mission!= -1 && stage!=-1 && wave!=-1)
		{
			slotCount= SpawnTable.getInstance().defaultCount(mission, stage, wave);

		}

	}

	/**
	 * Lazily creates the single shared instance on first call, with no synchronization.
	 */
	public static EntityManager getInstance()
	{
		if (instance == null)
		{
			instance = new EntityManager();
		}
		return instance;
	}

	public final void addEntity(Item item)
	{

		entities.addElement(item);
	}

	public final void clearEntries()
	{
		this.entities.removeAllElements();
	}

	/**
	 * Matches by reference, not equals, and removes only the first match; an item not in the list
	 * is ignored.
	 */
	public final void removeEntity(Item item)
	{

		for (int i = 0; i < entities.size(); i++)
		{
			Item item2 = (Item) entities.elementAt(i);
			if (item2 == item)
			{
				this.entities.removeElementAt(i);
				return;
			}
		}

	}

	public final void drawAll(Graphics g)
	{

		for (int i = 0; i < entities.size(); i++)
		{
			Item item = (Item) entities.elementAt(i);
			item.paint(g, 0);
		}

	}

	public final void processTurn()
	{
	
		activeCount = 0;
		int i;
		int k;

		
		if(GameManager.isBossActive())
		{
			
			// Rebuilds the pool from arena creatures that are not yet shielded, so each boss turn
			// starts from the current shield states.
			candidates.removeAllElements();
			
			for (i = 0; i < GameManager.getInstance().arenaEnemies.size(); i++)
			{
				Creature creature = (Creature) GameManager.getInstance().arenaEnemies.elementAt(i);
				
				if(!creature.isShielded())
				{
				candidates.addElement(creature);
				
				}
	
			}
			
			// Shield randomly picked creatures, one per slot
			for (k = 0; k < slotCount; k++)
			{
				
		
			// Each outer pass shields at most one creature. A random pick that is still unshielded
			// is shielded, given the boss shot interval, removed from the pool and ends the pass.
			// A pick that is already shielded is only dropped from the pool.
			for (i = 0; i < candidates.size(); i++)
			{
				
	         if(candidates.size()==1)
				{
					selectedIndex=0;					
				}
				else
				{
				
				 selectedIndex =RandomUtil.range(1, candidates.size());
					
				}
					
				
				 if(candidates.elementAt(selectedIndex) instanceof Creature)
				 {
					 Creature creature = (Creature) candidates.elementAt(selectedIndex);
						
					 if(!creature.isShielded())
						{
							creature.shield(true);
							creature.setShotInterval(SpawnTable.values[SpawnTable.getInstance().bossIndex(mission)]);
							candidates.removeElementAt(selectedIndex);
							break;
						}
						
						else
						{
							candidates.removeElementAt(selectedIndex);	
						}
				 }
	
					
			}
				
			}
				
		}

		// Count active items
		for (i = 0; i < entities.size(); i++)
		{
			Item item = (Item) entities.elementAt(i);
			if (((GameActor) item.getElement()).active)
			{
				activeCount++;
			}
		}
        
		// No one is active, assign new ones
		if (activeCount == 0 && !entities.isEmpty() && this. slotCount>0)
		{
			
			// In dialog mode every runner track also starts aiming, using the same dialog interval
			// as the actors.
			if(GameManager.isDialogActive())
			{
				for (i = 0; i < GameManager.getInstance().runners.size(); i++)
				{
					
					RunnerTrack runnerTrack = (RunnerTrack) GameManager.getInstance().runners.elementAt(i);
					
				    runnerTrack.setAiming(true);
				    runnerTrack.setShotInterval(SpawnTable.values[SpawnTable.getInstance().dialogIndex(mission)]);
		
				}
    
				
			}
			
			candidates.removeAllElements();
			for (k = 0; k < entities.size(); k++)
			{
				
				Item item = (Item) entities.elementAt(k);
				if(!((GameActor) item.getElement()).active)
				{
				    candidates.addElement(item);
				}

			
			}
			

			for (k = 0; k < slotCount; k++)
			{
				// A random pick that is already flagged is dropped and the search retries. An
				// unflagged pick is flagged, given an interval chosen with the same mode
				// precedence as loadLevelData, and removed, so the next slot gets a different
				// actor.
				inner: for (i = 0; i < candidates.size(); i++)
				{
					
					if(candidates.size()==1)
					{
						selectedIndex=0;					

					}
					else
					{
					 selectedIndex = RandomUtil.range(1, candidates.size());	

					}

					Item item2 = (Item) candidates.elementAt(selectedIndex);

					if( ((GameActor) item2.getElement()).isFlagged())
					{
						candidates.removeElementAt(selectedIndex);	
						continue inner;

					}
					else
					{
					
					((GameActor) item2.getElement()).setFlagged(true);

					if(GameManager.isCutsceneMode())
					{
						((GameActor) item2.getElement()).setInterval(SpawnTable.values[SpawnTable.getInstance().cutsceneIndex(mission)]);

					}
					else
					if (GameManager.isDialogActive())
					{
						((GameActor) item2.getElement()).setInterval(SpawnTable.values[SpawnTable.getInstance().dialogIndex(mission)]);

					}
					else
					{
						((GameActor) item2.getElement()).setInterval(SpawnTable.values[SpawnTable.getInstance().defaultIndex(mission, stage, wave)]);
					}
					

					candidates.removeElementAt(selectedIndex);

					break inner;
					}
				}
			
			}
		}
	}

	public final void checkTrigger()
	{
		for (int i = 0; i < entities.size(); i++)
		{
			Item item = (Item) entities.elementAt(i);
			
			
			if (!((GameActor) item.getElement()).isDying())
			{
				item.relink();
				
				
			}

			// The hint needs all of these: not shown yet, an actor in state 2 that is not locked,
			// scene state 0 and level 0. The shown flag is set and saveData is called before
			// display, so the check passes only once.
			if (!GameCanvas.tapHintShown && ((GameActor) item.getElement()).getState() == 2 && !((GameActor) item.getElement()).locked && GameScene.getState() == 0&& GameCanvas.getInstance().progress.getLevel() == 0)
			{
				GameCanvas.tapHintShown = true;
				SKMidlet.saveData();
				HintPanel.getInstance().setTarget(item);

				if (GameCanvas.pointerDown)
				{
					HintPanel.getInstance().setText(GameConfig.hintTapToShoot);

					// With the pointer down, the hint is shifted left by a quarter of the screen
					// width (>> 2); for example, a width of 240 moves it 60 pixels left of the
					// actor.
					HintPanel.getInstance().show(((GameActor) item.getElement()).getDrawX()- (GameConfig.screenWidthCurrent >> 2), ((GameActor) item.getElement()).getDrawY());
				}
				else
				{
					HintPanel.getInstance().setText(GameConfig.hintPressFireToShoot);
					HintPanel.getInstance().show(0, ((GameActor) item.getElement()).getDrawY());
				}
				HintPanel.getInstance().setVisible(true);
				// GameManager moves to state 5 only after the hint has been placed and made
				// visible.
				GameManager.setState(5);
			}

		}
	}

	public final Vector getEntities()
	{
		return entities;
	}

	public final Item getEntity(int index)
	{
		return ((Item) (entities.elementAt(index)));
	}

	public final boolean isEmpty()
	{
		if (entities.isEmpty())
		{
			return true;
		}
		return false;

	}

	public final int size()
	{
		return entities.size();

	}
}
