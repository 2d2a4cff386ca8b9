/*
 * Handles presses by control id: 4 sets GameManager state 3 and 5 tries to buy a revive. A type 5
 * event on control 1 marks the revive as touched on the manager.
 */
package com.braranix.salmankhan;

import app.io.ChangeListener;
import app.io.ChildSlot;

final class ResultListener implements ChangeListener
{
    private final GameManager manager;
    
    ResultListener(final GameManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onChange(final ChildSlot item) {
        if (item.getType() == 0 || item.getType() == 4) {
            switch (item.getControl().getControlId()) {
                case 4: {
                    GameManager.setState(3);
                    break;
                }
                case 5: {

                    // For example, with 250 coins and a cost of 100, the score drops by 100, coins
                    // is copied from the score and saved, and the level restarts. With 80 coins,
                    // the state goes to 3 instead.
                    if (GameCanvas.coins >= GameConfig.spawnLimitX) { // need points to revive
                        GameManager.adjustScore(-GameConfig.spawnLimitX); // decrement points by amount spent
                        GameCanvas.coins = GameManager.getScore();
                        SKMidlet.saveData();
                        this.manager.restartLevel();
                    } else {
                        GameManager.setState(3);
                    }
                    break;
                }
            }
        }
        if (item.getType() == 5) {
            if (item.getControl().getControlId() == 1) {
                GameManager.setReviveTouched(this.manager, true);
            }
        }
    }
}
