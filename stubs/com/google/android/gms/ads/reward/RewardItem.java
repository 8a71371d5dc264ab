// Stand-in for the Google Mobile Ads SDK (AdMob) interface com.google.android.gms.ads.reward.RewardItem.
package com.google.android.gms.ads.reward;

public interface RewardItem {
	String getType();
	int getAmount();
}
