/*
 * Builds an AdUnit from an id, a name, an empty string and a fresh AdContext on the Activity, and
 * stores it as AdContext.current before returning it.
 */
package unnamed;

import android.app.Activity;

public final class AdUnitFactory implements AccountFactory {
	
	private Activity activity;
	
	public AdUnitFactory(Activity activity){
		this.activity = activity;
	}

	@Override
	public AdUnit createAccount(String id, String name) {
		Activity activity = this.activity;
		AdContext env = new AdContext(activity);
		return (AdContext.current = new AdUnit(id, name, "", env));
	}

}
