/*
 * Stores the constructor's Activity in a protected field and does nothing else.
 */
package unnamed;

import android.app.Activity;

public final class AndroidBaseService implements BaseService {

	protected Activity activity;

	public AndroidBaseService(Activity activity) {
		this.activity = activity;
	}

}
