/*
 * Parses JSON text and wraps each child of the root, taken by position, in a JsonObject that
 * shares that child node; a root with no children gives an empty list.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Simple json objects collection
 */
public final class JsonList {
    public ArrayList<JsonObject> items;

    public JsonList(String chunk) {
        // parse string chunk
        final JsonNode root = new JsonParser().parse(chunk);

        items = new ArrayList<JsonObject>();
        for (int i = 0; i < root.size; i++)
            items.add(new JsonObject(root.get(i)));
    }

}
