package unnamed;

import android.app.Activity;

/**
 * The ads subsystem the game starts when input flag 0x8000 is set (GameBase.init). No build sets
 * that flag, and no ad network needs a start of its own beyond the ones GameBase already calls.
 */
public final class AppInitializer {

	private Activity activity;

	public AppInitializer(Activity activity) {
		this.activity = activity;
	}

	public final void init() {
	}

}
