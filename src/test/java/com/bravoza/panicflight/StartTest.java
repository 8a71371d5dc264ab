package com.bravoza.panicflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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
