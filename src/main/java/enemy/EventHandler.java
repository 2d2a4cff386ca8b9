package enemy;

import app.asset.Level;
import app.ui2.Item;

// EventHandler: an enemy hiding behind a spot of a moving track (RunnerTrack, LayerSegment); peeks out, shoots and hides again.
public final class EventHandler extends GameActor
{
	public final void placeInWorld(Item item, Level level, int idlePose, int peekPose, int hidePose, int hitPose, int strength, int mode, boolean isIdle, int lane)
	{
	}

	public final void step(Item item)
	{
	}

	public final void update()
	{
	}

	public final int getWidth5()
	{
		return width3;
	}

	public final int getHeight4()
	{
		return height3;
	}
}
