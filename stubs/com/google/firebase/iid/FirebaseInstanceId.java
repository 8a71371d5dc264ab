// Stand-in for the Firebase class com.google.firebase.iid.FirebaseInstanceId with the obfuscated
// members the app calls: d() is the stored token (null before the first fetch), c.b() the app
// version, b() starts fetching a new token. There is no Firebase server here: a fetch makes a new
// token, stores it in the app's preferences and then tells the app's FirebaseInstanceIdService
// (INSTANCE_ID_EVENT), as the SDK does after a token refresh.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

import unnamed.afz;

public class FirebaseInstanceId {
	private static FirebaseInstanceId instance;

	public final AppInfo c = new AppInfo();
	private final Handler main = new Handler(Looper.getMainLooper());
	private Context context;
	private afz token;

	private FirebaseInstanceId() {}

	public static synchronized FirebaseInstanceId getInstance() {
		if(instance == null) instance = new FirebaseInstanceId();
		return instance;
	}

	/** Binds to the application (from FirebaseApp and the Firebase services); fetches a token when it has none. */
	public synchronized void start(Context appContext) {
		if(context == appContext) return;
		context = appContext;
		SharedPreferences prefs = prefs();
		String stored = prefs.getString("|T|token", null);
		token = stored == null ? null : new afz(stored, prefs.getString("|T|version", null), prefs.getLong("|T|time", 0));
		if(token == null) b();
	}

	/** The stored token, null if none was fetched yet. */
	public synchronized afz d() {
		return token;
	}

	/** Fetches a new token; the app's FirebaseInstanceIdService is told when it is there. */
	public void b() {
		main.post(new Runnable() { @Override public void run() {
			Context ctx;
			synchronized(FirebaseInstanceId.this) {
				ctx = context;
				if(ctx == null) return;
				SecureRandom random = new SecureRandom();
				StringBuilder sb = new StringBuilder(com.google.android.gms.iid.InstanceID.getInstance(ctx).getId()).append(":APA91b");
				String symbols = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_";
				for(int i = 0; i < 134; i++) sb.append(symbols.charAt(random.nextInt(symbols.length())));
				token = new afz(sb.toString(), c.b(), System.currentTimeMillis());
				prefs().edit().putString("|T|token", token.a).putString("|T|version", c.b()).putLong("|T|time", System.currentTimeMillis()).commit();
			}
			ctx.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(ctx.getPackageName()));
		}});
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
	}

	/** The app's data the token is bound to. */
	public final class AppInfo {
		/** The app's version code, null before Firebase is started. */
		public String b() {
			Context ctx = context;
			if(ctx == null) return null;
			try {
				PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
				return String.valueOf(info.versionCode);
			} catch(Exception e) {
				return null;
			}
		}
	}
}
