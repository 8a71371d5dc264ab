// Stand-in for the Appodeal SDK interface com.appodeal.ads.InterstitialCallbacks.
package com.appodeal.ads;

public interface InterstitialCallbacks {
	void onInterstitialLoaded(boolean isPrecache);
	void onInterstitialFailedToLoad();
	void onInterstitialShown();
	void onInterstitialClicked();
	void onInterstitialClosed();
}
