/*
 * Finds the first ready video source and records its code in StatsCounters.eventCount: 1 from
 * FeatureGate, else 128 from CapabilityCheck, else 64 from AchievementGate. Save flag value 4
 * turns both methods off, and RewardedAdController reads the code.
 */
package unnamed;

public final class AdSourceSelector implements AppCallbacks {
    public static void resetSourceState() {
        if ((SaveManager.getFlags() & 4) == 0) StatsCounters.eventCount = 0;
    }

    public static boolean detectVideoSource() {
        boolean found;
        if ((SaveManager.getFlags() & 4) != 0) return false;
        found = FeatureGate.isReady();
        if (found) StatsCounters.eventCount = 1;
        if (!found) {
            found = CapabilityCheck.isFeatureEnabled();
            if (found) StatsCounters.eventCount = 128;
        }
        if (!found) {
            found = AchievementGate.isAchievementEnabled();
            if (found) StatsCounters.eventCount = 64;
        }
        return found;
    }
}
