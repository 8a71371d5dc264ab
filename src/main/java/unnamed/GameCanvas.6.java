/*
 * Routes a tap on a UI widget to the game action it stands for. hitTest first splits on the
 * widget's type. Negative types only matter on frame 7, where a tap in the panel range snaps to a
 * sprite column and starts a scroll. Non-negative types read a parameter from entryData, find the
 * scripted entity under the tap and report it through GameMessages. They then try three range
 * checks (skill entries, level entries, stats-section entries) before a large per-type switch.
 * Actions mostly work through shared static state: a screen code written to stateFlags[0], bits
 * OR-ed into stateFlags[43], unit flags on MissionScreen, writes through SaveManager and analytics
 * events, while the static fields here keep drag and cycle state between calls.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Fields and helpers used here without qualification (entryData, stateFlags, cursorX, cursorY,
 * setDialogVisible, playItemSound, fillStatValues, resolveMenuState, setSlotEnabled,
 * openResultPanel) are not declared in this class and come from its supertypes.
 */
public final class GameCanvas extends UiController implements ActionHandler, PurchaseConfig, AppConstants, Releasable, Resettable, ExtendedRefs
{

    /**
     * Horizontal cursor position compared with dragStartX: the skill, level and stats entries only
     * react when the two are close. For skill and level entries it also picks the entry through
     * the (cursorX2 - 200) / 400 bucket.
     */
    public static int cursorX2;
    /**
     * Reference position for the tap tolerance. Cases 245-248 zero it together with cursorX2 when
     * the side menu page changes.
     */
    public static int dragStartX;
    /**
     * Receives the val parameter of widget types 20-24 and 133-138. Nothing in this method reads
     * it back.
     */
    public static int columnCount2;
    /**
     * Case 1 fills it with a value from SpriteUtil.randomBetween(0, 9999999) every time that entry
     * opens screen 17.
     */
    static int flagBits;
    /**
     * 1-based cursor that case 130 uses to pick an entry of MissionScreen.levelIndex. Case 132
     * decrements it and wraps anything at or below zero back to 5.
     */
    public static int cycleIndex;

