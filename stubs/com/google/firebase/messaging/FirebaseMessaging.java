// Stand-in for the Firebase class com.google.firebase.messaging.FirebaseMessaging: the topics the
// app subscribes to are kept in memory (there is no Firebase server to send them to).
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
	private static FirebaseMessaging instance;
	final Set<String> topics = new LinkedHashSet<String>();

	private FirebaseMessaging() {}

	public static synchronized FirebaseMessaging getInstance() {
		if(instance == null) instance = new FirebaseMessaging();
		return instance;
	}

	public synchronized void subscribeToTopic(String topic) {
		topics.add(topic);
	}
}
