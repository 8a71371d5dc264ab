/*
 * Implements both ActionHandler and LocationProvider but only stores its Activity.
 */
package unnamed;

import android.app.Activity;

public final class AndroidLocationProvider implements ActionHandler, LocationProvider {

	private Activity activity;

	public AndroidLocationProvider(Activity activity) {
		this.activity = activity;
	}

}
