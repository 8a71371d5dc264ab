// Stand-in for the renamed backend SDK's data types inside replies and messages (leaderboard
// entry, rank details, upload data; renamed Entries.*). Each wraps the JSON object it is built from.
package unnamed;

import org.json.JSONObject;

public final class Entries {
	private Entries() {}

	/** A leaderboard entry: rank, userId, userName, externalIds, the event's values. */
	public static class Entry extends ResponseData {
		public Entry(Object json) {
			super((JSONObject)json);
		}

		/** A sub-object of the entry (e.g. externalIds), null when absent. */
		public ResponseData getObject(String name) {
			JSONObject object = json.optJSONObject(name);
			return object == null ? null : new ResponseData(object);
		}
	}

	/** Rank details of a rank change: globalFrom, globalTo, ... */
	public static class RankDetails extends ResponseData {
		public RankDetails(Object json) {
			super((JSONObject)json);
		}
	}

	/** Data sent along with an upload: fileName, playerId, ... */
	public static class UploadData extends ResponseData {
		public UploadData(Object json) {
			super((JSONObject)json);
		}
	}
}
