// Stand-in for the other version's engine viewport (com.engine.Viewport), absent from this tree:
// the screen and clip rectangle of the frame; flush takes a pending change as done.
package com.engine;

public class Viewport
{
	public static int width;
	public static int height;
	public static int clipWidth;
	public static int clipHeight;
	public static int originX;
	public static int originY;
	public static int flags;
	public static int frame;
	public static boolean pendingSet;
	public static int pendingValue;
	public static int inputFlags;
	public static int prevInput;

	public static void flush()
	{
		pendingSet = false;
		pendingValue = 0;
	}
}
