// Stands in for the engine (obfuscated libGDX): the GL viewport.
package unnamed;

public final class Viewport
{
	private Viewport()
	{
	}

	/** Sets the viewport to (0, 0, width, height); nothing is drawn, so it has no effect. */
	public static void apply(int width, int height)
	{
	}
}
