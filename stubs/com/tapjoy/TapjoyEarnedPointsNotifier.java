// Stand-in for the Tapjoy SDK callback interface com.tapjoy.TapjoyEarnedPointsNotifier (used by the old version's P_CMainClass).
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
