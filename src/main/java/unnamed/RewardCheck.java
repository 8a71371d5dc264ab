package unnamed;

public final class RewardCheck {
	// True if the feature is enabled and the platform reports availability.
	public static boolean isAvailable() {
		// Input flag 256 is tested first, so the platform is not asked when the feature is off.
		final boolean result = (FeatureFlags.inputFlags & 256) != 0 && GameBase.context.host.rewards.isAvailable();
		return result;
	}
}
