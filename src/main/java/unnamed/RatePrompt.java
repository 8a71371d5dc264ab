/*
 * Counts launches toward a rating prompt; every method acts only when bit 0x10 of
 * FeatureFlags.renderFlags is set. countLaunch lowers a stored counter that defaults to 3 and
 * stops at 0, and shouldPrompt is true at 0. On a fresh store the first launch gives 2, the second
 * 1 and the third 0, so the prompt is due from the third launch on.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

public final class RatePrompt {
    /**
     * Starts at 0, which shouldPrompt treats as due, so countLaunch has to run before the first
     * check.
     */
    protected static long launchCounter;

    public static void countLaunch()
    {
        if((FeatureFlags.renderFlags & 0x10) != 0)
        {
            final PreferenceStore preferences = Gdx.app.getPreferences("rate_prefs");
            if(preferences.getBoolean("rate_prefsDontShowAgain")) {
                // Don't-show-again pins the in-memory counter at 3, so shouldPrompt stays false;
                // the stored counter is left as it is.
                launchCounter = 3;
            } else {
                launchCounter = preferences.getLong("rate_prefsStartCounter", 3L);
                if (launchCounter > 0) {
                    launchCounter--;
                    preferences.putLong("rate_prefsStartCounter", launchCounter);
                }
                preferences.flush();
            }
        }
    }

    public static boolean shouldPrompt() {
        return (FeatureFlags.renderFlags & 0x10) != 0
                && RatePrompt.launchCounter == 0;
    }

    /**
     * Clears the don't-show-again flag and sets the launch counter to 1.
     */
    public static void disablePrompt()
    {
        if((FeatureFlags.renderFlags & 0x10) != 0)
        {
            PreferenceStore preferences = Gdx.app.getPreferences("rate_prefs");
            preferences.putBoolean("rate_prefsDontShowAgain", false);
            // At 1, the next countLaunch takes the counter to 0, so the prompt becomes due again
            // on the next launch.
            launchCounter = 1;
            preferences.putLong("rate_prefsStartCounter", launchCounter);
            preferences.flush();
        }
    }
}
