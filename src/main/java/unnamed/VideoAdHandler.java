/*
 * Picks and controls a banner ad, recording the chosen network in StatsCounters.sessionCount:
 * appodeal first as 1, else admob as 128. detectAdSource fails when save flag value 4 is set or
 * item 0 is owned. showAd and hideAd act only on the recorded network, each guarded by that
 * network's inputFlags bit, except that hiding appodeal goes through FeatureGate.flush instead.
 */
package unnamed;

public final class VideoAdHandler implements AppConstants, ResourceNames, SharedContract,
        AppCallbacks {
    /**
     * With the network cleared, showAd and hideAd do nothing until detectAdSource finds one again.
     */
    public static void resetAdState() {
        if ((SaveManager.getFlags() & 4) == 0) StatsCounters.sessionCount = 0;
    }

    public static boolean detectAdSource() {
        boolean ready;
        if ((SaveManager.getFlags() & 4) != 0) return false;
        if (PurchaseManager.hasItemOwned(0)) return false;

        if ((FeatureFlags.inputFlags & 1) == 0) {
            ready = false;
        } else {
            ready = GameBase.context.adNetworks.appodeal.isBannerLoaded();
        }

        if (ready) {
            StatsCounters.sessionCount = 1;
        }

        // If neither network is ready, sessionCount keeps its old value.
        if (!ready) {
            if ((FeatureFlags.inputFlags & 0x80) == 0) {
                ready = false;
            } else {
                ready = GameBase.context.adNetworks.admob.isBannerLoaded();
            }

            if (ready) {
                StatsCounters.sessionCount = 128;
            }
        }

        return ready;
    }

    public static void showAd(String name) {
        if ((SaveManager.getFlags() & 4) == 0) {
            if (StatsCounters.sessionCount == 1 &&
                    (FeatureFlags.inputFlags & 1) != 0) {
                GameBase.context.adNetworks.appodeal.showBanner();
            }

            if (StatsCounters.sessionCount == 128 &&
                    (FeatureFlags.inputFlags & 0x80) != 0) {
                GameBase.context.adNetworks.admob.showBanner(name);
            }
        }
    }

    public static void hideAd() {
        if ((SaveManager.getFlags() & 4) == 0) {
            if (StatsCounters.sessionCount == 1) {
                FeatureGate.flush();
            }

            if (StatsCounters.sessionCount == 128 &&
                    (FeatureFlags.inputFlags & 0x80) != 0) {
                GameBase.context.adNetworks.admob.hideBanner();
            }
        }
    }
}
