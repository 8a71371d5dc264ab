// Stands in for the engine (obfuscated libGDX): a JSON reader that hands on to org.json.
package unnamed;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser
{
	/** The tree of the JSON text; throws aat when it is not JSON. */
	public JsonNode parse(String json)
	{
		try {
			return toNode(new JSONTokener(json).nextValue());
		} catch (JSONException e) {
			throw new aat("Error parsing JSON: " + e.getMessage(), e);
		}
	}

	private static JsonNode toNode(Object value) throws JSONException
	{
		JsonNode node;
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			node = new JsonNode(JsonNode.ValueType.object);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				node.add(key, toNode(object.get(key)));
			}
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			node = new JsonNode(JsonNode.ValueType.array);
			for (int i = 0; i < array.length(); i++) {
				node.add(null, toNode(array.get(i)));
			}
		} else if (value instanceof String) {
			node = new JsonNode(JsonNode.ValueType.stringValue);
			node.stringValue = (String) value;
		} else if (value instanceof Boolean) {
			node = new JsonNode(JsonNode.ValueType.booleanValue);
			node.longValue = ((Boolean) value) ? 1 : 0;
		} else if (value instanceof Integer || value instanceof Long) {
			// Only longValue is set for an integer here, so doubleValue stays 0, unlike libGDX's
			// JsonValue for a long, which sets both.
			node = new JsonNode(JsonNode.ValueType.longValue);
			node.longValue = ((Number) value).longValue();
		} else if (value instanceof Number) {
			node = new JsonNode(JsonNode.ValueType.doubleValue);
			node.doubleValue = ((Number) value).doubleValue();
			node.longValue = (long) node.doubleValue;
		} else {
			node = new JsonNode(JsonNode.ValueType.nullValue);
		}
		return node;
	}
}
