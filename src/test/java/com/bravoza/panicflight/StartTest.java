package com.bravoza.panicflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.bravoza.panicflight.fcm.cAlarmNotificationsReceiver;

import unnamed.GameBase;
import unnamed.GameScreen2;
import unnamed.MissionScreen;
import unnamed.UiController;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/** Runs frames until the activity finishes or the count runs out, then lets posted tasks land. */
	public static void runFrames(AndroidLauncher activity, int frames) throws InterruptedException
	{
		for (int frame = 0; frame < frames && !activity.isFinishing(); frame++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		}
		// One more frame, as Android runs until onPause, then the tasks of the game's worker threads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		for (int wait = 0; wait < 10; wait++)
		{
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs frames only, without waiting for the game's worker threads (a flight's pace). */
	public static void frames(int count)
	{
		for (int i = 0; i < count; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		}
	}

	/** Runs frames until the dialog opens (90 at most), then lets it slide in. */
	public static void awaitDialog(AndroidLauncher activity, int id) throws InterruptedException
	{
		for (int i = 0; i < 90 && !UiController.listener.containsId(id); i++)
		{
			runFrames(activity, 1);
		}
		runFrames(activity, 30);
	}

	/** The game's view; its area is the 1024 x 600 game area (robolectric.properties). */
	public static View game(AndroidLauncher activity)
	{
		return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** A finger on a point of the game area for 3 frames (moving a pixel, as fingers do). */
	public static void tap(AndroidLauncher activity, int x, int y) throws InterruptedException
	{
		View game = game(activity);
		long now = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		runFrames(activity, 1);
		game.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + 1, 0));
		runFrames(activity, 2);
		game.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + 1, 0));
	}

	/** Presses and releases a key on the game view, then runs frames. */
	public static void key(AndroidLauncher activity, int code) throws InterruptedException
	{
		View game = game(activity);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		runFrames(activity, 2);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		runFrames(activity, 20);
	}

	@Test
	public void launcherStartsTheGameAndReachesTheMainMenu() throws Exception
	{
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		AndroidLauncher activity = controller.get();
		runFrames(activity, 30);

		// The launcher's core and screen drive the game through GameBase: the start-up check
		// (screen 1) with the menu controller and the dialog stack in place.
		assertTrue(GameBase.instance instanceof GameScreen2);
		assertTrue(UiController.listener instanceof MissionScreen);
		assertEquals(1, GameBase.lastFrame);
		// The start-up check runs out, "connecting" (screen 2) follows, then the main menu.
		runFrames(activity, 40);
		assertEquals(3, GameBase.lastFrame);
		assertFalse(activity.isFinishing());

		// Lifecycle: a configuration change (the device turned) pauses the game (state 6), as
		// the activity paused does; resumed, the game runs on where it was.
		activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
		assertEquals(6, GameBase.currentState);
		controller.pause().resume();
		runFrames(activity, 5);
		assertEquals(4, GameBase.currentState);
		assertEquals(3, GameBase.lastFrame);
		// On the main menu the back key asks whether to quit (dialog 7); yes ends the game.
		key(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(UiController.listener.containsId(7));
		tap(activity, 392, 412);
		runFrames(activity, 20);
		assertEquals(22, GameBase.lastFrame);
		assertTrue(activity.isFinishing());

		// The first start also sets the weekly reminders, once the game runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		controller.pause().stop();
	}

	@Test
	public void afterABootTheStartSetsTheRemindersAgain() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// An earlier start set the reminders; the reboot dropped them and the receiver saw it.
		context.getSharedPreferences("an_prefs", Context.MODE_PRIVATE).edit().putBoolean("an_set", true).commit();
		new cAlarmNotificationsReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		runFrames(controller.get(), 30);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		controller.pause().stop();
	}
}
