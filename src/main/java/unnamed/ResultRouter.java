package unnamed;

import android.content.Intent;

/**
 * The launcher offers every activity result here first. None of the game's own services starts
 * an activity for a result, so none is claimed and all of them go on to the engine's handling.
 */
public final class ResultRouter {

	public static boolean route(int requestCode, int resultCode, Intent data) {
		return false;
	}

}
