package unnamed;

/** Bitfield flag registers that control which engine subsystems are enabled. */
public final class FeatureFlags {
    /**
     * GameBase.init() zeroes this and then reseeds it.
     */
    public static int renderFlags;
    public static int inputFlags;  // subsystem bits checked by GameBase and GameContext
    public static int featureFlags; // bit 8 enables the Twitter integration
}
