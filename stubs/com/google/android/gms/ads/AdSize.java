// Stand-in for the Google Mobile Ads SDK (AdMob) class com.google.android.gms.ads.AdSize.
package com.google.android.gms.ads;

public final class AdSize {
	/** Full width, height by screen: 32, 50 or 90 dp in the real SDK; the stand-in keeps 50. */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
