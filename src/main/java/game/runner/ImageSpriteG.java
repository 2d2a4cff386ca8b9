/*
 * A static SpriteGroup that draws GameConfig.imageHouseOne and reports that image's size; update
 * is empty and there is no attach override.
 */
package game.runner;

import javax.microedition.lcdui.Graphics;

import com.braranix.salmankhan.GameConfig;

public final class ImageSpriteG extends SpriteGroup{
	
	public final void update() {
	}
	
    /**
     * MIDP treats anchor 0 as TOP|LEFT, so (x, y) is the top-left corner.
     */
    public final void paint(Graphics g, int x, int y) {
    	g.drawImage(GameConfig.imageHouseOne.getImage(), x, y, 0);
    }
    
    public final int getWidth() {
        return GameConfig.imageHouseOne.getImage().getWidth();
    }

    public final int getHeight() {
        return GameConfig.imageHouseOne.getImage().getHeight();
    }

}
