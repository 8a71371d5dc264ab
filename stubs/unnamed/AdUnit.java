// Stand-in for the renamed backend SDK's client (the GameSparks-style GS object, renamed AdUnit).
// There is no backend server here: the stand-in is a small backend in this process. It keeps what
// the game sends in memory and answers from it: device and Facebook logins make or find the
// player, logged events are kept and feed the leaderboards, leaderboard queries answer from the
// entries posted, push ids and details are stored, uploads go to a small HTTP endpoint on the
// loopback address and can be fetched again. Replies and pushed messages arrive on the main looper.
// The leaderboards are the game's own table (GameConstants: leaderboardIds[k] is fed by event
// eventNames[k*10] and ranked by its first attribute, highest first; a code ending in "." is
// split by the attribute named in it, e.g. LB_SCORE.MISSION.3 holds the EVT_SCORE events with
// MISSION 3). A player's entry keeps the event with the best ranking value (for a text value, the
// latest event). The one event with a server-side script is EVT_CHECK_PROMO_CODE: it answers what
// the code grants (Aerocoins, Flightcredits, Planes) from the backend's promo code table, which
// holds no codes (the tree has none), so every code grants nothing.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdUnit {
	public GameClient client;
	public RequestBuilder requests;
	public ApiClient api;
	public RemoteClient requestFactory;
	/** Told true when the client is connected, false when it is cut off. */
	public ResponseCallback toggleCallback;
	/** Told the player id when the client is logged in. */
	public ResponseCallback userIdCallback;
	public Thread worker;

	final String apiKey;
	final String secret;
	final String credential;
	final AdContext platform;
	final Handler main = new Handler(Looper.getMainLooper());
	volatile boolean connected;
	/** The player this client is logged in as. */
	String playerId;

	public AdUnit(String apiKey, String secret, String credential, AdContext platform) {
		this.apiKey = apiKey;
		this.secret = secret;
		this.credential = credential;
		this.platform = platform;
		client = new GameClient(this);
		requests = new RequestBuilder(this);
		api = new ApiClient(this);
		requestFactory = new RemoteClient(this);
	}

	/** Cuts the connection. */
	public void reset() {
		if(connected) {
			connected = false;
			main.post(new Runnable() { @Override public void run() {
				if(toggleCallback != null) toggleCallback.onResponse(Boolean.FALSE);
			}});
		}
	}

	/** Connects; a client that was logged in before is logged in again. */
	public final class Worker implements Runnable {
		public Worker(byte b) {}

		@Override
		public void run() {
			connected = true;
			main.post(new Runnable() { @Override public void run() {
				if(toggleCallback != null) toggleCallback.onResponse(Boolean.TRUE);
			}});
			main.post(new Runnable() { @Override public void run() {
				if(connected && playerId != null && userIdCallback != null) userIdCallback.onResponse(playerId);
			}});
		}
	}

	/** Sends a request; its reply goes to the callback on the main looper. */
	void send(final JSONObject request, final ResponseCallback callback) {
		main.post(new Runnable() { @Override public void run() {
			JSONObject reply;
			try {
				if(!connected) {
					reply = new JSONObject().put("error", "timeout");
				} else {
					synchronized(Server.class) {
						reply = Server.handle(AdUnit.this, request);
					}
				}
			} catch(JSONException e) {
				throw new IllegalStateException(e);
			}
			String kind = request.optString("@class");
			boolean login = kind.equals(".DeviceAuthenticationRequest") || kind.equals(".FacebookConnectRequest");
			if(callback != null) callback.onResponse(reply(kind, reply));
			if(login && !reply.has("error") && userIdCallback != null) userIdCallback.onResponse(playerId);
		}});
	}

	/** Delivers a message the backend pushes to the handler the client has for it. */
	void push(final int kind, final ApiResults message) {
		main.post(new Runnable() { @Override public void run() {
			ResponseCallback handler = kind == 0 ? api.playerRankCallback : kind == 1 ? api.globalRankCallback : api.uploadCallback;
			if(connected && handler != null) handler.onResponse(message);
		}});
	}

	private static ApiResponse reply(String kind, JSONObject json) {
		if(kind.equals(".DeviceAuthenticationRequest") || kind.equals(".FacebookConnectRequest")) return new ApiResponse.PlayerResponse(json);
		if(kind.equals(".PushRegistrationRequest")) return new ApiResponse.RegistrationResponse(json);
		if(kind.equals(".AroundMeLeaderboardRequest")) return new ApiResponse.LeaderboardResponse(json);
		if(kind.equals(".GetLeaderboardEntriesRequest")) return new ApiResponse.PlayerEntryResponse(json);
		if(kind.equals(".GooglePlayBuyGoodsRequest")) return new ApiResponse.TransactionResponse(json);
		if(kind.equals(".GetUploadUrlRequest")) return new ApiResponse.ImageResponse(json);
		if(kind.equals(".GetUploadedRequest")) return new ApiResponse.ItemResponse(json);
		return new ApiResponse.GenericResponse(json);
	}

	/** The backend's state and request handling (all under the class lock). */
	public static final class Server {
		public static final Map<String, JSONObject> players = new LinkedHashMap<String, JSONObject>();
		static final Map<String, String> deviceOwners = new HashMap<String, String>();
		static final Map<String, String> facebookOwners = new HashMap<String, String>();
		static final List<JSONObject> events = new ArrayList<JSONObject>();
		/** Leaderboard code -> player id -> entry. */
		static final Map<String, Map<String, JSONObject>> boards = new LinkedHashMap<String, Map<String, JSONObject>>();
		/** Upload address token -> the client and data of the request for it. */
		static final Map<String, Object[]> uploadSlots = new HashMap<String, Object[]>();
		/** Upload id -> upload record (uploadId, playerId, uploadData, fileName, size) and its content. */
		static final Map<String, JSONObject> uploads = new HashMap<String, JSONObject>();
		static final Map<String, byte[]> uploadContents = new HashMap<String, byte[]>();
		/** Promo code -> what it grants: Aerocoins, Flightcredits, Planes (one '0'/'1' per plane). */
		static final Map<String, JSONObject> promoCodes = new HashMap<String, JSONObject>();
		static final SecureRandom random = new SecureRandom();
		static long clock;

		static JSONObject handle(AdUnit unit, JSONObject request) throws JSONException {
			String kind = request.optString("@class");
			if(kind.equals(".DeviceAuthenticationRequest")) return deviceLogin(unit, request);
			if(kind.equals(".FacebookConnectRequest")) return facebookLogin(unit, request);
			JSONObject player = unit.playerId == null ? null : players.get(unit.playerId);
			if(player == null) return error("authentication", "NOTAUTHORIZED");
			if(kind.equals(".LogEventRequest")) return logEvent(unit, player, request);
			if(kind.equals(".ChangeUserDetailsRequest")) {
				if(request.has("displayName")) player.put("displayName", request.get("displayName"));
				if(request.has("language")) player.put("language", request.get("language"));
				return new JSONObject();
			}
			if(kind.equals(".PushRegistrationRequest")) {
				if(!request.has("pushId")) return error("pushId", "REQUIRED");
				String registrationId = newId();
				JSONObject registration = new JSONObject().put("registrationId", registrationId)
						.put("deviceOS", request.opt("deviceOS")).put("pushId", request.get("pushId"));
				JSONArray list = player.optJSONArray("pushRegistrations");
				if(list == null) player.put("pushRegistrations", list = new JSONArray());
				list.put(registration);
				return new JSONObject().put("registrationId", registrationId);
			}
			if(kind.equals(".AroundMeLeaderboardRequest")) return aroundMe(player, request);
			if(kind.equals(".GetLeaderboardEntriesRequest")) return playerEntries(player, request);
			if(kind.equals(".GooglePlayBuyGoodsRequest")) {
				// Receipts are checked against the store's key for the app; the backend has none
				// (and the store stand-in signs no receipts), so no receipt passes.
				return error("verificationError", Integer.valueOf(2));
			}
			if(kind.equals(".GetUploadUrlRequest")) {
				String slot = newId();
				uploadSlots.put(slot, new Object[] { unit, player.getString("userId"), request.optJSONObject("uploadData") });
				return new JSONObject().put("url", Http.base() + "/upload/" + slot);
			}
			if(kind.equals(".GetUploadedRequest")) {
				JSONObject upload = uploads.get(request.optString("uploadId"));
				if(upload == null) return error("uploadId", "INVALID");
				return new JSONObject().put("url", Http.base() + "/uploaded/" + upload.getString("uploadId")).put("size", upload.getLong("size"));
			}
			return error("@class", "UNKNOWN");
		}

		static JSONObject deviceLogin(AdUnit unit, JSONObject request) throws JSONException {
			String deviceId = request.optString("deviceId", null);
			if(deviceId == null) return error("deviceId", "REQUIRED");
			String id = deviceOwners.get(deviceId);
			boolean created = id == null;
			if(created) {
				id = newPlayer(null).getString("userId");
				deviceOwners.put(deviceId, id);
			}
			JSONObject player = players.get(id);
			JSONObject device = new JSONObject();
			for(Iterator<String> keys = request.keys(); keys.hasNext();) {
				String key = keys.next();
				if(!key.equals("@class")) device.put(key, request.get(key));
			}
			player.put("device", device);
			return login(unit, player, created);
		}

		static JSONObject facebookLogin(AdUnit unit, JSONObject request) throws JSONException {
			JSONObject account = alh.accountOf(request.optString("accessToken", null));
			if(account == null) return error("accessToken", "NOTAUTHENTICATED");
			String facebookId = account.getString("id");
			String id = facebookOwners.get(facebookId);
			boolean created = false;
			if(id == null) {
				// A new Facebook account is linked to the logged in player, or gets a new player.
				if(unit.playerId != null && players.containsKey(unit.playerId) && !players.get(unit.playerId).has("facebookId")) {
					id = unit.playerId;
				} else {
					id = newPlayer(account.optString("name", null)).getString("userId");
					created = true;
				}
				facebookOwners.put(facebookId, id);
				players.get(id).put("facebookId", facebookId);
			} else if(unit.playerId != null && !id.equals(unit.playerId) && !request.optBoolean("switchIfPossible")) {
				return error("accessToken", "ACCOUNT_ALREADY_LINKED");
			}
			JSONObject player = players.get(id);
			if(!player.has("displayName") && account.has("name")) player.put("displayName", account.getString("name"));
			return login(unit, player, created);
		}

		static JSONObject login(AdUnit unit, JSONObject player, boolean created) throws JSONException {
			String token = newId();
			player.put("authToken", token);
			unit.playerId = player.getString("userId");
			JSONObject reply = new JSONObject();
			reply.put("authToken", token);
			reply.put("displayName", player.opt("displayName"));
			reply.put("newPlayer", created);
			reply.put("userId", unit.playerId);
			return reply;
		}

		static JSONObject newPlayer(String displayName) throws JSONException {
			JSONObject player = new JSONObject();
			player.put("userId", newId());
			if(displayName != null) player.put("displayName", displayName);
			players.put(player.getString("userId"), player);
			return player;
		}

		static JSONObject logEvent(AdUnit unit, JSONObject player, JSONObject request) throws JSONException {
			String eventKey = request.optString("eventKey", null);
			if(eventKey == null) return error("eventKey", "REQUIRED");
			JSONObject attributes = request.optJSONObject("attributes");
			if(attributes == null) attributes = new JSONObject();
			JSONObject event = new JSONObject().put("eventKey", eventKey).put("playerId", player.getString("userId"))
					.put("attributes", attributes).put("when", ++clock);
			events.add(event);
			String[] codes = GameConstants.leaderboardIds;
			String[] names = GameConstants.eventNames;
			for(int k = 0; k < codes.length && k * 10 + 1 < names.length; k++) {
				if(!eventKey.equals(names[k * 10]) || names[k * 10 + 1] == null) continue;
				String code = codes[k];
				if(code.endsWith(".")) {
					String split = code.substring(code.indexOf('.') + 1, code.length() - 1);
					if(!attributes.has(split)) continue;
					code += attributes.get(split);
				}
				post(unit, player, code, names[k * 10 + 1], event);
			}
			if(eventKey.equals("EVT_CHECK_PROMO_CODE")) {
				JSONObject grant = promoCodes.get(attributes.optString("PROMO_CODE"));
				JSONObject data = new JSONObject().put("Date", new java.util.Date().toString());
				data.put("Aerocoins", grant == null ? 0 : grant.optLong("Aerocoins"));
				data.put("Flightcredits", grant == null ? 0 : grant.optLong("Flightcredits"));
				data.put("Planes", grant == null ? "" : grant.optString("Planes"));
				return new JSONObject().put("scriptData", data);
			}
			return new JSONObject();
		}

		/** Puts the event on the board when it betters the player's entry; tells a new best. */
		static void post(AdUnit unit, JSONObject player, String code, String rankField, JSONObject event) throws JSONException {
			Map<String, JSONObject> board = boards.get(code);
			if(board == null) boards.put(code, board = new LinkedHashMap<String, JSONObject>());
			String id = player.getString("userId");
			JSONObject attributes = event.getJSONObject("attributes");
			JSONObject old = board.get(id);
			Object value = attributes.opt(rankField);
			boolean numeric = value instanceof Number;
			if(old != null && numeric && old.opt(rankField) instanceof Number
					&& ((Number)value).longValue() <= ((Number)old.get(rankField)).longValue()) return;
			JSONObject entry = new JSONObject();
			for(Iterator<String> keys = attributes.keys(); keys.hasNext();) {
				String key = keys.next();
				entry.put(key, attributes.get(key));
			}
			entry.put("userId", id);
			entry.put("when", event.getLong("when"));
			board.put(id, entry);
			if(numeric) {
				JSONObject you = ranked(code, rankField, board.values(), null).get(id);
				unit.push(0, new ApiResults.PlayerRankResults(new JSONObject().put("@class", ".NewHighScoreMessage")
						.put("leaderboardShortCode", code).put("you", you)));
			}
		}

		/** The entries in rank order with rank, userName and externalIds filled in, keyed by player. */
		static LinkedHashMap<String, JSONObject> ranked(String code, final String rankField, Iterable<JSONObject> entries, String onlyPlayer) throws JSONException {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for(JSONObject e : entries) {
				if(onlyPlayer == null || onlyPlayer.equals(e.getString("userId"))) list.add(e);
			}
			Collections.sort(list, new Comparator<JSONObject>() { @Override public int compare(JSONObject x, JSONObject y) {
				Object vx = x.opt(rankField), vy = y.opt(rankField);
				if(vx instanceof Number && vy instanceof Number) {
					int c = Long.compare(((Number)vy).longValue(), ((Number)vx).longValue());
					if(c != 0) return c;
				}
				return Long.compare(x.optLong("when"), y.optLong("when"));
			}});
			LinkedHashMap<String, JSONObject> out = new LinkedHashMap<String, JSONObject>();
			int rank = 0;
			for(JSONObject e : list) {
				JSONObject copy = new JSONObject(e.toString());
				JSONObject player = players.get(e.getString("userId"));
				copy.put("rank", ++rank);
				copy.put("userName", player.opt("displayName"));
				JSONObject externalIds = new JSONObject();
				if(player.has("facebookId")) externalIds.put("FB", player.getString("facebookId"));
				copy.put("externalIds", externalIds);
				out.put(e.getString("userId"), copy);
			}
			return out;
		}

		static String rankField(String code) {
			String[] codes = GameConstants.leaderboardIds;
			String[] names = GameConstants.eventNames;
			for(int k = 0; k < codes.length && k * 10 + 1 < names.length; k++) {
				if(code.equals(codes[k]) || (codes[k].endsWith(".") && code.startsWith(codes[k]) && code.length() > codes[k].length())) return names[k * 10 + 1];
			}
			return null;
		}

		static JSONObject aroundMe(JSONObject player, JSONObject request) throws JSONException {
			String code = request.optString("leaderboardShortCode");
			String rankField = rankField(code);
			if(rankField == null) return error("leaderboardShortCode", "INVALID");
			boolean social = request.optBoolean("social");
			String id = player.getString("userId");
			Map<String, JSONObject> board = boards.get(code);
			List<JSONObject> all = new ArrayList<JSONObject>();
			if(board != null) {
				String only = null;
				if(social) {
					// The backend knows no friends lists: a player's social circle is the player,
					// once linked with Facebook.
					if(!player.has("facebookId") && !request.optBoolean("dontErrorOnNotSocial")) return error("currentUser", "NOTSOCIAL");
					only = player.has("facebookId") ? id : "";
				}
				all.addAll(ranked(code, rankField, board.values(), only).values());
			}
			int me = -1;
			for(int i = 0; i < all.size(); i++) if(all.get(i).getString("userId").equals(id)) me = i;
			if(me < 0 && !(social && all.isEmpty() && request.optBoolean("dontErrorOnNotSocial"))) return error("leaderboardShortCode", "NO_ENTRY");
			JSONObject reply = new JSONObject().put("leaderboardShortCode", code).put("social", social);
			JSONArray first = new JSONArray();
			for(int i = 0; i < request.optInt("includeFirst") && i < all.size(); i++) first.put(all.get(i));
			reply.put("first", first);
			JSONArray around = new JSONArray();
			int count = request.optInt("entryCount", 10);
			int from = Math.max(0, Math.min(me - count / 2, all.size() - count));
			for(int i = from; i < all.size() && i < from + count && me >= 0; i++) around.put(all.get(i));
			reply.put("data", around);
			return reply;
		}

		static JSONObject playerEntries(JSONObject player, JSONObject request) throws JSONException {
			boolean social = request.optBoolean("social");
			if(social && !player.has("facebookId")) return error("currentUser", "NOTSOCIAL");
			String id = player.getString("userId");
			JSONObject data = new JSONObject();
			JSONArray codes = request.optJSONArray("leaderboards");
			for(int i = 0; codes != null && i < codes.length(); i++) {
				String code = codes.getString(i);
				String rankField = rankField(code);
				Map<String, JSONObject> board = boards.get(code);
				if(rankField == null || board == null) continue;
				JSONObject entry = ranked(code, rankField, board.values(), social ? id : null).get(id);
				if(entry != null) data.put(code, entry);
			}
			return new JSONObject().put("data", data);
		}

		/** Keeps an upload sent to an upload address; tells the client that asked for it. */
		static JSONObject upload(String slot, String fileName, byte[] content) throws JSONException {
			Object[] request = uploadSlots.remove(slot);
			if(request == null) return null;
			AdUnit unit = (AdUnit)request[0];
			String uploadId = newId();
			JSONObject uploadData = request[2] == null ? new JSONObject() : new JSONObject(request[2].toString());
			if(fileName != null) uploadData.put("fileName", fileName);
			uploadData.put("playerId", request[1]);
			JSONObject record = new JSONObject().put("uploadId", uploadId).put("playerId", request[1]).put("size", content.length)
					.put("uploadData", uploadData);
			uploads.put(uploadId, record);
			uploadContents.put(uploadId, content);
			unit.push(2, new ApiResults.UploadResults(new JSONObject().put("@class", ".UploadCompleteMessage").put("uploadId", uploadId)
					.put("uploadData", uploadData)));
			return record;
		}

		static JSONObject error(String key, Object value) throws JSONException {
			return new JSONObject().put("error", new JSONObject().put(key, value));
		}

		static String newId() {
			byte[] bytes = new byte[12];
			random.nextBytes(bytes);
			StringBuilder sb = new StringBuilder();
			for(byte b : bytes) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		}
	}

	/** The backend's HTTP endpoint for uploads (POST /upload/<slot>, multipart) and downloads (GET /uploaded/<id>). */
	static final class Http implements Runnable {
		private static ServerSocket socket;

		static synchronized String base() {
			if(socket == null) {
				try {
					socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
				} catch(IOException e) {
					throw new IllegalStateException(e);
				}
				Thread thread = new Thread(new Http(), "backend-http");
				thread.setDaemon(true);
				thread.start();
			}
			return "http://127.0.0.1:" + socket.getLocalPort();
		}

		@Override
		public void run() {
			while(true) {
				Socket s;
				try {
					s = socket.accept();
				} catch(IOException e) {
					return;
				}
				try {
					serve(s);
				} catch(Exception e) {
					// A broken connection ends only that request.
				} finally {
					try { s.close(); } catch(IOException e) {}
				}
			}
		}

		private static void serve(Socket s) throws IOException, JSONException {
			InputStream in = s.getInputStream();
			String[] line = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			for(String h = readLine(in); h.length() > 0; h = readLine(in)) {
				int colon = h.indexOf(':');
				if(colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
			}
			byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
			for(int n = 0; n < body.length;) {
				int r = in.read(body, n, body.length - n);
				if(r < 0) break;
				n += r;
			}
			String method = line[0], path = line.length > 1 ? line[1] : "";
			int status = 404;
			byte[] reply = new byte[0];
			if(method.equals("POST") && path.startsWith("/upload/")) {
				String contentType = headers.get("content-type");
				String boundary = contentType == null || contentType.indexOf("boundary=") < 0 ? null : contentType.substring(contentType.indexOf("boundary=") + 9);
				String text = new String(body, "ISO-8859-1");
				int start = boundary == null ? -1 : text.indexOf("--" + boundary);
				int content = start < 0 ? -1 : text.indexOf("\r\n\r\n", start);
				int end = content < 0 ? -1 : text.indexOf("\r\n--" + boundary, content + 4);
				if(end < 0) {
					status = 400;
				} else {
					String partHeaders = text.substring(start, content);
					String fileName = null;
					int f = partHeaders.indexOf("filename=\"");
					if(f >= 0) fileName = partHeaders.substring(f + 10, partHeaders.indexOf('"', f + 10));
					byte[] file = text.substring(content + 4, end).getBytes("ISO-8859-1");
					JSONObject record;
					synchronized(Server.class) {
						record = Server.upload(path.substring(8), fileName, file);
					}
					if(record != null) {
						status = 200;
						reply = new JSONObject().put("uploadId", record.getString("uploadId")).toString().getBytes("UTF-8");
					}
				}
			} else if(method.equals("GET") && path.startsWith("/uploaded/")) {
				synchronized(Server.class) {
					byte[] file = Server.uploadContents.get(path.substring(10));
					if(file != null) {
						status = 200;
						reply = file;
					}
				}
			}
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Length: " + reply.length
					+ "\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
			out.write(reply);
			out.flush();
		}

		private static String readLine(InputStream in) throws IOException {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for(int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
				if(c != '\r') line.write(c);
			}
			return line.toString("ISO-8859-1");
		}
	}
}
