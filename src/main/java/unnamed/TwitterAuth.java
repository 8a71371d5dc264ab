package unnamed;

import de.tomgrill.gdxtwitter.core.TwitterAPI;

public final class TwitterAuth {

    public static int authState;

    // API access
    public static TwitterAPI api;

    // Status bits set by the response listeners:
    // 1 authorized, 2 login cancelled, 4 login failed,
    // 8/0x10/0x20 authorize result, 0x40/0x80/0x100 upload result
    public static int flags;

    /**
     * Notifier for auth result
     */
    public static LoginCallback authListener;

    /**
     * Auth info and user's access tokens
     */
    public static String token, userId, screenName;

    /**
     * Media id returned by the last upload
     */
    public static String mediaId;

    public static String accessToken, tokenSecret;
    public static String authCallbackUrl;

    /**
     * Signs out only when social flag bit 8 is on and the API has loaded. Otherwise it does
     * nothing, so it is safe to call before setup.
     */
    public static void signOut() {
        if ((FeatureFlags.featureFlags & 8) != 0 && api.isLoaded())
            api.signout(true);
    }

    /**
     * True only while social bit 8 is enabled and a listener has set bit 1.
     */
    public static boolean isAuthorized() {
        return (FeatureFlags.featureFlags & 8) != 0
                && (flags & 1) != 0;
    }

    /**
     * Reads and clears bit 2, so each cancellation is reported once.
     */
    public static boolean takeCancelled() {
        final boolean flag = (flags & 2) != 0;
        flags &= ~2;
        return flag;
    }

    /**
     * Reads and clears bit 4, so each login error is reported once.
     */
    public static boolean takeApiError() {
        final boolean flag = (flags & 4) != 0;
        flags &= ~4;
        return flag;
    }
}
