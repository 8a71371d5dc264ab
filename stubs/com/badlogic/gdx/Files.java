// Stands in for the engine (obfuscated libGDX): file handle factory.
package com.badlogic.gdx;

import unnamed.yh;

public interface Files
{
	/** Internal file: the app's assets (read only). */
	yh a(String path);

	/** Absolute path. */
	yh b(String path);

	/** Local file: relative to the app's files directory. */
	yh c(String path);
}
