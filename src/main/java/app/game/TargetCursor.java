/*
 * Drives an on-screen selection cursor through three phases kept in static flags: wandering toward
 * random points inside the configured idle area, flying toward a target drawn at random from a
 * shared candidate pool, and holding on that target while tracking its position. updateSelection
 * is the per-tick driver, and render draws the sprite that matches the current phase. A candidate
 * can be a lane Item wrapping a GameActor, ActorItem, ExplosionItem or Thrower, a Creature, or a
 * RunnerTrack, and every helper below dispatches on these same types. Most state is static, so the
 * object returned by getInstance is shared by all callers.
 */
package app.game;

import com.braranix.salmankhan.GameConfig;

import com.braranix.salmankhan.GameManager;

import com.braranix.util.Mover;

import com.braranix.util.RandomUtil;

import app.frame.AnimationSequence;

import app.screen.GameScreen;

import app.ui.ActorItem;

import app.ui.ExplosionItem;

import app.ui2.Item;

import enemy.Creature;

import enemy.EntityManager;

import enemy.GameActor;

import game.runner.LayerSegment;

import game.runner.RunnerTrack;

import game.runner.Thrower;

import level.LevelManager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TargetCursor {
  private AnimationSequence targetSprite = new AnimationSequence();
  private AnimationSequence throwerTargetSprite = new AnimationSequence();
  private AnimationSequence idleSprite = new AnimationSequence();
  /**
   * active is true while the cursor flies toward a chosen target and selecting is true while it
   * holds one; both false means idle wandering.
   */
  private static boolean active = false;
  private static boolean selecting = false;
  /**
   * True while a wander leg started on the scroller is under way; cleared when the leg ends or by
   * setBusy(false).
   */
  private static boolean moving = false;
  private static int cursorX;
  private static int cursorY;
  /**
   * One scroller serves both wander legs and target flights, so starting either replaces the path
   * of the other.
   */
  private Mover scroller = new Mover();
  /**
   * The chosen candidate, kept through flying and holding; it is the only piece of phase state
   * held on the instance rather than statically.
   */
  private Object target;
  private static TargetCursor instance;
  /**
   * Recomputed on every idle tick; true when any lane holds an item whose element has one of the
   * four serials tested in updateSelection, which also enables target picking.
   */
  private static boolean locked = false;
  /**
   * Counts idle ticks; a pick is attempted whenever the count is a multiple of five.
   */
  private static int idleTicks = 0;
  private static Vector targets = new Vector();
  private static Vector history = new Vector();
  /**
   * Counts ticks spent holding a target; set back to 0 only when the hold ends.
   */
  private static int pauseTicks = 0;
  /**
   * Pool index of the last candidate flown to; set to -1 after any removal so the next pick is not
   * compared against an index that has shifted.
   */
  private static int lastIndex = -1;
  /**
   * Refilled only when empty, so entries survive across attempts until they are picked while
   * invalid, picked twice in a row, or removed through removeTarget or setActive(false).
   */
  private static Vector candidates = new Vector();
  private int candidateIndex;
  
  public static int getCursorX(){
    return cursorX;
  }  
  
  public static int getCursorY(){
    return cursorY;
  }


	/**
	 * Sequence 0 is drawn while selecting, 1 while idle and 22 while selecting a Thrower; these
	 * replace the sequences made by the field initializers.
	 */
	private TargetCursor() {
        targetSprite = GameConfig.cursorEffects.getSequence(0);
        idleSprite = GameConfig.cursorEffects.getSequence(1);
        throwerTargetSprite = GameConfig.cursorEffects.getSequence(22);
	}
	
  /**
   * Created on the first call; every later call returns that same object.
   */
  public static TargetCursor getInstance() {
    if (instance==null) instance = new TargetCursor();
    return instance;
  }
  
  /**
   * Puts the cursor at half the screen width and a quarter of its height, e.g. a 240x320 screen
   * gives (120, 80), and empties the pool; unlike reset it leaves active, target and locked as
   * they are.
   */
  public final void resetCursor() {
    cursorX = GameConfig.screenWidthCurrent >> 1;
    cursorY = GameConfig.screenHeightCurrent >> 2;
    candidates.removeAllElements();
    selecting = false;
    targetSprite.computeFrameCount();
    idleSprite.computeFrameCount();
  }
  
  /**
   * Returns to idle: clears flying and any wander leg through setBusy(false), then empties the
   * pool and clears holding, target and the lock flag.
   */
  public final void reset() {
    setBusy(false);
    candidates.removeAllElements();
    targetSprite.computeFrameCount();
    idleSprite.computeFrameCount();
    selecting = false;
    target = null;
    locked = false;
  }
  
  /**
   * Picks the sprite by phase: the idle sprite when not selecting; when selecting, the thrower
   * sprite only if the target is an Item wrapping a Thrower, otherwise the target sprite. Each
   * call paints and advances one animation frame.
   */
  public final void render(Graphics g) {
    if (selecting) {
      if (target instanceof Item){
        if (((Item)target).getElement() instanceof Thrower) {
          throwerTargetSprite.paintAndAdvance(g, cursorX, cursorY, true);
        }else{
          targetSprite.paintAndAdvance(g, cursorX, cursorY, true);
        }
      }else{
        targetSprite.paintAndAdvance(g, cursorX, cursorY, true);
      }
    }else{
      idleSprite.paintAndAdvance(g, cursorX, cursorY, true);
    }
  }
  
  /**
   * Chooses a branch from the two phase flags: idle (both false) wanders and periodically picks a
   * target, flying (active only) steps toward it and then hands over to holding, and holding
   * (selecting only) tracks the target for at most 24 ticks.
   */
  public final void updateSelection() {
    // Idle: wander toward random points inside the idle area
    if (!selecting && !active){
      // With no leg under way a random point in the idle rectangle is chosen and a leg started;
      // otherwise the scroller advances by walkStep and its position becomes the cursor's, until
      // the scroller reports done.
      if (!moving) {
        int destinationX = RandomUtil.range(GameConfig.idleAreaX, GameConfig.idleAreaX + GameConfig.idleAreaWidth);
        int destinationY = RandomUtil.range(GameConfig.idleAreaY, GameConfig.idleAreaY + GameConfig.idleAreaHeight);            
        scroller.start(cursorX, cursorY, destinationX, destinationY);            
        moving = true;
      } else {
          scroller.step(GameConfig.walkStep);
          cursorX = scroller.getX();
          cursorY = scroller.getY();
          if (scroller.isDone()){
            moving = false;                
          }
      }
    }

    // The same wander step runs again at the end of this block, so during a leg the scroller
    // advances twice per idle tick.
    if (!selecting && !active) {
      locked = false;
      // The break leaves only the inner loop, so later lanes are still scanned, but once locked is
      // set it stays true for this tick.
      for (int j = 0; j < LevelManager.getInstance().getLaneCount(); j++) {
        for (int k = 0; k < LevelManager.getInstance().getLane(j).size(); k++) {
          Item item = (Item) LevelManager.getInstance().getLane(j).elementAt(k);
          if ((item.getElement().getSerial() == 106) || (item.getElement().getSerial() == 95) || (item.getElement().getSerial() == 89) || (item.getElement().getSerial() == 96)) {
            locked = true;
            break;
          }
        }
      }
    
      // Target picking runs only when the entity manager holds something, or a dialog, boss or
      // cutscene is active, or locked is set; otherwise the cursor only wanders.
      if (!EntityManager.getInstance().isEmpty() || GameManager.isDialogActive() || GameManager.isBossActive() || GameManager.isCutsceneMode() || locked) {
        // Forcing 5 makes the modulo test pass on every tick while GameScene reports state 3;
        // otherwise, counting up from 0, the fifth tick reaches 5 and triggers a pick.
        if (GameScene.getState() == 3) {
          idleTicks = 5;
        }else{
          idleTicks++;
        }
        
        // Every fifth tick try to fly to a random candidate
        if ((idleTicks % 5) == 0) {
          // The pool is rebuilt from entity manager entries, runners, arena enemies and lane items
          // carrying the four serials.
          if (candidates.isEmpty()) {
            for (int i = 0; i < EntityManager.getInstance().size(); i++) {
              candidates.addElement(EntityManager.getInstance().getEntity(i));
            }
            for(int i = 0; i < GameManager.getInstance().runners.size(); i++){
              candidates.addElement(GameManager.getInstance().runners.elementAt(i));
            }
            for(int i = 0; i < GameManager.getInstance().arenaEnemies.size(); i++){
              candidates.addElement(GameManager.getInstance().arenaEnemies.elementAt(i));
            }
            for(int i = 0; i < GameManager.getInstance().arenaEnemies.size(); i++){
              candidates.addElement(GameManager.getInstance().arenaEnemies.elementAt(i));
            }
            for (int j = 0; j < LevelManager.getInstance().getLaneCount(); j++) {
              for (int k = 0; k < LevelManager.getInstance().getLane(j).size(); k++) {
                Item item = (Item) LevelManager.getInstance().getLane(j).elementAt(k);
                if ((item.getElement().getSerial() == 106) || (item.getElement().getSerial() == 95) || (item.getElement().getSerial() == 89) || (item.getElement().getSerial() == 96)) {
                  candidates.addElement(item);
                }
              }
            }            
          }
          if (!candidates.isEmpty()) {
            // A single candidate is taken directly at index 0; otherwise an index is drawn at
            // random over the pool size.
            if(candidates.size() == 1){
              candidateIndex = 0;
            }else{
              candidateIndex = RandomUtil.range(0, candidates.size());
            }
            
            Object selection = candidates.elementAt(candidateIndex);
            if(selection instanceof Item){
              if (((Item)selection).getElement() instanceof GameActor){
                GameActor actor = (GameActor)((Item)selection).getElement();
                // A rejected candidate is removed and lastIndex cleared, so the next attempt draws
                // from a smaller pool; the actor must be alive, outside states 5, 3 and 4, not
                // locked, and drawn within (0, screenWidthCurrent].
                if(!actor.isAlive() || actor.getState() == 5 || actor.getState() == 3 || actor.getState() == 4 || actor.isLocked() || actor.getDrawX() <= 0 || actor.getDrawX() > GameConfig.screenWidthCurrent) {
                  lastIndex = -1;
                  candidates.removeElementAt(candidateIndex);
                }else{
                  // Drawing the same index as the last flight drops that candidate instead of
                  // flying to it again, e.g. lastIndex 2 and a draw of 2 removes element 2 and
                  // resets lastIndex to -1.
                  if(candidateIndex == lastIndex){
                    lastIndex = -1;
                    candidates.removeElementAt(candidateIndex);                
                  }else{
                    // setBusy(true) moves the next ticks into the flying branch, and zeroing
                    // idleTicks restarts the five-tick wait for the next pick.
                    setBusy(true);
                    scroller.start(cursorX, cursorY, actor.getDrawX(), actor.getDrawY());
                    target = selection;
                    idleTicks = 0;
                    lastIndex = candidateIndex;
                  }
                }
              }else if(((Item)selection).getElement() instanceof ActorItem){
                ActorItem actor = (ActorItem)((Item)selection).getElement();
                // The item's x minus the position LevelManager gives for its index must lie in (0,
                // screenWidthCurrent], e.g. 500 - 380 = 120 passes on a 240-wide screen; that same
                // offset x is used as the flight destination.
                if(!actor.isAlive() || actor.getX() - LevelManager.getInstance().getPosition(((Item)selection).getIndex()) <= 0 || actor.getX() - LevelManager.getInstance().getPosition(((Item)selection).getIndex()) > GameConfig.screenWidthCurrent){
                  lastIndex = -1;
                  candidates.removeElementAt(candidateIndex);
                }else{
                  if(candidateIndex == lastIndex){
                    lastIndex = -1;
                    candidates.removeElementAt(candidateIndex);                
                  }else{
                    setBusy(true);
                    scroller.start(cursorX, cursorY, actor.getX() - LevelManager.getInstance().getPosition(((Item)selection).getIndex()), actor.getY());
                    target = selection;
                    idleTicks = 0;
                    lastIndex = candidateIndex;
                  }
                }
              }else if(((Item)selection).getElement() instanceof ExplosionItem){
                ExplosionItem explosion = (ExplosionItem)((Item)selection).getElement();              
                // An ExplosionItem is rejected while it is exploding or when its offset x falls
                // off screen.
                if(explosion.isExploding() || ((Item)selection).getX() - LevelManager.getInstance().getPosition(((Item)selection).getIndex()) <= 0 || ((Item)selection).getX() - LevelManager.getInstance().getPosition(((Item)selection).getIndex()) > GameConfig.screenWidthCurrent){
                  lastIndex = -1;
                  candidates.removeElementAt(candidateIndex);
                }else{
                  if(candidateIndex == lastIndex){
                    lastIndex = -1;
                    candidates.removeElementAt(candidateIndex);                
                  }else{
                    setBusy(true);
                    scroller.start(cursorX, cursorY, ((Item)selection).getX() - LevelManager.getInstance().getPosition(((Item)selection).getIndex()), ((Item)selection).getY());
                    target = selection;
                    idleTicks = 0;
                    lastIndex = candidateIndex;
                  }
                }
              }else if(((Item)selection).getElement() instanceof Thrower){
                Thrower thrower = (Thrower)((Item)selection).getElement();
                // A Thrower is rejected once finished or when its offset x falls off screen.
                if(thrower.isFinished() || ((Item)selection).getX() - LevelManager.getInstance().getPosition(((Item)selection).getIndex()) <= 0 || ((Item)selection).getX() - LevelManager.getInstance().getPosition(((Item)selection).getIndex()) > GameConfig.screenWidthCurrent){
                  lastIndex = -1;
                  candidates.removeElementAt(candidateIndex);
                }else{
                  if(candidateIndex == lastIndex){
                    lastIndex = -1;
                    candidates.removeElementAt(candidateIndex);                
                  }else{
                    setBusy(true);
                    scroller.start(cursorX, cursorY, ((Item)selection).getX() - LevelManager.getInstance().getPosition(((Item)selection).getIndex()), ((Item)selection).getY());
                    target = selection;
                    idleTicks = 0;
                    lastIndex = candidateIndex;
                  }
                }
              }else if (((Item)selection).getElement() instanceof GameScreen){
                
              }
            }else if(selection instanceof Creature){
              // Creature coordinates are used without any lane offset, and only liveness is
              // checked.
              Creature creature = (Creature)selection;
              if(!creature.isAlive()){
                lastIndex = -1;
                candidates.removeElementAt(candidateIndex);
              }else{
                if(candidateIndex == lastIndex){
                  lastIndex = -1;
                  candidates.removeElementAt(candidateIndex);                
                }else{
                  setBusy(true);
                  scroller.start(cursorX, cursorY, creature.getX(), creature.getY());
                  target = selection;
                  idleTicks = 0;
                  lastIndex = candidateIndex;
                }
              }
            }else if(selection instanceof RunnerTrack){
              RunnerTrack runner = (RunnerTrack)selection;
              // A RunnerTrack is rejected when inactive or in transition; the flight heads for its
              // player position.
              if(!runner.isActive() || runner.isInTransition()){
                lastIndex = -1;
                candidates.removeElementAt(candidateIndex);
              }else{
                if(candidateIndex == lastIndex){
                  lastIndex = -1;
                  candidates.removeElementAt(candidateIndex);                
                }else{
                  setBusy(true);
                  scroller.start(cursorX, cursorY, runner.getPlayerX(), runner.getPlayerY());
                  target = selection;
                  idleTicks = 0;
                  lastIndex = candidateIndex;
                }
              }
            }
          }
        }
      }
      
      // This second wander step runs on every idle tick, whether or not picking ran above.
      if (!moving) {
        int destinationX = RandomUtil.range(GameConfig.idleAreaX, GameConfig.idleAreaX + GameConfig.idleAreaWidth);
        int destinationY = RandomUtil.range(GameConfig.idleAreaY, GameConfig.idleAreaY + GameConfig.idleAreaHeight);            
        scroller.start(cursorX, cursorY, destinationX, destinationY);            
        moving = true;
      } else {
        scroller.step(GameConfig.walkStep);
        cursorX = scroller.getX();
        cursorY = scroller.getY();
        if (scroller.isDone()){
          moving = false;                
        }
      }
    }else if (active && !selecting) {
        // Flying toward the chosen target
        if (!scroller.isDone()) {
          // A flight advances by a fixed step of 50 per tick rather than by walkStep.
          scroller.step(50);
          cursorX = scroller.getX();
          cursorY = scroller.getY();
        }
        // On arrival setBusy(false) ends flying, the cursor snaps to the target's current
        // position, the target is marked and setActive(true) enters holding; with no target,
        // setActive(false) returns to idle instead.
        if(scroller.isDone() && active) {
          if (target != null) {
            setBusy(false);
            updateCursorPosition();
            setTargetSelected(true);
            setActive(true);
          }else if (target == null) {
            setActive(false);
            target = null;
          }
        }
    } else if (selecting && !active){
        // The counter and the position update run before the validity check, so the cursor follows
        // the target on every hold tick, including the tick that releases it.
        pauseTicks++;
        updateCursorPosition();
        // Hold the target until it becomes invalid or the hold time runs out
        if(pauseTicks < 25){
          boolean deselectTarget = false;
          if(target instanceof Item){
            if (((Item)target).getElement() instanceof GameActor) {
              GameActor actor = (GameActor)((Item)target).getElement();
              // Here a GameActor is released only in states 5 or 3, a narrower test than the one
              // applied when picking.
              if (actor == null || actor.getState() == 5 || actor.getState() == 3){
                deselectTarget = true;
              }
            } else if (((Item)target).getElement() instanceof ActorItem) {
              ActorItem item = (ActorItem)((Item)target).getElement();
              if (item == null || !item.isAlive()){
                deselectTarget = true;                          
              }
            } else if (((Item)target).getElement() instanceof ExplosionItem) {
              ExplosionItem explosion = (ExplosionItem)((Item)target).getElement();
              if (explosion == null || explosion.isExploding()){
                deselectTarget = true;                          
              }
            } else if (((Item)target).getElement() instanceof Thrower) {
              Thrower projectile = (Thrower)((Item)target).getElement();
              if (projectile.isFinished()){
                deselectTarget = true;
              }
            } else if (((Item)target).getElement() instanceof GameScreen) {
            }
          }else if(target instanceof Creature){
            Creature creature = (Creature)target;
            if(creature == null || !creature.isAlive()){
              deselectTarget = true;            
            }
          }else if(target instanceof RunnerTrack){
            RunnerTrack runner = (RunnerTrack)target;
            // A RunnerTrack is released once it is no longer active.
            if(runner != null && !runner.isActive()){
              deselectTarget = true;            
            }
          }
          if(!deselectTarget){
            return;
          }
        }
        // setTargetSelected(false) has to run before setActive(false), because setActive(false)
        // nulls target, and after that the unmarking would match no type.
        pauseTicks = 0;
        setTargetSelected(false);
        setActive(false);
        target = null;
        targets.removeAllElements();
        history.removeAllElements();
    }
  }

  /**
   * Removes an item from the pool so later picks cannot choose it; the current target is not
   * affected.
   */
  public static void removeTarget(Item target){
    if (candidates.contains(target)) {
      candidates.removeElement(target);
    }
  }
  
  /**
   * true only sets selecting; false also stops flight and wander, clears both lists, removes the
   * current target from the pool so it is not picked again, nulls target and zeroes idleTicks so
   * the next pick waits five ticks.
   */
  public static void setActive(boolean condition) {
    selecting = condition;
    if(!condition){
      setBusy(false);
      targets.removeAllElements();
      history.removeAllElements();
      candidates.removeElement(TargetCursor.getInstance().target);
      TargetCursor.getInstance().target = null;
      idleTicks = 0;
    }
  }

  /**
   * Clearing also clears moving, so the next idle tick starts a fresh wander leg from the cursor's
   * present position.
   */
  private static void setBusy(boolean condition) {
    active = condition;
    if(!condition){
      moving = false;
    }
  }

  public final Object getTarget() {
    return target;
  }

  /**
   * For a GameActor the cursor moves only while the actor is still valid, and the hook source
   * decides the anchor: no hook or an Item source uses the draw origin, a LayerSegment source uses
   * the centre plus driftSpeed on x, a RunnerTrack source uses the centre. Lane items are offset
   * by their lane position, Creatures are centred, and a RunnerTrack is centred on its player
   * using its screen y.
   */
  private void updateCursorPosition(){
    if (target instanceof Item){
      if (((Item)target).getElement() instanceof GameActor) {
        GameActor actor = (GameActor)((Item)target).getElement();
        if(actor.isAlive() && actor.getState() != 5 && actor.getState() != 3 && actor.getState() != 4 && !actor.isLocked()){
          if(actor.getHook() == null || actor.getHook().getSource() instanceof Item){
            cursorX = actor.getDrawX();
            cursorY = actor.getDrawY();
          }else if(actor.getHook().getSource() instanceof LayerSegment){
            cursorX = actor.getDrawX() + (actor.getWidth() >> 1) + GameConfig.driftSpeed;
            cursorY = actor.getDrawY() + (actor.getHeight() >> 1);
          }else if(actor.getHook().getSource() instanceof RunnerTrack){
            cursorX = actor.getDrawX() + (actor.getWidth() >> 1);
            cursorY = actor.getDrawY() + (actor.getHeight() >> 1);
          }else{
            cursorX = actor.getDrawX();
            cursorY = actor.getDrawY();
          }
        }
      } else if (((Item)target).getElement() instanceof ActorItem) {
        ActorItem actor = (ActorItem)((Item)target).getElement();
        cursorX = actor.getX() - LevelManager.getInstance().getPosition(((Item)target).getIndex());
        cursorY = actor.getY();
      } else if (((Item)target).getElement() instanceof ExplosionItem) {
        cursorX = ((Item)target).getX() - LevelManager.getInstance().getPosition(((Item)target).getIndex());
        cursorY = ((Item)target).getY();
      } else if (((Item)target).getElement() instanceof Thrower) {
        cursorX = ((Item)target).getX() - LevelManager.getInstance().getPosition(((Item)target).getIndex());
        cursorY = ((Item)target).getY();
      } else if (((Item)target).getElement() instanceof GameScreen) {
      }
    }else if(target instanceof Creature) {
      Creature creature = (Creature)target;
        cursorX = creature.getX() + (creature.getWidth() >> 1);
        cursorY = creature.getY() + (creature.getHeight() >> 1);
    }else if(target instanceof RunnerTrack) {
      RunnerTrack runner = (RunnerTrack)target;
        cursorX = runner.getPlayerX() + (runner.getPlayerWidth() >> 1);
        cursorY = runner.getScreenY() + (runner.getPlayerHeight() >> 1);
    }
  }
    
  /**
   * Marks or unmarks the target through the setter of its type: setInPlay for GameActor,
   * setTargeted for ActorItem and ExplosionItem, setHighlighted for Thrower and RunnerTrack,
   * setDying for Creature; a null target or any other type does nothing.
   */
  private void setTargetSelected(boolean state){
    if (target instanceof Item){
      if (((Item)target).getElement() instanceof GameActor) {
        GameActor actor = (GameActor)((Item)target).getElement();
        actor.setInPlay(state);
      } else if (((Item)target).getElement() instanceof ActorItem) {
        ActorItem actor = (ActorItem)((Item)target).getElement();
        actor.setTargeted(state);
      } else if (((Item)target).getElement() instanceof ExplosionItem) {
        ExplosionItem explosion = (ExplosionItem)((Item)target).getElement();
        explosion.setTargeted(state);
      } else if (((Item)target).getElement() instanceof Thrower) {
        Thrower projectile = (Thrower)((Item)target).getElement();
        projectile.setHighlighted(state);
      } else if (((Item)target).getElement() instanceof GameScreen) {
      }
    }else if(target instanceof Creature){
      Creature creature = (Creature)target;
      creature.setDying(state);
    }else if(target instanceof RunnerTrack){
      RunnerTrack runner = (RunnerTrack)target;
      runner.setHighlighted(state);
    }
  }
  
  /**
   * Returns 0 when there is no target or its element type is not listed here, such as GameScreen;
   * a RunnerTrack reports its player's width.
   */
  public final int getTargetWidth(){
    if (target instanceof Item) {
      if (((Item)target).getElement() instanceof GameActor) {
        GameActor actor = (GameActor)((Item)target).getElement();
        return actor.getWidth();
      }else if (((Item)target).getElement() instanceof ActorItem) {
        ActorItem actor = (ActorItem)((Item)target).getElement();
        return actor.getWidth();
      } else if (((Item)target).getElement() instanceof ExplosionItem) {
        ExplosionItem explosion = (ExplosionItem)((Item)target).getElement();
        return explosion.getWidth();
      } else if (((Item)target).getElement() instanceof Thrower) {
        Thrower projectile = (Thrower)((Item)target).getElement();
        return projectile.getWidth();
      }
    }else if(target instanceof Creature) {
      Creature creature = (Creature)target;
      return creature.getWidth();
    }else if(target instanceof RunnerTrack) {
      RunnerTrack runner = (RunnerTrack)target;
      return runner.getPlayerWidth();
    }     
    return 0;
  }
  
  /**
   * Returns 0 in the same cases as getTargetWidth; a RunnerTrack reports its player's height.
   */
  public final int getTargetHeight(){
    if (target instanceof Item) {
      if (((Item)target).getElement() instanceof GameActor) {
        GameActor actor = (GameActor)((Item)target).getElement();
        return actor.getHeight();
      }else if (((Item)target).getElement() instanceof ActorItem) {
        ActorItem actor = (ActorItem)((Item)target).getElement();
        return actor.getHeight();
      } else if (((Item)target).getElement() instanceof ExplosionItem) {
        ExplosionItem explosion = (ExplosionItem)((Item)target).getElement();
        return explosion.getHeight();
      } else if (((Item)target).getElement() instanceof Thrower) {
        Thrower projectile = (Thrower)((Item)target).getElement();
        return projectile.getHeight();
      }
    }else if(target instanceof Creature) {
      Creature creature = (Creature)target;
      return creature.getHeight();
    }else if(target instanceof RunnerTrack) {
      RunnerTrack runner = (RunnerTrack)target;
      return runner.getPlayerHeight();
    }
    return 0;
  }
}
