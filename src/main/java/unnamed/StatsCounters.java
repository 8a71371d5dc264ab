/*
 * Holds four static int fields and passes the user's age and gender to the ad sink when mask 1 of
 * FeatureFlags.inputFlags is set.
 */
package unnamed;

public final class StatsCounters {
	public static int eventCount;
	public static int nonSkippableAdLoaded;
	public static int sessionCount;
	public static int skippableAdLoaded;


	public static void setUserAgeAndGender(int age, boolean isFemale) {
		if ((FeatureFlags.inputFlags & 1) != 0) {
		  GameBase.context.services.gameSink.setUserAge(age);
		  GameBase.context.services.gameSink.setUserGender(isFemale);
		}
	}
}
