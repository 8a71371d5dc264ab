/*
 * Turns rewarded-video SDK events into STATE_VIDEO_* bits on the owning AdMobAds.state. On a
 * reward, it also stores an encoded "true" flag in the "admob_prefs" store, which
 * AdMobAds.readSavedLocation() checks.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

final class RewardedVideoListener implements RewardedVideoAdListener {
	
	final AdMobAds owner;
	
	RewardedVideoListener(AdMobAds owner){
		this.owner = owner;
	}
	
	@Override public void onRewardedVideoAdLoaded() {
		owner.state |= AdMobAds.STATE_VIDEO_LOADED;
	}

	@Override public void onRewardedVideoAdFailedToLoad(int arg0) {
		owner.state &= ~AdMobAds.STATE_VIDEO_LOADED;
	}

	@Override public void onRewardedVideoAdOpened() {
		// An open is recorded under the CLICKED bit, which a close clears together with LOADED.
		owner.state |= AdMobAds.STATE_VIDEO_CLICKED;
	}

	@Override public void onRewardedVideoStarted() {}

	@Override public void onRewardedVideoAdClosed() {
		owner.state |= AdMobAds.STATE_VIDEO_CLOSED;
		owner.state &= ~(AdMobAds.STATE_VIDEO_CLICKED | AdMobAds.STATE_VIDEO_LOADED);
	}

	@Override
	public void onRewarded(RewardItem item) {
		Preferences prefs = Gdx.app.getPreferences("admob_prefs");
		prefs.putString(AppUtils.encodeString("admob_prefsVideo"), AppUtils.encodeString("true"));
		prefs.flush();
		
		// STATE_VIDEO_SHOWING is set only after the preference is flushed; the reward item is not
		// read.
		owner.state |= AdMobAds.STATE_VIDEO_SHOWING;
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {}
	
}
