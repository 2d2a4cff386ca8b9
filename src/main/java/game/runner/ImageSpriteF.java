/*
 * A static SpriteGroup that draws GameConfig.imageHouseTwo and reports that image's size; update
 * and attach are empty, so it keeps no state.
 */
package game.runner;

import javax.microedition.lcdui.Graphics;

import app.ui2.Item;
import com.braranix.salmankhan.GameConfig;

public final class ImageSpriteF extends SpriteGroup {
	
    public final void update() {
    }
    
    public final void attach(Item item){
    }
    
    /**
     * MIDP treats anchor 0 as TOP|LEFT, so (x, y) is the image's top-left corner.
     */
    public final void paint(Graphics g, int x, int y) {
    	g.drawImage(GameConfig.imageHouseTwo.getImage(), x, y, 0);
    }
    
    public final int getWidth() {
        return GameConfig.imageHouseTwo.getImage().getWidth();
    }

    public final int getHeight() {
        return GameConfig.imageHouseTwo.getImage().getHeight();
    }

}
