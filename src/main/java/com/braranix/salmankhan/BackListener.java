/*
 * Turns control presses (item types 0 and 4) into actions by control id. Control 5 sets
 * GameManager state 1, and control 4 sends the canvas to screen 5, which rebuilds the main menu.
 */
package com.braranix.salmankhan;

import app.io.ChangeListener;
import app.io.ChildSlot;

final class BackListener implements ChangeListener
{
    BackListener(final GameManager gameManager) {
    }
    
    @Override
    public final void onChange(final ChildSlot item) {
        if (item.getType() == 0 || item.getType() == 4) {
            switch (item.getControl().getControlId()) {
                case 5: {
                    GameManager.setState(1);
                    break;
                }
                case 4: {
                    GameCanvas.getInstance().switchScreen(5);
                    break;
                }
            }
        }
    }
}
