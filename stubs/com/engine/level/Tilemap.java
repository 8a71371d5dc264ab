// Stand-in for the other version's tile map engine (com.engine.level.Tilemap), absent from this
// tree: no map data of that version ships, so it holds empty tables, draws nothing and reports
// that no frame was played (update 0).
package com.engine.level;

import com.VelmeTec.graphics.Graphics;

public class Tilemap
{
	public static int[] tileFlags;
	public static int[] tileHeights;
	public static int[] mapIndex;
	public static byte[] mapData;
	public static int[] tileCounts;
	public static int[] tileLinks;
	public static int[] tileOffsets;
	public static int[] tileSizes;
	public static int mode;

	public static void init()
	{
		mapIndex = new int[0];
		mapData = new byte[0];
	}

	public static void release()
	{
		mode = 0;
	}

	public static void setMode(int newMode)
	{
		mode = newMode;
	}

	public static void paint(Graphics gfx)
	{
	}

	public static int update()
	{
		return 0;
	}
}
