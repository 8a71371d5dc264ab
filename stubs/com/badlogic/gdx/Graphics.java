// Stands in for the engine (obfuscated libGDX): the size of the game view.
package com.badlogic.gdx;

public interface Graphics
{
	/** Width of the game view in pixels. */
	int b();

	/** Height of the game view in pixels. */
	int c();

	/** Width of the back buffer in pixels. */
	int d();

	/** Height of the back buffer in pixels. */
	int e();
}
