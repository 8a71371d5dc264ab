// Stand-in for the other version's menu service (com.VelmeTec.services.menu.MenuManager), absent from this tree: open between
// init and release.
package com.VelmeTec.services.menu;

public class MenuManager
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
