// Stand-in for the renamed backend SDK's reply classes (the GameSparks-style *Response types,
// renamed ApiResponse.*). A reply is the JSON object the backend answered; "error" holds the error
// object when the request failed, "scriptData" the extra data. The game's Twitter listeners also
// receive an API error reply under this name.
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiResponse {
	final JSONObject json;

	public ApiResponse(JSONObject json) {
		this.json = json != null ? json : new JSONObject();
	}

	public Object getField(String name) {
		return ResponseData.field(json, name);
	}

	public String getString(String name) {
		return ResponseData.string(json, name);
	}

	public Boolean getBoolean(String name) {
		return ResponseData.bool(json, name);
	}

	public Long getLong(String name) {
		return ResponseData.number(json, name);
	}

	public List getList(String name) {
		return ResponseData.list(json.optJSONArray(name));
	}

	/** The reply's script data, null when it has none. */
	public ResponseData getData() {
		JSONObject data = json.optJSONObject("scriptData");
		return data == null ? null : new ResponseData(data);
	}

	@Override
	public String toString() {
		return json.toString();
	}

	/** Entries of a list in the reply, null when the reply has no such list. */
	List<Entries.Entry> entries(String name) {
		JSONArray array = json.optJSONArray(name);
		if(array == null) return null;
		List<Entries.Entry> out = new ArrayList<Entries.Entry>();
		for(int i = 0; i < array.length(); i++) out.add(new Entries.Entry(array.optJSONObject(i)));
		return out;
	}

	/** Reply of a logged event, a details change and other plain requests. */
	public static class GenericResponse extends ApiResponse {
		public GenericResponse(JSONObject json) { super(json); }
	}

	/** Reply of a store receipt check: "transactionIds" on success. */
	public static class TransactionResponse extends ApiResponse {
		public TransactionResponse(JSONObject json) { super(json); }
	}

	/** Reply of a login: authToken, displayName, newPlayer, userId. */
	public static class PlayerResponse extends ApiResponse {
		public PlayerResponse(JSONObject json) { super(json); }
	}

	/** Reply of a leaderboard query around the player. */
	public static class LeaderboardResponse extends ApiResponse {
		public LeaderboardResponse(JSONObject json) { super(json); }

		/** The first entries of the board ("first"). */
		public List<Entries.Entry> getTopEntries() { return entries("first"); }

		/** The entries around the player ("data"). */
		public List<Entries.Entry> getNearbyEntries() { return entries("data"); }

		/** The last entries of the board ("last"), only when asked for. */
		public List<Entries.Entry> getFriendEntries() { return entries("last"); }
	}

	/** Reply of a query for the player's own entries: leaderboard code -> entry object. */
	public static class PlayerEntryResponse extends ApiResponse {
		public PlayerEntryResponse(JSONObject json) { super(json); }

		public Map<String, Object> getDataMap() {
			return ResponseData.map(json.optJSONObject("data"));
		}
	}

	/** Reply of a push registration: registrationId. */
	public static class RegistrationResponse extends ApiResponse {
		public RegistrationResponse(JSONObject json) { super(json); }
	}

	/** Reply of a query for an uploaded file: url, size. */
	public static class ItemResponse extends ApiResponse {
		public ItemResponse(JSONObject json) { super(json); }
	}

	/** Reply of a request for an upload address: url. */
	public static class ImageResponse extends ApiResponse {
		public ImageResponse(JSONObject json) { super(json); }
	}
}
