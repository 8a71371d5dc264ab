/*
 * Handles Google Cloud Messaging callbacks: registration changes are passed to li.a, each received
 * message becomes a notification, and errors and deleted-message notices are only logged. For a
 * message, the icon comes from a package whose name is read from the gcmu_prefs store and passed
 * through kf.h. When no ApplicationInfo is obtained for it, this app's own icon is used instead.
 */
package com.VelmeTec.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import unnamed.ah;
import unnamed.kf;
import unnamed.li;
import unnamed.ri;

public class P_CGCMIntentService extends GCMBaseIntentService {

	public P_CGCMIntentService() {
		super("UNKNOWN");
	}

	// onRegistered
	@Override
	protected final void a(String registrationId) {
		Log.d( "DVA", "P_CGCMIntentService, onRegistered(), Device registered");
		li.a( registrationId );
	}

	// onUnregistered
	@Override
	protected final void a(Context context, String registrationId) {
		Log.d( "DVA", "P_CGCMIntentService, onUnregistered(), Device unregistered");
		
		// Reads the onServer flag from the com.google.android.gcm preferences, defaulting to
		// false; only when it is true is the stored id replaced by an empty string through li.a.
		boolean registered = context.getSharedPreferences("com.google.android.gcm", 0).getBoolean("onServer", false);
		Log.v("GCMRegistrar", "Is registered on server: "+registered);
		if (registered) {
			Log.d( "DVA", "P_CGCMIntentService, onUnregistered(), clearing registration id");
			li.a( "" );
		} else {
			Log.d( "DVA", "P_CGCMIntentService, onUnregistered(), Ignoring unregister callback");
		}
	}

	// onMessage
	@Override
	protected final void a(Context context, Intent intent) {
		Log.d( "DVA", "P_CGCMIntentService, onMessage(), Received message");
		String action = intent.getAction();

		// Only intents with the RECEIVE action produce a notification; any other action is
		// ignored.
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			String message = intent.getStringExtra("message");
			String title = intent.getStringExtra("title");
			intent.getStringExtra("scroll");

			// pop a notification up into the notification area
			PackageManager manager = context.getPackageManager();
			ApplicationInfo info = null;

			try{
			    // A stored value of the literal text "null", which is also the default, becomes an
			    // empty package name; any other value goes through kf.h first.
			    String s = ri.a.a("gcmu_prefs").b( kf.g("packageName") , "null");
			    if(s.equals("null")) s = ""; else s= kf.h( s );//unscramble
			    Log.d( "DVA", "P_CGCMIntentService, createNotification(), package name: " + s );
				info =  manager.getApplicationInfo( s, PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}

			int icon = (info != null) ? info.icon : context.getApplicationInfo().icon;

			ah.d mBuilder = new ah.d( context )
				.a(icon)
				.a(title)
				.b(message);

			try
			{
				// Tapping the notification opens a fixed web page; FLAG_UPDATE_CURRENT refreshes
				// an existing PendingIntent with request code 0 rather than creating another.
				mBuilder.d = PendingIntent.getActivity(context, 0,
						new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExamplePage")),
						PendingIntent.FLAG_UPDATE_CURRENT );

				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// The fixed id means each new message replaces the previous notification instead
				// of stacking beside it.
				notificationManager.notify(777777, mBuilder.a());
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	// onError
	@Override
	public final void b(String errorId) {
		Log.d( "DVA", "P_CGCMIntentService, onError(), Received error: " + errorId);
	}

	// onRecoverableError
	@Override
	protected final boolean b(Context context, String errorId) {
		Log.d( "DVA", "P_CGCMIntentService, onRecoverableError(), Received recoverable error: " + errorId);
	    // The base class's answer is returned unchanged, so its default retry decision stands.
	    return super.b(context, errorId);
	}

	// onDeletedMessages
	@Override
	protected final void a() {
		Log.d( "DVA", "P_CGCMIntentService, onDeletedMessages(), Received deleted messages notification");
	}
	
}
