// Stand-in for the obfuscated Facebook library's API object (gdx-facebook style, renamed alh).
// There is no Facebook here: the stand-in is a small local Facebook with one test account for
// this device (id made at its first sign-in; name, gender, age range fixed like a test user's,
// locale from the device). The app is signed in only after it asks to sign in (the user then
// grants the asked permissions at once). While signed in it answers the graph calls the game
// makes from what it holds: "me" gives the account's fields, a POST to me/feed keeps the post and
// gives its id, a game request keeps the request and gives its recipients; it holds no pictures.
// Everything is kept in memory; callbacks arrive on the main looper.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class alh {
	private static JSONObject account;
	/** Tokens handed out: token -> account id. */
	private static final Map<String, String> tokens = new HashMap<String, String>();
	static final List<JSONObject> posts = new ArrayList<JSONObject>();
	static final List<aln> gameRequests = new ArrayList<aln>();
	private static final SecureRandom random = new SecureRandom();

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Set<String> granted = new HashSet<String>();
	private String token;

	public alh() {}

	/** Signs in asking for the permissions. */
	public void a(final alw kind, final aam<String> permissions, final alk callback) {
		main.post(new Runnable() { @Override public void run() {
			if(token == null) {
				synchronized(alh.class) {
					if(account == null) account = newAccount();
					token = "EAA" + Long.toString(random.nextLong() & Long.MAX_VALUE, 36) + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
					tokens.put(token, account.optString("id"));
				}
			}
			for(int i = 0; i < permissions.b; i++) granted.add(permissions.a(i));
			callback.a(new alx(new alx.AccessToken(token)));
		}});
	}

	/** Sends a graph request. */
	public void a(final alo request, final alk callback) {
		main.post(new Runnable() { @Override public void run() {
			if(request.useToken && token == null) {
				callback.a(new alm(104, "An access token is required to request this resource."));
				return;
			}
			try {
				graph(request, callback);
			} catch(JSONException e) {
				callback.a(e);
			}
		}});
	}

	/** Sends a game request (invite) to the chosen recipients. */
	public void a(final aln request, final alk callback) {
		main.post(new Runnable() { @Override public void run() {
			if(token == null) {
				callback.a(new alm(104, "An access token is required to request this resource."));
				return;
			}
			aam<String> to = new aam<String>();
			if(request.c != null) {
				for(int i = 0; i < request.c.b; i++) to.a(request.c.a(i));
			}
			synchronized(alh.class) {
				gameRequests.add(request);
			}
			callback.a(new alr(to));
		}});
	}

	/** Signs out. */
	public void a(boolean keepLoginScreen) {
		if(token != null) {
			synchronized(alh.class) {
				tokens.remove(token);
			}
		}
		token = null;
		granted.clear();
	}

	/** The account a token was handed out for (id, name, ...), null for an unknown token. */
	static synchronized JSONObject accountOf(String accessToken) {
		String id = accessToken == null ? null : tokens.get(accessToken);
		return id == null ? null : account;
	}

	private void graph(alo request, alk callback) throws JSONException {
		String path = request.path == null ? "" : request.path;
		String me;
		synchronized(alh.class) {
			me = account == null ? null : account.optString("id");
		}
		if(path.startsWith("me")) path = me + path.substring(2);
		if(request.method.equals("GET") && me != null && path.equals(me)) {
			JSONObject reply = new JSONObject();
			reply.put("id", me);
			String fields = request.fields.get("fields");
			if(fields == null) fields = "name";
			for(String field : fields.replaceAll("\\{[^}]*\\}", "").split(",")) {
				field = field.trim();
				synchronized(alh.class) {
					if(account.has(field)) reply.put(field, account.get(field));
				}
			}
			callback.a(new als(new aaz(reply)));
		} else if(request.method.equals("POST") && me != null && path.equals(me + "/feed")) {
			if(!granted.contains("publish_actions")) {
				callback.a(new alm(200, "The user hasn't authorized the application to perform this action"));
				return;
			}
			JSONObject post = new JSONObject();
			synchronized(alh.class) {
				post.put("id", me + "_" + (posts.size() + 1));
				for(Map.Entry<String, String> e : request.fields.entrySet()) post.put(e.getKey(), e.getValue());
				posts.add(post);
			}
			callback.a(new als(new aaz(new JSONObject().put("id", post.getString("id")))));
		} else if(request.method.equals("GET") && path.endsWith("/picture")) {
			callback.a(new alm(100, "No picture is stored for " + path.substring(0, path.length() - 8)));
		} else {
			callback.a(new alm(2500, "Unknown path components: /" + path));
		}
	}

	private static JSONObject newAccount() {
		JSONObject a = new JSONObject();
		try {
			a.put("id", String.valueOf(100000000000000L + (random.nextLong() & 0xffffffffffL)));
			a.put("name", "Test User");
			a.put("gender", "male");
			a.put("locale", Locale.getDefault().toString());
			a.put("age_range", new JSONObject().put("min", 21));
		} catch(JSONException e) {
			throw new IllegalStateException(e);
		}
		return a;
	}
}
