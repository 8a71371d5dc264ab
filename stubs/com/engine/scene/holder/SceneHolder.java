// Stand-in for the other version's scene holder (com.engine.scene.holder.SceneHolder), absent from
// this tree: the scene table in use.
package com.engine.scene.holder;

public class SceneHolder
{
	public static Object scene;
}
