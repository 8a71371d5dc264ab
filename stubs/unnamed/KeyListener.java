// Stands in for the engine (obfuscated libGDX): a game controller (an Android input device).
package unnamed;

public final class KeyListener
{
	final int deviceId;

	KeyListener(int deviceId)
	{
		this.deviceId = deviceId;
	}
}
