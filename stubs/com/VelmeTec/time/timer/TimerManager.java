// Stand-in for the other version's timer service (com.VelmeTec.time.timer.TimerManager), absent from this tree: open between
// init and release.
package com.VelmeTec.time.timer;

public class TimerManager
{
	public static boolean open;

	public static void init()
	{
		open = true;
	}

	public static void release()
	{
		open = false;
	}
}
