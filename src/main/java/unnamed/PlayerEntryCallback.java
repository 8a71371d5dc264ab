/*
 * Handles the reply for one player's entry on one leaderboard. Error replies map to onFailure as
 * in the leaderboard reply handler. Otherwise the reply's data map is looked up by this
 * leaderboard's code, the string values of keyCount keys starting at keyOffset are copied into
 * PlayerSession.keyBuffer, and onPlayerEntry receives that buffer with the entry's rank. A reply
 * with no non-empty entry ends in a non-timeout failure.
 */
package unnamed;

import java.util.Map;

public final class PlayerEntryCallback
  implements ResponseCallback
{
  final String leaderboardCode;
  final boolean social;
  final int keyCount;
  final String[] keys;
  final int keyOffset;

  public PlayerEntryCallback(String leaderboardCodeValue, boolean socialValue, int keyCountValue, String[] keysValue, int keyOffsetValue)
  {
    this.leaderboardCode = leaderboardCodeValue;
    this.social = socialValue;
    this.keyCount = keyCountValue;
    this.keys = keysValue;
    this.keyOffset = keyOffsetValue;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
    ApiResponse.PlayerEntryResponse localPlayerEntryResponse = (ApiResponse.PlayerEntryResponse)paramObject;
    Object localObject1 = localPlayerEntryResponse.getField("error");
    String str1;
    if (localObject1 != null) {
      str1 = localObject1.toString();
    } else {
      str1 = null;
    }
    if (str1 != null)
    {
      // A "timeout" error sets the listener's timeout flag; NO_ENTRY or NOTSOCIAL give a plain
      // failure, and other errors end silently.
      if (str1.equals("timeout"))
      {
        PlayerSession.leaderboardListener.onFailure(this.leaderboardCode, this.social, true);
      }
      else
      {
        JsonObject localJsonObject1 = new JsonObject(str1);
        String code = localJsonObject1.getString("leaderboardShortCode");
        if (code != null)
        {
          if (code.equals("NO_ENTRY")) {
            PlayerSession.leaderboardListener.onFailure(this.leaderboardCode, this.social, false);
          }
        }
        else
        {
          String res = localJsonObject1.getString("currentUser");
          if ((res != null) && (res.equals("NOTSOCIAL"))) {
            PlayerSession.leaderboardListener.onFailure(this.leaderboardCode, this.social, false);
          }
        }
        localJsonObject1.clear();
      }
      return;
    }
    Map<String, Object> localMap = localPlayerEntryResponse.getDataMap();
    boolean found = false;
    if (localMap != null)
    {
      Object localObject2 = localMap.get(this.leaderboardCode);
      if (localObject2 != null)
      {
        String str2 = localObject2.toString();
        JsonObject localJsonObject2 = new JsonObject(str2);
        // An empty JSON object counts as not found, so the failure below fires.
        if (localJsonObject2.json.size > 0)
        {
          // keyBuffer holds 13 strings, so keyCount must not exceed 13; for example, offset 2 with
          // count 3 copies the values of keys 2, 3 and 4 into slots 0 to 2.
          for (int i = 0; i < this.keyCount; i++) {
            PlayerSession.keyBuffer[i] = localJsonObject2.getString(this.keys[(this.keyOffset + i)]);
          }
          Long localLong = localJsonObject2.getLong("rank");
          PlayerSession.leaderboardListener.onPlayerEntry(this.leaderboardCode, PlayerSession.keyBuffer, localLong.intValue(), this.social);
          found = true;
        }
      }
    }
    if (!found) {
      PlayerSession.leaderboardListener.onFailure(this.leaderboardCode, this.social, false);
    }
  }
}
