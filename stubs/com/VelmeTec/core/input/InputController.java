// Stand-in for the other version's input controller (com.VelmeTec.core.input.InputController), absent
// from this tree: the game view the input goes to.
package com.VelmeTec.core.input;

import com.Game.common.MainClass;

public class InputController
{
	public static MainClass view;

	public static void init()
	{
		view = null;
	}

	public static void attach(MainClass game)
	{
		view = game;
	}

	public static void release()
	{
		view = null;
	}
}
