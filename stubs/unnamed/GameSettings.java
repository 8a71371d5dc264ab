// Stands in for the engine (obfuscated libGDX): the backend configuration.
package unnamed;

public class GameSettings
{
	public boolean useAccelerometer = true;
	public boolean useCompass = true;
	/** Keeps the screen on while the game view is shown. */
	public boolean keepScreenOn = false;
}
