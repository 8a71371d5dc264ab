// Stand-in for the Firebase class com.google.firebase.messaging.RemoteMessage: a delivered message
// read from its data bundle; getNotification() is its notification part (a = body, b = title),
// null for a data-only message.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
	private final Bundle bundle;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle;
	}

	public Notification getNotification() {
		String body = bundle.getString("gcm.notification.body");
		String title = bundle.getString("gcm.notification.title");
		return body == null && title == null ? null : new Notification(body, title);
	}

	public static class Notification {
		public final String a;
		public final String b;

		Notification(String body, String title) {
			this.a = body;
			this.b = title;
		}
	}
}
