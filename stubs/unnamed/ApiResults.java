// Stand-in for the renamed backend SDK's pushed messages (the GameSparks-style *Message types,
// renamed ApiResults.*): a message is a JSON object the backend sends on its own.
package unnamed;

import org.json.JSONObject;

public class ApiResults {
	final JSONObject json;

	ApiResults(JSONObject json) {
		this.json = json != null ? json : new JSONObject();
	}

	public String getString(String name) {
		return ResponseData.string(json, name);
	}

	/** A sub-object of the message (a JSON object), null if absent. */
	public Object getObject(String name) {
		return json.optJSONObject(name);
	}

	@Override
	public String toString() {
		return json.toString();
	}

	/** New best score of the player on a leaderboard: leaderboardShortCode, "you" = the player's entry. */
	public static class PlayerRankResults extends ApiResults {
		PlayerRankResults(JSONObject json) { super(json); }
	}

	/** The player's global rank on a leaderboard changed: leaderboardShortCode, rankDetails. */
	public static class GlobalRankResults extends ApiResults {
		GlobalRankResults(JSONObject json) { super(json); }
	}

	/** An upload finished: uploadId, uploadData (fileName, playerId, ...). */
	public static class UploadResults extends ApiResults {
		UploadResults(JSONObject json) { super(json); }
	}
}
