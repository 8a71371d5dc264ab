// Stand-in for the obfuscated Firebase Instance ID token record (renamed afz): a is the token;
// b(appVersion) tells whether it must be fetched again (made for another app version, or more
// than a week old).
package unnamed;

public class afz {
	public final String a;
	final String version;
	final long time;

	public afz(String token, String appVersion, long timeMillis) {
		this.a = token;
		this.version = appVersion;
		this.time = timeMillis;
	}

	public boolean b(String appVersion) {
		return System.currentTimeMillis() > time + 7L * 86400000L || (appVersion != null && !appVersion.equals(version));
	}
}
