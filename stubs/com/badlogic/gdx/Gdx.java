// Stands in for the engine (obfuscated libGDX): the static entry points the game reaches the backend through.
package com.badlogic.gdx;

import unnamed.GL20;
import unnamed.wb;

/**
 * Set by AndroidApplication.a(listener, settings) before the listener is initialized.
 */
public final class Gdx
{
	public static Application app;
	public static Files files;
	public static Audio audio;
	public static Graphics graphics;
	public static wb input;
	public static Net net;
	public static GL20 gl;

	private Gdx()
	{
	}
}
