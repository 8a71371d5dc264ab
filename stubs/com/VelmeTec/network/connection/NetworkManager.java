// Stand-in for the other version's network manager (com.VelmeTec.network.connection.NetworkManager), absent from this tree: open between
// init and release.
package com.VelmeTec.network.connection;

public class NetworkManager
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
