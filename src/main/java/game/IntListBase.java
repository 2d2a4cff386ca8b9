package game;

import app.ui2.Item;
import app.ui2.Shape;

import java.util.Vector;

public abstract class IntListBase extends Shape {
	int[] values;
	int header;	
	int countdown=1;
	
	public IntListBase()
	{
	}
	
	public abstract void tick();
	
	public abstract void apply(Item i);
	
	public abstract int[] getValues();
	
	/**
	* разбирает строку чисел через запятую: первое число в header, остальные в values
	*/
	public final void parse(String s1)
	{
		String str = s1;
		Vector v_in = new Vector();
		String delim = ",";
		for (int j = str.indexOf(delim);j>=0; str= str.substring(j+delim.length()), j = str.indexOf(delim))
		{
			v_in.addElement(str.substring(0, j));
		}
		v_in.addElement(str);
		Vector v = v_in;
		values = new int[v.size()-1];
			
		header = Integer.parseInt((String)v.elementAt(0));
		for (int i = 1; i<v.size(); i++)
		{
			values[i-1] = Integer.parseInt((String)v.elementAt(i));
		}
	}
	
}
