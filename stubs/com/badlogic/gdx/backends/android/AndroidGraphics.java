// Stands in for the engine (obfuscated libGDX): the game view and its size (draws nothing).
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.view.View;

import com.badlogic.gdx.Graphics;

public class AndroidGraphics extends View implements Graphics
{
	public AndroidGraphics(Context context)
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	@Override
	public int b()
	{
		return getWidth();
	}

	@Override
	public int c()
	{
		return getHeight();
	}

	@Override
	public int d()
	{
		return getWidth();
	}

	@Override
	public int e()
	{
		return getHeight();
	}
}
