package com.bravoza.panicflight;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import unnamed.GameBase;
import unnamed.Renderer3;
import unnamed.UiController;

/**
 * The start command (see README): builds AndroidLauncher in Robolectric (create, start, resume),
 * runs its frames and prints, as it goes, the screen (GameBase.lastFrame), the open dialogs and
 * what the game wrote to its log. Not part of the default test run.
 * <p>
 * mvn -q test -Dtest=StartRun [-Dframes=300] [-Dtaps="512,300@60;100,100@90"] (x,y@frame)
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun
{
	@Test
	public void run()
	{
		ShadowLog.stream = System.out;
		int frames = Integer.getInteger("frames", 300);
		String[] taps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(";");
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		AndroidLauncher activity = controller.get();
		View game = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		game = ((ViewGroup) game).getChildAt(0);
		String shown = "";
		// After finish() Android still runs a few frames until onPause; so does this loop.
		int framesLeftAfterFinish = 2;
		for (int frame = 0; frame < frames && framesLeftAfterFinish > 0; frame++)
		{
			if (activity.isFinishing())
			{
				framesLeftAfterFinish--;
			}
			for (String tap : taps)
			{
				// A finger stays down for three frames, as a quick tap does.
				String[] at = tap.split("@");
				int down = Integer.parseInt(at[1].trim());
				if (down == frame || down + 3 == frame)
				{
					String[] xy = at[0].split(",");
					touch(game, down == frame ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
					System.out.println("[start] frame " + frame + ": " + (down == frame ? "down " : "up ") + at[0]);
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			String now = "screen " + GameBase.lastFrame + ", dialogs " + dialogs();
			if (frame == 1)
			{
				// Taps are in the view's pixels; the game sees (x - offset) / scale.
				System.out.println("[start] view " + game.getWidth() + "x" + game.getHeight() + ", game " + Renderer3.virtualWidth + "x" + Renderer3.virtualHeight + " at " + Renderer3.offsetX + "," + Renderer3.offsetY + " scale " + Renderer3.scaleX + "," + Renderer3.scaleY);
			}
			if (!now.equals(shown))
			{
				System.out.println("[start] frame " + frame + ": " + now);
				shown = now;
			}
			printToasts();
		}
		if (activity.isFinishing())
		{
			// As Android does after finish(); destroy is left out, since the game's dispose ends
			// the process.
			controller.pause().stop();
		}
		// Tasks that the game posts from its worker threads land on the main looper a little later.
		for (int wait = 0; wait < 20; wait++)
		{
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				break;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		printToasts();
		System.out.println("[start] end: " + shown + (activity.isFinishing() ? ", activity finished" : ""));
	}

	private int toastsShown;

	private void printToasts()
	{
		// The shadow keeps the text of the latest toast only.
		if (ShadowToast.shownToastCount() > toastsShown)
		{
			toastsShown = ShadowToast.shownToastCount();
			System.out.println("[start] toasts shown: " + toastsShown + ", latest \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
	}

	private static String dialogs()
	{
		if (UiController.listener == null || UiController.listener.ids == null)
		{
			return "[]";
		}
		return Arrays.toString(Arrays.copyOf(UiController.listener.ids, UiController.listener.count));
	}

	private static void touch(View view, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
