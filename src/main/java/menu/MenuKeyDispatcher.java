/*
 * Forwards mission-menu events of slot type 0 or 4 to MissionMenu, mapping control ids to missions
 * and to two exit screens.
 */
package menu;

import app.io.ChangeListener;
import app.io.ChildSlot;
import com.braranix.salmankhan.GameCanvas;

final class MenuKeyDispatcher implements ChangeListener
{
	private final MissionMenu missionMenu;
	
	MenuKeyDispatcher(MissionMenu missionMenu)
	{
		this.missionMenu = missionMenu;
	}
	
	public final void onChange(ChildSlot slot)
	{
		if ((slot.getType() == 0) || (slot.getType() == 4)) {
			// mission buttons start at id 11, one every 7 ids
			switch (slot.getControl().getControlId())
			{
			// Mission index is (id - 11) / 7, e.g. id 39 starts mission 4.
			case 11: 
				missionMenu.startMission(0);
				break;
			case 18: 
				missionMenu.startMission(1);
				break;
			case 25: 
				missionMenu.startMission(2);
				break;
			case 32: 
				missionMenu.startMission(3);
				break;
			case 39: 
				missionMenu.startMission(4);
				break;
			case 46: 
				missionMenu.startMission(5);
				break;
			case 53: 
				missionMenu.startMission(6);
				break;
			case 60: 
				missionMenu.startMission(7);
				break;
			case 67: 
				missionMenu.startMission(8);
				break;
			case 74: 
				missionMenu.startMission(9);
				break;
			// Ids 82 and 81 leave without choosing a mission, switching to screen 7 or 4 and then
			// releasing the menu.
			case 82: 
				GameCanvas.getInstance().switchScreen(7);
				missionMenu.resetAll();
				break;
			case 81: 
				GameCanvas.getInstance().switchScreen(4);
				missionMenu.resetAll();
			}
		}
	}
}
