// Stand-in for the other version's game controller (com.VelmeTec.control.Controller), absent from
// this tree: running until shut down.
package com.VelmeTec.control;

public class Controller
{
	public static boolean running = true;

	public static void shutdown()
	{
		running = false;
	}
}
