package unnamed;

import android.app.Activity;

/**
 * Built by the launcher with its activity; the game reads assets through Gdx.files and
 * ResourceLoader, so this keeps the activity reference and declares no members of its own.
 */
public final class AssetLoader {

	private Activity activity;

	public AssetLoader(Activity activity) {
		this.activity = activity;
	}

}
