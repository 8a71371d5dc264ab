// Stands in for the engine (obfuscated libGDX): network helpers.
package com.badlogic.gdx;

public interface Net
{
	/** Opens the URI in the system's viewer; false when nothing could be started. */
	boolean a(String uri);
}
