// Stand-in for the Appodeal SDK interface com.appodeal.ads.NonSkippableVideoCallbacks.
package com.appodeal.ads;

public interface NonSkippableVideoCallbacks {
	void onNonSkippableVideoLoaded();
	void onNonSkippableVideoFailedToLoad();
	void onNonSkippableVideoShown();
	void onNonSkippableVideoFinished();
	void onNonSkippableVideoClosed(boolean finished);
}
