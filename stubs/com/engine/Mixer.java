// Stand-in for the other version's engine sound mixer (com.engine.Mixer), absent from this tree:
// it holds no channels here, so release only marks it closed.
package com.engine;

public class Mixer
{
	public static boolean open = true;

	public static void release()
	{
		open = false;
	}
}