    /**
     * Handles a tap on widget buttonIndex at (screenX, screenY). Returns true only when a skill,
     * level, stats-section or requirement path has fully consumed the tap; every other route,
     * including every break dispatch exit, returns false. The order matters: a range handler that
     * returns true stops the type switch from running for the same tap.
     */
    @Override
    public final boolean hitTest(int buttonIndex, int screenX, int screenY) {
        // Negative types never index entryData. They only drive the frame-7 scroll panel below.
        if (WidgetManager.widgets[buttonIndex].type < 0) {
            switch (GameBase.lastFrame) {
                case 7: {
                    // Only the 18 slots from panelSlotBase+3 to panelSlotBase+20 start a scroll.
                    // scrollLimit later records the tapped slot as 0..17.
                    if (buttonIndex >= (MissionScreen.panelSlotBase + 3) && buttonIndex <= (MissionScreen.panelSlotBase + 20)) {
                        MissionScreen.scrollActive = true;
                        // snap the tap to the centre of the sprite column it hit
                        for (int k = 0; k < 7; k++) {
                            // Reads the bounds of sprite k into the shared spriteParams scratch
                            // array. Indices 0 and 2 serve as the left and right edges.
                            MissionScreen.spriteSheet.readInto(k, SpriteManager.spriteParams, 0);
                            // The >> 8 drops the low 8 bits of the stored value before the 512
                            // offset is added. For example, 25600 becomes 100 + 512 = 612.
                            int left = (SpriteManager.spriteParams[0] >> 8) + 512;
                            int right = (SpriteManager.spriteParams[2] >> 8) + 512;
                            // The first of the 7 columns whose inclusive range holds the tap wins.
                            // If none does, screenX keeps its raw value.
                            if (left <= screenX && screenX <= right) {
                                screenX = (left + right) / 2;
                                break;
                            }
                        }
                        // Distance that brings the chosen x to the middle of the area. For
                        // example, areaWidth 1024 and a snapped x of 650 give 512 - 650 = -138,
                        // and scrollRemaining becomes 139 because 1 is added to the absolute
                        // distance.
                        MissionScreen.scrollStep = SpriteUtil.areaWidth / 2 - screenX;
                        MissionScreen.scrollRemaining = Math.abs(MissionScreen.scrollStep) + 1;
                        MissionScreen.scrollLimit = buttonIndex - (MissionScreen.panelSlotBase + 3);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            // From here on the type is non-negative and also serves as a row index into entryData,
            // which holds 9 shorts per row. Field 2 of that row is the per-widget parameter that
            // most cases below use as val.
            int widget = WidgetManager.widgets[buttonIndex].type;
            int entityType = -1;
            short val = entryData[(widget * 9) + 2];
            // The entity search only runs while scripts are loaded. Otherwise entityType stays -1
            // and is passed on as -1.
            if (ScriptRunner.scriptCount > 0) {
                // screenState takes the widget type before the search, whether or not an entity is
                // found.
                MissionScreen.screenState = widget;
                // Entities are scanned from the last one down, so where hit boxes overlap the
                // highest index wins. j, m and k move together over entityData (40 ints per
                // entity) and slotState (25 ints per entity).
                int j = MissionScreen.entityData.length / 40 - 1;
                int m = 25 * j;
                int k = 40 * j;
                // find the topmost active slot whose bounds contain the tap
                while (j >= 0) {
                    // A slot qualifies only if field 0 is not -1, field 1 equals 1 and its script
                    // condition passes.
                    if (MissionScreen.slotState[m + 0] != -1 && MissionScreen.slotState[m + 1] == 1) {
                        if (ScriptRunner.checkCondition(j)) {
                            // Loads opcode 744 with the entity's field 0 as the operand, then
                            // reads bounds set 8 into spriteParams.
                            MissionScreen.spriteSheet.setOpcode(744);
                            MissionScreen.spriteSheet.setOperand(MissionScreen.entityData[k + 0]);
                            MissionScreen.spriteSheet.readInto(8, SpriteManager.spriteParams, 0);

                            int x2 = SpriteManager.spriteParams[0] >> 8;
                            int y2 = SpriteManager.spriteParams[1] >> 8;
                            int left = SpriteManager.spriteParams[2] >> 8;
                            int right = SpriteManager.spriteParams[3] >> 8;
                            // The hit box is half-open. x runs from slotState[m+2] + params[0] up
                            // to but not including slotState[m+2] + params[2], and y runs the same
                            // way from slotState[m+3] + params[1] to slotState[m+3] + params[3].
                            // For example, origin x 100 with params 10 and 60 accepts x from 110
                            // to 159.
                            if (screenX >= (x2 + MissionScreen.slotState[m + 2]) && screenX < (MissionScreen.slotState[m + 2] + left - 0)) {
                                if (screenY >= (y2 + MissionScreen.slotState[m + 3]) &&
                                        screenY < (MissionScreen.slotState[m + 3] + right)) {
                                    break;
                                }
                            }
                        }
                    }
                    // Steps all three cursors back by one entity. If the loop runs out, j ends at
                    // -1 and no entity is reported.
                    j--;
                    m -= 25;
                    k -= 40;
                }
                if (j >= 0) {
                    entityType = j;
                }
            }
            // Every non-negative tap is reported here, with the resolved entity or -1, before any
            // action runs, even if a later check rejects the tap.
            GameMessages.handleAction(buttonIndex, entityType);
            // Skill entries are the types in [sectionOffsets[12], sectionOffsets[12] +
            // sectionOffsets[10]).
            if (WidgetManager.widgets[buttonIndex].type >= SaveManager.sectionOffsets[12]
                    && WidgetManager.widgets[buttonIndex].type < SaveManager.sectionOffsets[12] + SaveManager.sectionOffsets[10]) {
                final boolean skillAvailable = SaveManager.isSkillAvailable(val, 2);
                // A release within 20 units of the drag start counts as a tap. Anything further is
                // a drag and is ignored here.
                if (skillAvailable && cursorX2 >= dragStartX - 20
                        && cursorX2 <= dragStartX + 20) {
                    // The cursor falls into 400-wide buckets using Java's truncating division.
                    // cursorX2 from -199 to 599 gives 0, from -599 to -200 gives 1, and from -999
                    // to -600 gives 2. Only the entry under the cursor starts its stage.
                    if (val == -((cursorX2 - 200) / 400)) {
                        setDialogVisible(true);
                        // startX 210 here differs from the 198 used by the level path and by case
                        // 251.
                        GameEngine.stage = val;
                        GameEngine.startX = 210;
                        // stateFlags[0] holds the requested screen code. Every write to it in this
                        // method comes with setting bit 2 of stateFlags[43].
                        stateFlags[0] = 21;
                        stateFlags[43] |= 2;
                        return true;
                    }
                }
            }

            // Level entries are the types in [sectionOffsets[8], sectionOffsets[8] +
            // sectionOffsets[6]).
            if (WidgetManager.widgets[buttonIndex].type >= SaveManager.sectionOffsets[8]
                    && WidgetManager.widgets[buttonIndex].type < SaveManager.sectionOffsets[8] + SaveManager.sectionOffsets[6]) {
                // A locked entry never starts a level. Instead, widgets of type 81 and 82 in the
                // index range walked below are released.
                final boolean levelLocked = !SaveManager.checkLevel(val,
                        1, SaveManager.saveData);
                if (!levelLocked) {
                    if (cursorX2 >= dragStartX - 20 && cursorX2 <= dragStartX + 20) {
                        // Same bucketing as for skill entries, but shifted by the page. With
                        // scrollOffset 1 and cursorX2 -300, the entry is 1 + 8 = 9.
                        if (val == -((cursorX2 - 200) / 400) + (SideMenu.scrollOffset * 8)) {
                            // The stat lookup decides whether an analytics event is sent at all. A
                            // result of 0 or less suppresses it.
                            Analytics2.viewIds[0] = SaveManager.lookupStat(GameEngine.levelIndex, val);
                            if (Analytics2.viewIds[0] > 0) {
                                Analytics2.viewIds[1] = GameEngine.levelIndex;
                                Analytics2.viewIds[2] = SaveManager.readLevelCode(SaveManager.saveData);
                                Analytics2.viewIds[3] = val + 1;
                                Analytics2.sendIntArrayEvent(1, Analytics2.viewIds, 4);
                            }

                            GameEngine.stage = val;
                            // Rank 3 in the save opens screen 21 with startX 198, as case 251
                            // does. Any other rank goes to screen 12 and sets fullVersion for the
                            // overlay.
                            if (SaveManager.readRank(0, SaveManager.saveData) == 3) {
                                setDialogVisible(true);
                                stateFlags[0] = 21;
                                stateFlags[43] |= 2;
                                GameEngine.startX = 198;
                                SideMenu.bumpCounter(GameEngine.stage);
                            } else {
                                stateFlags[0] = 12;
                                stateFlags[43] |= 2;
                                MenuOverlay.fullVersion = true;
                            }
                            return true;
                        }
                    }
                } else {
                    // cursorX and cursorY serve here as a widget index range, not as coordinates:
                    // i runs from cursorX up to cursorY - 1.
                    for (int i = cursorX; i < cursorY; i++) {
                        switch (WidgetManager.widgets[i].type) {
                            case 82:
                            case 81:
                                WidgetManager.widgets[i].release();
                                break;
                            default: {
                            }
                        }
                    }
                }
            }

            // Stats-section entries. The range length comes from the save data itself, at
            // statsSectionOffset(3), not from sectionOffsets.
            if (WidgetManager.widgets[buttonIndex].type >= SaveManager.sectionOffsets[3]
                    && WidgetManager.widgets[buttonIndex].type < SaveManager.sectionOffsets[3] + SaveManager.saveData[SaveManager.statsSectionOffset(3)]) {
                if (GameBase.lastFrame == 7) {
                    // Any drag, or a tap on an entry other than the current level, only moves
                    // HangarMenu from phase 2 to phase 3.
                    if (cursorX2 != dragStartX
                            || WidgetManager.widgets[buttonIndex].type - SaveManager.sectionOffsets[3] != GameEngine.levelIndex) {
                        if (HangarMenu.phase == 2) {
                            HangarMenu.phase = 3;
                        }
                    } else if (SaveManager.hasLevelFlag(GameEngine.levelIndex, 2,
                            SaveManager.saveData)
                            && SaveManager.hasLevelFlag(GameEngine.levelIndex, 1, SaveManager.saveData)) {
                        // Both the stored word 23 and getActiveFlags must carry the bit. Bit 2 is
                        // tried first, so when both bits are present, mode 1 with screen 5 wins
                        // over mode 3 with screen 4.
                        if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.statsSectionOffset(23)) & 2) != 0
                                && (SaveManager.getActiveFlags() & 2) != 0) {
                            GameEngine.mode = 1;
                            stateFlags[0] = 5;
                            stateFlags[43] |= 2;
                            fillStatValues();
                            return true;
                        } else if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.statsSectionOffset(23)) & 1) != 0
                                && (SaveManager.getActiveFlags() & 1) != 0) {
                            GameEngine.mode = 3;
                            stateFlags[0] = 4;
                            stateFlags[43] |= 2;
                            return true;
                        }
                    }
                }
            }

            // cases that leave with a plain break fall through to the overlay toggle below
            dispatch: {
                // Many cases gate a feature on one bit of the save's stats word 23. When the bit
                // is clear they only call playItemSound with the widget type and take no action.
                switch (WidgetManager.widgets[buttonIndex].type) {
                    case 0: {
                        ScriptRunner.runAction(0, 0);
                        break dispatch;
                    }
                    case 1: {
                        // Bit 0x8 of stats word 23 gates this entry.
                        if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.statsSectionOffset(23)) & 8) == 0) {
                            playItemSound(WidgetManager.widgets[buttonIndex].type);
                        } else {
                            flagBits = SpriteUtil.randomBetween(0, 9999999);
                            GameEngine.mode = val;
                            stateFlags[0] = 17;
                            stateFlags[43] |= 2;
                        }
                        break dispatch;
                    }
                    case 2: {
                        if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.statsSectionOffset(23)) & 0x10) == 0) {
                            playItemSound(WidgetManager.widgets[buttonIndex].type);
                        } else {
                            stateFlags[0] = 8;
                            stateFlags[43] |= 2;
                        }
                        break dispatch;
                    }
                    case 3: {
                        if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.statsSectionOffset(23)) & 1) == 0) {
                            playItemSound(WidgetManager.widgets[buttonIndex].type);
                        } else {
                            // Bit 0x1 leads to screen 4, like the stats-section path, but here the
                            // mode comes from val and stat values are filled first.
                            GameEngine.mode = val;
                            stateFlags[0] = 4;
                            stateFlags[43] |= 2;
                            fillStatValues();
                        }
                        break dispatch;
                    }
                    case 5: {
                        // Bit 0x2 gate. It mirrors case 3 but leads to screen 5.
                        if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.statsSectionOffset(23)) & 2) == 0) {
                            playItemSound(WidgetManager.widgets[buttonIndex].type);
                        } else {
                            GameEngine.mode = val;
                            stateFlags[0] = 5;
                            stateFlags[43] |= 2;
                            fillStatValues();
                        }
                        break dispatch;
                    }
                    case 7: {
                        // Entities 38 and 34 always get flag value 2. Any other entity, including
                        // -1, gets val.
                        MissionScreen.setUnitFlag(entityType, entityType != 38 && entityType != 34 ? val : 2, true);
                        SpriteUtil.resetState();
                        break dispatch;
                    }
                    case 88:
                    case 8: {
                        MissionScreen.setUnitFlag(entityType, val, false);
                        break dispatch;
                    }
                    case 9:
                    case 29:
                    case 119: {
                        // spriteParams is reused as a 3-element argument list {3, 4, 5} for the
                        // requirement check, which overwrites any sprite bounds left in it.
                        SpriteManager.spriteParams[0] = 3;
                        SpriteManager.spriteParams[1] = 4;
                        SpriteManager.spriteParams[2] = 5;
                        // When the requirements pass, the unit flag is set and nothing else
                        // happens. Otherwise the frame decides stateFlags[1] before the same flag
                        // is set.
                        if (ScriptRunner.checkRequirements(SpriteManager.spriteParams, 3)) {
                            MissionScreen.setUnitFlag(entityType, val, true);
                            break dispatch;
                        }
                        if (GameBase.lastFrame == 14) {
                            // On frame 14, elapsedTicks is copied into stateFlags[1] unless it is
                            // exactly 15. In that case the hangar slot is resolved and
                            // resolveMenuState supplies the value.
                            if (GameBase.elapsedTicks != 15) {
                                stateFlags[1] = GameBase.elapsedTicks;
                            } else {
                                HangarMenu.resolveSlot(GameEngine.levelIndex);
                                stateFlags[1] = resolveMenuState();
                            }
                        } else if (GameBase.lastFrame == 7) {
                            stateFlags[1] = 3;
                        } else if ((GameBase.lastFrame == 12 || GameBase.lastFrame == 13) && !MenuOverlay.fullVersion) {
                            // Frames 12 and 13 without fullVersion leave without setting the unit
                            // flag. Any other frame goes straight to the flag with stateFlags[1]
                            // unchanged.
                            break;
                        }

                        MissionScreen.setUnitFlag(entityType, val, true);
                        // Bit 4 is set on every path that reaches here, including frames where
                        // stateFlags[1] was left unchanged.
                        stateFlags[43] |= 4;
                        return true;
                    }
                    case 10: {
                        // The click is recorded under the widget type before the fixed external
                        // page opens. Cases 11, 123 and 124 follow the same pattern.
                        Analytics2.session.recordClick(WidgetManager.widgets[buttonIndex].type);
                        AppUtils.openUrl("http://www.facebook.com/ExampleStudio");
                        break dispatch;
                    }
                    case 11: {
                        Analytics2.session.recordClick(WidgetManager.widgets[buttonIndex].type);
                        AppUtils.openUrl("https://twitter.com/ExampleStudio");
                        break dispatch;
                    }
                    case 12: {
                        stateFlags[0] = 7;
                        // Bit 0x80 of menuFlags is set before the ad source is chosen and the
                        // score board is cleared.
                        SaveManager.menuFlags |= 0x80;
                        AdSourceSelector.selectSource();
                        ScoreBoard.reset();
                        stateFlags[43] |= 2;
                        break dispatch;
                    }
                    case 13: {
                        ItemSelector.moveCursor(-1);
                        break dispatch;
                    }
                    case 14: {
                        ItemSelector.moveCursor(1);
                        break dispatch;
                    }
                    case 18: {
                        GameEngine.pauseGame();
                        break dispatch;
                    }
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 133:
                    case 134:
                    case 135:
                    case 136:
                    case 137:
                    case 138: {
                        // All these types share one effect: the entry's val becomes columnCount2.
                        columnCount2 = val;
                        break dispatch;
                    }
                    case 25:
                    case 51: {
                        MissionScreen.setUnitFlag(entityType, val, false);
                        // The first argument is true only on frame 21. Cases 52 and 62 open the
                        // same panel with 1 instead of 2.
                        openResultPanel(GameBase.lastFrame == 21, 2);
                        break dispatch;
                    }
                    case 26:
                    case 27: {
                        MissionScreen.setUnitFlag(entityType, val, true);
                        break dispatch;
                    }
                    case 34: {
                        // Bit 0x4 gate. The analytics event sends 3 ints and only fires when the
                        // level stat is positive.
                        if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.statsSectionOffset(23)) & 4) == 0) {
                            playItemSound(WidgetManager.widgets[buttonIndex].type);
                        } else {
                            Analytics2.viewIds[0] = SaveManager.getLevelStat(GameEngine.levelIndex);
                            if (Analytics2.viewIds[0] > 0) {
                                Analytics2.viewIds[1] = GameEngine.levelIndex;
                                Analytics2.viewIds[2] = SaveManager.readLevelCode(SaveManager.saveData);
                                Analytics2.sendIntArrayEvent(0, Analytics2.viewIds, 3);
                            }
                            fillStatValues();
                            GameEngine.mode = val;
                            stateFlags[0] = 13;
                            stateFlags[43] |= 2;
                            MenuOverlay.fullVersion = true;
                        }
                        break dispatch;
                    }
                    case 42:
                    case 76:
                    case 236:
                    case 263: {
                        // These types pass -1 as the second argument. Cases 115, 217 and 264 pass
                        // 59, 141 and 185.
                        Selection.select(val, -1);
                        break dispatch;
                    }
                    case 46: {
                        playItemSound(WidgetManager.widgets[buttonIndex].type);
                        break dispatch;
                    }
                    case 49: {
                        // The stage restarts before the unit flag is set.
                        GameEngine.restartStage();
                        MissionScreen.setUnitFlag(entityType, val, true);
                        break dispatch;
                    }
                    case 50: {
                        // On frame 21 the named video plays, the engine state changes and the unit
                        // flag is cleared. On any other frame the hangar slot is resolved and its
                        // menu state is requested as the screen.
                        if (GameBase.lastFrame == 21) {
                            RewardedAdController.playVideo("SCR_INTERSTITIAL_2_HANGAR");
                            GameEngine.setState(-1, 8);
                            MissionScreen.setUnitFlag(entityType, val, false);
                        } else {
                            HangarMenu.resolveSlot(GameEngine.levelIndex);
                            stateFlags[0] = resolveMenuState();
                            stateFlags[43] |= 2;
                        }

                        // Only in mode 3. The tier flag is 0x40 on mobile for stage 1 and 0x20 in
                        // every other case, keyed by the player sprite's id.
                        if (GameEngine.mode == 3) {
                            if (Platform.isMobile()) {
                                if (GameEngine.stage == 1) {
                                    SaveManager.setTierFlag(GameEngine.stage, 0x40, SpriteManager.sprites[GameEngine.playerSlot].getId());
                                } else {
                                    SaveManager.setTierFlag(GameEngine.stage, 0x20, SpriteManager.sprites[GameEngine.playerSlot].getId());
                                }
                            } else {
                                SaveManager.setTierFlag(GameEngine.stage, 0x20, SpriteManager.sprites[GameEngine.playerSlot].getId());
                            }
                        }
                        break dispatch;
                    }
                    case 52:
                    case 62: {
                        MissionScreen.setUnitFlag(entityType, val, false);
                        openResultPanel(GameBase.lastFrame == 21, 1);
                        break dispatch;
                    }
                    case 53: {
                        HangarMenu.resolveSlot(GameEngine.levelIndex);
                        stateFlags[0] = resolveMenuState();
                        stateFlags[43] |= 2;
                        break dispatch;
                    }
                    case 54: {
                        if (GameBase.lastFrame == 21) {
                            GameEngine.setState(3, -1);
                            MissionScreen.setUnitFlag(entityType, val, false);
                        } else {
                            stateFlags[0] = 21;
                            stateFlags[43] |= 2;
                        }
                        break dispatch;
                    }
                    case 63:
                    case 125:
                    case 126: {
                        MissionScreen.setUnitFlag(entityType, val, true);
                        break dispatch;
                    }
                    case 68:
                    case 270: {
                        // Owning item 2 replaces the whole action with script action 33. The
                        // second argument differs per entry: 3 here, 5 for case 234, 4 for case
                        // 235.
                        if (PurchaseManager.hasItemOwned(2)) {
                            ScriptRunner.runAction(33, 3);
                        } else {
                            MissionScreen.setUnitFlag(entityType, 1, false);
                            ScriptRunner.runAction(70, 0);
                        }
                        break dispatch;
                    }
                    case 69:
                    case 271: {
                        if (PurchaseManager.hasItemOwned(2)) {
                            ScriptRunner.runAction(33, 3);
                            break dispatch;
                        }
                        String msg;
                        String comboOrSign;
                        // textLength starts at 144 and loses the length of the status text built
                        // for the current mode. For example, a 40-character status leaves 104.
                        // Modes other than 0 and 1 leave 144.
                        MissionScreen.textLength = 144;
                        if (GameEngine.mode == 1) {
                            comboOrSign = TextLayout3.decodeLineOf(305, GameEngine.stage + 0);
                            msg = TwitterShare.buildStatus(8,
                                    "", GameEngine.stage + 1, comboOrSign, RaidController.totalCollected);
                            MissionScreen.textLength -= msg.length();
                        } else if (GameEngine.mode == 0) {
                            msg = TwitterShare.buildStatus(9,
                                    "", -1, TextLayout3.decodeLineOf(303, 221), RaidController.scoreA);
                            MissionScreen.textLength -= msg.length();
                        }
                        // Entity flag 1 is set before script action 71, just as case 68 sets it
                        // before action 70.
                        MissionScreen.setUnitFlag(entityType, 1, false);
                        ScriptRunner.runAction(71, 0);
                        break dispatch;
                    }
                    case 72: {
                        // Phase 0 opens the panel with panelY set to areaHeight, and phase 2 moves
                        // to 3. Phases 1 and 3 are left as they are.
                        if (HangarMenu.phase == 0) {
                            HangarMenu.phase = 1;
                            HangarMenu.panelY = SpriteUtil.areaHeight;
                            AdSourceSelector.resetSourceState();
                        } else if (HangarMenu.phase == 2) {
                            HangarMenu.phase = 3;
                        }
                        break dispatch;
                    }
                    case 75:
                    case 74:
                    case 73: {
                        // group is 0, 1 or 2. The required bit is 32 << group, because the shift
                        // binds tighter than &. So type 74 needs bit 0x40 of word 23.
                        int group = WidgetManager.widgets[buttonIndex].type - 73;
                        if ((32 << group
                                & SpriteUtil.readInt(SaveManager.saveData, SaveManager.statsSectionOffset(23))) == 0) {
                            playItemSound(WidgetManager.widgets[buttonIndex].type);
                        } else {
                            UnitMenu.selectGroup(group);
                        }
                        break dispatch;
                    }
                    case 81: {
                        short currentPrice;
                        // The price source depends on the frame. costTable has 7 entries per stage
                        // (field 4), priceTable has 13 per level (field 7), and other frames price
                        // at 0.
                        switch (GameBase.lastFrame) {
                            case 5:
                                currentPrice = SaveManager.costTable[GameEngine.stage * 7 + 4];
                                break;
                            case 7:
                                currentPrice = SaveManager.priceTable[GameEngine.levelIndex * 13 + 7];
                                break;
                            default:
                                currentPrice = 0;
                                break;
                        }

                        // Compared with priceFor(price, 1). Case 82 uses priceFor(price, 0)
                        // against getMaxAllowed(true, ...) instead.
                        final int remaining = SaveManager.getMaxAllowed(false, SaveManager.saveData);
                        final int nextPrice = SaveManager.priceFor(currentPrice, 1);

                        // When the price is too high, entity 16 is set to 3 if its script is
                        // enabled, and action 15 runs with 1 (case 82 uses 2). Nothing is charged.
                        if (nextPrice > remaining) {
                            if (ScriptRunner.isEnabled(16)) {
                                MissionScreen.setUnitFlag(16, 3, false);
                            }
                            ScriptRunner.runAction(15, 1);
                            break dispatch;
                        }
                        // The upgrade is recorded before the charge. Frame 5 updates the stage
                        // tier and sends event 9 with count and total. Frame 7 updates the level
                        // value, marks ItemSelector dirty and sends event 7.
                        switch (GameBase.lastFrame) {
                            case 5:
                                SaveManager.setTierValue(GameEngine.stage,
                                        3, -1);
                                Analytics2.viewIds[0] = SaveManager.getCount(SaveManager.saveData);
                                Analytics2.viewIds[1] = SaveManager.getTotal(SaveManager.saveData);
                                Analytics2.sendIntArrayEvent(9, Analytics2.viewIds, 2);
                                break;
                            case 7:
                                SaveManager.setLevelValue(GameEngine.levelIndex, 3, -1, true);
                                ItemSelector.dirtyFlags |= 1;
                                ItemSelector.upgradedLevel = GameEngine.levelIndex;
                                Analytics2.extraIds[0] = SaveManager.getUpgradeCode(SaveManager.saveData);
                                Analytics2.sendIntArrayEvent(7, Analytics2.extraIds, 1);
                                break;
                            default:
                                break;
                        }
                        // The price is passed negated, so the slot amount drops by nextPrice. The
                        // last argument is false here and true in case 82.
                        setSlotEnabled(-nextPrice, 2, false);
                        // Every successful purchase in cases 81 and 82 ends with a layout refresh
                        // and two sound slots.
                        Renderer.updateLayout(-1, -1, -1, 0, true, false);
                        SoundSlotManager.acquireSlot(39, 0);
                        SoundSlotManager.acquireSlot(32, 0);
                        break dispatch;
                    }
                    case 82: {
                        int upgradeCost;
                        switch (GameBase.lastFrame) {
                            case 5: {
                                short currentPrice = SaveManager.costTable[GameEngine.stage * 7 + 4];
                                // The cost is the base price plus a 30% surcharge when the check
                                // fails, using integer division. A base of 333 adds 333 * 30 / 100
                                // = 99, for 432 in total.
                                upgradeCost = SaveManager.priceFor(currentPrice, 0);
                                if (!SaveManager.checkLevel(GameEngine.stage, 2, SaveManager.saveData)) {
                                    upgradeCost += SaveManager.priceFor(currentPrice, 0) * 30 / 100;
                                }
                                break;
                            }
                            case 7: {
                                short currentPrice = SaveManager.priceTable[GameEngine.levelIndex * 13 + 7];
                                upgradeCost = SaveManager.priceFor(currentPrice, 0);
                                // Frame 7 checks hasLevelFlag on levelIndex, while frame 5 uses
                                // checkLevel on stage.
                                if (!SaveManager.hasLevelFlag(GameEngine.levelIndex, 2, SaveManager.saveData)) {
                                    upgradeCost += SaveManager.priceFor(currentPrice, 0) * 30 / 100;
                                }
                                break;
                            }
                            default:
                                upgradeCost = 0;
                                break;
                        }
                        if (upgradeCost > SaveManager.getMaxAllowed(true, SaveManager.saveData)) {
                            if (ScriptRunner.isEnabled(16)) {
                                MissionScreen.setUnitFlag(16, 3, false);
                            }
                            ScriptRunner.runAction(15, 2);
                            break dispatch;
                        }
                        // Unlike case 81, entity 16 is set to 1 before the upgrade is applied.
                        MissionScreen.setUnitFlag(16, 1, false);
                        switch (GameBase.lastFrame) {
                            case 5:
                                SaveManager.setTierValue(GameEngine.stage,
                                        3, -1);
                                Analytics2.viewIds[0] = SaveManager.getCount(SaveManager.saveData);
                                Analytics2.viewIds[1] = SaveManager.getTotal(SaveManager.saveData);
                                Analytics2.sendIntArrayEvent(9, Analytics2.viewIds, 2);
                                break;
                            case 7:
                                SaveManager.setLevelValue(GameEngine.levelIndex, 3, -1, true);
                                ItemSelector.dirtyFlags |= 1;
                                ItemSelector.upgradedLevel = GameEngine.levelIndex;
                                Analytics2.extraIds[0] = SaveManager.getUpgradeCode(SaveManager.saveData);
                                Analytics2.sendIntArrayEvent(7, Analytics2.extraIds, 1);
                                break;
                            default:
                                break;
                        }
                        setSlotEnabled(-upgradeCost, 2, true);
                        Renderer.updateLayout(-1, -1, -1, 0, true, false);
                        SoundSlotManager.acquireSlot(39, 0);
                        SoundSlotManager.acquireSlot(32, 0);
                        break dispatch;
                    }
                    case 83: {
                        // The flag's third argument is false only for entity 20.
                        MissionScreen.setUnitFlag(entityType, val, entityType != 20);
                        break dispatch;
                    }
                    case 95:
                    case 120: {
                        MissionScreen.setUnitFlag(entityType, val, true);
                        break dispatch;
                    }
                    case 101: {
                        // Runs only while worthiness is -1. It clears the pending flag and logs
                        // the event, through EventTracker normally or through script action 57 in
                        // the desktop editor, then sets bit 0x40 of purchaseFlags.
                        if (PurchaseManager.worthiness == -1) {
                            PurchaseManager.clearPendingFlag();
                            if (!Platform.isDesktopEditor()) {
                                String tpl = TextLayout3.decodeLineOf(303, 158);
                                EventTracker.setEvent(tpl, TextLayout3.decodeLineOf(303, 159));
                                EventTracker.track(TextLayout3.decodeLineOf(303, 205), 12);
                            } else {
                                // spareBuffer carries the same text line ids and count that the
                                // tracker call above uses, as the three arguments of action 57.
                                MissionScreen.spareBuffer[0] = 303;
                                MissionScreen.spareBuffer[1] = 205;
                                MissionScreen.spareBuffer[2] = 12;
                                ScriptRunner.runActionWithArgs(57, MissionScreen.spareBuffer, 3);
                            }
                            PurchaseManager.purchaseFlags |= 0x40;
                        }
                        // In the desktop editor the entity flag is set whether or not the branch
                        // above ran.
                        if (Platform.isDesktopEditor()) {
                            MissionScreen.setUnitFlag(entityType, 1,
                                    false);
                        }
                        break dispatch;
                    }
                    case 103: {
                        ScriptRunner.runAction(2, 0);
                        break dispatch;
                    }
                    case 115: {
                        Selection.select(val, 59);
                        break dispatch;
                    }
                    case 123: {
                        Analytics2.session.recordClick(WidgetManager.widgets[buttonIndex].type);
                        AppUtils.openUrl("http://www.studio.example");
                        break dispatch;
                    }
                    case 124: {
                        Analytics2.session.recordClick(WidgetManager.widgets[buttonIndex].type);
                        AppUtils.openUrl("https://www.youtube.com/user/ExampleStudio");
                        break dispatch;
                    }
                    case 130: {
                        // Bit 0x10 of renderFlags controls both the stored opt-out and whether the
                        // store link is actually opened.
                        if ((FeatureFlags.renderFlags & 0x10) != 0) {
                            Preferences rateStore = Gdx.app.getPreferences("rate_prefs");
                            rateStore.putBoolean("rate_prefsDontShowAgain", true);
                            // Preferences changes are only written to storage once flush is
                            // called.
                            rateStore.flush();
                        }

                        String storeBaseUrl;
                        // Android builds the store link from the context string and iOS uses a
                        // fixed link. Any other platform opens a fixed web page and leaves before
                        // the save write and the analytics event below.
                        if (GameBase.instance.isAndroid) {
                            storeBaseUrl = "market://details?id=" + AppUtils.getString(GameBase.getContext());
                        } else if (GameBase.instance.isIos) {
                            storeBaseUrl = "https://itunes.apple.com/app/idUNKNOWN?mt=8";
                        } else {
                            AppUtils.openUrl("http://www.facebook.com/ExampleStudio");
                            break dispatch;
                        }
                        if ((FeatureFlags.renderFlags & 0x10) != 0) {
                            AppUtils.openLink(storeBaseUrl);
                        }

                        // cycleIndex is 1-based here: with cycleIndex 3, the slot in
                        // MissionScreen.levelIndex[2] is set to 1.
                        SaveManager.setSlotValue(MissionScreen.levelIndex[cycleIndex - 1], 1);

                        // Event 13 reports the current cycleIndex.
                        Analytics2.viewIds[0] = cycleIndex;
                        Analytics2.sendIntArrayEvent(13, Analytics2.viewIds, 1);
                        break dispatch;
                    }
                    case 131: {
                        MissionScreen.setUnitFlag(entityType, val, true);
                        RatePrompt.disablePrompt();
                        break dispatch;
                    }
                    case 132: {
                        // Decrements first, then wraps: 1 becomes 0 and is reset to 5, while 3
                        // becomes 2.
                        if (--cycleIndex <= 0) {
                            cycleIndex = 5;
                        }
                        break dispatch;
                    }
                    case 139:
                    case 140:
                    case 141:
                    case 142: {
                        if (!Platform.isDesktopEditor()) {
                            // Types 139 to 142 map to the even offsets 0, 2, 4 and 6. labels is
                            // read in pairs and the second element of each pair is opened, so type
                            // 141 opens labels[5]. Nothing opens in the desktop editor or when
                            // labels is null.
                            int index2 = WidgetManager.widgets[buttonIndex].type - 139;
                            index2 *= 2;
                            String url = null;
                            if (MarkerRenderer.labels != null) {
                                if (index2 < MarkerRenderer.labels.length) {
                                    url = MarkerRenderer.labels[index2 + 1];
                                }
                            }
                            if (url != null) {
                                AppUtils.openUrl(url);
                            }
                        }
                        break dispatch;
                    }
                    case 146:
                    case 147: {
                        int weekCount = AppUtils.getWeekCount(0L);
                        // Type 146 always uses day 29. Type 147 uses 31 from the fifth week on and
                        // 30 before that, so 147 in week 3 reads slotState[30 * 25 + 22] =
                        // slotState[772].
                        int dayIndex = WidgetManager.widgets[buttonIndex].type == 146 ? 29 : weekCount >= 5 ? 31 : 30;
                        int saveOffset = MissionScreen.slotState[dayIndex * 25 + 22];

                        MissionScreen.setUnitFlag(entityType, 1,
                                false);
                        SaveManager.setSlotValue(saveOffset, 1);
                        // The save time is read into timeBuffer before getDaysSinceStart supplies
                        // the value passed to markPlanetOwned.
                        SaveManager.readSaveTime(SaveManager.timeBuffer);
                        SaveManager.markPlanetOwned(SaveManager.getDaysSinceStart());

                        DailyBonusScreen.bonusEnabled = true;
                        break dispatch;
                    }
                    case 148: {
                        PurchaseManager.beginPurchase(buttonIndex);
                        break dispatch;
                    }
                    case 217: {
                        Selection.select(val, 141);
                        break dispatch;
                    }
                    case 218:
                    case 219:
                    case 220:
                    case 221:
                    case 222:
                    case 223:
                    case 224: {
                        BattleHud.useSlot(buttonIndex);
                        break dispatch;
                    }
                    case 226: {
                        ScriptRunner.runAction(64, 0);
                        break dispatch;
                    }
                    case 227: {
                        HangarMenu.pendingAction.trigger(263, 16);
                        break dispatch;
                    }
                    case 230: {
                        // Bit 0x400 gates screen 11.
                        if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.statsSectionOffset(23)) & 0x400) == 0) {
                            playItemSound(WidgetManager.widgets[buttonIndex].type);
                        } else {
                            stateFlags[0] = 11;
                            stateFlags[43] |= 2;
                        }
                        break dispatch;
                    }
                    case 233:
                    case 232:
                    case 231: {
                        // Types 231 to 233 select tabs 0 to 2. Types 252 to 254 further down do
                        // the same.
                        TabbedListScreen.setTab(WidgetManager.widgets[buttonIndex].type - 231);
                        break dispatch;
                    }
                    case 234: {
                        if (PurchaseManager.hasItemOwned(2)) {
                            ScriptRunner.runAction(33, 5);
                            break dispatch;
                        }
                        // The button index is stored as pageIndex before the painter is disabled
                        // and then opened with 225 and 60.
                        TabbedListScreen.pageIndex = buttonIndex;
                        TabbedListScreen.itemPainter.enabled = false;
                        TabbedListScreen.itemPainter.open(225, 60);
                        break dispatch;
                    }
                    case 235: {
                        // When bit 0x10 of the save flags is set, the session ends: logout, the
                        // rate flag is cleared, bit 8 of loginFlags is dropped and action 40 runs.
                        if ((SaveManager.getFlags() & 0x10) != 0) {
                            if (SocialLoginManager.isLoggedIn() || (SaveManager.getFlags() & 0x10) != 0) {
                                SocialLoginManager.logout();
                                SaveManager.clearRateFlag();
                                PlayerSession.loginFlags &= ~8;
                                ScriptRunner.runAction(40, 0);
                            }
                        } else {
                            // Otherwise a stats byte 54 holding 1 is reset to 0. Then one of three
                            // routes runs: action 33 if item 2 is owned, SceneFlow.tryStart in the
                            // desktop editor, or action 68 with the button index.
                            if (SaveManager.saveData[SaveManager.statsSectionOffset(54)] == 1) {
                                SaveManager.saveData[SaveManager.statsSectionOffset(54)] = 0;
                            }
                            if (PurchaseManager.hasItemOwned(2)) {
                                ScriptRunner.runAction(33, 4);
                            } else if (Platform.isDesktopEditor()) {
                                SceneFlow.tryStart(buttonIndex);
                            } else {
                                ScriptRunner.runAction(68, buttonIndex);
                            }
                        }
                        break dispatch;
                    }
                    case 239: {
                        // look up the record whose type field is 21
                        int recordCount = PurchaseManager.records.length / 15;
                        int recordIndex = 0;
                        int recordOffset = 0;
                        while (true) {
                            if (recordIndex >= recordCount) {
                                recordIndex = -1;
                                break;
                            }
                            if (PurchaseManager.records[recordOffset + 5] == 21) {
                                break;
                            }
                            recordOffset += 15;
                            recordIndex++;
                        }
                        PurchaseManager.handleTap(buttonIndex, recordIndex);
                        break dispatch;
                    }
                    case 240:
                    case 241:
                    case 242: {
                        // Types 240 to 242 become modes 0 to 2.
                        ItemSelector.setMode(WidgetManager.widgets[buttonIndex].type - 240);
                        break dispatch;
                    }
                    case 243: {
                        MissionScreen.setUnitFlag(entityType, val, true);
                        break dispatch;
                    }
                    case 244: {
                        MissionScreen.setUnitFlag(entityType, val, false);
                        break dispatch;
                    }
                    case 245:
                    case 246:
                    case 247:
                    case 248: {
                        // The page is 0 to 3 from the type, and only a change of page has effects.
                        // stage becomes page * 8 (type 247 gives 16), both drag positions are
                        // zeroed and the side menu is refreshed.
                        int page = WidgetManager.widgets[buttonIndex].type - 245;
                        if (SideMenu.scrollOffset != page) {
                            SideMenu.scrollOffset = page;
                            GameEngine.stage = page * 8;
                            cursorX2 = 0;
                            dragStartX = 0;
                            SideMenu.refreshPage(-1, true, 5);
                        }
                        break dispatch;
                    }
                    case 249: {
                        // Only modes 0 and 1 do anything. Whether action 70 is enabled decides
                        // between the feed post (uiFlags bit 2) and the score share (bit 4).
                        switch (GameEngine.mode) {
                            case 0: {
                                String statusText2 = TextLayout3.decodeLineOf(303, 221);
                                if (ScriptRunner.isEnabled(70)) {
                                    MissionScreen.uiFlags |= 2;
                                    SceneFlow.postFeed(buttonIndex,
                                            9, MissionScreen.buttonWidget.id, -1, statusText2, RaidController.scoreA, 1);
                                } else {
                                    MissionScreen.uiFlags |= 4;
                                    TwitterShare.shareScore(buttonIndex,
                                            9, MissionScreen.buttonWidget.id, -1, statusText2, RaidController.scoreA);
                                }
                                break;
                            }
                            case 1: {
                                String comboOrSign = TextLayout3.decodeLineOf(305, GameEngine.stage + 0);
                                if (ScriptRunner.isEnabled(70)) {
                                    MissionScreen.uiFlags |= 2;
                                    SceneFlow.postFeed(buttonIndex, 8,
                                            MissionScreen.buttonWidget.id, GameEngine.stage + 1, comboOrSign, RaidController.totalCollected, GameEngine.stage + 2);
                                } else {
                                    MissionScreen.uiFlags |= 4;
                                    TwitterShare.shareScore(buttonIndex, 8,
                                            MissionScreen.buttonWidget.id, GameEngine.stage + 1, comboOrSign, RaidController.totalCollected);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break dispatch;
                    }
                    case 250: {
                        int remaining;
                        // The limit is 255 when action 70 is enabled. Otherwise it is 144 minus
                        // the status text for mode 0 or 1 (a 44-character status leaves 100), or
                        // 144 for any other mode.
                        if (ScriptRunner.isEnabled(70)) {
                            remaining = 255;
                        } else {
                            remaining = 144;
                            if (GameEngine.mode == 0) {
                                String msg = TwitterShare.buildStatus(9,
                                        "", -1, TextLayout3.decodeLineOf(303, 221), RaidController.scoreA);
                                remaining = 144 - msg.length();
                            } else if (GameEngine.mode == 1) {
                                String comboOrSign = TextLayout3.decodeLineOf(305, GameEngine.stage + 0);
                                String msg = TwitterShare.buildStatus(8,
                                        "", GameEngine.stage + 1, comboOrSign, RaidController.totalCollected);
                                remaining = 144 - msg.length();
                            }
                        }
                        MissionScreen.buttonWidget.setLimit(220,
                                remaining);
                        break dispatch;
                    }
                    case 251: {
                        // Same screen-21 entry as a rank-3 level tap, plus the HUD overlay being
                        // hidden and then shown again.
                        setDialogVisible(true);
                        stateFlags[0] = 21;
                        stateFlags[43] |= 2;
                        GameEngine.startX = 198;
                        SideMenu.bumpCounter(GameEngine.stage);
                        HudOverlay.setVisible(false);
                        HudOverlay.setVisible(true);
                        break dispatch;
                    }
                    case 254:
                    case 253:
                    case 252: {
                        TabbedListScreen.setTab(WidgetManager.widgets[buttonIndex].type - 252);
                        break dispatch;
                    }
                    case 255: {
                        // When reporting is off, the entry falls back to selecting 3. Otherwise
                        // the pack id at priceTable field 8 for the level picks an item id (field
                        // 1 of 7 per pack), whose pending record is then tapped.
                        if (!Analytics2.isReportingEnabled()) {
                            Selection.select(3, -1);
                        } else {
                            short pack = SaveManager.priceTable[GameEngine.levelIndex * 13 + 8];
                            int recordIndex = PurchaseManager.findPendingRecord(SaveManager.itemIds[pack * 7 + 1]);
                            PurchaseManager.handleTap(buttonIndex, recordIndex);
                        }
                        break dispatch;
                    }
                    case 256: {
                        Analytics2.session.recordClick(WidgetManager.widgets[buttonIndex].type);
                        AppUtils.openUrl("https://www.instagram.com/examplestudio");
                        break dispatch;
                    }
                    case 259: {
                        UnitMenu.openGroup(buttonIndex);
                        break dispatch;
                    }
                    case 261: {
                        if (MissionScreen.selectedSlot >= 0) {
                            // The record index is offset by the distance from the selected slot:
                            // base 10, button 7 and selected slot 5 give record 12. With no
                            // selection the tap does nothing.
                            int itemIndex = PurchaseManager.findRecordById(4) + (buttonIndex - MissionScreen.selectedSlot);
                            PurchaseManager.handleTap(buttonIndex, itemIndex);
                        }
                        break dispatch;
                    }
                    case 264: {
                        Selection.select(val, 185);
                        break dispatch;
                    }
                    case 265: {
                        DailyBonusScreen.showPage(1);
                        break dispatch;
                    }
                    case 266: {
                        DailyBonusScreen.showPage(2);
                        break dispatch;
                    }
                    case 268: {
                        // This type does nothing of its own, so it reaches the overlay toggle.
                        break;
                    }
                    case 272: {
                        AppUtils.openUrl("https://itunes.apple.com/app/idUNKNOWN?mt=8");
                        break dispatch;
                    }
                    case 273: {
                        AppUtils.openUrl("http://www.studio.example");
                        break dispatch;
                    }
                    case 274: {
                        AppUtils.openUrl("http://www.facebook.com/ExampleGame");
                        break dispatch;
                    }
                    case 275: {
                        AppUtils.openUrl("https://play.google.com/store/apps/details?id=com.example.game&rdid=com.example.game");
                        break dispatch;
                    }
                    default: {
                        break dispatch;
                    }
                }
                // The toggle alternates: fullVersion true picks overlay mode 6 and clears it,
                // false picks mode 5 and sets it. Case 9 only breaks here when fullVersion is
                // false, so that route always ends in mode 5.
                if (MenuOverlay.fullVersion) {
                    MenuOverlay.overlayMode = 6;
                    MenuOverlay.fullVersion = false;
                } else {
                    MenuOverlay.overlayMode = 5;
                    MenuOverlay.fullVersion = true;
                }
            }
        }

        // Negative-type taps, all break dispatch exits and unmatched types end here with false.
        return false;
    }

}
