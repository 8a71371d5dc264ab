// Stand-in for the obfuscated prefs accessor ri of another build: ri.a.a(name) gives the named store,
// b(key, default) reads a value; the stores are kept in memory.
package unnamed;

import java.util.HashMap;

public class ri {
	public static final ri a = new ri();
	private final HashMap<String, Store> stores = new HashMap<String, Store>();

	public synchronized Store a(String name) {
		Store store = stores.get(name);
		if(store == null) {
			store = new Store();
			stores.put(name, store);
		}
		return store;
	}

	public static class Store {
		public final HashMap<String, String> values = new HashMap<String, String>();

		public synchronized String b(String key, String defaultValue) {
			String value = values.get(key);
			return value != null ? value : defaultValue;
		}
	}
}
