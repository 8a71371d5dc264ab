// Stands in for the engine (obfuscated libGDX): a node of a JSON tree.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class JsonNode
{
	public enum ValueType
	{
		object, array, stringValue, doubleValue, longValue, booleanValue, nullValue
	}

	private final ValueType type;
	String stringValue;
	double doubleValue;
	long longValue;
	/** Child names; null entries for the children of an array. */
	private final List<String> names = new ArrayList<String>();
	private final List<JsonNode> children = new ArrayList<JsonNode>();
	/** The number of children of an object or array. */
	public int size;

	public JsonNode(ValueType type)
	{
		this.type = type;
	}

	void add(String name, JsonNode child)
	{
		names.add(name);
		children.add(child);
		size = children.size();
	}

	/** The child at the index, or null. */
	public JsonNode get(int index)
	{
		return index >= 0 && index < children.size() ? children.get(index) : null;
	}

	/** The child with the name, or null. */
	public JsonNode get(String name)
	{
		int index = names.indexOf(name);
		return index >= 0 ? children.get(index) : null;
	}

	/** The child's value as a string; IllegalArgumentException when there is no such child. */
	public String getString(String name)
	{
		JsonNode child = get(name);
		if (child == null) {
			throw new IllegalArgumentException("Named value not found: " + name);
		}
		return child.asString();
	}

	private String asString()
	{
		switch (type) {
		case stringValue:
			return stringValue;
		case doubleValue:
			return Double.toString(doubleValue);
		case longValue:
			return Long.toString(longValue);
		case booleanValue:
			return longValue != 0 ? "true" : "false";
		case nullValue:
			return null;
		default:
			throw new IllegalStateException("Value cannot be converted to string: " + type);
		}
	}

	public long asLong()
	{
		switch (type) {
		case stringValue:
			return Long.parseLong(stringValue);
		case doubleValue:
		case longValue:
		case booleanValue:
			return longValue;
		default:
			throw new IllegalStateException("Value cannot be converted to long: " + type);
		}
	}
}
