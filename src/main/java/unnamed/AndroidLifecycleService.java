/*
 * Keeps the Activity passed at construction and defines no other behaviour.
 */
package unnamed;

import android.app.Activity;

public final class AndroidLifecycleService implements LifecycleService {

	private Activity activity;

	public AndroidLifecycleService(Activity activity) {
		this.activity = activity;
	}

}
