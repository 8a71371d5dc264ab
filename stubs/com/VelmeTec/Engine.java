// Stand-in for the other version's engine core (com.VelmeTec.Engine), absent from this tree: it
// records which game it runs between start and stop.
package com.VelmeTec;

public class Engine
{
	public static String name;
	public static boolean running;

	public static void start(String gameName)
	{
		name = gameName;
		running = true;
	}

	public static void stop()
	{
		running = false;
		name = null;
	}
}
