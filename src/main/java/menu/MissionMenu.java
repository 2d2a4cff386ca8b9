package menu;

import app.control.ImageControl;
import app.asset.Level;
import app.io.ImageRegistry;
import app.io.ScrollPanel;
import app.io.StreamUtil;
import app.io.Widget;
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
		GameConfig.imageWantedPoster.load();
		GameConfig.imageStarDark.load();
		GameConfig.imageHome.load();
		GameConfig.imageButtonBig.load();
		GameConfig.imageButtonBigPressed.load();
		GameConfig.imageStar.load();
		GameConfig.imageLockBig.load();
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
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		updateStars();
	}
	
	final void startMission(int paramInt)
	{
		GameCanvas.setSelectedMission(paramInt);
		GameCanvas.getInstance().switchScreen(7);
		resetAll();
	}
	
	public final void updateStars()
	{
		int i = 13;
		for (int j = 0; j < GameCanvas.missionRecords.size(); j++)
		{
			for (int k = 0; k < ((PairRecord)GameCanvas.missionRecords.elementAt(j)).getSecond(); k++
					)
			{
				Widget localWidget = StreamUtil.findById(this.menuScreen, i + k);
				((ImageControl)localWidget).setImage(GameConfig.imageStar.getImage());
			}
			i += 7;
		}
		StreamUtil.show(this.menuScreen);
	}
	
	public static void unlockNextMission()
	{
		GameCanvas.setSelectedMission(GameCanvas.getSelectedMission() + 1);
	}
	
	public static void loadUnlockedMissions()
	{
		byte[] arrayOfByte = RandomUtil.loadBytes("totalUnLockedMisssion");
		if (arrayOfByte == null)
		{
			unlockedMissions = 1;
		}
		else
		{
			try
			{
				ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
				unlockedMissions = ((Integer)Serializer.readObject(localByteArrayInputStream, null)).intValue();
				localByteArrayInputStream.close();
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
	}
	
	public static void advanceUnlock(int paramInt)
	{
		try
		{
			if (unlockedMissions == paramInt)
			{
				unlockedMissions = paramInt + 1;
				ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
				Serializer.writeObject(new Integer(unlockedMissions), localByteArrayOutputStream);
				localByteArrayOutputStream.flush();
				RandomUtil.saveBytes("totalUnLockedMisssion", localByteArrayOutputStream.toByteArray());
				localByteArrayOutputStream.close();
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
	
	public final void paint(Graphics paramGraphics)
	{
		paramGraphics.drawImage(GameConfig.menuBackground.getImage(), 0, 0, 0);
		if (this.menuScreen != null) {
			this.menuScreen.render(paramGraphics);
		}
	}
	
	public final void onPointerReleased(int paramInt1, int paramInt2)
	{
		this.menuScreen.onPointerReleased(paramInt1, paramInt2);
	}
	
	public final void onPointerPressed(int paramInt1, int paramInt2)
	{
		this.menuScreen.onPointerPressed(paramInt1, paramInt2);
	}
	
	public final void onPointerClicked(int paramInt1, int paramInt2)
	{
		this.menuScreen.onPointerClicked(paramInt1, paramInt2);
	}
	
	public final void scrollMenuUp(int paramInt1, int paramInt2)
	{
		this.menuScreen.onKeyPressed(paramInt1, paramInt2);
	}
}
