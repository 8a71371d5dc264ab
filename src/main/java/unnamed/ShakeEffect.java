package unnamed;

public final class ShakeEffect implements EmptyMarker, Disposable, AppCallbacks {

    /**
     * Clears all screen-shake offsets and counters.
     */
    public static void resetShake() {
        SpriteUtil.tickY   = 0;
        SpriteUtil.tickZ   = 0;
        SpriteUtil.drawDepth = 0;
        SpriteUtil.tickX   = 0;
    }

    /**
     * Flips the sign of each active shake offset, sets its size to the remaining
     * counter and counts the counter down, so the shake alternates and decays.
     */
    public static void updateShake() {
        if (SpriteUtil.tickY > 0) {
            // Example: tickY 3 starting from drawDepth 0 gives -3, 2, -1. drawDepth then stays at
            // -1 until resetShake.
            if ((SpriteUtil.drawDepth = -SpriteUtil.drawDepth) > 0) {
                SpriteUtil.drawDepth = SpriteUtil.tickY;
            } else {
                SpriteUtil.drawDepth = -SpriteUtil.tickY;
            }
            SpriteUtil.tickY--;
        }

        if (SpriteUtil.tickZ > 0) {
            // tickZ drives tickX the same way.
            if ((SpriteUtil.tickX = -SpriteUtil.tickX) > 0) {
                SpriteUtil.tickX = SpriteUtil.tickZ;
            } else {
                SpriteUtil.tickX = -SpriteUtil.tickZ;
            }
            SpriteUtil.tickZ--;
        }
    }
}
