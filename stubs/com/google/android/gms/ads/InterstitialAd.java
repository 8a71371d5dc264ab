// Stand-in for the Google Mobile Ads SDK (AdMob) class com.google.android.gms.ads.InterstitialAd.
// A requested ad reports loaded; showing a loaded ad reports opened and then closed (the user
// dismissing it), all on the main looper through the AdListener. An ad is shown once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
	private final Handler main = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void loadAd(AdRequest request) {
		main.post(new Runnable() { @Override public void run() {
			if(adUnitId == null) {
				if(listener != null) listener.onAdFailedToLoad(1);
				return;
			}
			loaded = true;
			if(listener != null) listener.onAdLoaded();
		}});
	}

	public void show() {
		// The SDK ignores show() while no ad is loaded.
		if(!loaded) return;
		loaded = false;
		main.post(new Runnable() { @Override public void run() {
			if(listener != null) listener.onAdOpened();
		}});
		main.post(new Runnable() { @Override public void run() {
			if(listener != null) listener.onAdClosed();
		}});
	}
}
