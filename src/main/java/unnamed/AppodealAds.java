/*
 * Fronts the Appodeal SDK for banners, interstitials and non-skippable videos on one Activity.
 * initialize() uses the key stored by setAppKey() and registers one AppodealCallbacks instance for
 * all three ad types. Those callbacks write the flags bitmask, which the is* and consume* methods
 * read. The pending-ad methods pair a boolean per ad type with those flags, so a caller can wait
 * for an interstitial close or a video finish. For videos, showAd() also persists the location,
 * which getSavedLocation() can return after the finish.
 */
package unnamed;

import android.app.Activity;

import com.Ama.PanicFlightFree.R;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.UserSettings;
import com.appodeal.ads.utils.Log;

public final class AppodealAds implements GameSink {
	
	Activity activity;
	
	public AppodealAds(Activity activity){
		this.activity = activity;
	}

	@Override
	public void setAppKey(String appKey) {
		this.appKey = appKey;
		
		bannerLayoutId = R.id.bannerAdLayout;
	}
	
	@Override
	public void initialize() {
		flags = 0;
		
		Appodeal.getBannerView(activity);
		// One network is disabled by name before Appodeal.initialize, which requests only the
		// three ad types this class handles.
		Appodeal.disableNetwork(activity, "yandex");
		
		Appodeal.initialize(activity, appKey, Appodeal.BANNER | Appodeal.INTERSTITIAL | Appodeal.NON_SKIPPABLE_VIDEO);
	    Appodeal.setTesting(false);
	    Appodeal.setLogLevel(Log.LogLevel.none);
	    
	    // A single callbacks object serves all three ad types, so every event lands on the same
	    // owner's flags.
	    callbacks = new AppodealCallbacks(this);
	    Appodeal.setBannerCallbacks(callbacks);
	    Appodeal.setInterstitialCallbacks(callbacks);
	    Appodeal.setNonSkippableVideoCallbacks(callbacks);
	}
	
	@Override
	public void release() {
		// With appKey null, a later initialize() needs another setAppKey() call first.
		callbacks = null;
		appKey = null;
	}	

	@Override
	public boolean isBannerLoaded() {
		return (flags & BANNER_LOADED) != 0;
	}
	
	@Override
	public boolean isBannerShown() {
		return (flags & BANNER_SHOWN) != 0;
	}
	
