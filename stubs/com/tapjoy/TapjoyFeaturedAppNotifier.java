// Stand-in for the Tapjoy SDK callback interface com.tapjoy.TapjoyFeaturedAppNotifier (used by the old version's P_CMainClass).
package com.tapjoy;

public interface TapjoyFeaturedAppNotifier {
	void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApp);
	void getFeaturedAppResponseFailed(String error);
}
