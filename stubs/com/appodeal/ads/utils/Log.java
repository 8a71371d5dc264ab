// Stand-in for the Appodeal SDK class com.appodeal.ads.utils.Log (its log level enum).
package com.appodeal.ads.utils;

public final class Log {
	public enum LogLevel { none }

	private Log() {}
}
