/*
 * Adapts ChartboostDelegate callbacks for interstitials and rewarded videos into bits on the
 * owning ChartboostAds.flags, approving every interstitial request and display. A completed
 * rewarded video is also recorded in the "cb_prefs" libGDX preferences. readSavedLocation()
 * consumes that record once, returning the stored location and resetting the entries.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public final class ChartboostListener extends ChartboostDelegate {
	
	private ChartboostAds owner;

	public ChartboostListener(ChartboostAds owner){
		this.owner = owner;
	}
	
	@Override // Not used
	public void didInitialize() {}
	
	@Override
	public boolean shouldRequestInterstitial(String arg0) {
		// Returning true lets the SDK fetch interstitials for any location.
		return true;
	}
	
	@Override
	public void didCacheInterstitial(String arg0) {
		owner.flags |= ChartboostAds.CACHED;
	}

	@Override
	public void didFailToLoadInterstitial(String arg0, CBError.CBImpressionError arg1) {
		owner.flags &= ~ChartboostAds.CACHED;
	}

	@Override
	public boolean shouldDisplayInterstitial(String arg0) {
		// Display is always approved, and the request is marked so that a dismiss can clear it.
		owner.flags |= ChartboostAds.DISPLAY_REQUESTED;
		return true;
	}
	
	@Override // Not used
	public void didDisplayInterstitial(String arg0) {}
	@Override
	public void didDismissInterstitial(String arg0) {
		// A dismiss sets DISMISSED and drops CACHED and DISPLAY_REQUESTED, so
		// isInterstitialLoaded() is false until another cache callback.
		owner.flags |= ChartboostAds.DISMISSED;
		owner.flags &= ~(ChartboostAds.CACHED | ChartboostAds.DISPLAY_REQUESTED);
	}

	@Override
	public void didCloseInterstitial(String arg0) {}
	
	@Override
	public void didClickInterstitial(String loc) {
		owner.flags |= ChartboostAds.CLICKED;
	}

	@Override
	public void didFailToRecordClick(String loc, CBError.CBClickError error) {
		// A click the SDK failed to record is withdrawn, so consumeInterstitialClicked() will not
		// report it.
		owner.flags &= ~ChartboostAds.CLICKED;
	}

	@Override
	// Rewarded video
	public void didCacheRewardedVideo(String loc) {}

	@Override
	public boolean shouldDisplayRewardedVideo(String loc) {
		// VIDEO_CACHED is set when the SDK asks to display a rewarded video, not when it caches
		// one; a load failure or a close clears it.
		owner.flags |= ChartboostAds.VIDEO_CACHED;
		return true;
	}
	
	@Override // Cache attempt
	public void didFailToLoadRewardedVideo(String loc, CBError.CBImpressionError error) {
		owner.flags &= ~ChartboostAds.VIDEO_CACHED;
    }
	
	@Override
	public void didDisplayRewardedVideo(String loc) {
		owner.flags |= ChartboostAds.REWARD_IMPRESSION;
    }
	
	@Override
	public void didDismissRewardedVideo(String loc) {} // Not used
	
	@Override
	public void didCloseRewardedVideo(String loc) {
		// A close marks REWARD_CLOSED and drops the video's cached and impression bits.
		owner.flags |= ChartboostAds.REWARD_CLOSED;
    	owner.flags &= ~(ChartboostAds.VIDEO_CACHED | ChartboostAds.REWARD_IMPRESSION);
	}

	@Override
	public void didClickRewardedVideo(String loc) {} // Not used

	@Override
	public void didCompleteRewardedVideo(String loc, int reward) {
		// The preference is written and flushed before REWARD is set; the reward amount is not
		// read.
		Preferences prefs = Gdx.app.getPreferences("cb_prefs");
		prefs.putString(AppUtils.encodeString("cb_prefsVideo"), AppUtils.encodeString("true"));
		prefs.flush();
		
		owner.flags |= ChartboostAds.REWARD;
	}

	@Override
	public void willDisplayVideo(String loc) {} // Not used
	
	protected static String readSavedLocation(){
		Preferences prefs = Gdx.app.getPreferences("cb_prefs");
		String videoKey = AppUtils.encodeString("cb_prefsVideo");
		String videoStatus = prefs.getString(videoKey, "false");
		// The same one-shot scheme as the other ad wrappers: the result is null unless the video
		// entry decodes to "true", and the literal "false" and "null" defaults mean an entry is
		// absent.
		boolean ok = !videoStatus.equals("false") && AppUtils.decodeString(videoStatus).equals("true");
		
		String location = null;
		if(ok){
			String locationKey = AppUtils.encodeString("cb_prefsLocation");
			String locationEnc = prefs.getString(locationKey, "null");
			if(!locationEnc.equals("null")) location = AppUtils.decodeString(locationEnc);
			
			String falseStr = AppUtils.encodeString("false");
			String nullStr = AppUtils.encodeString("null");
			// A hit resets both entries and flushes, so the record is used up by this read.
			prefs.putString(videoKey, falseStr);
			prefs.putString(locationKey, nullStr);
			prefs.flush();
		}
		return location;
	}
	
}
