// Stand-in for the Papaya SDK social entry (com.jalvedex.social.PPYSocial), absent from this tree:
// only its delegate interface is called.
package com.jalvedex.social;

public class PPYSocial
{
	public interface Delegate
	{
		void onAccountChanged(int lastAccountId, int newAccountId);
		void onScoreUpdated();
		void onSessionUpdated();
	}
}
