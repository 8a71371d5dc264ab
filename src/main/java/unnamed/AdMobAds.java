/*
 * Wraps the Google Mobile Ads SDK for one Activity: the constructor builds a smart banner pinned
 * to the bottom, and initialize() builds an interstitial and a rewarded video from the id stored
 * by setAdUnitId(). Calls that touch an ad object or view are deferred through AppUtils.postTask,
 * while the query methods read the int state bitmask directly. The banner's anonymous listener,
 * AdMobInterstitialListener and RewardedVideoListener all set and clear bits in that same mask.
 * Callers therefore poll the is* and consume* methods rather than receive events; the one
 * exception is a banner close, which is forwarded to listener.onAdClosed().
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class AdMobAds implements AdProvider {

	/**
	 * Static handle on the banner built most recently by any instance; each constructor call
	 * overwrites it, and destroy() nulls only the instance field, not this one.
	 */
	public static AdView currentBanner;
	
	Activity activity;
	
	String adUnitId;
	AdView banner;
	InterstitialAd interstitial;
	RewardedVideoAd rewardedVideo;
	
	AdEventListener listener;
	
	/**
	 * Bitmask of the STATE_* flags below, shared with the listener classes that write it directly;
	 * initialize() resets it to 0, discarding any banner bits set before then.
	 */
	int state;
	
	public AdMobAds(Activity a, AdEventListener l){
		activity = a;
		listener = l;
		
		// Full-width, wrap-height layout params put the banner at the bottom centre of a
		// RelativeLayout parent; this class never adds the view to a parent itself.
		banner = new AdView(activity);
		banner.setAdSize(AdSize.SMART_BANNER);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams
			(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		banner.setLayoutParams(adParams);
		banner.setAdListener(new AdListener() {
			@Override public void onAdLoaded() {
				// A loaded banner ends up INVISIBLE (GONE, then INVISIBLE), so it keeps its layout
				// space but is seen only after showBanner().
				state |= STATE_BANNER_LOADED;
				banner.setVisibility(View.GONE); banner.setVisibility(View.INVISIBLE);
			}
			@Override public void onAdFailedToLoad(int arg0) {
				// A failed load clears both loaded and showing, e.g. state 9 (loaded 1 | showing
				// 8) becomes 0, so isBannerShowing() stops reporting a banner that never arrived.
				state &= ~(STATE_BANNER_LOADED | STATE_BANNER_SHOWING);
			}
			@Override public void onAdOpened() {
				// An opened banner is recorded as a click and kept until consumeBannerOpened()
				// reads it.
				state |= STATE_BANNER_CLICKED;
			}
			@Override public void onAdLeftApplication() {}
			@Override public void onAdClosed() {
				// Only the banner's close event is forwarded to the external listener;
				// interstitial and video closes go into the state bits instead.
				listener.onAdClosed();
			}
		});
		
		currentBanner = banner;
	}
	
	@Override
	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	@Override
	public void initialize() {
		// The same adUnitId is used for the SDK, the interstitial here and the banner in
		// loadBanner(), so setAdUnitId() must have stored it first.
		MobileAds.initialize(activity, adUnitId);
		state = 0;
		
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(new AdMobInterstitialListener(this));
		
		rewardedVideo = MobileAds.getRewardedVideoAdInstance(activity);
		// The rewarded listener is attached in a posted RewardedListenerSetup task, which reads
		// owner.rewardedVideo, so the field is assigned on the line above before the task is
		// queued.
		AppUtils.postTask(new RewardedListenerSetup(this));
	}

	@Override
	public void pause() {
		AppUtils.postTask(new Runnable() { @Override public void run() {
			// Both null checks skip objects not yet created by initialize() or already cleared by
			// destroy().
			if(banner != null) banner.pause();
			if(rewardedVideo != null) rewardedVideo.pause(activity);
		}});
	}

	@Override
	public void resume() {
		AppUtils.postTask(new Runnable() { @Override public void run() {
			if(banner != null) banner.resume();
			if(rewardedVideo != null) rewardedVideo.resume(activity);
		}});
	}

	@Override
	public void destroy() {
		AppUtils.postTask(new Runnable() { @Override public void run() {
			if(banner != null){
				banner.destroy();
				// Nulling banner makes later pause() and resume() calls skip it.
				banner = null;
			}
			if(rewardedVideo != null) rewardedVideo.destroy(activity);
		}});
	}

	@Override
	public void loadBanner() {
		AppUtils.postTask(new Runnable() { @Override public void run() {
			AdRequest.Builder reqBuilder = new AdRequest.Builder();
			banner.setAdUnitId(adUnitId);
			
			// Loaded and showing are cleared before the request, and the view is made VISIBLE;
			// onAdLoaded later sets it INVISIBLE again until showBanner().
			state &= ~(STATE_BANNER_LOADED | STATE_BANNER_SHOWING);
			banner.setVisibility(View.VISIBLE);
			
			banner.loadAd(reqBuilder.build());
		}});
	}

	@Override
	public void showBanner(String pos) {
		AppUtils.postTask(new Runnable() { @Override public void run() {
			// The pos argument is not read; placement comes only from the layout rules set in the
			// constructor.
			state |= STATE_BANNER_SHOWING;
			banner.setVisibility(View.GONE);
			banner.setVisibility(View.VISIBLE);
		}});
	}

	@Override
	public void hideBanner() {
		AppUtils.postTask(new Runnable() { @Override public void run() {
			state &= ~STATE_BANNER_SHOWING;
			// INVISIBLE rather than GONE keeps the banner's layout space reserved.
			banner.setVisibility(View.INVISIBLE);
		}});
	}

	@Override
	public boolean isBannerLoaded() {
		return (state & STATE_BANNER_LOADED) != 0;
	}

	@Override
	public boolean consumeBannerOpened() {
		// Reports each recorded open once: the bit is cleared on the first true result, so a
		// second call returns false until the banner is opened again.
		if((state & STATE_BANNER_CLICKED) != 0){
			state &= ~STATE_BANNER_CLICKED;
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public boolean isBannerShowing() {
		return (state & STATE_BANNER_SHOWING) != 0;
	}
	
	@Override
	public void loadInterstitial() {
		AppUtils.postTask(new Runnable() { @Override public void run() {
			AdRequest.Builder reqBuilder = new AdRequest.Builder();
			interstitial.loadAd(reqBuilder.build());
		}});
	}

	@Override
	public void showInterstitial() {
		AppUtils.postTask(new Runnable() { @Override public void run() {
			// The previous show's closed and left-application bits are cleared first, so the
			// consume methods report only this show; showing is set before show() is called.
			state &= ~(STATE_INTERSTITIAL_CLOSED | STATE_LEFT_APPLICATION);
			state |= STATE_INTERSTITIAL_SHOWING;
			interstitial.show();
		}});
	}

	@Override
	public boolean isInterstitialLoaded() {
		// The bit is set by AdMobInterstitialListener.onAdLoaded and cleared on close, so after
		// one show this stays false until loadInterstitial() succeeds again.
		return (state & STATE_INTERSTITIAL_LOADED) != 0;
	}
	
	@Override
	public boolean isInterstitialShowing() {
		return (state & STATE_INTERSTITIAL_SHOWING) != 0;
	}
	
	@Override
	public boolean consumeLeftApplication() {
		if((state & STATE_LEFT_APPLICATION) != 0){
			state &= ~STATE_LEFT_APPLICATION;
			return true;
		}else{
			return false;
		}
	}

	@Override
	public boolean consumeInterstitialClosed() {
		// The closed bit is not cleared here; only showing is dropped, so repeated calls after one
		// close all return true until the next showInterstitial().
		boolean closed = (state & STATE_INTERSTITIAL_CLOSED) != 0;
		if(closed) state &= ~STATE_INTERSTITIAL_SHOWING;
		return closed;
	}

	/**
	 * Each flag is a distinct power of two from bit(), e.g. bit(5) = 1 << 5 = 32 for interstitial
	 * showing; banner flags use positions 0, 1 and 3, interstitial 4, 5, 7 and 8, and video 9 to
	 * 12.
	 */
	public static final int STATE_INTERSTITIAL_LOADED = bit(4);
	public static final int STATE_BANNER_LOADED = bit(0);
	public static final int STATE_VIDEO_LOADED = bit(9);
	public static final int STATE_BANNER_CLICKED = bit(1);
	public static final int STATE_INTERSTITIAL_SHOWING = bit(5);
	public static final int STATE_BANNER_SHOWING = bit(3);
	public static final int STATE_VIDEO_SHOWING = bit(11);
	public static final int STATE_LEFT_APPLICATION = bit(6);
	public static final int STATE_VIDEO_CLICKED = bit(10);
	public static final int STATE_INTERSTITIAL_CLICKED = bit(7);
	public static final int STATE_INTERSTITIAL_CLOSED = bit(8);
	public static final int STATE_VIDEO_CLOSED = bit(12);
	
	private static int bit(int pos){
		return 1 << pos;
	}

	@Override
	public String readSavedLocation() {
		Preferences prefs = Gdx.app.getPreferences("admob_prefs");
		// Both keys are looked up in their AppUtils.encodeString form; a missing video entry
		// yields the literal "false", which short-circuits before decodeString is called.
		String videoKey = AppUtils.encodeString("admob_prefsVideo");
		String videoStatus = prefs.getString(videoKey, "false");
		boolean ok = !videoStatus.equals("false") && AppUtils.decodeString(videoStatus).equals("true");
		
		String location = null;
		// Only a flag that decodes to "true", written by RewardedVideoListener.onRewarded, lets
		// the location be read; otherwise the method returns null and changes nothing.
		if(ok){
			String locationKey = AppUtils.encodeString("admob_prefsLocation");
			String locationEnc = prefs.getString(locationKey, "null");
			// The literal "null" default means no location was stored, so the method returns null
			// without decoding.
			if(!locationEnc.equals("null")) location = AppUtils.decodeString(locationEnc);
			
			String falseStr = AppUtils.encodeString("false");
			String nullStr = AppUtils.encodeString("null");
			// After a hit, both entries are overwritten with encoded "false" and "null" and
			// flushed, so the stored record is cleared before the location is returned.
			prefs.putString(videoKey, falseStr);
			prefs.putString(locationKey, nullStr);
			prefs.flush();
		}
		return location;
	}
	
}
