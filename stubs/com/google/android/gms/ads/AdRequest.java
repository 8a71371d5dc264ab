// Stand-in for the Google Mobile Ads SDK (AdMob) class com.google.android.gms.ads.AdRequest and its Builder.
package com.google.android.gms.ads;

public final class AdRequest {
	AdRequest() {}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
