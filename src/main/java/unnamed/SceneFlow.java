/*
 * Runs social login, feed posts and app requests as a state machine polled by update. state is -1
 * when idle, 0 for a login, 1 for a feed post and 2 for an app request. setState disables the
 * calling widget; update re-enables it and calls reset when a flow ends. A post or request started
 * before login saves its arguments and sets pending, and update repeats the call after login
 * succeeds. Results arrive as bits in SocialLoginManager.loginState, which update reads and
 * clears.
 */
package unnamed;

// Login, feed post and app request flows of the social login.
public final class SceneFlow implements FlowListener, AppCallbacks {
    /**
     * Arguments of a postFeed or postRequest started before login, replayed by update.
     */
    static int savedId;
    static String savedText;
    static int savedCount;
    static String savedLabel;
    static int savedValue;
    static int savedExtra;
    static boolean savedFlag;
    static String[] savedNames;
    static int savedLevel;

    /**
     * True while a post or request waits for login; result bits are only read when it is false.
     */
    static boolean pending;
    /**
     * Current flow; -1 after reset matches no case in update.
     */
    static int state;
    /**
     * Widget id the flow disabled and will re-enable.
     */
    public static int sceneId;

    public static void reset() {
        // Only the text is dropped; the other saved arguments stay as they were.
        state = -1;
        sceneId = -1;
        pending = false;
        savedText = null;
    }

    public static boolean tryStart(int i) {
        // Starts a login only when not logged in and returns whether it did; state 0 then waits
        // for the result in update.
        boolean resp = false;
        if (!SocialLoginManager.isLoggedIn()) {
            setState(0, i, false);
            SocialLoginManager.requestPermissions(false);
            GameMessages.sendSkillReport(48);
            resp = true;
        }
        return resp;
    }

    public static void postFeed(int i, int j, String s, int k, String s1, int l, int i1) {
        // Posting needs login and loginState bit 0x1000; missing either saves the arguments and
        // asks for permissions with true.
        if (!SocialLoginManager.isLoggedIn() || (SocialLoginManager.loginState & 0x1000) == 0) {
            // Log in first; the post is sent again from update()
            setState(1, i, true);
            savedId = j;
            savedText = s;
            savedCount = k;
            savedLabel = s1;
            savedValue = l;
            savedExtra = i1;
            SocialLoginManager.requestPermissions(true);
            GameMessages.sendSkillReport(48);
            return;
        }
        String s2 = SocialLoginManager.userId;
        // With no user id nothing is sent and the state is left as it was.
        if (s2 != null) {
            setState(1, i, false);
            // Fills placeholders in line j of text table 311: ~1 with k when positive, ~2 with the
            // label (× becomes a space), ~3 with l.
            if (k > 0) TextLayout3.findText(j, "~1", k, null, 0, false, 311);
            s1 = s1.replace('×', ' ');
            TextLayout3.findText(j, "~2", 0, s1, s1.length(), false, 311);
            TextLayout3.findText(j, "~3", l, null, 0, false, 311);
            String s5 = TextLayout3.decodeLineOf(311, j);
            PageList.reset();
            String s3;
            String s4;
            // The link and caption line depend on the platform flags.
            if (GameBase.instance.isIos) {
                s3 = TextLayout3.decodeLineOf(311, 3);
                s4 = "https://itunes.apple.com/app/idUNKNOWN?mt=8";
            } else if (GameBase.instance.hasConfigA) {
                s3 = TextLayout3.decodeLineOf(311, 5);
                s4 = "http://social.example/game";
            } else {
                s3 = TextLayout3.decodeLineOf(311, 4);
                s4 = "http://social.example/game";
            }
            TextLayout3.findText(10, "~4", 0, s3, s3.length(), false, 311);
            String s6 = TextLayout3.decodeLineOf(311, 10);
            new StringBuilder("http://studio.example/games/SharedLink/").append(GameCanvas.labels[i1]);
            // Clears the three result bits update reads for posts, so an earlier post's result is
            // not taken for this one.
            SocialLoginManager.loginState &= ~0x38;
            // Builds the feed request; the message is omitted when s is null, and StatusCallback
            // receives the result.
            alo req = new alo().c("me/feed").k();
            req.setMethod("POST");
            if (s != null) req.b("message", s);
            if (s2 != null) req.b("to", s2);
            req.b("link", s4);
            req.b("name", s5);
            req.b("caption", s6);
            SocialLoginManager.loginManager.a(req, new StatusCallback());
            GameMessages.sendSkillReport(51);
        }
    }

