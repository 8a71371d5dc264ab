/*
 * True only when bit 0x80 of FeatureFlags.inputFlags is set and features.isInterstitialLoaded()
 * returns true.
 */
package unnamed;

public final class CapabilityCheck
{

	public final static boolean isFeatureEnabled()
	{
		return ((FeatureFlags.inputFlags & 0x80) == 0) ? false : GameBase.context.app.features.isInterstitialLoaded();
	}

}
