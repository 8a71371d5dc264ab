// Stand-in for the obfuscated support-library NotificationCompat (renamed ah in another build) with its
// Builder d: a(int) small icon, a(CharSequence) title, b(CharSequence) text, field d the content intent,
// a() builds the android.app.Notification. From Android 8 on the notification goes to one default channel.
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public final class ah {
	private ah() {}

	public static class d {
		public PendingIntent d;
		private final Context context;
		private int icon;
		private CharSequence title;
		private CharSequence text;

		public d(Context context) {
			this.context = context;
		}

		public d a(int smallIcon) {
			icon = smallIcon;
			return this;
		}

		public d a(CharSequence contentTitle) {
			title = contentTitle;
			return this;
		}

		public d b(CharSequence contentText) {
			text = contentText;
			return this;
		}

		@SuppressWarnings("deprecation")
		public Notification a() {
			Notification.Builder builder;
			if(Build.VERSION.SDK_INT >= 26) {
				NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				if(manager.getNotificationChannel("default") == null)
					manager.createNotificationChannel(new NotificationChannel("default", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, "default");
			} else {
				builder = new Notification.Builder(context);
			}
			builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setContentIntent(d);
			return builder.build();
		}
	}
}
