// Stand-in for the obfuscated helper kf of another build: a(Runnable) runs the task on the main thread;
// g/h are that build's scramble/unscramble of stored prefs values, which this build does not reproduce:
// values pass through unchanged.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class kf {
	private static Handler handler;

	public static synchronized void a(Runnable r) {
		if(handler == null)
			handler = new Handler(Looper.getMainLooper());
		handler.post(r);
	}

	public static String g(String s) {
		return s;
	}

	public static String h(String s) {
		return s;
	}
}
