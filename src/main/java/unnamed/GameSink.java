/*
 * Ad-provider contract reached through services.gameSink. It covers an app key with initialize and
 * release, banner and interstitial show, hide and status queries, ad queries keyed by an
 * interstitial flag, a showAd tagged with a location, and user age and gender targeting.
 */
package unnamed;

public abstract interface GameSink {
	public abstract void setAppKey(String appKey);

	public abstract void initialize();

	public abstract void release();

	public abstract boolean isBannerLoaded();

	public abstract boolean isBannerShown();

	public abstract boolean consumeBannerClicked();

	public abstract void showBanner();

	public abstract void hideBanner();

	public abstract void resumeBanner();

	public abstract void showInterstitial();

	public abstract boolean isInterstitialReady();

	public abstract boolean isInterstitialShown();

	public abstract boolean consumeInterstitialClicked();

	public abstract boolean isInterstitialClosed();

	/**
	 * The boolean picks the interstitial ad when true and the other ad kind when false.
	 */
	public abstract boolean isAdLoaded(boolean isInterstitialAd);

	public abstract boolean isAdPending(boolean isInterstitialAd);

	public abstract boolean consumePendingAd(boolean isInterstitialAd);

	public abstract boolean tryConsumePendingAd(boolean isInterstitialAd);

	public abstract void showAd(String location, boolean isInterstitialAd);

	public abstract String getSavedLocation();

	public abstract void setUserAge(int age);

	public abstract void setUserGender(boolean isFemale);
}
