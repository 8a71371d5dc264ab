// Stand-in for the Firebase class com.google.firebase.messaging.RemoteMessage: a delivered message
// read from its data bundle; getNotification() is its notification part (a = its body, from the
// "gcm.notification.body" key), null for a data-only message.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
	private final Bundle bundle;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle;
	}

	public Notification getNotification() {
		String body = bundle.getString("gcm.notification.body");
		return body == null ? null : new Notification(body);
	}

	public static class Notification {
		public final String a;

		Notification(String body) {
			this.a = body;
		}
	}
}
