package unnamed;

/**
 * The AdMob wrapper as the game reaches it (app.audio, app.features, services.feedback, adNetworks.admob).
 */
public interface AdProvider
{
	void setAdUnitId(String id);

	void initialize();

	void pause();

	void resume();

	void destroy();

	void loadBanner();

	void showBanner(String pos);

	void hideBanner();

	boolean isBannerLoaded();

	boolean consumeBannerOpened();

	boolean isBannerShowing();

	void loadInterstitial();

	void showInterstitial();

	boolean isInterstitialLoaded();

	boolean isInterstitialShowing();

	boolean consumeLeftApplication();

	boolean consumeInterstitialClosed();

	String readSavedLocation();
}
