/*
 * Turns game actions and save-data snapshots into analytics messages handed to Dispatcher.
 * loadTemplates must run before any template-based send: it binds the template arrays from the
 * implemented interfaces' constants and allocates the shared buffers. clearTemplates drops them
 * again, after which those sends throw on a null array. Single-value messages go through
 * sendMessage, which reads an event key and a parameter name from a row of three in
 * primaryTemplates. Multi-value reports fill the shared messageArgs buffer, starting with a
 * formatted timer, and pass it with a per-report key array to sendArgs. handleAction maps a widget
 * click to these calls, choosing the channel and follow-up reports from the widget's table row and
 * the current screen.
 */
package unnamed;

public final class GameMessages implements AnalyticsEventConstants, PurchaseConfig, Disposable, ProgressKeys, AppCallbacks {
    /**
     * Rows of three per message index: the event key at index*3 and the parameter name at
     * index*3+1; the third entry of a row is not read here.
     */
    static String[] primaryTemplates;
    static String[] secondaryTemplates;
    /**
     * Indexed directly by report id in sendSkillReport to name the report.
     */
    static String[] itemTemplates;
    /**
     * statTemplates through pickupTemplates are the key arrays that the reports pass alongside
     * messageArgs and their count.
     */
    static String[] statTemplates;
    static String[] skillTemplates;
    static String[] levelTemplates;
    static String[] bankTemplates;
    static String[] tradeTemplates;
    static String[] duelTemplates;
    static String[] deathTemplates;
    static String[] dropTemplates;
    static String[] wieldTemplates;
    static String[] pickupTemplates;
    /**
     * Shared value buffer for every multi-value report. A report overwrites slots from 0 up to its
     * count and leaves later slots stale, so only the count passed to sendArgs marks what is
     * current. Ten slots match the largest reports, sendDuelEvent and sendSkillReport.
     */
    static String[] messageArgs;
    /**
     * One-element arrays reused by sendMessage so a single message needs no new arrays; because
     * sendMessage never touches messageArgs, it can run between filling a report and sending it.
     */
    static String[] singleKey;
    static String[] singleValue;

    /**
     * Assigns the interface arrays by reference rather than copying them, so the reports read
     * those constants directly.
     */
    public static void loadTemplates() {
        primaryTemplates = eventTypes;
        secondaryTemplates = statKeys;
        itemTemplates = actionNames;
        statTemplates = generalParams;
        skillTemplates = currencyParams;
        levelTemplates = itemParams;
        bankTemplates = planeParams;
        tradeTemplates = missionParams;
        duelTemplates = upgradeParams;
        deathTemplates = missionResultParams;
        dropTemplates = gameParams;
        wieldTemplates = missionFlowParams;
        pickupTemplates = planeDistanceParams;
        messageArgs = new String[10];
        singleKey = new String[1];
        singleValue = new String[1];
    }

    public static void clearTemplates() {
        primaryTemplates = null;
        secondaryTemplates = null;
        itemTemplates = null;
        statTemplates = null;
        skillTemplates = null;
        levelTemplates = null;
        bankTemplates = null;
        tradeTemplates = null;
        duelTemplates = null;
        deathTemplates = null;
        dropTemplates = null;
        wieldTemplates = null;
        pickupTemplates = null;
        messageArgs = null;
        singleKey = null;
        singleValue = null;
    }

    /**
     * Example: index 2 sends with key primaryTemplates[6] and parameter name primaryTemplates[7].
     * A null message is sent as the text of Integer.MIN_VALUE rather than as null.
     */
    public static void sendMessage(int index, String message) {
        String key = primaryTemplates[index * 3 + 0];
        String template = primaryTemplates[index * 3 + 1];
        String value = message == null ? "-2147483648" : message;
        singleKey[0] = template;
        singleValue[0] = value;
        Dispatcher.sendBatch(key, singleKey, singleValue, 1);
    }

    /**
     * Uses the parameter-name slot index*3+1 of the row as the event name, where sendMessage uses
     * slot index*3 as its key; count is passed through with the arrays.
     */
    private static void sendArgs(int index, String[] keys, String[] values, int count) {
        Dispatcher.sendBatch(primaryTemplates[index * 3 + 1], keys, values, count);
    }

    public static void notifyToggle(int index, boolean enabled) {
        Dispatcher.setLevel(index, enabled);
    }

    public static void sendRaw(String text) {
        Dispatcher.setName(text);
    }

