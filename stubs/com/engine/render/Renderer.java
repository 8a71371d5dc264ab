// Stand-in for the other version's renderer (com.engine.render.Renderer), absent from this tree:
// it keeps the active text and level and draws nothing.
package com.engine.render;

import com.VelmeTec.graphics.Graphics;

public class Renderer
{
	public static String[] activeText;
	public static int currentLevel;

	public static void init()
	{
		currentLevel = 0;
	}

	public static void cleanup()
	{
		activeText = null;
	}

	public static void reset()
	{
		currentLevel = 0;
	}

	public static void drawLayer(Graphics gfx, int layer, int x, int y, int anchor, int frame, int flags, int count)
	{
	}

	public static void drawSprite(Graphics gfx, int time, int x, int y, int frame, int color, int flags)
	{
	}
}
