// Stand-in for the Firebase class com.google.firebase.iid.FirebaseInstanceIdService: the service
// started with INSTANCE_ID_EVENT when the app's token changed; it calls onTokenRefresh().
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
	public void onTokenRefresh() {}

	@Override
	public void onCreate() {
		super.onCreate();
		FirebaseInstanceId.getInstance().start(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) onTokenRefresh();
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
