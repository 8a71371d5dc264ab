// Stand-in for the Tapjoy SDK callback interface com.tapjoy.TapjoySpendPointsNotifier (used by the old version's P_CMainClass).
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);
	void getSpendPointsResponseFailed(String error);
}
