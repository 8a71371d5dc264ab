// Stand-in for the renamed backend SDK's data object (GSData, renamed ResponseData): a JSON object
// of a reply (script data, sub-objects) with typed getters. Also holds the JSON helpers the other
// backend stand-ins share.
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResponseData {
	final JSONObject json;

	ResponseData(JSONObject json) {
		this.json = json != null ? json : new JSONObject();
	}

	/** The value as the reply holds it: a JSON object or array (whose toString is JSON), a String, a number or a Boolean; null if absent. */
	public Object getField(String name) {
		return field(json, name);
	}

	public String getString(String name) {
		return string(json, name);
	}

	public Long getLong(String name) {
		return number(json, name);
	}

	@Override
	public String toString() {
		return json.toString();
	}

	static Object field(JSONObject json, String name) {
		Object value = json.opt(name);
		return value == JSONObject.NULL ? null : value;
	}

	static String string(JSONObject json, String name) {
		Object value = field(json, name);
		return value == null ? null : value.toString();
	}

	static Long number(JSONObject json, String name) {
		Object value = field(json, name);
		if(value instanceof Number) return Long.valueOf(((Number)value).longValue());
		if(value instanceof String) {
			try {
				return Long.valueOf((String)value);
			} catch(NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	static Boolean bool(JSONObject json, String name) {
		Object value = field(json, name);
		if(value instanceof Boolean) return (Boolean)value;
		if(value instanceof String) return Boolean.valueOf((String)value);
		return null;
	}

	/** A JSON array as a list of plain values (nested objects stay JSON objects). */
	static List<Object> list(JSONArray array) {
		if(array == null) return null;
		List<Object> out = new ArrayList<Object>();
		for(int i = 0; i < array.length(); i++) {
			Object value = array.opt(i);
			out.add(value == JSONObject.NULL ? null : value);
		}
		return out;
	}

	static Map<String, Object> map(JSONObject object) {
		if(object == null) return null;
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for(Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			out.put(key, field(object, key));
		}
		return out;
	}
}
