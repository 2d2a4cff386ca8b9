/*
 * Custom control that draws effect sequence 1, advancing it on each paint, sized from its frame
 * bounds.
 */
package menu;

import app.control.CustomControl;
import app.frame.AnimationSequence;
import com.braranix.salmankhan.GameConfig;

import javax.microedition.lcdui.Graphics;

public final class SpriteView
extends CustomControl
{
	private AnimationSequence sprite;
	private int[] frameSize = new int[4];
	
	public SpriteView(int controlId)
	{
		super(controlId);
		try
		{
			this.sprite = GameConfig.winEffects.getSequence(1);
			// frameSize receives the frame bounds; [2] and [3] are width and height, and they stay
			// 0 if loading fails.
			this.sprite.fillBounds(2, this.sprite.getFrame(), 0, this.frameSize, 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public final void paint(Graphics g)
	{
		// Drawn at half width and half height, the centre of the control's box.
		this.sprite.paintAndAdvance(g, 0 + (this.frameSize[2] >> 1), 0 + (this.frameSize[3] >> 1), false);
	}
	
	public final int getDefaultHeight()
	{
		return this.frameSize[3];
	}
	
	public final int getDefaultWidth()
	{
		return this.frameSize[2];
	}
	
	public final int getTypeId()
	{
		return -1;
	}
}
