/*
 * Drives the push and reminder code through Robolectric: a delivered message and an alarm intent
 * each post a notification, a boot broadcast sets a one-shot reset flag, tapping either
 * notification starts AndroidLauncher, and a refreshed token is stored in preferences and then
 * sent with the device login. Results are read from the shadow NotificationManager, the shadow
 * application's started activities and services, and the player records held by AdUnit.Server.
 */
package com.bravoza.panicflight.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.bravoza.panicflight.AndroidLauncher;
import com.bravoza.panicflight.StartTest;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;

import unnamed.AdUnit;
import unnamed.PlayerSession;

@RunWith(RobolectricTestRunner.class)
public class PushAndReminderTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Looks up a posted notification by its id; the tests expect id 1000 from the messaging
	 * service and 2000 from the alarm receiver.
	 */
	private Notification shown(int id)
	{
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test
	public void deliveredMessageShowsItsNotification()
	{
		Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.notification.body", "New planes in the hangar");
		// create() and startCommand run the service with the message intent, as a delivery would.
		Robolectric.buildService(cFirebaseMessagingService.class, message).create().startCommand(0, 1);

		Notification notification = shown(1000);
		assertEquals("New planes in the hangar", shadowOf(notification).getContentText());
	}

	@Test
	public void alarmShowsTheReminderAndBootAsksForTheAlarmsOnce()
	{
		cAlarmNotificationsReceiver receiver = new cAlarmNotificationsReceiver();
		receiver.onReceive(context, new Intent("com.bravoza.panicflight.fcm.ALARM_EVENT_RECEIVED").putExtra("message", "Time to fly"));
		assertEquals("Time to fly", shadowOf(shown(2000)).getContentText());

		// The flag starts unset; a boot sets it, and the first consume reads and clears it, so a
		// second consume is false again.
		assertFalse(cAlarmNotificationsReceiver.consumeResetFlag(context));
		receiver.onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(cAlarmNotificationsReceiver.consumeResetFlag(context));
		assertFalse(cAlarmNotificationsReceiver.consumeResetFlag(context));
	}

	@Test
	public void aPushAndTheReminderEachOpenTheGameWhenTapped() throws Exception
	{
		cFirebaseMessagingService.showNotification(context, 1000, "New planes in the hangar");
		new cAlarmNotificationsReceiver().onReceive(context, new Intent("com.bravoza.panicflight.fcm.ALARM_EVENT_RECEIVED").putExtra("message", "Time to fly"));

		// Each sent content intent records an activity start; the loop below pops both starts.
		shown(1000).contentIntent.send();
		shown(2000).contentIntent.send();
		for (int i = 0; i < 2; i++)
			assertEquals(AndroidLauncher.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refreshedTokenIsStoredAndSentOnTheDeviceLogin() throws Exception
	{
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		// The launcher starts Firebase, which fetches a token and starts the refresh service.
		Robolectric.buildService(cFirebaseInstanceIDService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		String token = context.getSharedPreferences("fcm_prefs", Context.MODE_PRIVATE).getString("fcm_token", null);
		assertEquals(FirebaseInstanceId.getInstance().d().a, token);

		// The device login on "connecting" (screen 2) registers it with the backend.
		StartTest.runFrames(controller.get(), 120);
		assertNotNull(PlayerSession.registrationId);
		// The player is found by userId; its first push registration must carry the stored token.
		JSONObject registration = AdUnit.Server.players.get(PlayerSession.userId).getJSONArray("pushRegistrations").getJSONObject(0);
		assertEquals(token, registration.getString("pushId"));
		controller.pause().stop();
	}
}
