/*
 * Singleton mission-select screen. prepare builds it: it scales the menu images, registers them in
 * ImageRegistry slots, reloads the unlocked count and loads the menu layout. It then locks or
 * opens the ten mission buttons, attaches a MenuKeyDispatcher and fills in stars. resetAll tears
 * the screen down and unloads the images when the menu is left. The unlocked count is stored under
 * its own key through Serializer, read by loadUnlockedMissions and raised by advanceUnlock.
 */
package menu;

import app.control.ImageControl;
import app.asset.Level;
import app.io.ImageRegistry;
import app.io.ScrollPanel;
import app.io.StreamUtil;
import com.braranix.salmankhan.GameCanvas;
import com.braranix.salmankhan.GameConfig;
import com.braranix.util.RandomUtil;
import com.braranix.util.Serializer;
import game.PairRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

public final class MissionMenu
{
	private static MissionMenu instance;
	/**
	 * Number of open missions, starting at 1; missions with an index below it are playable.
	 */
	public static int unlockedMissions = 1;
	private ScrollPanel menuScreen;
	
	public static MissionMenu getInstance()
	{
		if (instance == null) {
			instance = new MissionMenu();
		}
		return instance;
	}
	
	public final void resetAll()
	{
		if (menuScreen != null)
		{
			this.menuScreen.releaseResources();
			ImageRegistry.getInstance().clear();
			this.menuScreen = null;
		}
		GameConfig.imageWantedPoster.unload();
		GameConfig.imageStarDark.unload();
		GameConfig.imageHome.unload();
		GameConfig.imageButtonBig.unload();
		GameConfig.imageButtonBigPressed.unload();
		GameConfig.imageStar.unload();
		GameConfig.imageLockBig.unload();
	}
	
	public final void prepare()
	{
		GameConfig.imageWantedPoster.prepareScaled();
		GameConfig.imageStarDark.prepareScaled();
		GameConfig.imageHome.prepareScaled();
		GameConfig.imageButtonBig.prepareScaled();
		GameConfig.imageButtonBigPressed.prepareScaled();
		GameConfig.imageStar.prepareScaled();
		GameConfig.imageLockBig.prepareScaled();
		
		ImageRegistry.getInstance().put(0, GameConfig.fontMain);
		ImageRegistry.getInstance().put(0, GameConfig.imageWantedPoster.getImage());
		ImageRegistry.getInstance().put(1, GameConfig.imageStarDark.getImage());
		ImageRegistry.getInstance().put(2, GameConfig.imageHome.getImage());
		ImageRegistry.getInstance().put(4, GameConfig.imageButtonBig.getImage());
		ImageRegistry.getInstance().put(5, GameConfig.imageButtonBigPressed.getImage());
		ImageRegistry.getInstance().put(6, GameConfig.imageLockBig.getImage());
		loadUnlockedMissions();
		try
		{
			this.menuScreen = StreamUtil.createMenu(Level.openResource("/menu_challenges.menuex"), GameConfig.referenceWidth, GameConfig.referenceHeight, GameConfig.screenWidthCurrent, GameConfig.screenHeightCurrent, GameCanvas.pointerDown);
			for (int i = 0; i < 10; i++)
			{
				// Example: with unlockedMissions 3, indices 0 to 2 show control 12 + 7i and hide
				// lock 82 + i, while 3 to 9 get the reverse.
				if (unlockedMissions <= i)
				{
					// locked mission: disable its button and show the lock
					StreamUtil.findById(this.menuScreen, 11 + i * 7).setEnabled(false);
					StreamUtil.findById(this.menuScreen, 12 + i * 7).setVisible(false);
					StreamUtil.findById(this.menuScreen, 82 + i).setVisible(true);
				}
				else
				{
					StreamUtil.findById(this.menuScreen, 12 + i * 7).setVisible(true);
					StreamUtil.findById(this.menuScreen, 82 + i).setVisible(false);
				}
			}
			this.menuScreen.setListener(new MenuKeyDispatcher(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		updateStars();
	}
	
	/**
	 * Records the choice before switching to screen 7, then releases the menu.
	 */
	final void startMission(int mission)
	{
		GameCanvas.setSelectedMission(mission);
		GameCanvas.getInstance().switchScreen(7);
		resetAll();
	}
	
	public final void updateStars()
	{
		// Star controls for mission j start at 13 + 7j; a record with 2 stars at j = 1 lights ids
		// 20 and 21, and controls past a record's star count keep their layout image.
		int i = 13;
		for (int j = 0; j < GameCanvas.missionRecords.size(); j++)
		{
			for (int k = 0; k < ((PairRecord)GameCanvas.missionRecords.elementAt(j)).getStars(); k++
					)
			{
				((ImageControl)StreamUtil.findById(this.menuScreen, i + k)).setImage(GameConfig.imageStar.getImage());
			}
			i += 7;
		}
		StreamUtil.show(this.menuScreen);
	}
	
	public static void selectNextMission()
	{
		GameCanvas.setSelectedMission(GameCanvas.getSelectedMission() + 1);
	}
	
	public static void loadUnlockedMissions()
	{
		byte[] data = RandomUtil.loadBytes("totalUnLockedMisssion");
		if (data == null)
		{
			// No saved record means only the first mission is open; a decode failure keeps the
			// current value.
			unlockedMissions = 1;
		}
		else
		{
			try
			{
				ByteArrayInputStream in = new ByteArrayInputStream(data);
				unlockedMissions = ((Integer)Serializer.readObject(in, null)).intValue();
				in.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public static void advanceUnlock(int mission)
	{
		try
		{
			// Unlocks only on finishing the highest open mission: with 3 open, advanceUnlock(3)
			// saves 4 while advanceUnlock(2) changes nothing, so replays never unlock twice.
			if (unlockedMissions == mission)
			{
				unlockedMissions = mission + 1;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				Serializer.writeObject(new Integer(unlockedMissions), out);
				out.flush();
				RandomUtil.saveBytes("totalUnLockedMisssion", out.toByteArray());
				out.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public final void paint(Graphics g)
	{
		// MIDP treats anchor 0 as top-left, so the background is drawn from the origin; the menu
		// itself is drawn only between prepare and resetAll.
		g.drawImage(GameConfig.menuBackground.getImage(), 0, 0, 0);
		if (this.menuScreen != null) {
			this.menuScreen.render(g);
		}
	}
	
	public final void onPointerPressed(int x, int y)
	{
		// Input forwarding assumes prepare has built menuScreen.
		this.menuScreen.onPointerPressed(x, y);
	}
	
	public final void onPointerDragged(int x, int y)
	{
		this.menuScreen.onPointerDragged(x, y);
	}
	
	public final void onPointerReleased(int x, int y)
	{
		this.menuScreen.onPointerReleased(x, y);
	}
	
	public final void onKeyPressed(int keyCode, int gameAction)
	{
		this.menuScreen.onKeyPressed(keyCode, gameAction);
	}
}
