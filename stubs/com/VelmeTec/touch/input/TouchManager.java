// Stand-in for the other version's touch input (com.VelmeTec.touch.input.TouchManager), absent from
// this tree: the last touch point and its action (0 up, 1 down, 2 move).
package com.VelmeTec.touch.input;

public class TouchManager
{
	public static int x;
	public static int y;
	public static int action = -1;

	public static void init()
	{
		action = -1;
	}

	public static void release()
	{
		action = -1;
	}

	public static void onTouch(int touchX, int touchY, int touchAction)
	{
		x = touchX;
		y = touchY;
		action = touchAction;
	}
}
