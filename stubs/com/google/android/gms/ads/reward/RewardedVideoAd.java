// Stand-in for the Google Mobile Ads SDK (AdMob) interface com.google.android.gms.ads.reward.RewardedVideoAd,
// with the members the game calls (the game never loads or shows a rewarded video through it).
package com.google.android.gms.ads.reward;

import android.content.Context;

public interface RewardedVideoAd {
	void setRewardedVideoAdListener(RewardedVideoAdListener listener);
	void pause(Context context);
	void resume(Context context);
	void destroy(Context context);

	/** The object MobileAds.getRewardedVideoAdInstance hands out. */
	final class Impl implements RewardedVideoAd {
		private RewardedVideoAdListener listener;

		@Override public void setRewardedVideoAdListener(RewardedVideoAdListener l) {
			listener = l;
		}
		@Override public void pause(Context context) {}
		@Override public void resume(Context context) {}
		@Override public void destroy(Context context) {
			listener = null;
		}
	}
}
