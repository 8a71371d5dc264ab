// Stand-in for the Tapjoy SDK callback interface com.tapjoy.TapjoyNotifier (used by the old version's P_CMainClass).
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);
	void getUpdatePointsFailed(String error);
}
