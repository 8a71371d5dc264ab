// Stand-in for the Flurry Analytics SDK class com.flurry.android.FlurryAgent (static facade and Builder).
// There is no Flurry server here: the agent keeps what the app reports in memory (the session
// state, user data and the logged events with their parameters) and writes each event to the
// Android log when logging is enabled.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	/** Logged events in order: each is the event name followed by its parameters. */
	public static final List<Object[]> events = new ArrayList<Object[]>();
	static String apiKey;
	static boolean logEnabled;
	static boolean reportLocation = true;
	static int sessions;
	static int age;
	static byte gender = Constants.UNKNOWN;
	static String userId;

	private FlurryAgent() {}

	public static void setReportLocation(boolean report) {
		reportLocation = report;
	}

	public static void onStartSession(Context context) {
		sessions++;
	}

	public static void onEndSession(Context context) {
		if(sessions > 0) sessions--;
	}

	public static void setAge(int a) {
		age = a;
	}

	public static void setGender(byte g) {
		gender = g;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Map<String, String> copy = parameters != null ? new HashMap<String, String>(parameters) : new HashMap<String, String>();
		synchronized(events) {
			events.add(new Object[] { eventId, copy });
		}
		if(logEnabled) Log.i("FlurryAgent", "logEvent " + eventId + " " + copy);
	}

	public static final class Builder {
		private boolean withLog;

		public Builder withLogEnabled(boolean enabled) {
			withLog = enabled;
			return this;
		}

		public void build(Context context, String key) {
			apiKey = key;
			logEnabled = withLog;
		}
	}
}
