// Stand-in for the Firebase class com.google.firebase.messaging.FirebaseMessagingService: the
// service started with MESSAGING_EVENT for each delivered message (the message data in the
// intent's extras, the SDK's "gcm.notification.*" keys for its notification part); it calls
// onMessageReceived().
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
	public void onMessageReceived(RemoteMessage message) {}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
