/*
 * Reads the leaderboard code and the globalTo value from a global-rank reply's rankDetails and
 * passes both to the leaderboard listener.
 */
package unnamed;

public final class GlobalRankCallback
  implements ResponseCallback
{
  @Override
  public final void onResponse(Object paramObject)
  {
    ApiResults.GlobalRankResults localGlobalRankResults = (ApiResults.GlobalRankResults)paramObject;
    String str = localGlobalRankResults.getString("leaderboardShortCode");
    Entries.RankDetails localRankDetails;
    if (localGlobalRankResults.getObject("rankDetails") == null) {
      localRankDetails = null;
    } else {
      localRankDetails = new Entries.RankDetails(localGlobalRankResults.getObject("rankDetails"));
    }
    // A reply with no rankDetails, or no globalTo, makes no listener call; the long value is
    // narrowed with intValue, so anything above Integer.MAX_VALUE wraps.
    Long localLong = localRankDetails == null ? null : localRankDetails.getLong("globalTo");
    if (localLong != null) {
      PlayerSession.leaderboardListener.onGlobalRank(str, localLong.intValue());
    }
  }
}
