// Stand-in for the Appodeal SDK class com.appodeal.ads.Appodeal (static facade).
// There is no ad network here. After initialize() the requested ad types are cached and report
// loaded through their callbacks; show() of a loaded type reports shown, then (video) finished,
// then closed, and the type is cached again (the SDK's auto-cache). All callbacks arrive on the
// main looper.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appodeal.ads.utils.Log;

import java.util.HashSet;
import java.util.Set;

public final class Appodeal {
	public static final int INTERSTITIAL = 3;
	public static final int BANNER = 4;
	public static final int BANNER_BOTTOM = 8;
	public static final int NON_SKIPPABLE_VIDEO = 128;

	private static final Handler main = new Handler(Looper.getMainLooper());
	private static final Set<String> disabledNetworks = new HashSet<String>();
	private static int initializedTypes;
	private static int loadedTypes;
	private static boolean bannerShown;
	private static boolean testing;
	private static Log.LogLevel logLevel;
	private static UserSettings userSettings;
	private static BannerCallbacks bannerCallbacks;
	private static InterstitialCallbacks interstitialCallbacks;
	private static NonSkippableVideoCallbacks videoCallbacks;

	private Appodeal() {}

	public static View getBannerView(Activity activity) {
		return new View(activity);
	}

	public static void disableNetwork(Context context, String network) {
		disabledNetworks.add(network);
	}

	public static void initialize(Activity activity, String appKey, int adTypes) {
		initializedTypes |= adTypes;
		// BANNER_BOTTOM and the other banner positions are banner types too.
		if((adTypes & BANNER_BOTTOM) != 0) initializedTypes |= BANNER;
		cache(INTERSTITIAL);
		cache(NON_SKIPPABLE_VIDEO);
		cache(BANNER);
	}

	public static void setTesting(boolean b) {
		testing = b;
	}

	public static void setLogLevel(Log.LogLevel level) {
		logLevel = level;
	}

	public static void setBannerCallbacks(BannerCallbacks c) {
		bannerCallbacks = c;
	}

	public static void setInterstitialCallbacks(InterstitialCallbacks c) {
		interstitialCallbacks = c;
	}

	public static void setNonSkippableVideoCallbacks(NonSkippableVideoCallbacks c) {
		videoCallbacks = c;
	}

	public static boolean isLoaded(int adType) {
		return (loadedTypes & bannerType(adType)) != 0;
	}

	public static UserSettings getUserSettings(Context context) {
		if(userSettings == null) userSettings = new UserSettings();
		return userSettings;
	}

	public static boolean show(Activity activity, int adType) {
		final int type = bannerType(adType);
		if((loadedTypes & type) == 0) return false;
		if(type == INTERSTITIAL) {
			loadedTypes &= ~INTERSTITIAL;
			main.post(new Runnable() { @Override public void run() {
				if(interstitialCallbacks != null) interstitialCallbacks.onInterstitialShown();
			}});
			main.post(new Runnable() { @Override public void run() {
				if(interstitialCallbacks != null) interstitialCallbacks.onInterstitialClosed();
				cache(INTERSTITIAL);
			}});
		} else if(type == NON_SKIPPABLE_VIDEO) {
			loadedTypes &= ~NON_SKIPPABLE_VIDEO;
			main.post(new Runnable() { @Override public void run() {
				if(videoCallbacks != null) videoCallbacks.onNonSkippableVideoShown();
			}});
			main.post(new Runnable() { @Override public void run() {
				if(videoCallbacks != null) videoCallbacks.onNonSkippableVideoFinished();
			}});
			main.post(new Runnable() { @Override public void run() {
				if(videoCallbacks != null) videoCallbacks.onNonSkippableVideoClosed(true);
				cache(NON_SKIPPABLE_VIDEO);
			}});
		} else if(type == BANNER) {
			bannerShown = true;
			main.post(new Runnable() { @Override public void run() {
				if(bannerCallbacks != null) bannerCallbacks.onBannerShown();
			}});
		}
		return true;
	}

	public static void hide(Activity activity, int adType) {
		if(bannerType(adType) == BANNER) bannerShown = false;
	}

	public static void onResume(Activity activity, int adType) {
		// A shown banner is shown again when the activity comes back.
		if(bannerType(adType) == BANNER && bannerShown) show(activity, BANNER_BOTTOM);
	}

	/** Every banner position stands for the banner type. */
	private static int bannerType(int adType) {
		return (adType & (BANNER | BANNER_BOTTOM)) != 0 ? BANNER : adType;
	}

	/** Loads an initialized type that is not loaded yet and reports it loaded. */
	private static void cache(final int type) {
		if((initializedTypes & type) == 0 || (loadedTypes & type) != 0) return;
		main.post(new Runnable() { @Override public void run() {
			if((loadedTypes & type) != 0) return;
			loadedTypes |= type;
			if(type == INTERSTITIAL) {
				if(interstitialCallbacks != null) interstitialCallbacks.onInterstitialLoaded(false);
			} else if(type == NON_SKIPPABLE_VIDEO) {
				if(videoCallbacks != null) videoCallbacks.onNonSkippableVideoLoaded();
			} else if(type == BANNER) {
				if(bannerCallbacks != null) bannerCallbacks.onBannerLoaded(50, false);
			}
		}});
	}
}
