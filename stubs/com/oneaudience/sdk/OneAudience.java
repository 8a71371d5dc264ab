// Stand-in for the OneAudience SDK class com.oneaudience.sdk.OneAudience: it only records that it
// was started, with which key and consent.
package com.oneaudience.sdk;

import android.app.Activity;

public final class OneAudience {
	static String appKey;
	static boolean consent;
	static boolean initialized;

	private OneAudience() {}

	public static void init(Activity activity, String key, boolean userConsent) {
		appKey = key;
		consent = userConsent;
		initialized = true;
	}
}
