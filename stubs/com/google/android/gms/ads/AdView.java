// Stand-in for the Google Mobile Ads SDK (AdMob) banner view com.google.android.gms.ads.AdView.
// There is no ad server here: a requested banner reports loaded, on the main looper, through the
// AdListener; after destroy() nothing is reported.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
	private final Handler main = new Handler(Looper.getMainLooper());
	private AdSize adSize;
	private String adUnitId;
	private AdListener listener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void loadAd(AdRequest request) {
		main.post(new Runnable() { @Override public void run() {
			if(destroyed || listener == null) return;
			if(adUnitId == null || adSize == null) {
				// ERROR_CODE_INVALID_REQUEST, as the SDK reports a banner without unit id or size.
				listener.onAdFailedToLoad(1);
				return;
			}
			listener.onAdLoaded();
		}});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
