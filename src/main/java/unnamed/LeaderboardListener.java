/*
 * Receives leaderboard results: global and player ranks, entry counts, per-player data and entries
 * carried in a shared int array, one player's string entry, and failures flagged as timeout or
 * not.
 */
package unnamed;

public abstract interface LeaderboardListener
{
  public abstract void onGlobalRank(String paramString1, int paramInt);

  public abstract void onEntryCount(String paramString, int paramInt, boolean paramBoolean);

  /**
   * The int array is the shared PlayerSession.rankBuffer, reused between calls; only the first
   * paramInt slots belong to this player.
   */
  public abstract void onPlayerData(String paramString1, String paramString2, int[] paramArrayOfInt, int paramInt, boolean paramBoolean);

  public abstract void onEntry(String paramString1, String paramString2, int[] paramArrayOfInt, String paramString3, String paramString4, boolean paramBoolean);

  public abstract void onFailure(String paramString1, boolean paramBoolean1, boolean paramBoolean2);

  public abstract void onPlayerEntry(String paramString, String[] paramArrayOfString, int paramInt, boolean paramBoolean);

  public abstract void onPlayerRank(String paramString, int paramInt);
}
