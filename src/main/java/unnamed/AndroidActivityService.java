/*
 * Holds the Activity passed to its constructor; no further behaviour is defined.
 */
package unnamed;

import android.app.Activity;

public final class AndroidActivityService implements ActivityService {

	private Activity activity;

	public AndroidActivityService(Activity activity) {
		this.activity = activity;
	}

}
