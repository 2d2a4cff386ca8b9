/*
 * Keeps game objects in two lists chosen by layer, paints all of them and updates only Pursuer
 * instances, through one shared instance.
 */
package game.entity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpriteManager {
    private Vector foregroundItems = new Vector();
    private Vector backgroundItems = new Vector();
	private static SpriteManager instance;
		
    private SpriteManager() { }
    public final void clear(){
        foregroundItems.removeAllElements();
        backgroundItems.removeAllElements();
    }
    
    public static SpriteManager getInstance() {
        if (instance==null) instance = new SpriteManager();
        return instance;
    }
    
    // Background layer first, foreground drawn on top
    public final void draw(Graphics graphics) {
        // Within each list objects paint in insertion order, so later additions are drawn over
        // earlier ones.
        for (int i=0; i<backgroundItems.size();i++) {
        	GameObject pGO = (GameObject)backgroundItems.elementAt(i);
        	pGO.paint(graphics);
        }
        for (int i=0; i<foregroundItems.size();i++) {
        	GameObject pGO = (GameObject)foregroundItems.elementAt(i);
        	pGO.paint(graphics);
        }
    }
    
    // Only pursuers are updated here
    public final void tick(){
        // Non-Pursuer objects are painted here but never updated, so their update runs only if
        // something else calls it.
        if(!foregroundItems.isEmpty()){   		   
            for (int i=0; i<foregroundItems.size();i++) {
                GameObject pGO = (GameObject)foregroundItems.elementAt(i);
                if(pGO instanceof Pursuer){
                    pGO.update();
                }
            }
        }
        if(!backgroundItems.isEmpty()){   		   
            for (int i=0; i<backgroundItems.size();i++) {
                GameObject pGO = (GameObject)backgroundItems.elementAt(i);
                if(pGO instanceof Pursuer){
                    pGO.update();
                }
            }
        }
    }
    
    // Layer 0 goes to the background list, every other layer to the foreground
    public final void add(GameObject aSprite) {
    	if (aSprite.layer==0) backgroundItems.addElement(aSprite);
    	else foregroundItems.addElement(aSprite);
    }

    /**
     * The list is picked from the layer the object has now, so layer must not change between add
     * and remove or the object stays in the other list.
     */
    public final void remove(GameObject aSprite) {
    	if (aSprite.layer==0) backgroundItems.removeElement(aSprite);
    	else foregroundItems.removeElement(aSprite);
    }
    
    /**
     * Both getters return the live Vector, not a copy, so changes made through them alter what
     * draw and tick visit.
     */
    public final Vector getBackgroundItems() {
    	return backgroundItems;
    }

    public final Vector getForegroundItems() {
    	return foregroundItems;
    }    
}
