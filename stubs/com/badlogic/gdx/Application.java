// Stands in for the engine (obfuscated libGDX): the running application.
package com.badlogic.gdx;

import unnamed.we;

public interface Application
{
	enum ApplicationType
	{
		Android, Desktop, WebGL, iOS
	}

	ApplicationType getType();

	/** Bytes of the Java heap in use. */
	long getJavaHeap();

	/** The named preferences; the result is assignable to every preferences type name the game uses. */
	we getPreferences(String name);
}
