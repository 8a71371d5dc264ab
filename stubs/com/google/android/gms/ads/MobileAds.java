// Stand-in for the Google Mobile Ads SDK (AdMob) class com.google.android.gms.ads.MobileAds.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
	private static String appId;
	private static RewardedVideoAd rewardedVideoAd;

	private MobileAds() {}

	public static void initialize(Context context, String applicationId) {
		appId = applicationId;
	}

	/** One rewarded video object per process, as in the SDK. */
	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		if(rewardedVideoAd == null) rewardedVideoAd = new RewardedVideoAd.Impl();
		return rewardedVideoAd;
	}
}
