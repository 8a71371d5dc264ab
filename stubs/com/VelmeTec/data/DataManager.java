// Stand-in for the other version's data manager (com.VelmeTec.data.DataManager), absent from this tree: open between
// init and release.
package com.VelmeTec.data;

public class DataManager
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
