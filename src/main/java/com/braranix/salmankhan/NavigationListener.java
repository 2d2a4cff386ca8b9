package com.braranix.salmankhan;

import app.io.ChangeListener;
import app.io.ChildSlot;
import com.braranix.util.SoundManager;

final class NavigationListener implements ChangeListener
{
    NavigationListener(final GameManager gameManager) {
    }
    
    @Override
    public final void onEvent(final ChildSlot item) {
        if (item.getType() == 0 || item.getType() == 4) {
            if (item.getSource().getId() == 4) {
                GameManager.setState(0);
            }
            if (item.getSource().getId() == 9) {
                GameManager.setState(1);
            }
            if (item.getSource().getId() == 6) {
                GameCanvas.getInstance().switchScreen(5);
            }
        }
        else if (item.getType() == 2) {
            if (item.getSource().getId() == 7) {
                SoundManager.getInstance().toggleMute();
            }
            else if (item.getSource().getId() == 10) {
                SoundManager.getInstance().toggleMute();
            }
        }
    }
}
