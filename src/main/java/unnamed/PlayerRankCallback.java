/*
 * Sends the leaderboard code and the rank of the reply's "you" entry to the leaderboard listener;
 * a reply without that entry sends nothing.
 */
package unnamed;

public final class PlayerRankCallback
  implements ResponseCallback
{
  @Override
  public final void onResponse(Object paramObject)
  {
    ApiResults.PlayerRankResults localPlayerRankResults = (ApiResults.PlayerRankResults)paramObject;
    String str = localPlayerRankResults.getString("leaderboardShortCode");
    Entries.Entry localEntry;
    if (localPlayerRankResults.getObject("you") == null) {
      localEntry = null;
    } else {
      localEntry = new Entries.Entry(localPlayerRankResults.getObject("you"));
    }
    if (localEntry == null) {
      return;
    }
    // The long rank is narrowed to int with intValue before it reaches the listener.
    Long localLong = localEntry.getLong("rank");
    PlayerSession.leaderboardListener.onPlayerRank(str, localLong.intValue());
  }
}
