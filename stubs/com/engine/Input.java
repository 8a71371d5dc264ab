// Stand-in for the other version's engine input frame (com.engine.Input), absent from this tree:
// it hands the queued key events to the frame that reads them.
package com.engine;

public class Input
{
	static boolean started;
	static int events;

	public static void init()
	{
		started = true;
		events = 0;
	}

	public static void release()
	{
		started = false;
		events = 0;
	}

	/** Takes the keys held at the start of the frame as this frame's events. */
	public static void beginFrame()
	{
		events = started ? InputQueue.flags : 0;
	}

	public static int pollFlags()
	{
		int polled = events;
		events = 0;
		return polled;
	}

	public static void endFrame()
	{
		events = 0;
	}
}
