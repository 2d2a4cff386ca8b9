/*
 * A static SpriteGroup that draws GameConfig.imageWoodenTank and reports that image's size; update
 * and attach are empty, so it keeps no state.
 */
package game.runner;

import javax.microedition.lcdui.Graphics;

import app.ui2.Item;
import com.braranix.salmankhan.GameConfig;

public final class ImageSpriteC extends SpriteGroup {
	
    public final void update() {
    }
    
    public final void attach(Item item){
    }
    
    /**
     * MIDP treats anchor 0 as TOP|LEFT, so (x, y) is the image's top-left corner.
     */
    public final void paint(Graphics g, int x, int y) {
    	g.drawImage(GameConfig.imageWoodenTank.getImage(), x, y, 0);
    }
    
    public final int getWidth() {
        return GameConfig.imageWoodenTank.getImage().getWidth();
    }

    public final int getHeight() {
        return GameConfig.imageWoodenTank.getImage().getHeight();
    }

}
