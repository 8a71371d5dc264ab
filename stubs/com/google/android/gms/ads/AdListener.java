// Stand-in for the Google Mobile Ads SDK (AdMob) class com.google.android.gms.ads.AdListener:
// the ad event listener an app extends; every event is a no-op here.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {}
	public void onAdFailedToLoad(int errorCode) {}
	public void onAdOpened() {}
	public void onAdLeftApplication() {}
	public void onAdClosed() {}
}
