package unnamed;

/**
 * Per-stage state of the session: a stage that was continued after a rewarded video.
 */
public final class LevelState
{
	/** One entry per mission record of the save. */
	public static boolean[] retried = new boolean[100];
}
