// Stand-in for the obfuscated support-library NotificationCompat (renamed aw) with its Builder c:
// a(int) small icon, a(CharSequence) title, b(CharSequence) text, a() auto-cancel, a(Uri) sound,
// field e the content intent, b() builds the android.app.Notification. From Android 8 on the
// notification goes to one default channel, made when missing.
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

public final class aw {
	private aw() {}

	public static class c {
		public PendingIntent e;
		private final Context context;
		private int icon;
		private CharSequence title;
		private CharSequence text;
		private boolean autoCancel;
		private Uri sound;

		public c(Context context, byte b) {
			this.context = context;
		}

		public c a(int smallIcon) {
			icon = smallIcon;
			return this;
		}

		public c a(CharSequence contentTitle) {
			title = contentTitle;
			return this;
		}

		public c b(CharSequence contentText) {
			text = contentText;
			return this;
		}

		public c a() {
			autoCancel = true;
			return this;
		}

		public c a(Uri soundUri) {
			sound = soundUri;
			return this;
		}

		@SuppressWarnings("deprecation")
		public Notification b() {
			Notification.Builder builder;
			if(Build.VERSION.SDK_INT >= 26) {
				NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				if(manager.getNotificationChannel("default") == null)
					manager.createNotificationChannel(new NotificationChannel("default", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, "default");
			} else {
				builder = new Notification.Builder(context);
			}
			builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setAutoCancel(autoCancel).setContentIntent(e);
			if(sound != null) builder.setSound(sound);
			return builder.build();
		}
	}
}
