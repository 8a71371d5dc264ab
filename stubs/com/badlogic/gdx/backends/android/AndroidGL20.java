// Stands in for the engine (obfuscated libGDX): a GL20 that draws nothing.
package com.badlogic.gdx.backends.android;

import unnamed.GL20;

/**
 * A renderer without a GPU: state and draw calls have no effect, and glGetString names this
 * stand-in as the renderer.
 */
public class AndroidGL20 implements GL20
{
	public static final String RENDERER = "stand-in renderer (draws nothing)";

	@Override
	public void glEnable(int cap)
	{
	}

	@Override
	public void glDisable(int cap)
	{
	}

	@Override
	public void glBlendFunc(int sfactor, int dfactor)
	{
	}

	@Override
	public void glClearColor(float red, float green, float blue, float alpha)
	{
	}

	@Override
	public void glClear(int mask)
	{
	}

	/** GL_RENDERER gives the stand-in's name; other names are not known here and give null. */
	@Override
	public String glGetString(int name)
	{
		return name == GL_RENDERER ? RENDERER : null;
	}
}
