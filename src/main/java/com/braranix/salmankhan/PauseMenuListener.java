/*
 * Handles presses (types 0 and 4) by control id. Id 33 resets FocusManager, id 14 returns to the
 * main menu through screen 5, id 15 sets GameManager state 1, and id 16 moves on to the next
 * mission.
 */
package com.braranix.salmankhan;

import app.io.ChangeListener;
import app.io.ChildSlot;
import app.io.FocusManager;
import menu.MissionMenu;

final class PauseMenuListener implements ChangeListener
{
    PauseMenuListener(final GameManager gameManager) {
    }
    
    @Override
    public final void onChange(final ChildSlot item) {
        if (item.getType() == 0 || item.getType() == 4) {
            switch (item.getControl().getControlId()) {
                case 33: {
                    FocusManager.getInstance().reset();
                    break;
                }
                case 14: {
                    GameCanvas.getInstance().switchScreen(5);
                    break;
                }
                case 15: {
                    GameManager.setState(1);
                    break;
                }
                case 16: {
                	// Progress is incremented only when canAdvance allows it. The next mission is
                	// selected and state 1 is set either way.
                	if(GameCanvas.getInstance().progress.canAdvance()) {
                		GameCanvas.getInstance().progress.increment();
                	}
                	MissionMenu.getInstance();
                	MissionMenu.selectNextMission();
                	GameManager.setState(1);
                	break;
                }
            }
        }
    }
}
