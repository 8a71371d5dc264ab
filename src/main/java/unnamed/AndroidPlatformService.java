/*
 * Holds the Activity given to its constructor and defines no other behaviour.
 */
package unnamed;

import android.app.Activity;

public final class AndroidPlatformService implements PlatformService {

	private Activity activity;

	public AndroidPlatformService(Activity activity) {
		this.activity = activity;
	}

}
