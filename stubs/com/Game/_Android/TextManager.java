// Stand-in for the other version's text manager (com.Game._Android.TextManager), absent from this
// tree: init makes the level's text lines the active ones.
package com.Game._Android;

import com.Game.common.MainClass;
import com.engine.render.Renderer;

public class TextManager
{
	public static void init()
	{
		Renderer.activeText = MainClass.textLines;
	}
}
