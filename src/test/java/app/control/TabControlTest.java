package app.control;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.io.ScrollPanel;

public class TabControlTest {

    @Test
    public void aTabControlWithoutTabsTakesAndLosesFocus() {
        TabControl tabs = new TabControl(1);
        tabs.setFocus(true);
        assertTrue(tabs.isFocused());
        tabs.setFocus(false);
    }

    @Test
    public void switchingTabsFromTheHeaderTakesTheKey() throws Exception {
        TabControl control = new TabControl(1);
        Vector tabs = new Vector();
        for (int i = 0; i < 2; i++) {
            TabPane tab = new TabPane(2 + i);
            tab.content = new ScrollPanel(4 + i);
            tabs.addElement(tab);
        }
        Field f = TabControl.class.getDeclaredField("tabs");
        f.setAccessible(true);
        f.set(control, tabs);
        // laid out, the tab header has the focus
        control.layoutNow();
        assertTrue(control.onKeyPressed(0, Canvas.RIGHT));
        assertTrue(control.onKeyPressed(0, Canvas.LEFT));
    }
}
