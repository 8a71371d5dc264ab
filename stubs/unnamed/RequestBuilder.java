// Stand-in for the renamed backend SDK's request builder (GSRequestBuilder, renamed RequestBuilder)
// and the request kinds the game builds on it. setCallback(callback) sends the request; a no-arg
// send() is one of the request's options (noted at each).
package unnamed;

import org.json.JSONArray;

import java.util.List;

public class RequestBuilder extends Requests {
	public AdUnit client;

	RequestBuilder(AdUnit unit) {
		super(unit);
		client = unit;
	}

	public BatchRequest newBatch() {
		return new BatchRequest(client, (byte)0);
	}

	/** Logs in with a Facebook access token (FacebookConnectRequest). */
	public class FacebookLoginRequest extends Request {
		public FacebookLoginRequest(AdUnit unit, byte b) {
			super(unit, ".FacebookConnectRequest");
		}

		public void setToken(String token) {
			put("accessToken", token);
		}

		/** Switch to the player already linked with this Facebook account, if there is one. */
		public void send() {
			put("switchIfPossible", Boolean.TRUE);
		}

		public void setCallback(ResponseCallback callback) {
			send(this, callback);
		}
	}

	/** Registers the device's push id (PushRegistrationRequest). */
	public class RegistrationRequest extends Request {
		public RegistrationRequest(AdUnit unit, byte b) {
			super(unit, ".PushRegistrationRequest");
		}

		/** The push service ("FCM", ...). */
		public void setDeviceId(String deviceOs) {
			put("deviceOS", deviceOs);
		}

		/** The push id. */
		public void setName(String pushId) {
			put("pushId", pushId);
		}

		public void setCallback(ResponseCallback callback) {
			send(this, callback);
		}
	}

	/** Changes the player's details (ChangeUserDetailsRequest). */
	public class UserNameRequest extends Request {
		public UserNameRequest(AdUnit unit, byte b) {
			super(unit, ".ChangeUserDetailsRequest");
		}

		/** The display name. */
		public void setUserId(String displayName) {
			put("displayName", displayName);
		}

		/** The language. */
		public void setUserName(String language) {
			put("language", language);
		}

		public void setCallback(ResponseCallback callback) {
			send(this, callback);
		}
	}

	/** Asks for a leaderboard around the player (AroundMeLeaderboardRequest). */
	public class LeaderboardRequest extends Request {
		public LeaderboardRequest(AdUnit unit, byte b) {
			super(unit, ".AroundMeLeaderboardRequest");
		}

		public void setKey(String leaderboardShortCode) {
			put("leaderboardShortCode", leaderboardShortCode);
		}

		/** How many of the first entries to add. */
		public void setScope(int includeFirst) {
			put("includeFirst", Integer.valueOf(includeFirst));
		}

		/** How many entries around the player (default 10). */
		public void setLimit(int entryCount) {
			put("entryCount", Integer.valueOf(entryCount));
		}

		/** Answer an empty social list, not an error, when the player has no social account. */
		public void send() {
			put("dontErrorOnNotSocial", Boolean.TRUE);
		}

		/** Only the player's social circle. */
		public void setAscending(boolean social) {
			put("social", Boolean.valueOf(social));
		}

		public void setCallback(ResponseCallback callback) {
			send(this, callback);
		}
	}

	/** Asks for the player's own entries of some leaderboards (GetLeaderboardEntriesRequest). */
	public class LeaderboardEntryRequest extends Request {
		public LeaderboardEntryRequest(AdUnit unit, byte b) {
			super(unit, ".GetLeaderboardEntriesRequest");
		}

		/** Rank in the player's social circle. */
		public void setAscending(boolean social) {
			put("social", Boolean.valueOf(social));
		}

		public void setKeys(List<String> leaderboards) {
			put("leaderboards", new JSONArray(leaderboards));
		}

		public void setCallback(ResponseCallback callback) {
			send(this, callback);
		}
	}

	/** Logs in with the device id (DeviceAuthenticationRequest). */
	public class LoginRequest extends Request {
		public LoginRequest(AdUnit unit, byte b) {
			super(unit, ".DeviceAuthenticationRequest");
		}

		public void setDeviceId(String id) { put("deviceId", id); }
		public void setPlatform(String os) { put("operatingSystem", os); }
		public void setDeviceOs(String os) { put("deviceOS", os); }
		public void setDeviceName(String name) { put("deviceName", name); }
		public void setDeviceModel(String model) { put("deviceModel", model); }
		public void setPlatformInfo(String type) { put("deviceType", type); }

		public void setCallback(ResponseCallback callback) {
			send(this, callback);
		}
	}

	/** Logs an event with its attributes (LogEventRequest). */
	public class BatchRequest extends Request {
		public BatchRequest(AdUnit unit, byte b) {
			super(unit, ".LogEventRequest");
		}

		public void setType(String eventKey) {
			put("eventKey", eventKey);
		}

		public void addValue(String key, int value) {
			attribute(key, Integer.valueOf(value));
		}

		public void addValue(String key, String value) {
			attribute(key, value);
		}

		public void setCallback(ResponseCallback callback) {
			send(this, callback);
		}
	}
}
