/*
 * Handles a leaderboard reply in three stages. An error reply becomes an onFailure call carrying a
 * timeout flag. Otherwise it counts the rising ranks across the top, nearby and friend lists and
 * reports that count, then passes every entry of those lists to PlayerSession.reportEntries with
 * the key slice starting at keyOffset. Last, it parses the reply's "data" field as a JSON list and
 * sends one onPlayerData per player, holding the numeric fields named by the ids slice.
 * PlayerSession.rankBuffer carries the values and is overwritten for each player, so a listener
 * must copy them before the next call.
 */
package unnamed;

import java.util.List;

public final class LeaderboardCallback
  implements ResponseCallback
{
  /**
   * Echoed back only in onFailure calls; the success path uses the reply's own social value
   * instead.
   */
  final boolean social;
  final String leaderboardCode;
  final String[] keys;
  final int keyOffset;
  final int keyCount;
  /**
   * Names of the per-player numeric fields read from the data list; an entry equal to "userId" is
   * skipped.
   */
  final String[] ids;
  final int idOffset;
  final int idCount;

  public LeaderboardCallback(String leaderboardCodeValue, boolean socialValue, String[] keysValue, int keyOffsetValue, int keyCountValue, String[] idsValue, int idOffsetValue, int idCountValue)
  {
    this.leaderboardCode = leaderboardCodeValue;
    this.social = socialValue;
    this.keys = keysValue;
    this.keyOffset = keyOffsetValue;
    this.keyCount = keyCountValue;
    this.ids = idsValue;
    this.idOffset = idOffsetValue;
    this.idCount = idCountValue;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
    ApiResponse.LeaderboardResponse localLeaderboardResponse = (ApiResponse.LeaderboardResponse)paramObject;
    if (localLeaderboardResponse == null) {
      return;
    }
    Object localObject1 = localLeaderboardResponse.getField("error");
    String str1;
    if (localObject1 != null) {
      str1 = localObject1.toString();
    } else {
      str1 = null;
    }
    if (str1 != null)
    {
      // The plain text "timeout" reports a failure with the timeout flag true; any other error
      // text is parsed as JSON.
      if (str1.equals("timeout"))
      {
        PlayerSession.leaderboardListener.onFailure(this.leaderboardCode, this.social, true);
      }
      else
      {
        JsonObject localJsonObject1 = new JsonObject(str1);
        String code = localJsonObject1.getString("leaderboardShortCode");
        // NO_ENTRY under leaderboardShortCode, or NOTSOCIAL under currentUser when no code is
        // present, reports a non-timeout failure; other errors end without any listener call.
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
      // Every error reply returns here, so no counts, entries or player data are reported.
      return;
    }
    String code = localLeaderboardResponse.getString("leaderboardShortCode");
    Boolean social = localLeaderboardResponse.getBoolean("social");
    List<Entries.Entry> topEntries = localLeaderboardResponse.getTopEntries();
    List<Entries.Entry> nearbyEntries = localLeaderboardResponse.getNearbyEntries();
    List<Entries.Entry> friendEntries = localLeaderboardResponse.getFriendEntries();
    // If getBoolean returns null, this unboxing throws before anything is reported.
    boolean serverSocial = social;
    // counts the entries whose rank is higher than every rank before them
    int i = 0;
    // The running maximum carries across all three lists; for example, top ranks 1,2,3, nearby
    // 2,3,4,5 and friends 3 give j = 5, counting 1,2,3,4,5.
    int j = 0;
    if (topEntries != null)
    {
      for (int n = 0; n < topEntries.size(); n++)
      {
        int i1 = topEntries.get(n).getLong("rank").intValue();
        if (i1 > i)
        {
          i = i1;
          j++;
        }
      }
    }
    if (nearbyEntries != null)
    {
      for (int n = 0; n < nearbyEntries.size(); n++)
      {
        int i1 = nearbyEntries.get(n).getLong("rank").intValue();
        if (i1 > i)
        {
          i = i1;
          j++;
        }
      }
    }
    if (friendEntries != null)
    {
      for (int n = 0; n < friendEntries.size(); n++)
      {
        int i1 = friendEntries.get(n).getLong("rank").intValue();
        if (i1 > i)
        {
          i = i1;
          j++;
        }
      }
    }
    // The count goes out before any entries, paired with the reply's social flag.
    PlayerSession.leaderboardListener.onEntryCount(code, j, serverSocial);
    // Each list is fetched again and reported in the order top, nearby, friends; a missing list is
    // skipped.
    List<Entries.Entry> globalEntries = localLeaderboardResponse.getTopEntries();
    if (globalEntries != null) {
      PlayerSession.reportEntries(code, globalEntries, this.keys, this.keyOffset, this.keyCount, social);
    }
    globalEntries = localLeaderboardResponse.getNearbyEntries();
    if (globalEntries != null) {
      PlayerSession.reportEntries(code, globalEntries, this.keys, this.keyOffset, this.keyCount, social);
    }
    globalEntries = localLeaderboardResponse.getFriendEntries();
    if (globalEntries != null) {
      PlayerSession.reportEntries(code, globalEntries, this.keys, this.keyOffset, this.keyCount, social);
    }
    // Player data is optional: without a data block or data field the method ends after the
    // entries.
    ResponseData localResponseData = localLeaderboardResponse.getData();
    if (localResponseData == null) {
      return;
    }
    Object localObject2 = localResponseData.getField("data");
    if (localObject2 == null) {
      return;
    }
    String str2 = localObject2.toString();
    if (str2 == null) {
      return;
    }
    String[] arrayOfString1 = this.ids;
    int i5 = this.idOffset;
    int i3 = this.idCount;
    boolean boolValue = social;
    // The data field text must be a JSON array of player objects, each read for its userId.
    JsonList localJsonList2 = new JsonList(str2);
    for (int j3 = 0; j3 < localJsonList2.items.size(); j3++)
    {
      // j1 restarts at 0 for each player, so rankBuffer holds only that player's values, packed
      // without gaps where userId is skipped. For example, the ids slice [userId, score, level]
      // fills rankBuffer[0..1] and passes a count of 2. The buffer holds 11 ints, so at most 11
      // non-userId names fit.
      int j1 = 0;
      JsonObject localJsonData1 = localJsonList2.items.get(j3);
      String str5 = localJsonData1.getString("userId");
      for (int i6 = 0; i6 < i3; i6++)
      {
        if (!arrayOfString1[(i5 + i6)].equals("userId"))
        {
          Long localLong1 = localJsonData1.getLong(arrayOfString1[(i5 + i6)]);
          PlayerSession.rankBuffer[j1] = localLong1.intValue();
          j1++;
        }
      }
      PlayerSession.leaderboardListener.onPlayerData(code, str5, PlayerSession.rankBuffer, j1, boolValue);
    }
  }
}
