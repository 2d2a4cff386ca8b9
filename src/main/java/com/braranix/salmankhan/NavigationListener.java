/*
 * Maps presses (types 0 and 4) and toggles (type 2) by control id. Ids 4 and 9 set GameManager
 * states 0 and 1, id 6 returns to the main menu through screen 5, and toggles 7 and 10 both switch
 * mute.
 */
package com.braranix.salmankhan;

import app.io.ChangeListener;
import app.io.ChildSlot;
import com.braranix.util.SoundManager;

final class NavigationListener implements ChangeListener
{
    NavigationListener(final GameManager gameManager) {
    }
    
    @Override
    public final void onChange(final ChildSlot item) {
        if (item.getType() == 0 || item.getType() == 4) {
            if (item.getControl().getControlId() == 4) {
                GameManager.setState(0);
            }
            if (item.getControl().getControlId() == 9) {
                GameManager.setState(1);
            }
            if (item.getControl().getControlId() == 6) {
                GameCanvas.getInstance().switchScreen(5);
            }
        }
        else if (item.getType() == 2) {
            if (item.getControl().getControlId() == 7) {
                SoundManager.getInstance().toggleMute();
            }
            else if (item.getControl().getControlId() == 10) {
                SoundManager.getInstance().toggleMute();
            }
        }
    }
}
