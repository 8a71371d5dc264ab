package unnamed;

/**
 * Helper proxy for the platform's game events listener.
 */
public final class GameServices {
    // Reports a score.
	public static void reportScore(int value) {
		// Forwards straight to the platform listener, with no feature flag check.
		GameBase.context.host.gameEvents.onScore(value);
	}

	public static void resume() {
		GameBase.context.host.gameEvents.onResume();
	}

	public static void finish() {
		GameBase.context.host.gameEvents.onOver();
	}
}
