package unnamed;

import java.util.List;

/**
 * Shared session state written by the response callbacks; loginFlags bit 1 follows the last
 * connection result, bit 2 is set by any login, bit 8 by the Facebook login.
 */
public final class PlayerSession {
	public static String authToken;
	public static AdUnit gameClient;
	public static EventSink2 serviceListener;
	public static ResponseHolder connection;
	public static String displayName;
	public static String[] keyBuffer;
	public static LeaderboardListener leaderboardListener;
	public static int loginFlags;
	public static ItemSelector statsPanel;
	public static boolean newPlayer;
	public static int pendingCount;
	public static int[] rankBuffer;
	public static String registrationId;
	public static String serverUrl;
	public static String userId;
	public static UiListener uiListener;
	public static String shareUrl;

	static {
		// Shared reply buffers of the leaderboard callbacks: the values of up to 13 keys, and a
		// rank followed by up to 10 values.
		keyBuffer=new String[13];
		rankBuffer=new int[11];
		// The session (Analytics2.session) and the leaderboard tabs hear the backend's replies;
		// both exist before GameBase.init attaches its connection, rank and upload messages.
		uiListener=Analytics2.session;
		leaderboardListener=new TabbedListScreen();
	}


	// Passes each entry on with its rank first, then the requested values (-1 where an entry has none).
	static void reportEntries(String code, List<Entries.Entry> entries, String[] keys, int keyOffset, int keyCount, boolean social) {
		for (int n = 0; n < entries.size(); n++) {
			Entries.Entry localEntry = entries.get(n);
			Long localRank = localEntry.getLong("rank");
			String entryUserName = localEntry.getString("userName");
			String entryUserId = localEntry.getString("userId");
			ResponseData externalIds = localEntry.getObject("externalIds");
			String externalFacebook = externalIds == null ? null : externalIds.getString("FB");
			// Slot 0 holds the rank, so rankBuffer needs keyCount + 1 slots; e.g. three keys fill
			// slots 0 to 3.
			rankBuffer[0] = localRank.intValue();
			int z = 0;
			int i6 = 1;
			while (z < keyCount) {
				Long localValue = localEntry.getLong(keys[(keyOffset + z)]);
				if (localValue == null) {
					rankBuffer[i6] = -1;
				} else {
					rankBuffer[i6] = localValue.intValue();
				}
				i6++;
				z++;
			}
			leaderboardListener.onEntry(code, entryUserName, rankBuffer, externalFacebook, entryUserId, social);
		}
	}
}
