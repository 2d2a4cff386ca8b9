package game;

// SpawnTable: per mission, how many enemies attack at once and how often their shots are aimed.
public final class SpawnTable
{
	// shot intervals: every n-th throw of an attacking enemy is aimed at the player
	public static int[] intervals = {6, 6, 5, 5, 4, 4, 3, 3, 2, 2};
	public static int[] values = {5, 4, 4, 3, 3, 3, 2, 2, 2, 1};

	// attackers at once per mission: normal play, cutscene, boss arena, dialog
	private static final int[] DEFAULT_COUNTS = {1, 1, 1, 2, 2, 2, 2, 3, 3, 3};
	private static final int[] CUTSCENE_COUNTS = {1, 1, 1, 1, 2, 2, 2, 2, 2, 3};
	private static final int[] BOSS_COUNTS = {1, 1, 1, 1, 1, 2, 2, 2, 2, 2};
	private static final int[] DIALOG_COUNTS = {1, 1, 1, 1, 2, 2, 2, 2, 3, 3};

	private static SpawnTable instance;

	private SpawnTable()
	{
	}

	public static SpawnTable getInstance()
	{
		if (instance == null)
		{
			instance = new SpawnTable();
		}
		return instance;
	}

	public final int getIntervalIndex(int mission)
	{
		return mission;
	}

	public final int defaultCount(int mission, int stage, int wave)
	{
		// one more attacker from the third stage on, at most three
		int count = DEFAULT_COUNTS[mission];
		if (stage >= 2 && count < 3)
		{
			count++;
		}
		return count;
	}

	public final int cutsceneCount(int mission)
	{
		return CUTSCENE_COUNTS[mission];
	}

	public final int bossCount(int mission)
	{
		return BOSS_COUNTS[mission];
	}

	public final int dialogCount(int mission)
	{
		return DIALOG_COUNTS[mission];
	}

	public final int defaultIndex(int mission, int stage, int wave)
	{
		// aimed shots come more often in later stages
		int index = mission + (stage >= 2 ? 1 : 0);
		if (index >= values.length)
		{
			index = values.length - 1;
		}
		return index;
	}

	public final int cutsceneIndex(int mission)
	{
		return mission;
	}

	public final int bossIndex(int mission)
	{
		return mission;
	}

	public final int dialogIndex(int mission)
	{
		return mission;
	}
}
