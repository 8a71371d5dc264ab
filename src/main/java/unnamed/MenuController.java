package unnamed;

import android.app.Activity;

/**
 * Built by the launcher with its activity; the game reaches no member of it, so it keeps the
 * activity reference and declares no members of its own.
 */
public final class MenuController {

	private Activity activity;

	public MenuController(Activity activity) {
		this.activity = activity;
	}

}
