/*
 * Stores the last string passed to log() and clears cachedValue on every call.
 */
package unnamed;

import android.app.Activity;

public final class AnalyticsValueHolder implements LogListener {
	
	private String value, cachedValue;
	
	private Activity activity;
	
	public AnalyticsValueHolder(Activity activity){
		this.activity = activity;
	}

	@Override
	public void log(String value) {
		cachedValue = null;
		this.value = value;
	}

}
