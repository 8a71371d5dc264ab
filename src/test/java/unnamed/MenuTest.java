package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.bravoza.panicflight.AndroidLauncher;
import com.bravoza.panicflight.StartTest;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	private AndroidLauncher activity;

	/** Starts the game and runs it until the main menu has had a few frames. */
	private ActivityController<AndroidLauncher> start() throws Exception
	{
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		StartTest.runFrames(activity, 90);
		return controller;
	}

	/** Taps the game view at a point of the 1024 x 600 design area, then runs frames. */
	private void tap(int x, int y, int frames) throws Exception
	{
		View game = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		float sx = x * game.getWidth() / 1024f;
		float sy = y * game.getHeight() / 600f;
		long now = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, sx, sy, 0));
		StartTest.runFrames(activity, frames);
	}

	@Test
	public void theStartReachesTheMainMenuWithItsButtons() throws Exception
	{
		ActivityController<AndroidLauncher> controller = start();
		// Start-up check (1), connecting (2), then the main menu (3) with the widgets of its
		// playfield.
		assertEquals(3, GameBase.lastFrame);
		assertTrue(UiController.cursorY - UiController.cursorX >= 18);
		controller.pause().stop();
	}
}
