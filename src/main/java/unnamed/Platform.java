package unnamed;

import com.badlogic.gdx.Gdx;

/**
 * Runtime platform identity and save helper.
 */
public final class Platform {

    public static int platform;      // platform id set by GameBase (-1 if unknown)
    public static boolean initialized; // true after GameBase constructor
    static boolean touchAllowed; // true if the device has a multi-touch screen

    // =========================================================================
    // ===== PLATFORM CHECKS ====================================================
    // =========================================================================

    /** Returns true for platforms 0-4. */
    public static boolean isMobile() {
        // -1 (unknown), 5 (WebGL) and 6 (desktop) are not mobile.
        switch (platform) {
            case 0: // ANDROID
            case 1: // IOS
            case 2:
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }

    /** Returns true on mobile platforms when a multi-touch screen is available. */
    public static boolean isTouchAllowed() {
        // Off mobile this is always false, so the touch handlers there accept only pointer 0 or
        // below.
        return !isMobile() ? false : touchAllowed;
    }

    /** Returns true only for the desktop platform (type 6). */
    public static boolean isDesktop() {return platform == 6;}

    /** Returns true for platform type 6; same check as isDesktop(). */
    public static boolean isDesktopEditor() {return platform == 6;}

    public static boolean isWebGL() {return platform == 5;}

    /** True where there is no app store to buy from or rate in: every non-mobile platform. */
    public static boolean isRestricted() {return !isMobile();}

    /** True on the handheld (mobile) platforms 0-4. */
    public static boolean isHandheld() {return isMobile();}

    // =========================================================================
    // ===== PLATFORM SAVE ======================================================
    // =========================================================================

    /**
     * Reads the save file for the current platform into {@code data}, at most data.length bytes.
     * Desktop: uses {@code AppUtils.getDataPath("saving") + "savPF_F2P"}.
     * Other platforms: uses {@code "savPF_F2P"}.
     * WebGL: no-op (returns 0).
     * Returns the number of bytes read, or 0 on any exception (no file included).
     */
    public static int readSave(byte[] data) {
        int written = 0;
        // WebGL reads nothing and returns 0.
        if (!isWebGL()) {
            try {
                VirtualFile file;
                // Desktop prefixes the data directory from AppUtils.getDataPath; other platforms
                // pass the bare file name.
                if (isDesktop()) {
                    String savingPath = AppUtils.getDataPath("saving");
                    file = Gdx.files.b(savingPath + "savPF_F2P");
                } else {
                    file = Gdx.files.c("savPF_F2P");
                }
                java.io.InputStream in = file.read();
                int n;
                while (written < data.length && (n = in.read(data, written, data.length - written)) > 0) {
                    written += n;
                }
                in.close();
            } catch (Exception e) {
                // Any failure, including a missing file or a null data array, yields 0, the same
                // value as an empty file.
                written = 0;
            }
        }
        return written;
    }
}
