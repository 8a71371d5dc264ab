package unnamed;

import android.app.Activity;

/**
 * The seventh activity service the launcher builds; like the six Android*Service classes it keeps
 * the activity reference and declares no members of its own.
 */
public final class ActivityServiceG {

	private Activity activity;

	public ActivityServiceG(Activity activity) {
		this.activity = activity;
	}

}
