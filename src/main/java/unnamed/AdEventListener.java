package unnamed;

/**
 * Told by AdMobAds when an ad closes, so the game view can take the focus back.
 */
public interface AdEventListener {
	void onAdClosed();
}
