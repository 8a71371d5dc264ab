/*
 * Drives the Chartboost SDK for interstitials on one Activity. setCredentials() supplies the id
 * and signature that initialize() uses, and the session methods forward Activity lifecycle events.
 * ChartboostListener writes the flags bitmask from SDK delegate calls, and the is* and consume*
 * methods read that mask.
 */
package unnamed;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

public final class ChartboostAds implements InterstitialAdNetwork {
	
	private String appId;
	private String appSignature;
	private Activity activity;
	
	protected int flags;
	private ChartboostListener callbacks;
	
	public ChartboostAds(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void setCredentials(String appId, String appSignature) {
		this.appId = appId;
		this.appSignature = appSignature;
	}
	
	@Override
	public void initialize() {
		// If any step throws, initialize() returns quietly and skips the rest, e.g. a failure in
		// startWithAppId leaves no delegate set, so no flags will ever change.
		try{
			Chartboost.startWithAppId(activity, appId, appSignature);
			NullAnalytics.init();
			
			callbacks = new ChartboostListener(this);
			
			Chartboost.setDelegate(callbacks);
			Chartboost.onCreate(activity);
		}catch(Exception e){
			return;
		}
	}
	
	@Override
	public void startSession() {
		Chartboost.onStart(activity);
	}

	@Override
	public void resumeSession() {
		Chartboost.onResume(activity);
	}

	@Override
	public void pauseSession() {
		Chartboost.onPause(activity);
	}

	@Override
	public void stopSession() {
		Chartboost.onStop(activity);
	}
	
	@Override
	public void destroySession() {
		Chartboost.onDestroy(activity);
		callbacks = null;
	}

	@Override
	public void cacheInterstitial(String location) {
		Chartboost.cacheInterstitial(location);
	}
	
	@Override
	public boolean showInterstitial(String location) {
		// Clears the last show's click and dismiss bits and asks the SDK to show. IMPRESSION is
		// set only if the SDK still reports an interstitial for the location, and that check is
		// the return value.
		flags &= ~(CLICKED | DISMISSED);
		Chartboost.showInterstitial(location);
		boolean result = Chartboost.hasInterstitial(location);
		if(result) flags |= IMPRESSION;
		return result;
	}

	@Override
	public boolean isInterstitialLoaded() {
		// CACHED is not tied to a location: any didCacheInterstitial sets it, and any load failure
		// or dismiss clears it.
		return (flags & CACHED) != 0;
	}
	
	@Override
	public boolean isInterstitialShown() {
		return (flags & IMPRESSION) != 0;
	}

	@Override
	public boolean consumeInterstitialClicked() {
		if((flags & CLICKED) != 0){
			flags &= ~CLICKED;
			return true;
		}else{
			return false;
		}
	}

	@Override
	public boolean consumeInterstitialDismissed() {
		// The dismissed bit is not cleared here; only IMPRESSION is dropped, so this stays true
		// until the next showInterstitial().
		boolean dismissed = (flags & DISMISSED) != 0;
		if(dismissed) flags &= ~IMPRESSION;
		return dismissed;
	}
	
	@Override
	public String getSavedLocation(){
		return ChartboostListener.readSavedLocation();
	}

	/**
	 * Distinct single-bit flags, e.g. REWARD = 1 << 8 = 256; the rewarded-video bits are written
	 * only by ChartboostListener.
	 */
	public static final int REWARD = bit(8);
	public static final int DISMISSED = bit(4);
	public static final int IMPRESSION = bit(1);
	public static final int DISPLAY_REQUESTED = bit(2);
	public static final int REWARD_CLOSED = bit(9);
	public static final int CLICKED = bit(3);
	public static final int VIDEO_CACHED = bit(5);
	public static final int CACHED = bit(0);
	public static final int REWARD_IMPRESSION = bit(7);
	
	private static int bit(int pos){
		return 1 << pos;
	}
	
}
