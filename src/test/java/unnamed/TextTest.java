package unnamed;

import static org.junit.Assert.assertEquals;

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
public class TextTest
{
	@Test
	public void choosingAnotherLanguageShowsItsText() throws Exception
	{
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		AndroidLauncher activity = controller.get();
		StartTest.runFrames(activity, 90);
		assertEquals(3, GameBase.lastFrame);
		// The main menu's Play button in the device's language (English here).
		assertEquals("Play", TextLayout3.decodeLineOf(303, 300));

		// Options, the French toggle, close (points of the 1024 x 600 area, data/menus.py).
		View game = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		for (int[] at : new int[][] {{936, 190}, {432, 208}, {512, 452}})
		{
			long now = SystemClock.uptimeMillis();
			float x = at[0] * game.getWidth() / 1024f;
			float y = at[1] * game.getHeight() / 600f;
			game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			game.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
			StartTest.runFrames(activity, 40);
		}
		assertEquals(1, SaveManager.languageCode);
		assertEquals("Jouer", TextLayout3.decodeLineOf(303, 300));
		assertEquals("Lundi", TextLayout3.decodeLineOf(303, 236));
		controller.pause().stop();
	}
}
