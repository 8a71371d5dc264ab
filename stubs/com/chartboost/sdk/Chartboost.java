// Stand-in for the Chartboost SDK class com.chartboost.sdk.Chartboost (static facade).
// There is no ad network here. A cached location reports didCacheInterstitial; showing a cached
// location asks shouldDisplayInterstitial, then reports didDisplay, and later didDismiss and
// didClose (the user closing the ad), which use up the cached ad. Callbacks arrive on the main
// looper through the delegate.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static final Set<String> cached = new HashSet<String>();
	private static String appId;
	private static String appSignature;
	private static ChartboostDelegate delegate;
	private static boolean started;

	private Chartboost() {}

	public static void startWithAppId(Activity activity, String id, String signature) {
		appId = id;
		appSignature = signature;
		started = true;
		main.post(new Runnable() { @Override public void run() {
			if(delegate != null) delegate.didInitialize();
		}});
	}

	public static void setDelegate(ChartboostDelegate d) {
		delegate = d;
	}

	public static void onCreate(Activity activity) {}
	public static void onStart(Activity activity) {}
	public static void onResume(Activity activity) {}
	public static void onPause(Activity activity) {}
	public static void onStop(Activity activity) {}

	public static void onDestroy(Activity activity) {
		delegate = null;
	}

	public static void cacheInterstitial(final String location) {
		if(!started) return;
		main.post(new Runnable() { @Override public void run() {
			if(delegate != null && !delegate.shouldRequestInterstitial(location)) return;
			cached.add(location);
			if(delegate != null) delegate.didCacheInterstitial(location);
		}});
	}

	public static boolean hasInterstitial(String location) {
		return cached.contains(location);
	}

	public static void showInterstitial(final String location) {
		if(!cached.contains(location)) {
			main.post(new Runnable() { @Override public void run() {
				if(delegate != null) delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
			}});
			return;
		}
		main.post(new Runnable() { @Override public void run() {
			if(delegate != null && !delegate.shouldDisplayInterstitial(location)) return;
			cached.remove(location);
			if(delegate != null) delegate.didDisplayInterstitial(location);
			main.post(new Runnable() { @Override public void run() {
				if(delegate == null) return;
				delegate.didDismissInterstitial(location);
				delegate.didCloseInterstitial(location);
			}});
		}});
	}
}
