/*
 * Writes the interstitial's SDK events into the owning AdMobAds.state bitmask, where AdMobAds' is*
 * and consume* methods read them.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

final class AdMobInterstitialListener extends AdListener {
	
	final AdMobAds owner;
	
	AdMobInterstitialListener(AdMobAds adMobAds){
		owner = adMobAds;
	}

	@Override
	public void onAdLoaded() {
		owner.state |= AdMobAds.STATE_INTERSTITIAL_LOADED;
	}

	@Override
	public void onAdFailedToLoad(int arg0) {
		owner.state &= ~AdMobAds.STATE_INTERSTITIAL_LOADED;
	}

	@Override
	public void onAdOpened() {
		owner.state |= AdMobAds.STATE_INTERSTITIAL_CLICKED;
	}

	@Override
	public void onAdLeftApplication() {
		owner.state |= AdMobAds.STATE_LEFT_APPLICATION;
	}

	@Override
	public void onAdClosed() {
		owner.state |= AdMobAds.STATE_INTERSTITIAL_CLOSED;
		// A close drops clicked and loaded together, so isInterstitialLoaded() stays false until
		// another load succeeds.
		owner.state &= ~(AdMobAds.STATE_INTERSTITIAL_CLICKED | AdMobAds.STATE_INTERSTITIAL_LOADED);
	}
	
}
