// Stand-in for the obfuscated root-detection library class (jb) behind AndroidPlatform.isOnline():
// four static device checks, each true when the device looks rooted.
package unnamed;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public final class jb {
	private jb() {}

	/** The system was built with test keys. */
	public static boolean a() {
		String tags = Build.TAGS;
		return tags != null && tags.contains("test-keys");
	}

	/** An su binary sits in one of the usual places. */
	public static boolean b() {
		String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
				"/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su" };
		for(String path : paths) {
			if(new File(path).exists()) return true;
		}
		return false;
	}

	/** A superuser manager app is installed as a system app. */
	public static boolean c() {
		return new File("/system/app/Superuser").exists() || new File("/system/app/SuperSU").exists();
	}

	/** The device's own which finds su. */
	public static boolean d() {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			return in.readLine() != null;
		} catch(Throwable t) {
			return false;
		} finally {
			if(process != null) process.destroy();
		}
	}
}
