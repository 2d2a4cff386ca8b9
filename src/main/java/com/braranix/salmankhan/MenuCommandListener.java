/*
 * Acts on the main menu panel that GameCanvas.buildMainMenu attaches it to. Press events (types 0
 * and 4) start play or exit the MIDlet, and toggle events (type 2) switch mute.
 */
package com.braranix.salmankhan;

import app.io.ChangeListener;
import app.io.ChildSlot;
import com.braranix.util.SoundManager;
import menu.MissionMenu;

final class MenuCommandListener implements ChangeListener
{
    private final GameCanvas canvas;
    
    MenuCommandListener(final GameCanvas canvas) {
        this.canvas = canvas;
    }
    
    @Override
    public final void onChange(final ChildSlot item) {
        if (item.getType() == 0 || item.getType() == 4) {
            switch (item.getControl().getControlId()) {
                case 1: {
                	GameCanvas.busy = false;
                	// Unlocked missions are reloaded only while at most one is known.
                	if(MissionMenu.unlockedMissions <= 1) {
                		MissionMenu.loadUnlockedMissions();
                	}
                	// A first play, with the tutorial not yet shown and at most one mission
                	// unlocked, goes straight to mission 0 on screen 7 after saving the
                	// tutorialShown flag. Otherwise the mission menu on screen 6 opens.
                	if(!GameCanvas.tutorialShown && MissionMenu.unlockedMissions <= 1) {
                		GameCanvas.clearSelectedMission(0);
                		GameCanvas.tutorialShown = true;
                		SKMidlet.saveData();
                		this.canvas.switchScreen(7);
                	} else {
                		this.canvas.switchScreen(6);
                	}
                    break;
                }
                
                case 5: {
                    SKMidlet.getInstance().notifyDestroyed();
                    break;
                }
            }
        }
        else if (item.getType() == 2) {
        	if (item.getControl().getControlId() == 3) {
        		SoundManager.getInstance().toggleMute();
        	}
        	// Control 4 is the toggle that GameCanvas.switchScreen keeps in step with the paused
        	// state. After muting is toggled, track 3 is requested.
        	if (item.getControl().getControlId() == 4) {
        		SoundManager.getInstance().toggleMute();
        		SoundManager.getInstance().playTrack(3);
        	}
        }
    }
}