	@Override
	public boolean consumeBannerClicked() {
		if((flags & BANNER_CLICKED) != 0){
			flags &= ~BANNER_CLICKED;
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void showBanner() {
		AppUtils.postTask(new Runnable() {
			@Override
			public void run() {
				// The banner is shown in the bottom slot and hidden by the generic BANNER type.
				Appodeal.show(activity, Appodeal.BANNER_BOTTOM);
		}});
	}
	
	@Override
	public void hideBanner() {
		AppUtils.postTask(new Runnable() {
			@Override
			public void run() {
				Appodeal.hide(activity, Appodeal.BANNER);
		}});
	}

	@Override
	public void resumeBanner() {
		AppUtils.postTask(new Runnable() {
			@Override
			public void run() {
				Appodeal.onResume(activity, Appodeal.BANNER);
		}});
	}
	
	@Override public void showInterstitial(){
		// Clears the previous show's closed, clicked and shown bits, then calls Appodeal directly
		// instead of posting a task as showAd() does.
		flags &= ~(INTERSTITIAL_CLOSED | INTERSTITIAL_CLICKED | INTERSTITIAL_SHOWN);
		Appodeal.show(activity, Appodeal.INTERSTITIAL);
	}
	@Override public boolean isInterstitialReady(){
		// Readiness comes from the SDK, because onInterstitialLoaded in AppodealCallbacks sets no
		// flag.
		return Appodeal.isLoaded(Appodeal.INTERSTITIAL); 
	}
	@Override public boolean isInterstitialShown(){
		return (flags & INTERSTITIAL_SHOWN) != 0;
	}
	@Override public boolean consumeInterstitialClicked(){
		if((flags & INTERSTITIAL_CLICKED) != 0){
			flags &= ~INTERSTITIAL_CLICKED;
			return true;
		}else{
			return false;
		}
	}
	@Override public boolean isInterstitialClosed(){
		return (flags & INTERSTITIAL_CLOSED) != 0;
	}
	
	
	/**
	 * Set by showAd(); cleared only when a consume method sees the matching end bit, and reported
	 * by isAdPending().
	 */
	private boolean pendingVideo;
	private boolean pendingInterstitial;
	
	@Override
	public boolean isAdLoaded(boolean isInterstitialAd) {
		return Appodeal.isLoaded(isInterstitialAd ? Appodeal.INTERSTITIAL : Appodeal.NON_SKIPPABLE_VIDEO);
	}
	
	@Override
	public boolean isAdPending(boolean isInterstitialAd) {
		return isInterstitialAd ? pendingInterstitial : pendingVideo;
	}

	@Override
	public boolean consumePendingAd(boolean isInterstitialAd) {
		if(isInterstitialAd){
			// Returns whether the ad has ended and, if so, clears its pending flag; the end bits
			// stay set until the next showAd(). E.g. after onNonSkippableVideoFinished,
			// consumePendingAd(false) returns true and isAdPending(false) becomes false.
			boolean closed = (flags & INTERSTITIAL_CLOSED) != 0;
			if(closed) pendingInterstitial = false;
			return closed;
		}else{
			boolean dismissed = (flags & NON_SKIPPABLE_VIDEO_FINISHED) != 0;
			if(dismissed) pendingVideo = false;
			return dismissed;
		}
	}

	@Override
	public boolean tryConsumePendingAd(boolean isInterstitialAd) {
		if(isInterstitialAd){
			boolean closed = (flags & INTERSTITIAL_CLOSED) != 0;
			if(closed) pendingInterstitial = false;
			return closed;
		}else{
			// For video, this only reports the finished bit and leaves pendingVideo set, unlike
			// consumePendingAd(false).
			boolean dismissed = (flags & NON_SKIPPABLE_VIDEO_FINISHED) != 0;
			return dismissed;
		}
	}

	@Override
	public void showAd(String location, boolean isInterstitialAd) {
		if(isInterstitialAd){
			// The previous show's end bits are cleared and the ad is marked pending before the
			// show is posted; for a video, the location is also written to preferences so
			// readSavedLocation() can return it after the finish.
			flags &= ~(INTERSTITIAL_CLOSED | INTERSTITIAL_SHOWN);
			pendingInterstitial = true;
		}else{
			flags &= ~(NON_SKIPPABLE_VIDEO_SHOWN | NON_SKIPPABLE_VIDEO_FINISHED);
			pendingVideo = true;
			AppodealCallbacks.saveLocation(location);
		}
		AppUtils.postTask(new Runnable() { @Override public void run() {
			Appodeal.show(activity, isInterstitialAd ? Appodeal.INTERSTITIAL : Appodeal.NON_SKIPPABLE_VIDEO);
		}});
	}
	
	@Override
	public String getSavedLocation() {
		return AppodealCallbacks.readSavedLocation();
	}

	@Override
	public void setUserAge(int age) {
		Appodeal.getUserSettings(activity).setAge(age);
	}

	@Override
	public void setUserGender(boolean isFemale) {
		// false maps to MALE; no other gender value can be set here.
		Appodeal.getUserSettings(activity).setGender(isFemale ? UserSettings.Gender.FEMALE : UserSettings.Gender.MALE);
	}
	
	// Data
	
	protected int flags;
	private int bannerLayoutId;
	private String appKey;
	
	private AppodealCallbacks callbacks;

	/**
	 * Single-bit flags at positions 0 to 7, e.g. INTERSTITIAL_CLOSED = 1 << 5 = 32 and
	 * NON_SKIPPABLE_VIDEO_FINISHED = 1 << 7 = 128.
	 */
	public static final int BANNER_LOADED = bit(0);
	public static final int BANNER_SHOWN = bit(1);
	public static final int BANNER_CLICKED = bit(2);
	public static final int INTERSTITIAL_SHOWN = bit(3);
	public static final int INTERSTITIAL_CLICKED = bit(4);
	public static final int INTERSTITIAL_CLOSED = bit(5);
	public static final int NON_SKIPPABLE_VIDEO_SHOWN = bit(6);
	public static final int NON_SKIPPABLE_VIDEO_FINISHED = bit(7);
	
	private static int bit(int pos){
		return 1 << pos;
	}
	
}
