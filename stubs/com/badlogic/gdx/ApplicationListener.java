// Stands in for the engine (obfuscated libGDX): the listener the backend drives.
package com.badlogic.gdx;

/**
 * AndroidApplication calls initialize once, onResize when the game view gets its size (and again
 * after each resume), render once a frame, pause and resume with the activity, and dispose when
 * the activity is destroyed.
 */
public interface ApplicationListener
{
	void initialize();

	void onResize(int width, int height);

	void render();

	void pause();

	void resume();

	void dispose();
}