    /**
     * A code of -1 sends nothing; otherwise code is used only as a popupNames index in the in-game
     * cases. The widget's textureIndex is both the table row and the switch value, so a widget
     * type not listed below reaches the default branch.
     */
    public static void handleAction(int index, int code) {
        if (code != -1) {
            int data = WidgetManager.widgets[index].textureIndex;
            // each widget type has 9 table entries: 7 is the default message index, 8 the text index
            short channel = UiController.entryData[data * 9 + 7];
            short textIndex = UiController.entryData[data * 9 + 8];
            // A text index of -1 marks a widget with no message, so no case runs and nothing is
            // sent.
            if (textIndex != -1) {
                switch (data) {
                    case 2: {
                        sendMessage(0, SaveManager.clickNames[textIndex]);
                        sendSkillReport(64);
                        break;
                    }
                    case 42:
                        sendMessage(2, SaveManager.screenNames[GameBase.lastFrame] + ":" + SaveManager.clickNames[textIndex]);
                        sendSkillReport(27);
                        break;
                    case 72:
                        sendMessage(0, SaveManager.clickNames[textIndex] + ":" + SaveManager.planeNames[GameEngine.levelIndex]);
                        break;
                    // All three send screen:click on channel 2; 236 and 263 report 28 while 76
                    // reports 26.
                    case 263:
                    case 236:
                    case 76:
                        sendMessage(2, SaveManager.screenNames[GameBase.lastFrame] + ":" + SaveManager.clickNames[textIndex]);
                        if (data == 236) {
                            sendSkillReport(28);
                        } else if (data == 76) {
                            sendSkillReport(26);
                        } else {
                            sendSkillReport(28);
                        }
                        break;
                    // Channel and name table follow the screen: frame 7 uses the plane name on
                    // channel 0, 4 the tutorial name on channel 9, 5 the mission name on channel
                    // 3; any other frame sends nothing.
                    case 46: {
                        if (GameBase.lastFrame == 7) {
                            sendMessage(0, SaveManager.clickNames[textIndex] + ":" + SaveManager.planeNames[GameEngine.levelIndex]);
                            sendSkillReport(33);
                        } else if (GameBase.lastFrame == 4) {
                            sendMessage(9, SaveManager.clickNames[textIndex] + ":" + SaveManager.tutorialNames[GameEngine.stage]);
                            sendSkillReport(34);
                        } else if (GameBase.lastFrame == 5) {
                            sendMessage(3, SaveManager.clickNames[textIndex] + ":" + SaveManager.missionNames[GameEngine.stage]);
                            sendSkillReport(35);
                        }
                        break;
                    }
                    // Pays from the readStatA(true) balance, which the bank and trade reports
                    // label FC. Without flag 2 the price carries a 30% surcharge in integer math:
                    // a base of 15 becomes 15 + 15*30/100 = 19. A shortfall sends only report 32.
                    case 82: {
                        int currentGold = SaveManager.readStatA(true, SaveManager.saveData);
                        int price;
                        if (GameBase.lastFrame == 7) {
                            // Each level row of activeShapeTable has 13 entries and column 7 holds
                            // the stat entry for the price; missions use activeSpriteTable rows of
                            // 7, column 4.
                            short entry = SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 7];
                            int base = SaveManager.getStatValue(entry, 0);
                            price = base;
                            if (!SaveManager.hasPlanetFlag(GameEngine.levelIndex, 2, SaveManager.saveData)) {
                                price += SaveManager.getStatValue(entry, 0) * 30 / 100;
                            }
                            if (price <= currentGold) {
                                sendMessage(0, SaveManager.clickNames[textIndex] + ":" + SaveManager.planeNames[GameEngine.levelIndex]);
                                sendSkillReport(6);
                                sendBankEntry(price, true);
                            } else {
                                sendSkillReport(32);
                            }
                        } else if (GameBase.lastFrame == 5) {
                            short entry = SaveManager.activeSpriteTable[GameEngine.stage * 7 + 4];
                            int base = SaveManager.getStatValue(entry, 0);
                            price = base;
                            if (!SaveManager.hasItemFlag(GameEngine.stage, 2, SaveManager.saveData)) {
                                price += SaveManager.getStatValue(entry, 0) * 30 / 100;
                            }
                            if (price <= currentGold) {
                                sendMessage(3, SaveManager.clickNames[textIndex] + ":" + SaveManager.missionNames[GameEngine.stage]);
                                sendSkillReport(5);
                                sendTradeEntry(price, true);
                            } else {
                                sendSkillReport(32);
                            }
                        }
                        break;
                    }
                    // Same flow paid from readStatA(false), labelled AC: the price is column 1 of
                    // the stat entry with no surcharge, and a shortfall reports 31 instead of 32.
                    case 81: {
                        int currentGold = SaveManager.readStatA(false, SaveManager.saveData);
                        if (GameBase.lastFrame == 7) {
                            int price = SaveManager.getStatValue(SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 7], 1);
                            if (price <= currentGold) {
                                sendMessage(0, SaveManager.clickNames[textIndex] + ":" + SaveManager.planeNames[GameEngine.levelIndex]);
                                sendSkillReport(6);
                                sendBankEntry(price, false);
                            } else {
                                sendSkillReport(31);
                            }
                        } else if (GameBase.lastFrame == 5) {
                            int price = SaveManager.getStatValue(SaveManager.activeSpriteTable[GameEngine.stage * 7 + 4], 1);
                            if (price <= currentGold) {
                                sendMessage(3, SaveManager.clickNames[textIndex] + ":" + SaveManager.missionNames[GameEngine.stage]);
                                sendSkillReport(5);
                                sendTradeEntry(price, false);
                            } else {
                                sendSkillReport(31);
                            }
                        }
                        break;
                    }
                    case 139:
                    case 140:
                    case 141:
                    case 142:
                        sendMessage(2, SaveManager.screenNames[GameBase.lastFrame] + ":" + SaveManager.clickNames[textIndex]);
                        break;
                    case 50:
                    case 54:
                    case 68:
                    case 69:
                    case 115:
                    case 270:
                    case 271: {
                        // Mode 1 sends mission:popup:click on channel 1 when the last frame is 21,
                        // else on channel 7. Only 54 and 50 add reports, logging a replay (14) or
                        // quit (17) with the player sprite's score through sendDuelEvent.
                        if (GameEngine.mode == 1) {
                            String desc = SaveManager.missionNames[GameEngine.stage] + ":" + SaveManager.popupNames[code] + ":" + SaveManager.clickNames[textIndex];
                            sendMessage(GameBase.lastFrame == 21 ? 1 : 7, desc);
                            if (data == 54) {
                                sendSkillReport(14);
                                sendDuelEvent(14, GameEngine.stage, SpriteManager.sprites[GameEngine.playerSlot].getScore());
                            } else if (data == 50) {
                                sendSkillReport(17);
                                sendDuelEvent(17, GameEngine.stage, SpriteManager.sprites[GameEngine.playerSlot].getScore());
                            }
                        } else if (GameEngine.mode == 0) {
                            String desc = SaveManager.playModeNames[GameEngine.mode] + ":" + SaveManager.popupNames[code] + ":" + SaveManager.clickNames[textIndex];
                            if (data == 50) {
                                sendSkillReport(22);
                                sendMessage(GameBase.lastFrame == 21 ? 1 : 7, SaveManager.clickNames[textIndex]);
                            }
                        }
                        // Runs after either mode branch, so widget 115 sends on channel 7 and
                        // reports 30 whatever the mode.
                        if (data == 115) {
                            sendMessage(7, SaveManager.clickNames[textIndex]);
                            sendSkillReport(30);
                        }
                        break;
                    }
                    // Ignores textIndex: on frame 12 the text is clickNames[stage + 77], elsewhere
                    // the fixed entry 7.
                    case 177:
                        if (GameBase.lastFrame == 12) {
                            sendMessage(3, SaveManager.clickNames[GameEngine.stage + 77]);
                        } else {
                            sendMessage(3, SaveManager.clickNames[7]);
                        }
                        break;
                    case 217:
                        sendMessage(8, SaveManager.clickNames[textIndex]);
                        sendSkillReport(30);
                        break;
                    case 249:
                        if (GameCanvas.listener.containsId(70)) {
                            sendMessage(7, SaveManager.clickNames[174]);
                        } else {
                            sendMessage(7, SaveManager.clickNames[175]);
                        }
                        break;
                    case 237:
                    case 261:
                    case 238:
                    case 117:
                    case 116: {
                        // Converts the widget index into a row of the visible page; with 15
                        // entries per row, index 7 with selectedPage 5 gives row 2, whose status
                        // is recordTable[35] and item recordTable[33]. Widget 261 offsets by
                        // MissionScreen.selectedSlot instead and sends nothing while that is
                        // negative.
                        int idx = index - Selection.selectedPage;
                        if (data == 261) {
                            if (MissionScreen.selectedSlot < 0) {
                                break;
                            }
                            idx = index - MissionScreen.selectedSlot;
                        }
                        // Rows outside 0 to Selection.selectedSlot - 1 send nothing.
                        if (idx < 0 || idx >= Selection.selectedSlot) {
                            break;
                        }
                        int status = PurchaseManager.recordTable[idx * 15 + 5];
                        int levelIdx = PurchaseManager.recordTable[idx * 15 + 3];
                        // 261 sends on channel 1 only for status 23; the other widgets send on
                        // channel 4 only for statuses 0, 1, 12 and 22.
                        if (data == 261) {
                            if (status == 23) {
                                sendMessage(1, SaveManager.clickNames[textIndex] + ":" + SaveManager.itemNames[levelIdx]);
                            }
                        } else if (status == 0 || status == 1 || status == 12 || status == 22) {
                            sendMessage(4, SaveManager.clickNames[textIndex] + ":" + SaveManager.itemNames[levelIdx]);
                        }
                        break;
                    }
                    case 93:
                    case 94: {
                        // j is the hangar slot under the cursor; if its bit is already set for
                        // this level, nothing is sent.
                        byte j = HangarMenu.visibleSlots[HangarMenu.selectedIndex];
                        if (SaveManager.hasPlanetBit(GameEngine.levelIndex, j)) {
                            break;
                        }
                        // activeCellTable holds activeParams[19] slots of 3 cells per level: with
                        // activeParams[19] = 4, level 2 and slot 1, the row starts at 1*3 + 2*3*4
                        // = 27, and its first cell is the weapon id.
                        int priceIdx = j * 3 + GameEngine.levelIndex * 3 * SaveManager.activeParams[19];
                        boolean useFcGold = data == 94;
                        int price = HangarMenu.computePrice(j);
                        // Widget 94 pays from the readStatA(true) balance and labels the price FC,
                        // 93 uses false and AC; a shortfall reports 32 or 31, as in the purchase
                        // cases above.
                        if (price <= SaveManager.readStatA(useFcGold, SaveManager.saveData)) {
                            short weaponId = SaveManager.activeCellTable[priceIdx + 0];
                            String planeName = SaveManager.planeNames[GameEngine.levelIndex];
                            String weaponName = SaveManager.upgradeNames[weaponId];
                            String priceStr = useFcGold ? price + " FC" : price + " AC";
                            String timestamp = SpriteUtil.formatDuration(SaveManager.getTimer(), true);
                            // The four args are filled before the sendMessage calls, which use
                            // their own buffers, and sent before sendSkillReport; moving that
                            // report earlier would overwrite messageArgs.
                            messageArgs[0] = timestamp;
                            messageArgs[1] = planeName;
                            messageArgs[2] = weaponName;
                            messageArgs[3] = planeName + ":" + weaponName + ":" + priceStr;
                            sendMessage(17, weaponName);
                            sendArgs(23, duelTemplates, messageArgs, 4);
                            sendMessage(0, planeName + ":" + weaponName);
                            sendSkillReport(23);
                        } else {
                            sendSkillReport(useFcGold ? 32 : 31);
                        }
                        break;
                    }
                    default:
                        // Any other widget type sends its click text on the default channel from
                        // column 7 of its row.
                        sendMessage(channel, SaveManager.clickNames[textIndex]);
                        break;
                }
            }
        }
    }

    /**
     * total picks both the stat variant read and the event: 20 for true, 19 for false. Slots 1 to
     * 5 hold stats A, D, B, C, E in that order.
     */
    public static void sendStats(boolean total) {
        int p1 = SaveManager.readStatA(total, SaveManager.saveData);
        int p2 = SaveManager.readStatD(total, SaveManager.saveData);
        int p3 = SaveManager.readStatB(total, SaveManager.saveData);
        int p4 = SaveManager.readStatC(total, SaveManager.saveData);
        int p5 = SaveManager.readStatE(total, SaveManager.saveData);
        String timestamp = SpriteUtil.formatDuration(SaveManager.getTimer(), true);
        messageArgs[0] = timestamp;
        messageArgs[1] = String.valueOf(p1);
        messageArgs[2] = String.valueOf(p2);
        messageArgs[3] = String.valueOf(p3);
        messageArgs[4] = String.valueOf(p4);
        messageArgs[5] = String.valueOf(p5);
        sendArgs(total ? 20 : 19, skillTemplates, messageArgs, 6);
    }

    /**
     * Sends the three save counters after the timer as event 28 with levelTemplates keys.
     */
    public static void sendCounts() {
        int a = SaveManager.readCounterA(SaveManager.saveData);
        int b = SaveManager.readCounterB(SaveManager.saveData);
        int c = SaveManager.readCounterC(SaveManager.saveData);
        String timestamp = SpriteUtil.formatDuration(SaveManager.getTimer(), true);
        messageArgs[0] = timestamp;
        messageArgs[1] = String.valueOf(a);
        messageArgs[2] = String.valueOf(b);
        messageArgs[3] = String.valueOf(c);
        sendArgs(28, levelTemplates, messageArgs, 4);
    }

    /**
     * Example: amount 130 with fc true sends slot 2 as planeName:130 FC. Event 21 covers plane
     * purchases; sendTradeEntry is the mission counterpart on event 22.
     */
    private static void sendBankEntry(int amount, boolean fc) {
        String planeName = SaveManager.planeNames[GameEngine.levelIndex];
        String priceStr = fc ? amount + " FC" : amount + " AC";
        String timestamp = SpriteUtil.formatDuration(SaveManager.getTimer(), true);
        messageArgs[0] = timestamp;
        messageArgs[1] = planeName;
        messageArgs[2] = planeName + ":" + priceStr;
        sendArgs(21, bankTemplates, messageArgs, 3);
    }

    private static void sendTradeEntry(int amount, boolean fc) {
        String stageName = SaveManager.missionNames[GameEngine.stage];
        String priceStr = fc ? amount + " FC" : amount + " AC";
        String timestamp = SpriteUtil.formatDuration(SaveManager.getTimer(), true);
        messageArgs[0] = timestamp;
        messageArgs[1] = stageName;
        messageArgs[2] = stageName + ":" + priceStr;
        sendArgs(22, tradeTemplates, messageArgs, 3);
    }

    /**
     * Any of the four ids may be -1, which fills its slot with --. A and c also go out alone on
     * channels 15 and 16, and -1 skips that message. Slots follow the argument order a, b, c, d,
     * with d naming a play mode rather than a plane.
     */
    public static void sendInteraction(int a, int b, int c, int d) {
        String p1, p2, p3, p4;
        if (a == -1) {
            p1 = "--";
        } else {
            p1 = SaveManager.planeNames[a];
            sendMessage(15, p1);
        }
        if (c == -1) {
            p3 = "--";
        } else {
            p3 = SaveManager.planeNames[c];
            sendMessage(16, p3);
        }
        if (b == -1) {
            p2 = "--";
        } else {
            p2 = SaveManager.planeNames[b];
        }
        if (d == -1) {
            p4 = "--";
        } else {
            p4 = SaveManager.playModeNames[d];
        }
        String timestamp = SpriteUtil.formatDuration(SaveManager.getTimer(), true);
        messageArgs[0] = timestamp;
        messageArgs[1] = p1;
        messageArgs[2] = p2;
        messageArgs[3] = p3;
        messageArgs[4] = p4;
        sendArgs(30, dropTemplates, messageArgs, 5);
    }

    /**
     * Only types 0, 7, 8 and 9 send; any other returns before touching messageArgs. Each type
     * fills one of four tutorial-name slots, the rest stay --, and a b of -1 is sent as 0. Types 7
     * to 9 also mark the tutorial on channel a + 41, so tutorial 2 uses channel 43.
     */
    public static void sendDuelState(int type, int a, int b) {
        String p1 = "--";
        String p2 = "--";
        String p3 = "--";
        String p4 = "--";
        String p5 = b == -1 ? "0" : String.valueOf(b);
        switch (type) {
            case 0: {
                p1 = SaveManager.tutorialNames[a];
                break;
            }
            case 7: {
                p2 = SaveManager.tutorialNames[a];
                sendMessage(a + 41, "begin");
                break;
            }
            case 8: {
                p3 = SaveManager.tutorialNames[a];
                sendMessage(12, p3);
                sendMessage(a + 41, "end");
                break;
            }
            case 9: {
                p4 = SaveManager.tutorialNames[a];
                sendMessage(a + 41, "failed");
                break;
            }
            default:
                return;
        }
        String timestamp = SpriteUtil.formatDuration(SaveManager.getTimer(), true);
        messageArgs[0] = timestamp;
        messageArgs[1] = p1;
        messageArgs[2] = p2;
        // Slot 3 takes the failed name (type 9) and slot 4 the end name (type 8), the reverse of
        // the variable numbering.
        messageArgs[3] = p4;
        messageArgs[4] = p3;
        messageArgs[5] = p5;
        sendArgs(29, deathTemplates, messageArgs, 6);
    }

    /**
     * Only events 1, 5 and 11 to 17 send; others return without a report. Each fills one
     * mission-name slot, and an a of -1 becomes a score of 0. Missions mark begin, end and failed
     * on channel stage + 45, and replay and quit on stage + 77; events 1 and 12 also send the name
     * alone on channels 13 and 14.
     */
    public static void sendDuelEvent(int event, int paramStage, int a) {
        String p1 = "--";
        String p2 = "--";
        String p3 = "--";
        String p4 = "--";
        String p5 = "--";
        String p6 = "--";
        String p7 = "--";
        String p8 = "--";
        String p9 = a == -1 ? "0" : String.valueOf(a);
        switch (event) {
            case 15:
            case 16:
                p6 = SaveManager.missionNames[paramStage];
                break;
            case 14:
                p7 = SaveManager.missionNames[paramStage];
                sendMessage(paramStage + 77, "replay");
                break;
            case 13:
                p5 = SaveManager.missionNames[paramStage];
                sendMessage(paramStage + 45, "failed");
                break;
            case 12:
                p4 = SaveManager.missionNames[paramStage];
                sendMessage(14, p4);
                sendMessage(paramStage + 45, "end");
                break;
            case 11:
                p3 = SaveManager.missionNames[paramStage];
                sendMessage(paramStage + 45, "begin");
                break;
            case 17:
                p8 = SaveManager.missionNames[paramStage];
                sendMessage(paramStage + 77, "quit");
                break;
            case 5:
                p2 = SaveManager.missionNames[paramStage];
                break;
            case 1:
                p1 = SaveManager.missionNames[paramStage];
                sendMessage(13, p1);
                break;
            default:
                return;
        }
        String timestamp = SpriteUtil.formatDuration(SaveManager.getTimer(), true);
        // Slot order differs from the variable numbers: event 12 with stage 3 sends the name on
        // channel 14 and end on channel 48, and the report carries the name in slot 8. Events 15
        // and 16 share slot 4.
        messageArgs[0] = timestamp;
        messageArgs[1] = p1;
        messageArgs[2] = p2;
        messageArgs[3] = p3;
        messageArgs[4] = p6;
        messageArgs[5] = p5;
        messageArgs[6] = p7;
        messageArgs[7] = p8;
        messageArgs[8] = p4;
        messageArgs[9] = p9;
        sendArgs(31, wieldTemplates, messageArgs, 10);
    }

    /**
     * Event 32 with pickupTemplates keys; slot 3 combines plane and level, so level 5 gives
     * planeName:5.
     */
    public static void sendLevelUp(int newLevel) {
        String planeName = SaveManager.planeNames[GameEngine.levelIndex];
        String levelStr = String.valueOf(newLevel);
        String timestamp = SpriteUtil.formatDuration(SaveManager.getTimer(), true);
        messageArgs[0] = timestamp;
        messageArgs[1] = planeName;
        messageArgs[2] = levelStr;
        messageArgs[3] = planeName + ":" + levelStr;
        sendArgs(32, pickupTemplates, messageArgs, 4);
    }

    /**
     * The remaining slots snapshot ownership counts, both readStatA balances (false, then true)
     * and three card states, so the report reflects the save state at call time. It goes out as
     * event 36 with statTemplates keys.
     */
    public static void sendSkillReport(int skillId) {
        String skillName = itemTemplates[skillId];
        String timestamp = SpriteUtil.formatDuration(SaveManager.getTimer(), true);
        messageArgs[0] = timestamp;
        messageArgs[1] = skillName;
        messageArgs[2] = String.valueOf(SaveManager.countOwnedItems());
        messageArgs[3] = String.valueOf(SaveManager.countFlagged2(SaveManager.saveData));
        messageArgs[4] = String.valueOf(SaveManager.countPlanetFlagged2());
        messageArgs[5] = String.valueOf(SaveManager.readStatA(false, SaveManager.saveData));
        messageArgs[6] = String.valueOf(SaveManager.readStatA(true, SaveManager.saveData));
        messageArgs[7] = String.valueOf(SaveManager.readCardState(0, SaveManager.saveData));
        messageArgs[8] = String.valueOf(SaveManager.readCardState(1, SaveManager.saveData));
        messageArgs[9] = String.valueOf(SaveManager.readCardState(2, SaveManager.saveData));
        sendArgs(36, statTemplates, messageArgs, 10);
    }
}
