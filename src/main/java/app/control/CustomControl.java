/*
 * Abstract base for controls that paint themselves. Subclasses supply paint and their default
 * width and height, and this class adds Storable to Widget, with id -1 when none is given.
 */
package app.control;

import app.io.Widget;

import com.braranix.util.Storable;

import javax.microedition.lcdui.Graphics;

public abstract class CustomControl extends Widget implements Storable{

    public CustomControl()
    {
        super(-1);
    }

    public CustomControl(int controlId) {
        super(controlId);
    }



    public abstract void paint(Graphics g);



    public abstract int getDefaultHeight();

    public abstract int getDefaultWidth();



   

    public String toString() {
        return new StringBuffer().append("CustomControl- ").append(getControlId()).toString();
    }
}
