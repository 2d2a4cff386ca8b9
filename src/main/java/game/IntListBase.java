/*
 * Base for shapes that keep a wave number and an integer list, both filled by parse from a
 * comma-separated string. Subclasses supply ticking, how an item is applied and how the values are
 * exposed. The countdown starts at 1.
 */
package game;

import app.ui2.Item;
import app.ui2.Shape;

import java.util.Vector;

public abstract class IntListBase extends Shape {
	int[] values;
	int wave;	
	int countdown=1;
	
	public IntListBase()
	{
	}
	
	public abstract void tick();
	
	public abstract void apply(Item i);
	
	public abstract int[] getValues();
	
	/**
	* разбирает строку чисел через запятую: первое число в wave, остальные в values
	*/
	public final void parse(String s1)
	{
		String str = s1;
		Vector parts = new Vector();
		String delim = ",";
		// Each pass cuts the text at the next comma and keeps the part before it. For example,
		// "3,10,20" yields "3" and "10", leaving "20" in str for the line after the loop.
		for (int j = str.indexOf(delim);j>=0; str= str.substring(j+delim.length()), j = str.indexOf(delim))
		{
			parts.addElement(str.substring(0, j));
		}
		parts.addElement(str);
		// The array has one fewer slot than there are parts because the first part is the wave, so
		// a string with no comma gives an empty array. A non-numeric part makes parseInt throw
		// NumberFormatException after values has already been replaced.
		values = new int[parts.size()-1];
			
		wave = Integer.parseInt((String)parts.elementAt(0));
		for (int i = 1; i<parts.size(); i++)
		{
			values[i-1] = Integer.parseInt((String)parts.elementAt(i));
		}
	}
	
}
