// Stand-in for the Tapjoy SDK callback interface com.tapjoy.TapjoyDisplayAdNotifier (used by the old version's P_CMainClass).
package com.tapjoy;

public interface TapjoyDisplayAdNotifier {
	void getDisplayAdResponse(android.view.View adView);
	void getDisplayAdResponse(byte[] image, int offset, int length);
	void getDisplayAdResponseFailed(String error);
}
