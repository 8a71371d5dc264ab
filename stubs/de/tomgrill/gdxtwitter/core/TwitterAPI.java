// Stand-in for the gdx-twitter class de.tomgrill.gdxtwitter.core.TwitterAPI. There is no Twitter
// here: the stand-in is a small local Twitter with one account for this device. The app is
// signed in only after it calls signin (the user then authorizes it at once); while signed in,
// the REST calls the game makes are answered from what was posted: verify_credentials gives the
// account, media/upload keeps the image and gives its id, statuses/update keeps the tweet and
// gives it back. Everything is kept in memory; listeners are called on the main looper.
package de.tomgrill.gdxtwitter.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiResponse;

public class TwitterAPI {
	/** The device's account, made at its first sign-in: id and screen name. */
	private static long accountId;
	private static String screenName;
	/** Posted tweets and uploaded media of this process. */
	public static final List<JSONObject> tweets = new ArrayList<JSONObject>();
	static final Map<Long, byte[]> media = new HashMap<Long, byte[]>();
	private static long nextId = 1000;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final TwitterConfig config;
	private String token;
	private String tokenSecret;

	TwitterAPI(TwitterConfig config) {
		this.config = config;
	}

	public boolean isLoaded() {
		return true;
	}

	public boolean isSignedin() {
		return token != null;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void signin(final boolean allowGUI, final TwitterResponseListener listener) {
		main.post(new Runnable() { @Override public void run() {
			if(token == null) {
				// Without the login page nobody can authorize the app.
				if(!allowGUI) {
					listener.cancelled();
					return;
				}
				SecureRandom random = new SecureRandom();
				synchronized(TwitterAPI.class) {
					if(accountId == 0) {
						accountId = 1000000000L + (random.nextLong() & 0x3fffffffL);
						screenName = "player" + (accountId % 1000000L);
					}
				}
				token = accountId + "-" + randomText(random, 30);
				tokenSecret = randomText(random, 40);
			}
			listener.success("");
		}});
	}

	public void signout(boolean logoutGUI) {
		token = null;
		tokenSecret = null;
	}

	public void newAPIRequest(final TwitterRequest request, final TwitterResponseListener listener) {
		main.post(new Runnable() { @Override public void run() {
			try {
				answer(request, listener);
			} catch(JSONException e) {
				listener.httpError(e);
			}
		}});
	}

	private void answer(TwitterRequest request, TwitterResponseListener listener) throws JSONException {
		if(token == null) {
			error(listener, 89, "Invalid or expired token.");
			return;
		}
		String url = request.url;
		if(request.method == TwitterRequestType.GET && url.endsWith("/account/verify_credentials.json")) {
			listener.success(account().toString());
		} else if(request.method == TwitterRequestType.POST && url.endsWith("/media/upload.json")) {
			String data = request.params.get("media_data");
			if(data == null) {
				error(listener, 38, "media parameter is missing.");
				return;
			}
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			long id;
			synchronized(TwitterAPI.class) {
				id = nextId++;
				media.put(id, bytes);
			}
			JSONObject reply = new JSONObject();
			reply.put("media_id", id);
			reply.put("media_id_string", String.valueOf(id));
			reply.put("size", bytes.length);
			listener.success(reply.toString());
		} else if(request.method == TwitterRequestType.POST && url.endsWith("/statuses/update.json")) {
			String status = request.params.get("status");
			if(status == null) {
				error(listener, 170, "Missing required parameter: status.");
				return;
			}
			JSONObject tweet = new JSONObject();
			synchronized(TwitterAPI.class) {
				long id = nextId++;
				tweet.put("id", id);
				tweet.put("id_str", String.valueOf(id));
				tweet.put("text", status);
				tweet.put("user", account());
				String mediaIds = request.params.get("media_ids");
				if(mediaIds != null) {
					JSONArray list = new JSONArray();
					for(String m : mediaIds.split(",")) {
						if(!media.containsKey(Long.valueOf(m.trim()))) {
							error(listener, 324, "The validation of media ids failed.");
							return;
						}
						list.put(m.trim());
					}
					tweet.put("media_ids", list);
				}
				tweets.add(tweet);
			}
			listener.success(tweet.toString());
		} else {
			error(listener, 34, "Sorry, that page does not exist.");
		}
	}

	private static JSONObject account() throws JSONException {
		JSONObject user = new JSONObject();
		user.put("id", accountId);
		user.put("id_str", String.valueOf(accountId));
		user.put("screen_name", screenName);
		user.put("name", screenName);
		return user;
	}

	private static void error(TwitterResponseListener listener, int code, String message) throws JSONException {
		JSONObject error = new JSONObject();
		error.put("code", code);
		error.put("message", message);
		JSONObject body = new JSONObject();
		body.put("errors", new JSONArray().put(error));
		listener.apiError(new ApiResponse(body), body.toString());
	}

	private static String randomText(SecureRandom random, int length) {
		String symbols = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuilder sb = new StringBuilder(length);
		for(int i = 0; i < length; i++) sb.append(symbols.charAt(random.nextInt(symbols.length())));
		return sb.toString();
	}
}
