package unnamed;

/**
 * The Chartboost wrapper as the game reaches it (app.social, services.ads, services.achievements, adNetworks.kongregate).
 */
public interface InterstitialAdNetwork
{
	void setCredentials(String appId, String appSignature);

	void initialize();

	void startSession();

	void resumeSession();

	void pauseSession();

	void stopSession();

	void destroySession();

	void cacheInterstitial(String location);

	boolean showInterstitial(String location);

	boolean isInterstitialLoaded();

	boolean isInterstitialShown();

	boolean consumeInterstitialClicked();

	boolean consumeInterstitialDismissed();

	String getSavedLocation();
}
