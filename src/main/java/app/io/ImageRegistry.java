/*
 * Holds one shared set of lookup tables for fonts, images, frame borders and levels, each keyed by
 * an int index turned into its decimal string, so index 3 is stored under "3". Callers get the
 * single instance from getInstance, fill tables through the overloaded put, and read them back
 * with the typed getters, which return null for an absent index; clear empties all four tables at
 * once.
 */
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
	private Hashtable fonts = new Hashtable();
	private Hashtable images = new Hashtable();
	private Hashtable borders = new Hashtable();
	private Hashtable levels = new Hashtable();
	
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
		fonts.clear();
		images.clear();
		borders.clear();
		levels.clear();
	}
	public final Level getLevel(int idx){
		return (Level) levels.get(idx+"");
	}
	public final void put(int idx, BitmapFont font){
		// A null font is ignored, so any font already stored at that index stays in place.
		if(font == null)return;
		if(fonts.get(idx+"") != null){
			fonts.remove(idx+"");
		}
		fonts.put(idx+"", font);
	}
	
	public final void put(int idx, FrameBorder border){
		if(borders.get(idx+"") != null){
			borders.remove(idx+"");
		}
		borders.put(idx+"", border);
	}
	
	public final FrameBorder getBorder(int idx)
	{
		return (FrameBorder)borders.get(idx+"");
	}
	
	public final BitmapFont getFont(int idx)
	{
		return (BitmapFont)fonts.get(idx+"");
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
