/*
 * Stores the Activity it is constructed with and defines no other behaviour.
 */
package unnamed;

import android.app.Activity;

public final class AndroidActivityBoundService implements ActivityBoundService {

	private Activity activity;

	public AndroidActivityBoundService(Activity activity) {
		this.activity = activity;
	}

}
