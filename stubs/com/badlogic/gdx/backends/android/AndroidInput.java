// Stands in for the engine (obfuscated libGDX): the touches and keys of the game view, handed to the input processor.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.InputHandler;
import unnamed.InputRegistry;
import unnamed.wb;

/**
 * Events are queued on the view and handed on by processEvents, which AndroidApplication runs
 * before each render. Keys of a gamepad go to the registered controller listeners
 * (InputRegistry) instead of the processor when any is registered.
 */
public class AndroidInput implements wb, View.OnTouchListener, View.OnKeyListener
{
	private static final int KEY_DOWN = 0;
	private static final int KEY_UP = 1;
	private static final int KEY_TYPED = 2;
	private static final int TOUCH_DOWN = 3;
	private static final int TOUCH_UP = 4;
	private static final int TOUCH_DRAGGED = 5;
	private static final int PAD_DOWN = 6;
	private static final int PAD_UP = 7;

	private static final class Event
	{
		int type;
		int keyCode;
		char keyChar;
		int x;
		int y;
		int pointer;
		int deviceId;
	}

	private final Context context;
	private final List<Event> queue = new ArrayList<Event>();
	private InputHandler processor;
	private boolean catchBack;
	private boolean catchMenu;

	public AndroidInput(Context context, View view)
	{
		this.context = context;
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
	}

	@Override
	public void a(InputHandler processor)
	{
		this.processor = processor;
	}

	@Override
	public void a()
	{
		catchBack = true;
	}

	@Override
	public void c()
	{
		catchMenu = true;
	}

	@Override
	public boolean a(wb.b peripheral)
	{
		if (peripheral == wb.b.MultitouchScreen) {
			return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
		}
		// Every peripheral other than the multitouch screen reports false in this stub, unlike
		// libGDX, which reports the onscreen keyboard as always available and answers for the
		// accelerometer, compass, vibrator and hardware keyboard from the device.
		return false;
	}

	private void add(int type, int x, int y, int pointer)
	{
		Event event = new Event();
		event.type = type;
		event.x = x;
		event.y = y;
		event.pointer = pointer;
		queue.add(event);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motion)
	{
		int action = motion.getActionMasked();
		int index = motion.getActionIndex();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// The pointer handed on is Android's own pointer id, unlike libGDX, which maps each id
			// to the lowest free pointer index of its own.
			add(TOUCH_DOWN, (int) motion.getX(index), (int) motion.getY(index), motion.getPointerId(index));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			add(TOUCH_UP, (int) motion.getX(index), (int) motion.getY(index), motion.getPointerId(index));
			break;
		case MotionEvent.ACTION_CANCEL:
			for (int i = 0; i < motion.getPointerCount(); i++) {
				add(TOUCH_UP, (int) motion.getX(i), (int) motion.getY(i), motion.getPointerId(i));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < motion.getPointerCount(); i++) {
				add(TOUCH_DRAGGED, (int) motion.getX(i), (int) motion.getY(i), motion.getPointerId(i));
			}
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent key)
	{
		int action = key.getAction();
		if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
			return false;
		}
		boolean down = action == KeyEvent.ACTION_DOWN;
		InputDevice device = key.getDevice();
		if (device != null && InputRegistry.hasListeners()
				&& ((key.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
				|| (key.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)) {
			Event event = new Event();
			event.type = down ? PAD_DOWN : PAD_UP;
			event.keyCode = keyCode;
			event.deviceId = device.getId();
			queue.add(event);
			return true;
		}
		// Uncaught BACK and MENU keys are left to the system.
		if ((keyCode == KeyEvent.KEYCODE_BACK && !catchBack) || (keyCode == KeyEvent.KEYCODE_MENU && !catchMenu)) {
			return false;
		}
		Event event = new Event();
		event.type = down ? KEY_DOWN : KEY_UP;
		event.keyCode = keyCode;
		queue.add(event);
		int unicode = key.getUnicodeChar();
		if (down && unicode != 0) {
			Event typed = new Event();
			typed.type = KEY_TYPED;
			typed.keyChar = (char) unicode;
			queue.add(typed);
		}
		return true;
	}

	/** Hands the queued events on, in order; without a processor they are dropped. */
	public void processEvents()
	{
		Event[] events = queue.toArray(new Event[0]);
		queue.clear();
		for (Event event : events) {
			if (event.type == PAD_DOWN || event.type == PAD_UP) {
				InputRegistry.keyEvent(event.deviceId, event.keyCode, event.type == PAD_DOWN);
				continue;
			}
			InputHandler target = processor;
			if (target == null) {
				continue;
			}
			switch (event.type) {
			case KEY_DOWN:
				target.keyDown(event.keyCode);
				break;
			case KEY_UP:
				target.keyUp(event.keyCode);
				break;
			case KEY_TYPED:
				target.keyTyped(event.keyChar);
				break;
			case TOUCH_DOWN:
				target.touchDown(event.x, event.y, event.pointer, 0);
				break;
			case TOUCH_UP:
				target.touchUp(event.x, event.y, event.pointer, 0);
				break;
			case TOUCH_DRAGGED:
				target.touchDragged(event.x, event.y, event.pointer);
				break;
			default:
				break;
			}
		}
	}
}
