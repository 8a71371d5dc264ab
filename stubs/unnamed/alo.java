// Stand-in for the obfuscated Facebook library's graph request (renamed alo): c(path) sets the
// node/edge, k() makes it use the signed-in token, b(key,value) adds a field, setMethod/useGet
// set the HTTP method (GET by default).
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class alo {
	String path;
	String method = "GET";
	boolean useToken;
	final Map<String, String> fields = new LinkedHashMap<String, String>();

	public alo() {}

	public alo c(String node) {
		path = node;
		return this;
	}

	public alo k() {
		useToken = true;
		return this;
	}

	public alo b(String key, String value) {
		fields.put(key, value);
		return this;
	}

	public alo setMethod(String m) {
		method = m;
		return this;
	}

	public alo useGet() {
		method = "GET";
		return this;
	}
}
