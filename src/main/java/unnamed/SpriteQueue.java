package unnamed;

/**
 * Sprite update timing override; SpriteManager.updateSprites clears it before a flag pass.
 */
public final class SpriteQueue {
	public static int overrideTiming;
}
