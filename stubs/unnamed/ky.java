// Stand-in for the obfuscated helper ky of another build: P_CFacebookAndroid calls b() and c() before it
// reads its shared data; this build has nothing to bring up to date there.
package unnamed;

public class ky {
	public static void b() {
	}

	public static void c() {
	}
}
