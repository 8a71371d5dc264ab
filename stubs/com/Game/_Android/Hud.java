// Stand-in for the other version's HUD (com.Game._Android.Hud), absent from this tree: shown
// between init and release, draws nothing.
package com.Game._Android;

public class Hud
{
	public static boolean shown;

	public static void init()
	{
		shown = true;
	}

	public static void release()
	{
		shown = false;
	}
}
