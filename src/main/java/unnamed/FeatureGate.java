/*
 * Guards calls to GameBase.context.services.gameSink behind mask 1 of FeatureFlags.inputFlags.
 * With that bit clear, the void calls are skipped and the queries return false without touching
 * the sink.
 */
package unnamed;

public final class FeatureGate {
	public static void flush() {
		if ((FeatureFlags.inputFlags & 1) != 0) GameBase.context.services.gameSink.hideBanner();
		return;
	}

	public static boolean isReady() {
		if ((FeatureFlags.inputFlags & 1) == 0) return false;
		return GameBase.context.services.gameSink.isInterstitialReady();
	}

	/**
	 * Asks gameSink.isAdLoaded for the given ad kind; checkIfReady instead calls consumePendingAd.
	 */
	public static boolean sendIfReady(boolean paramBoolean) {
		if ((FeatureFlags.inputFlags & 1) == 0) return false;
		return GameBase.context.services.gameSink.isAdLoaded(paramBoolean);
	}

	public static boolean checkIfReady(boolean paramBoolean) {
		if ((FeatureFlags.inputFlags & 1) == 0) return false;
		return GameBase.context.services.gameSink.consumePendingAd(paramBoolean);
	}

	public static void report(String paramString, boolean paramBoolean) {
		if ((FeatureFlags.inputFlags & 1) != 0) GameBase.context.services.gameSink.showAd(paramString, paramBoolean);
		return;
	}
}
