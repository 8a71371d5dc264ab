// Stands in for the engine (obfuscated libGDX): the key codes of a standard gamepad.
package unnamed;

import android.view.KeyEvent;

public final class GamepadKeys
{
	public static final int buttonA = KeyEvent.KEYCODE_BUTTON_A;
	public static final int buttonB = KeyEvent.KEYCODE_BUTTON_B;
	public static final int buttonX = KeyEvent.KEYCODE_BUTTON_X;
	public static final int buttonY = KeyEvent.KEYCODE_BUTTON_Y;
	public static final int dpadUp = KeyEvent.KEYCODE_DPAD_UP;
	public static final int dpadDown = KeyEvent.KEYCODE_DPAD_DOWN;
	public static final int dpadLeft = KeyEvent.KEYCODE_DPAD_LEFT;
	public static final int dpadRight = KeyEvent.KEYCODE_DPAD_RIGHT;

	private GamepadKeys()
	{
	}

	/** Whether the controller is connected. */
	public static boolean isAttached(KeyListener controller)
	{
		return InputRegistry.controllers.contains(controller);
	}
}
