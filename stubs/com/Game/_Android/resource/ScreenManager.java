// Stand-in for the other version's screen manager (com.Game._Android.resource.ScreenManager), absent
// from this tree: open between init and release.
package com.Game._Android.resource;

public class ScreenManager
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
