/*
 * Stores the key passed to onFailure(), and onComplete() initializes OneAudience with it and the
 * Activity; the key is null if onComplete() runs first.
 */
package unnamed;

import android.app.Activity;

import com.oneaudience.sdk.OneAudience;

public final class OneAudienceTracker implements ClientCallback {
	
	private Activity activity;
	private String appKey;
	
	public OneAudienceTracker(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(String appKey) {
		this.appKey = appKey;
	}

	@Override
	public void onComplete() {
		OneAudience.init(activity, appKey, true);
	}

}
