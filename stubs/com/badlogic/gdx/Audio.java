// Stands in for the engine (obfuscated libGDX): sound and music factory.
package com.badlogic.gdx;

import unnamed.aat;
import unnamed.wr;
import unnamed.ws;
import unnamed.yh;

public interface Audio
{
	/** A new sound from the file; throws aat when it cannot be loaded. */
	ws a(yh file) throws aat;

	/** A new music from the file; throws aat when it cannot be loaded. */
	wr b(yh file) throws aat;
}
