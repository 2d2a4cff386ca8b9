package app.io;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import app.asset.BitmapFont;
import app.asset.Level;

/**
 * Name: 	ImageRegistry.java
 */

public final class ImageRegistry {
	
	/**
	* Lookup tables keyed by the index as a string
	*/
	private Hashtable entries = new Hashtable();
	private Hashtable images = new Hashtable();
	private Hashtable dialogs = new Hashtable();
	private Hashtable items = new Hashtable();
	
	/**
	* Singleton
	*/
	private static ImageRegistry instance = null;
	private ImageRegistry(){}
	public static ImageRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new ImageRegistry();
		}
		return instance;
	}
	public final void clear(){
		entries.clear();
		images.clear();
		dialogs.clear();
		items.clear();
	}
	public final Level getLevel(int idx){
		return (Level) items.get(idx+"");
	}
	public final void put(int idx, BitmapFont font){
		if(font == null)return;
		if(entries.get(idx+"") != null){
			entries.remove(idx+"");
		}
		entries.put(idx+"", font);
	}
	
	public final void put(int idx, FrameBorder dialog){
		if(dialogs.get(idx+"") != null){
			dialogs.remove(idx+"");
		}
		dialogs.put(idx+"", dialog);
	}
	
	public final FrameBorder getBorder(int idx)
	{
		return (FrameBorder)dialogs.get(idx+"");
	}
	
	public final BitmapFont getFont(int idx)
	{
		return (BitmapFont)entries.get(idx+"");
	}
	
	public final void put(int idx, Image image){
		if(image == null) return ;
		if(images.get(idx+"") != null){
			images.remove(idx+"");
		}
		images.put(idx+"", image);
	}
	
	public final Image getImage(int idx)
	{
		return (Image)images.get(idx+"");
	}

}
