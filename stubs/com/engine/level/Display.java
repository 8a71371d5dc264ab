// Stand-in for the other version's engine display (com.engine.level.Display), absent from this tree:
// it takes the size the viewport was given.
package com.engine.level;

import com.engine.Viewport;

public class Display
{
	public static int width;
	public static int height;

	public static void init()
	{
		width = Viewport.width;
		height = Viewport.height;
	}
}
