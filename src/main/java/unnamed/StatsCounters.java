package unnamed;

public final class StatsCounters {
	public static int eventCount;
	public static int errorCount;
	public static int sessionCount;
	public static int warningCount;


	/**
	 * The value is set before the flag; both are skipped when bit 1 is clear.
	 */
	public static void setCounter(int paramInt, boolean paramBoolean) {
		if ((FeatureFlags.inputFlags & 1) != 0) {
		  GameBase.context.services.gameSink.setUserAge(paramInt);
		  GameBase.context.services.gameSink.setUserGender(paramBoolean);
		}
	}
}
