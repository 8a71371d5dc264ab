// Stand-in for the other version's sprite loader (com.engine.sprite.SpriteLoader), absent from this
// tree: it hands out slot numbers in order and loads no art.
package com.engine.sprite;

public class SpriteLoader
{
	static int slots;

	public static void init()
	{
		slots = 0;
	}

	public static void release()
	{
		slots = 0;
	}

	public static int createSlot(int resourceId, int palette, int flags, Object data)
	{
		return slots++;
	}
}
