/*
 * Custom control that plays effect sequence 3 once and reports the size of imageNew, preparing
 * that image on first use.
 */
package menu;

import app.control.CustomControl;
import app.frame.AnimationSequence;
import com.braranix.salmankhan.GameConfig;

import javax.microedition.lcdui.Graphics;

public final class SplashImage
extends CustomControl
{
	/**
	 * Static, so every new instance reloads the one sequence shared by all of them.
	 */
	private static AnimationSequence animation;
	
	public SplashImage(int controlId)
	{
		super(controlId);
		try
		{
			animation = GameConfig.winEffects.getSequence(3);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public final int getTypeId()
	{
		return 0;
	}
	
	public final void paint(Graphics g)
	{
		// Once the sequence finishes nothing is drawn.
		if (!animation.isFinished()) {
			animation.paintAndAdvance(g, 0, 0, false);
		}
	}
	
	public final int getDefaultHeight()
	{
		if (GameConfig.imageNew.isUnloaded()) {
			GameConfig.imageNew.prepareScaled();
		}
		return GameConfig.imageNew.getImage().getHeight();
	}
	
	public final int getDefaultWidth()
	{
		if (GameConfig.imageNew.isUnloaded()) {
			GameConfig.imageNew.prepareScaled();
		}
		return GameConfig.imageNew.getImage().getWidth();
	}
}