    public static void postRequest(int i, int j, String s, int k, String s1, int l, String[] as, int i1, boolean flag) {
        // Unlike postFeed, only login is required, and permissions are asked with false.
        if (!SocialLoginManager.isLoggedIn()) {
            setState(2, i, true);
            savedId = j;
            savedText = s;
            savedCount = k;
            savedLabel = s1;
            savedValue = l;
            savedNames = as;
            savedLevel = i1;
            savedFlag = flag;
            SocialLoginManager.requestPermissions(false);
            GameMessages.sendSkillReport(48);
        } else if (SocialLoginManager.userId != null) {
            setState(2, i, false);
            // With a label and a value the placeholders are filled and the names, level and flag
            // go with the request; otherwise the plain line j goes with no recipients.
            if (s1 != null && l != -1) {
                if (k > 0) TextLayout3.findText(j, "~1", k, null, 0, false, 311);
                s1 = s1.replace('×', ' ');
                TextLayout3.findText(j, "~2", 0, s1, s1.length(), false, 311);
                TextLayout3.findText(j, "~3", l, null, 0, false, 311);
                String s2 = TextLayout3.decodeLineOf(311, j);
                SocialLoginManager.sendAppRequest(s2, s, as, i1, flag);
            } else {
                String s3 = TextLayout3.decodeLineOf(311, j);
                SocialLoginManager.sendAppRequest(s3, s, null, 0, false);
            }
            GameMessages.sendSkillReport(54);
        }
    }

