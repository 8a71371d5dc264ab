// Stand-in for the Google Play services class com.google.android.gms.iid.InstanceID: a random id
// made once per app install and kept in the app's preferences, as the real one does.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public final class InstanceID {
	private static InstanceID instance;
	private final Context context;

	private InstanceID(Context context) {
		this.context = context;
	}

	/** One per application. */
	public static synchronized InstanceID getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if(instance == null || instance.context != app) instance = new InstanceID(app);
		return instance;
	}

	public String getId() {
		SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
		String id = prefs.getString("|S|id", null);
		if(id == null) {
			byte[] bytes = new byte[8];
			new SecureRandom().nextBytes(bytes);
			id = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
			prefs.edit().putString("|S|id", id).commit();
		}
		return id;
	}
}
