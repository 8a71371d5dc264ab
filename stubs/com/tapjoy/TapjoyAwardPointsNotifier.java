// Stand-in for the Tapjoy SDK callback interface com.tapjoy.TapjoyAwardPointsNotifier (used by the old version's P_CMainClass).
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
	void getAwardPointsResponse(String currencyName, int pointTotal);
	void getAwardPointsResponseFailed(String error);
}
