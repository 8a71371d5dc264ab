/*
 * Wraps a JSON node and reads named values from it, turning lookup failures into defaults instead
 * of exceptions. A wrapper can come from parsing text, from an existing node without parsing (as
 * JsonList does), or as a new empty object node.
 */
package unnamed;

/**
 * JsonObject wrapper for string-based json description.
 */
public final class JsonObject {
  public JsonNode json;
  private int level;
  private String base;

  public JsonObject(String values) {
    json = new JsonParser().parse(values);
    level = 0;
    base = null;
  }

  protected JsonObject(JsonNode buffered) {
    this.json = buffered;
    level = 0;
    base = null;
  }

  public JsonObject() {
    json = new JsonNode(JsonNode.ValueType.object);
    level = 0;
    base = null;
  }

  public void clear() {
    json = null;
    base = null;
  }

  public String getString(String key) {
    String result = null;
    try {
      // An IllegalArgumentException from the lookup leaves the result null.
      result = json.getString(key);
    } catch (IllegalArgumentException e) {
    }
    return result;
  }

  public long getLong(String key) {
    long result = 0L;
    try {
      final JsonNode value = json.get(key);
      if (null != value) {
        result = value.asLong();
      } else {
        // This throw is caught just below, so a missing key returns 0, as does any conversion that
        // raises IllegalArgumentException.
        throw new IllegalArgumentException("Named value not found: " + key);
      }
    } catch (IllegalArgumentException e) {
    }
    return result;
  }
}
