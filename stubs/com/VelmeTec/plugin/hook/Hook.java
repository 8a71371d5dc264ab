// Stand-in for the other version's plug-in hook (com.VelmeTec.plugin.hook.Hook), absent from this
// tree: no plug-in ships, so it is only marked open between init and release.
package com.VelmeTec.plugin.hook;

public class Hook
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
