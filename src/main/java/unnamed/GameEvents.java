/*
 * Keeps state pushed in by platform callbacks and answers game queries from it. Login sends
 * session and analytics events, including catch-up events for saves from older app versions, and
 * sets canPost. EVT_BUTTONS and EVT_NEWS data go through Analytics2 slot tables into buttonFlags
 * and newsTexts, which filterFlag and writeNews read later. A news text is kept only if it sorts
 * after a string stored in the save. Product row texts fill slotTexts for hasSlot and drawBadge,
 * and setResources turns a layout string into bits and a listener message.
 */
package unnamed;

// Receives session, button and news events and keeps their state.
public final class GameEvents
        implements UiListener, GameConstants, Resettable, SharedContract, AppCallbacks {
    public String label;
    int touchX;
    int touchY;
    /**
     * Bitmask from the last setResources layout; bit i is set when character i was '1'.
     */
    int flagBits;
    /**
     * Badge text per product slot, allocated on the first clearRows; null means no badge.
     */
    public String[] slotTexts;
    public boolean ready = false;
    /**
     * Set on every login: false unless Analytics2.isOffline() holds, the last frame is 2 or 3 and
     * sendListEvent returns true.
     */
    public boolean canPost = true;
    /**
     * Enabled flag per button index, filled from EVT_BUTTONS and read by filterFlag.
     */
    public boolean[] buttonFlags = new boolean[13];
    /**
     * Pending news text per news slot; writeNews copies one into the save and clears it.
     */
    public String[] newsTexts = new String[13];
    /**
     * Scratch buffer matchesString fills with 16 save bytes on each call.
     */
    public byte[] nameBuffer = new byte[16];

    @Override
    public final void onConnected(boolean value) {
        ready = value;
    }

    @Override
    public final void onLogin(String sessionToken, String userId, String ppid, boolean isDeviceTokenChange) {
        // This block runs only when the device token changed; the canPost update below runs on
        // every login.
        if (isDeviceTokenChange) {
            GameMessages.sendRaw(sessionToken);
            GameMessages.sendMessage(40, ppid);
            // auxValues[0] as left by getRankedTotals gates the migration events: at zero or less
            // only the push id step runs.
            SaveManager.getRankedTotals(-2, Analytics2.auxValues);
            if (Analytics2.auxValues[0] > 0) {
                // Saves from versions before 1.4.15
                if (SaveManager.appVersionCode < SaveManager.versionCode(1, 4, 15)) {
                    Analytics2.updateUserName(userId);
                    Analytics2.auxValues[2] = SaveManager.readLevelByte(SaveManager.saveData);
                    Analytics2.auxValues[3] = SaveManager.sumPlanetField(0, SaveManager.saveData);
                    Analytics2.auxValues[4] = SaveManager.sumPlanetField(1, SaveManager.saveData);
                    Analytics2.auxValues[5] = SaveManager.sumPlanetField(2, SaveManager.saveData);
                    Analytics2.auxValues[6] = SaveManager.sumPlanetTierField(3, SaveManager.saveData);
                    Analytics2.auxValues[7] = SaveManager.sumPlanetTierField(4, SaveManager.saveData);
                    Analytics2.auxValues[8] = SaveManager.sumPlanetTierField(6, SaveManager.saveData);
                    // Sends the first 9 entries of auxValues, indexes 2 to 8 filled just above, as
                    // event 2.
                    Analytics2.sendIntArrayEvent(2, Analytics2.auxValues, 9);
                    TabbedListScreen.needsRedraw = true;

                    SaveManager.findBestPlanet(Analytics2.auxValues);

                    // Checked again because auxValues was just passed to findBestPlanet.
                    if (Analytics2.auxValues[0] > 0) {
                        Analytics2.auxValues[2] = SaveManager.readLevelByte(SaveManager.saveData);
                        Analytics2.sendIntArrayEvent(0, Analytics2.auxValues, 3);
                    }

                    // Stats byte 53 is a one-shot flag: when it is 1 it is cleared, the stats view
                    // refreshed and a status pushed, so later logins skip it.
                    if (SaveManager.saveData[SaveManager.getStatsMark(53)] == 1) {
                        SaveManager.saveData[SaveManager.getStatsMark(53)] = 0;
                        SaveManager.updateStatsView(SaveManager.saveData);
                        UnitMenu.pushStatus();
                    }
                }

                // Saves from versions before 1.4.17
                if (SaveManager.appVersionCode < SaveManager.versionCode(1, 4, 17)) {
                    Analytics2.auxNames[0] = SaveManager.buildFlagString(SaveManager.saveData);
                    Analytics2.sendStringArrayEvent(7, Analytics2.auxNames, 1);
                    // These overwrite auxValues[0] and [1] after the checks above have used them.
                    Analytics2.auxValues[0] = SaveManager.countFlagged8(SaveManager.saveData);
                    Analytics2.auxValues[1] = SaveManager.countFlagged2(SaveManager.saveData);
                    Analytics2.sendIntArrayEvent(9, Analytics2.auxValues, 2);
                }
            }
            if (Platform.isMobile()) {
                String pushId = GameBase.context.analytics.tracker.getSessionId();
                // A null session id skips registration.
                if (pushId != null) {
                    Analytics2.registerPushNotificationId(pushId);
                }
            }
        }

        if (Analytics2.isOffline()) {
            // This is the only path where canPost can become true.
            if (GameBase.lastFrame == 2 || GameBase.lastFrame == 3) {
                canPost = Analytics2.sendListEvent(4, -1, false);
            } else {
                canPost = false;
            }
        } else {
            canPost = false;
        }
        PollfishController.onSurveyEvent();
    }

    @Override
    public final void onImageUrl(String key, String result) {
        Analytics2.uploadFile(key, result);
    }

    @Override
    public final void onUploaded(String userId) {
        SaveManager.setPlayerName(userId);
        // The pairing event needs a social login id and the new user id; auxNames is shared
        // scratch whose first two entries are overwritten.
        if (Analytics2.isOffline() && SocialLoginManager.isLoggedIn()) {
            Analytics2.auxNames[0] = SocialLoginManager.userId;
            Analytics2.auxNames[1] = userId;
            Analytics2.sendStringArrayEvent(4, Analytics2.auxNames, 2);
        }
    }

    @Override
    public final void onFileUrl(String key) {
        Analytics2.submitData(key);
    }

    @Override
    public final void clearData(String event) {
        // Only these two event names clear anything; other names are ignored, and a null event
        // throws NullPointerException from equals.
        if (event.equals("EVT_BUTTONS")) {
            for (int i = 0; i < buttonFlags.length; i++) {
                buttonFlags[i] = false;
            }
        } else if (event.equals("EVT_NEWS")) {
            for (int i = 0; i < newsTexts.length; i++) {
                newsTexts[i] = null;
            }
        }
    }

    @Override
    public final void setData(String event, String key, String value) {
        if (event.equals("EVT_BUTTONS")) {
            // The key maps to a slot in table 1 whose parameter is the button index; -1 skips
            // unknown keys. Only the exact text "true" enables a button.
            int fieldIndex = Analytics2.findSlotIndex(1, key);
            int eventTag = Analytics2.getSlotParam(fieldIndex);
            if (eventTag != -1) {
                buttonFlags[eventTag] = value.equals("true");
            }
        } else if (event.equals("EVT_NEWS")) {
            if (key.equals("lastVersion")) {
                // Version in the form "AA.BB.CC"
                int patchMajor = Integer.parseInt(value.substring(0, 2), 10);
                int patchMinor = Integer.parseInt(value.substring(3, 5), 10);
                int patchRevision = Integer.parseInt(value.substring(6, 8), 10);

                // Stats byte 57 records whether the running version is below the announced one;
                // the GameCanvas fields then carry both versions, the announced one without
                // leading zeros, e.g. "1.4.17".
                if (SaveManager.isVersionBelow(patchMajor, patchMinor, patchRevision)) {
                    SaveManager.saveData[SaveManager.getStatsMark(57)] = 1;
                    GameCanvas.debugMode = true;
                    GameCanvas.serverHost = SaveManager.versionString();
                    GameCanvas.playerName = patchMajor + "." + patchMinor + "." + patchRevision;
                } else {
                    SaveManager.saveData[SaveManager.getStatsMark(57)] = 0;
                    GameCanvas.debugMode = false;
                    GameCanvas.serverHost = null;
                    GameCanvas.playerName = null;
                }
            } else if (key.equals("Topics")) {
                if (Platform.isMobile() && Analytics2.isConnected()) {
                    String[] topics = value.split(",");
                    // Topics are re-sent only when their count differs from the count in stats
                    // byte 65, read as 0..255; a new list of the same length is not re-sent.
                    if (topics.length != (SaveManager.saveData[SaveManager.getStatsMark(65)] & 0xFF)) {
                        GameBase.context.analytics.tracker.setTopics(topics);
                        SaveManager.saveData[SaveManager.getStatsMark(65)] = (byte) topics.length;
                    }
                }
            } else if (key.startsWith("message_")) {
                if (value.equals("none")) {
                    GameCanvas.resetSelection();
                } else {
                    // Only the key for the current locale is read; other locales are ignored.
                    if (key.equals("message_" + SaveManager.localeCode(SaveManager.languageCode))) {
                        try {
                            // Re-decodes the value's platform-default bytes as UTF-8.
                            value = new String(value.getBytes(), "UTF-8");
                            String[] ss = value.split(",");
                            // Fields: [0] a token compared with the save string at section 64, [1]
                            // "short", "average" or anything else for states 1, 2 and 3, [2] lines
                            // split on CRLF. If [2] is missing, state and token are already set
                            // when the exception is caught.
                            if (matchesString(64, ss[0])) {
                                if (ss[1].equals("short")) {
                                    GameCanvas.lastMenuState = 1;
                                } else if (ss[1].equals("average")) {
                                    GameCanvas.lastMenuState = 2;
                                } else {
                                    GameCanvas.lastMenuState = 3;
                                }
                                GameCanvas.loginToken = ss[0];
                                GameCanvas.menuLabels = StringUtils.split(ss[2], "\r\n");
                            }
                        } catch (Exception e) {
                            //use default as is
                        }
                    }
                }
            } else {
                // Other keys map through table 0: the parameter is the newsTexts index and the
                // extra value the save section to compare with; a failing comparison clears any
                // earlier text.
                int fieldIndex = Analytics2.findSlotIndex(0, key);
                int eventTag = Analytics2.getSlotParam(fieldIndex);
                if (eventTag != -1) {
                    int newsCategory = Analytics2.getSlotExtra(fieldIndex);
                    if (newsCategory != -1) {
                        if (matchesString(newsCategory, value)) {
                            newsTexts[eventTag] = value;
                        } else {
                            newsTexts[eventTag] = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns -1 for a button whose flag is off, else value unchanged; an index with no button
     * slot always passes through.
     */
    public final int filterFlag(int index, int value) {
        // Check if button is enabled
        int index2 = Analytics2.findSlotValue(1, index);
        if (index2 != -1 && !buttonFlags[index2]) {
            return -1;
        }
        return value;
    }

    // True when key sorts after the 16-byte string saved at the given section.
    private boolean matchesString(int index, String key) {
        // "none" never matches.
        if (key.equals("none")) {
            return false;
        } else {
            index = SaveManager.getStatsMark(index);
            for (int m = 0; m < nameBuffer.length; m++) {
                nameBuffer[m] = SaveManager.saveData[index + m];
            }
            // Bytes become chars in the platform default charset; compareTo is lexicographic, so
            // an equal string gives false.
            String value = new String(nameBuffer);
            if (key.compareTo(value) > 0) return true;
            else return false;
        }
    }

    /**
     * Copies the pending text for index into the save at the section from findSlotExtra, one byte
     * per char (low 8 bits), then clears it so it is written once; without a slot, text or section
     * nothing happens.
     */
    public final void writeNews(int index) {
        int index2 = Analytics2.findSlotValue(0, index);
        if (index2 != -1 && newsTexts[index2] != null) {
            index = Analytics2.findSlotExtra(index);
            if (index != -1) {
                final int i = SaveManager.getStatsMark(index);
                for (int m = 0; m < newsTexts[index2].length(); m++) {
                    SaveManager.saveData[i + m] = (byte) newsTexts[index2].charAt(m);
                }
                newsTexts[index2] = null;
            }
        }
    }

    @Override
    public final void setResources(int x, int y, String layout) {
        // Character i being '1' sets bit i, so "101" gives 5; beyond 32 characters Java wraps the
        // shift to bit i mod 32.
        int flags = 0;
        for (int i = 0; i < layout.length(); i++) {
            if (layout.charAt(i) == '1') {
                flags |= 1 << i;
            }
        }

        touchX = x;
        touchY = y;
        if (flags != 0) {
            flagBits = flags;
        } else {
            flagBits = 0;
        }

        // Listener message: 0x4F when any flag bit is set, else 0x4D when both coordinates are
        // zero or less, else 0x4E.
        if (flagBits != 0) {
            GameCanvas.listener.put(0x4F, 0);
        } else if (x <= 0 && y <= 0) {
            GameCanvas.listener.put(0x4D, 0);
        } else {
            GameCanvas.listener.put(0x4E, 0);
        }
    }

    @Override
    public final void clearRows() {
        if (slotTexts == null) {
            // Three entries per product
            slotTexts = new String[PurchaseManager.skus.length / 3];
        }

        // After the first call the array is reused, its size fixed from skus at that time.
        for (int i = 0; i < slotTexts.length; i++) {
            slotTexts[i] = null;
        }
    }

    @Override
    public final void setRow(int slotIndex, String value) {
        // "0" is stored as no text. clearRows() must have run first to allocate slotTexts.
        if (value == null || !value.equals("0")) {
            // A null value is stored as null too; slotIndex must be below skus.length / 3.
            slotTexts[slotIndex] = value;
        } else {
            slotTexts[slotIndex] = null;
        }
    }

    // Records are 15 ints long: [0] is the product index, [3] its slot index or -1.
    public final boolean hasSlot(int productIndex) {
        if (slotTexts != null) {
            int offset = 0;
            // Scans records for productIndex and returns on the first whose slot has text; a
            // trailing partial record is skipped, and before clearRows the answer is false.
            for (int i = 0; i < PurchaseManager.recordTable.length / 15; i++) {
                if (PurchaseManager.recordTable[offset] == productIndex) {
                    int slotIndex = PurchaseManager.recordTable[offset + 3];
                    if (slotIndex != -1 && slotTexts[slotIndex] != null) {
                        return true;
                    }
                }

                offset += 15;
            }
        }
        return false;
    }

    public final void drawBadge(Renderer2 renderer, int productIndex, int slotIndex) {
        if (hasSlot(productIndex)) {
            // Drawn only when the product has badge text, 2 px right and 4 px above widget
            // slotIndex; slotIndex is passed both as the widget index and as a text argument.
            SpriteUtil.drawCenteredText(renderer, WidgetManager.widgets[slotIndex].posX + 2, WidgetManager.widgets[slotIndex].posY - 4, slotIndex, 1, 1, 1 | 2 | 4, 2, 0xFFFF0000, false);
        }
    }
}