    public static void update() {
        boolean dispose = false;
        switch (state) {
            case 3:
                // State 3 ends on bit 0x800 or 0x400, each cleared when seen, or on 0x200, which
                // is left set.
                if ((SocialLoginManager.loginState & 0x800) != 0) {
                    SocialLoginManager.loginState &= ~0x800;
                    dispose = true;
                } else {
                    boolean f3 = (SocialLoginManager.loginState & 0x400) != 0;
                    SocialLoginManager.loginState &= ~0x400;
                    if (f3) {
                        dispose = true;
                    } else if ((SocialLoginManager.loginState & 0x200) != 0) {
                        dispose = true;
                    }
                }
                break;
            case 0:
                // Login result: error shows message 33 with 4, cancel reports 50, success shares
                // age and gender, reports 49 and notifies unless there is no scene id or the game
                // is paused.
                if (SocialLoginManager.consumeError()) {
                    GameCanvas.listener.put(33, 4);
                    dispose = true;
                } else if (SocialLoginManager.consumeCancelled()) {
                    GameMessages.sendSkillReport(50);
                    dispose = true;
                } else if (SocialLoginManager.isLoggedIn()) {
                    if (sceneId != -1 && !GameCanvas.paused) {
                        GameCanvas.listener.put(39, 0);
                    }
                    StatsCounters.setUserAgeAndGender(SocialLoginManager.ageEstimate, SocialLoginManager.getGenderCode() == 1);
                    GameMessages.notifyToggle(SocialLoginManager.ageEstimate, SocialLoginManager.getGenderCode() == 1);
                    GameMessages.sendSkillReport(49);
                    dispose = true;
                }
                break;
            case 1:
                // While waiting for login, error or cancel also clears bit 2 of
                // MissionScreen.uiFlags; success re-posts, which clears pending and keeps the flow
                // open.
                if (pending) {
                    if (SocialLoginManager.consumeError()) {
                        GameCanvas.listener.put(33, 4);
                        MissionScreen.uiFlags &= ~2;
                        dispose = true;
                    } else if (SocialLoginManager.consumeCancelled()) {
                        GameMessages.sendSkillReport(50);
                        MissionScreen.uiFlags &= ~2;
                        dispose = true;
                    } else if (SocialLoginManager.isLoggedIn() && (SocialLoginManager.loginState & 0x1000) != 0) {
                        StatsCounters.setUserAgeAndGender(SocialLoginManager.ageEstimate, SocialLoginManager.getGenderCode() == 1);
                        GameMessages.notifyToggle(SocialLoginManager.ageEstimate, SocialLoginManager.getGenderCode() == 1);
                        GameMessages.sendSkillReport(49);
                        // Posting again once the permission is granted sends, which clears pending.
                        // The flow stays open either way.
                        postFeed(sceneId, savedId, savedText, savedCount, savedLabel, savedValue, savedExtra);
                    }
                } else {
                    // Post result: 0x20 shows message 33 with 3, 0x10 reports 53, 0x08 shows
                    // message 38 and reports 52; the first two are cleared here, 0x08 by the next
                    // postFeed.
                    boolean f1 = (SocialLoginManager.loginState & 0x20) != 0;
                    SocialLoginManager.loginState &= ~0x20;
                    if (f1) {
                        GameCanvas.listener.put(33, 3);
                        dispose = true;
                    } else {
                        f1 = (SocialLoginManager.loginState & 0x10) != 0;
                        SocialLoginManager.loginState &= ~0x10;
                        if (f1) {
                            GameMessages.sendSkillReport(53);
                            dispose = true;
                        } else if ((SocialLoginManager.loginState & 8) != 0) {
                            GameCanvas.listener.put(38, 0);
                            GameMessages.sendSkillReport(52);
                            dispose = true;
                        }
                    }
                }
                break;
            case 2:
                // As in case 1, but success needs no 0x1000 bit; if the user id is still null,
                // postRequest sends nothing and this repeats next update.
                if (pending) {
                    if (SocialLoginManager.consumeError()) {
                        GameCanvas.listener.put(33, 4);
                        dispose = true;
                    } else if (SocialLoginManager.consumeCancelled()) {
                        GameMessages.sendSkillReport(50);
                        dispose = true;
                    } else if (SocialLoginManager.isLoggedIn()) {
                        StatsCounters.setUserAgeAndGender(SocialLoginManager.ageEstimate, SocialLoginManager.getGenderCode() == 1);
                        GameMessages.notifyToggle(SocialLoginManager.ageEstimate, SocialLoginManager.getGenderCode() == 1);
                        GameMessages.sendSkillReport(49);
                        postRequest(sceneId, savedId, savedText, savedCount, savedLabel, savedValue, savedNames, savedLevel, savedFlag);
                    }
                } else {
                    // Request results use 0x100, 0x80 and 0x40 the same way, with message 33 with
                    // 7, message 41 and reports 56 and 55.
                    boolean f2 = (SocialLoginManager.loginState & 0x100) != 0;
                    SocialLoginManager.loginState &= ~0x100;
                    if (f2) {
                        GameCanvas.listener.put(33, 7);
                        dispose = true;
                    } else {
                        f2 = (SocialLoginManager.loginState & 0x80) != 0;
                        SocialLoginManager.loginState &= ~0x80;
                        if (f2) {
                            GameMessages.sendSkillReport(56);
                            dispose = true;
                        } else if ((SocialLoginManager.loginState & 0x40) != 0) {
                            GameCanvas.listener.put(41, 0);
                            GameMessages.sendSkillReport(55);
                            dispose = true;
                        }
                    }
                }
                break;
        }
        if (dispose) {
            // Re-enables the widget before reset clears sceneId.
            GameCanvas.setWidgetEnabled(sceneId, true);
            reset();
        }
    }

    private static void setState(int state, int i, boolean flag) {
        // Replaces any running flow; widget i stays disabled until update ends the flow.
        SceneFlow.state = state;
        sceneId = i;
        pending = flag;
        GameCanvas.setWidgetEnabled(i, false);
    }
}
