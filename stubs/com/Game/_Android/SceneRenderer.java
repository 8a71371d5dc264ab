// Stand-in for the other version's scene renderer (com.Game._Android.SceneRenderer), absent from
// this tree: no scene of that version ships, so it draws nothing and plays no frame (update 0).
package com.Game._Android;

import com.VelmeTec.graphics.Graphics;

public class SceneRenderer
{
	static boolean prepared;

	public static void init()
	{
		prepared = false;
	}

	public static void release()
	{
		prepared = false;
	}

	public static void prepare()
	{
		prepared = true;
	}

	public static void paint(Graphics gfx)
	{
	}

	public static int update()
	{
		return 0;
	}
}
