/*
 * Reports that achievements are available only when mask 0x40 of FeatureFlags.inputFlags is set
 * and the achievements service answers true.
 */
package unnamed;

public final class AchievementGate {
	public static boolean isAchievementEnabled() {
		if ((FeatureFlags.inputFlags & 0x40) == 0) return false;
		return GameBase.context.services.achievements.isInterstitialLoaded();
	}
}
