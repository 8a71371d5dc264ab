package unnamed;

import android.content.Context;

/**
 * Called from the launcher's attachBaseContext. The app's classes all sit in one dex here, so
 * there is nothing to install.
 */
public final class AppBootstrap {

	public static void install(Context context) {
	}

}
