// Stand-in for the obfuscated GCM registration holder li of another build: keeps the registration id in memory.
package unnamed;

public class li {
	public static String registrationId = "";

	public static synchronized void a(String id) {
		registrationId = id;
	}
}
