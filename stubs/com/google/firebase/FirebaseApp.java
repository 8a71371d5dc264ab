// Stand-in for the Firebase class com.google.firebase.FirebaseApp: initializeApp(context) starts
// Firebase for the app (what the real SDK's start-up provider does), which lets Instance ID fetch
// the app's token when it has none.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseApp {
	private static FirebaseApp instance;
	private final Context context;

	private FirebaseApp(Context context) {
		this.context = context;
	}

	/** Once per application. */
	public static synchronized FirebaseApp initializeApp(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if(instance == null || instance.context != app) {
			instance = new FirebaseApp(app);
			FirebaseInstanceId.getInstance().start(app);
		}
		return instance;
	}
}
