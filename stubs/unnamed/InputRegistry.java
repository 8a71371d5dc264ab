// Stands in for the engine (obfuscated libGDX): the game controllers and their listeners.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A gamepad counts as connected from its first key event; the registered listeners are told of
 * it then (addListener) and get its keys (onKeyDown/onKeyUp) until they are unregistered.
 */
public final class InputRegistry
{
	private static final List<KeyRouting> listeners = new ArrayList<KeyRouting>();
	static final List<KeyListener> controllers = new ArrayList<KeyListener>();

	private InputRegistry()
	{
	}

	public static void register(KeyRouting listener)
	{
		listeners.add(listener);
	}

	public static void unregister(KeyRouting listener)
	{
		listeners.remove(listener);
	}

	public static boolean hasListeners()
	{
		return !listeners.isEmpty();
	}

	/** A key of the gamepad deviceId, from the game view. */
	public static void keyEvent(int deviceId, int keyCode, boolean down)
	{
		KeyListener controller = null;
		for (KeyListener c : controllers) {
			if (c.deviceId == deviceId) {
				controller = c;
			}
		}
		KeyRouting[] current = listeners.toArray(new KeyRouting[0]);
		if (controller == null) {
			controller = new KeyListener(deviceId);
			controllers.add(controller);
			for (KeyRouting listener : current) {
				listener.addListener(controller);
			}
		}
		for (KeyRouting listener : current) {
			if (down) {
				listener.onKeyDown(controller, keyCode);
			} else {
				listener.onKeyUp(controller, keyCode);
			}
		}
	}
}
