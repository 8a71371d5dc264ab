// Stand-in for the obfuscated engine JSON value (libGDX JsonValue, renamed aaz) of a Facebook
// graph reply: a(name) is the named child (null if absent), c(name) the named child as text,
// which throws like JsonValue.getString when the child is absent.
package unnamed;

import org.json.JSONObject;

public class aaz {
	private final JSONObject json;

	aaz(JSONObject json) {
		this.json = json;
	}

	public aaz a(String name) {
		JSONObject child = json.optJSONObject(name);
		return child == null ? null : new aaz(child);
	}

	public String c(String name) {
		Object value = json.opt(name);
		if(value == null) throw new IllegalArgumentException("Named value not found: " + name);
		return value == JSONObject.NULL ? null : value.toString();
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
