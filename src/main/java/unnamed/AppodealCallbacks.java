/*
 * Turns Appodeal banner, interstitial and non-skippable video callbacks into bits on the owning
 * AppodealAds.flags. It also keeps a one-shot record in the "ad_prefs" libGDX preferences.
 * saveLocation() stores the location when a video is shown, and onNonSkippableVideoFinished()
 * marks the video finished. readSavedLocation() then returns the location once and resets both
 * entries.
 */
package unnamed;

import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.NonSkippableVideoCallbacks;
import com.badlogic.gdx.Gdx;

public final class AppodealCallbacks implements BannerCallbacks, InterstitialCallbacks, NonSkippableVideoCallbacks {

	private AppodealAds owner;
	
	public AppodealCallbacks(AppodealAds owner){
		this.owner = owner;
	}
	
	@Override // Not used
	public void onInterstitialLoaded(boolean isPrecache) {}
	
	@Override
	public void onInterstitialFailedToLoad() {
		// A failed load is reported as a close, so a caller waiting on INTERSTITIAL_CLOSED or
		// consumePendingAd(true) is released rather than left waiting.
		owner.flags |= AppodealAds.INTERSTITIAL_CLOSED;
    	owner.flags &= ~AppodealAds.INTERSTITIAL_SHOWN;
	}

	@Override
	public void onInterstitialShown() {
	    owner.flags |= AppodealAds.INTERSTITIAL_SHOWN;
	}

	@Override
	public void onInterstitialClicked() {
		owner.flags |= AppodealAds.INTERSTITIAL_CLICKED;
	}

	@Override
	public void onInterstitialClosed() {
	    owner.flags |= AppodealAds.INTERSTITIAL_CLOSED;
	    owner.flags &= ~AppodealAds.INTERSTITIAL_SHOWN;
	}

	@Override // Not used
	public void onNonSkippableVideoLoaded(){}
	
	@Override
	public void onNonSkippableVideoFailedToLoad() {}
	
	@Override
	public void onNonSkippableVideoShown() {
		owner.flags |= AppodealAds.NON_SKIPPABLE_VIDEO_SHOWN;
	}

	@Override
	public void onNonSkippableVideoFinished() {
		// Sets the finished bit and persists an encoded "true" under the encoded video key, which
		// readSavedLocation() checks before it returns a location.
		owner.flags |= AppodealAds.NON_SKIPPABLE_VIDEO_FINISHED;
		
		Preferences prefs = Gdx.app.getPreferences("ad_prefs");
		prefs.putString(AppUtils.encodeString("ad_prefsVideo"), AppUtils.encodeString("true"));
		prefs.flush();
	}

	@Override
	public void onNonSkippableVideoClosed(boolean finished) {
		// Closing clears only the shown bit; the finished bit stays set for consumePendingAd().
		owner.flags &= ~AppodealAds.NON_SKIPPABLE_VIDEO_SHOWN;
	}
	
	// Session state
	
	public static void saveLocation(String location){
		Preferences prefs = Gdx.app.getPreferences("ad_prefs");
		String locationKey = AppUtils.encodeString("ad_prefsLocation");
		// Both key and value are stored in their AppUtils.encodeString form, so
		// readSavedLocation() must decode the value.
		String locationStr = AppUtils.encodeString(location);
		prefs.putString(locationKey, locationStr);
		prefs.flush();
	}
	
	public static String readSavedLocation(){
		Preferences prefs = Gdx.app.getPreferences("ad_prefs");
		String videoKey = AppUtils.encodeString("ad_prefsVideo");
		String videoStatus = prefs.getString(videoKey, "false");
		// Returns null unless the video entry exists and decodes to "true"; the literal defaults
		// "false" and "null" mark absent entries and skip decoding.
		boolean ok = !videoStatus.equals("false") && AppUtils.decodeString(videoStatus).equals("true");
		
		String location = null;
		if(ok){
			String locationKey = AppUtils.encodeString("ad_prefsLocation");
			String locationEnc = prefs.getString(locationKey, "null");
			if(!locationEnc.equals("null")) location = AppUtils.decodeString(locationEnc);
			
			String falseStr = AppUtils.encodeString("false");
			String nullStr = AppUtils.encodeString("null");
			// After a hit, both entries are reset and flushed, so the record is consumed by this
			// read.
			prefs.putString(videoKey, falseStr);
			prefs.putString(locationKey, nullStr);
			prefs.flush();
		}
		return location;
	}
	
	// Banner ads

	@Override
	public void onBannerLoaded(int i, boolean isPrecache) {
		owner.flags |= AppodealAds.BANNER_LOADED;
	}

	@Override
	public void onBannerFailedToLoad() {
		owner.flags &= ~AppodealAds.BANNER_LOADED;
	}

	@Override
	public void onBannerShown() {
		owner.flags |= AppodealAds.BANNER_SHOWN;
	}

	@Override
	public void onBannerClicked() {
		// A click clears shown and sets clicked, so isBannerShown() is false after a click until
		// Appodeal reports the banner shown again.
		owner.flags &= ~AppodealAds.BANNER_SHOWN;
		owner.flags |= AppodealAds.BANNER_CLICKED;
	}
	
}
