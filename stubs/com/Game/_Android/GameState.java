// Stand-in for the other version's game state (com.Game._Android.GameState), absent from this
// tree: the level in play and whether the store was checked.
package com.Game._Android;

public class GameState
{
	public static int levelId;
	public static boolean purchaseChecked;
	public static boolean paused;

	public static void init()
	{
		levelId = 0;
		purchaseChecked = false;
		paused = false;
	}

	public static void pause()
	{
		paused = true;
	}

	public static void release()
	{
		paused = false;
	}
}
