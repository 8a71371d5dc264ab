// Stand-in for the other version's drawing context (com.VelmeTec.graphics.Graphics, a J2ME-style
// Graphics), absent from this tree: it keeps the fill colour and the clip and draws nothing.
package com.VelmeTec.graphics;

public class Graphics
{
	public int color;
	public int clipX;
	public int clipY;
	public int clipWidth;
	public int clipHeight;

	public static void fillBackground(Graphics gfx, int argb)
	{
		gfx.color = argb;
	}

	public static void setClip(Graphics gfx, int x, int y, int width, int height)
	{
		gfx.clipX = x;
		gfx.clipY = y;
		gfx.clipWidth = width;
		gfx.clipHeight = height;
	}
}
