// Stand-in for the other version's reward-points service (com.VelmeTec.points.PointsManager), absent
// from this tree: it adds up the points earned and counts the balance updates.
package com.VelmeTec.points;

public class PointsManager
{
	public static int points;
	public static int updates;
	public static boolean paused;

	public static void init()
	{
		points = 0;
		updates = 0;
	}

	public static void release()
	{
		paused = false;
	}

	public static void pause()
	{
		paused = true;
	}

	public static void resume()
	{
		paused = false;
	}

	public static void onPointsEarned(int amount)
	{
		points += amount;
	}

	public static void onPointsUpdated()
	{
		updates++;
	}
}
