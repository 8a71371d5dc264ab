/*
 * Turns push messages that carry a notification part into system notification 1000. It also
 * provides showNotification, which the alarm receiver calls with id 2000. showNotification builds
 * an intent that opens AndroidLauncher and wraps it in a one-shot PendingIntent keyed by the id.
 * It passes the app icon, a fixed title, the body and the default notification sound to the
 * builder, then posts the result.
 */
package com.bravoza.panicflight.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.Ama.PanicFlightFree.R;
import com.bravoza.panicflight.AndroidLauncher;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.ResourceNames;
import unnamed.aw;

public class cFirebaseMessagingService extends FirebaseMessagingService implements ResourceNames
{

	@Override
	public final void onMessageReceived(RemoteMessage message)
	{
		// Data-only messages carry no notification part
		if (message.getNotification() != null)
		{
			final int NOTIFICATION_ALARM_ID = 1000;
			showNotification(this,NOTIFICATION_ALARM_ID,message.getNotification().a);
		}
		
	}
	
	public static void showNotification(Context context, int NOTIFICATION_ID, String body)
	{
		Intent intent = new Intent(context, AndroidLauncher.class);
    	// CLEAR_TOP closes any activities above an existing AndroidLauncher in the task and brings
    	// it forward instead of stacking a new copy on top.
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	// The request code is NOTIFICATION_ID, so notifications with different ids get separate
    	// PendingIntents, each of which FLAG_ONE_SHOT lets fire only once.
    	PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT);
		
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		
		aw.c notificationBuilder = new aw.c(context, (byte)0)
				.a(R.drawable.icon)
				.a("Ultimate Panic Flight")
				.b(body)
				.a().a(defaultSoundUri);
				notificationBuilder.e = pendingIntent;
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Posting with an id that is already showing replaces that notification, so there is at
		// most one push and one alarm notification at a time.
		notificationManager.notify(NOTIFICATION_ID/* ID of notification */, notificationBuilder.b());
	}

}
