// Stand-in for the other version's engine key queue (com.engine.InputQueue), absent from this tree:
// a press sets the key's bit in flags, a release marks it in mask until the frame takes it.
package com.engine;

public class InputQueue
{
	public static boolean pending;
	public static int flags;
	public static int mask;

	public static void setFlag(int bit, boolean down)
	{
		if (bit < 0 || bit > 31)
			return;
		if (down)
			flags |= 1 << bit;
		else
			mask |= 1 << bit;
		pending = true;
	}
}
