/*
 * Gates and reports a Pollfish survey offer. isSurveyAvailable and showSurvey both ask
 * RewardCheck. showSurvey opens the survey only when inputFlags bit 0x100 is set, yet returns true
 * whenever RewardCheck allows it. reportSurveyClick sends the click messages.
 */
package unnamed;

public final class PollfishController implements AnalyticsEventConstants, AppCallbacks {
    public static int surveyState;

    public static void resetSurveyState() {
        surveyState = 0;
    }

    public static void onSurveyDismissed() {
    }

    public static boolean isSurveyAvailable() {
        return RewardCheck.isAvailable();
    }

    public static boolean showSurvey() {
        // The returned user id is not used here.
        Analytics2.getUserId();
        boolean shown;
        if (RewardCheck.isAvailable()) {
            if ((FeatureFlags.inputFlags & 0x100) != 0) {
                GameBase.context.adNetworks.pollfish.show();
            }

            shown = true;
        } else {
            shown = false;
        }

        return shown;
    }

    public static void onSurveyEvent() {
    }

    /**
     * A negative id sends nothing. Otherwise the id indexes SaveManager.clickNames.
     */
    public static void reportSurveyClick(int messageId) {
        if (messageId >= 0) {
            GameMessages.sendMessage(4, SaveManager.clickNames[messageId]);
            GameMessages.sendMessage(24, "Pollfish survey clicked");
            GameMessages.sendMessage(25, "Pollfish survey");
            GameMessages.sendSkillReport(45);
        }
    }
}
