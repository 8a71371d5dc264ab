// Stand-in for the obfuscated support-library NotificationCompat (renamed ah in another build) with its
// Builder d: a(int) small icon, a(CharSequence) title, b(CharSequence) text, field d the content intent,
// a() builds the android.app.Notification through the newer build's aw.c.
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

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

		public Notification a() {
			// The newer build's builder makes the same notification.
			aw.c builder = new aw.c(context, (byte)0).a(icon).a(title).b(text);
			builder.e = d;
			return builder.b();
		}
	}
}
