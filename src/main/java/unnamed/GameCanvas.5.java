/*
 * Filters and decorates widgets during drawing. getSlotCount takes a widget index and returns that
 * index to keep the widget or -1 to skip it, and on the way it may change the widget's frame,
 * enabled state or text. drawLayer paints counters, labels, badges and markers on top of widgets.
 * Both methods act only on widgets whose flags include the value 2 and whose kind is 9, look them
 * up by index in the shared WidgetManager.widgets array, and branch on the widget's id. The three
 * static counters keep animated display values from one call to the next, so each drawLayer call
 * moves them one step closer to the saved value.
 */
package unnamed;

public final class GameCanvas extends UiController
    implements GameUiConfig, WidgetRenderer, WidgetFilter, InputListener, TickListener, ResourceListener {

    /**
     * Value shown by widget 76's counter. drawLayer moves it towards
     * SaveManager.getStatValue(false, ...) on each call. It starts at 0, so the first frames count
     * up from zero.
     */
    static int cursorState;

    /** value shown by the counter of widget 42, moved towards the stored value */
    static int animTick;

    /**
     * Value shown by widget 263's counter. drawLayer moves it towards SaveManager.getBonusValue in
     * the same way, starting from 0.
     */
    static int displayScore;

    public static String[] menuItemNames;


    /** Returns the widget index to use, or -1 where the widget is to be skipped. */
    @Override
    public final int getSlotCount(Renderer2 g, int widgetIdx) {
        // An index of -1, a widget without flag value 2, or a widget of any kind other than 9 is
        // returned unchanged, so only flagged kind-9 widgets are filtered by id below.
        if (widgetIdx == -1 || (WidgetManager.widgets[widgetIdx].flags & 2) == 0 || WidgetManager.widgets[widgetIdx].kind != 9) {
            return widgetIdx;
        }

        // Each case returns the index (keep), returns -1 (skip) or breaks. Every break falls
        // through to the final return -1, so a break here hides the widget. Ids not listed are
        // kept by the default case.
        switch (WidgetManager.widgets[widgetIdx].id) {
            case 0:
            case 6:
            case 103:
            case 235:
                // spriteParams is a shared scratch array. Slot numbers 2 to 5 are written into its
                // first entries, and 4 is passed to checkSlots as the count of entries just
                // written.
                RenderTables.spriteParams[0] = 2;
                RenderTables.spriteParams[1] = 3;
                RenderTables.spriteParams[2] = 4;
                RenderTables.spriteParams[3] = 5;
                // A failed check keeps the widget visible. A passing check breaks, which hides it.
                if (!ScriptRunner.checkSlots(RenderTables.spriteParams, 4)) {
                    if (WidgetManager.widgets[widgetIdx].id == 235) {
                        SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                        // Widget 235 gets text item 71 when save flag 0x10 is set and 173
                        // otherwise, and it keeps its first font id.
                        int textIdx = (SaveManager.getFlags() & 0x10) != 0 ? 71 : 173;
                        sw.setTextItem(textIdx, sw.fontIds[0], 0);
                        if (Platform.isWebGL()) {
                            return widgetIdx;
                        }
                    }
                    return widgetIdx;
                }
                break;

            case 1:
            case 3:
            case 5:
            case 34:
                // The extra sprite is drawn only while currentFrame is -1. It uses the resource
                // held at modelHandles[20] and is placed at the widget position plus the
                // SpriteUtil origin. The widget stays visible either way.
                if (((SequenceWidget) WidgetManager.widgets[widgetIdx]).currentFrame == -1) {
                    int sx = SpriteUtil.originX + WidgetManager.widgets[widgetIdx].posX;
                    int sy = SpriteUtil.originY + WidgetManager.widgets[widgetIdx].posY;
                    int mz = RenderTables.modelHandles[20];
                    SpriteUtil.drawSpriteAt(g, sx, sy, 4749, 0, 0, (byte[]) ResourceCache.values[mz]);
                }
                return widgetIdx;

            case 12:
                // Twenty-two slot numbers are written before the check. If checkSlots accepts them
                // the case breaks and the widget is hidden; otherwise it is kept.
                RenderTables.spriteParams[0] = 3;
                RenderTables.spriteParams[1] = 4;
                RenderTables.spriteParams[2] = 5;
                RenderTables.spriteParams[3] = 0;
                RenderTables.spriteParams[4] = 1;
                RenderTables.spriteParams[5] = 13;
                RenderTables.spriteParams[6] = 29;
                RenderTables.spriteParams[7] = 30;
                RenderTables.spriteParams[8] = 31;
                RenderTables.spriteParams[9] = 20;
                RenderTables.spriteParams[10] = 7;
                RenderTables.spriteParams[11] = 68;
                RenderTables.spriteParams[12] = 69;
                RenderTables.spriteParams[13] = 73;
                RenderTables.spriteParams[14] = 74;
                RenderTables.spriteParams[15] = 75;
                RenderTables.spriteParams[16] = 76;
                RenderTables.spriteParams[17] = 78;
                RenderTables.spriteParams[18] = 77;
                RenderTables.spriteParams[19] = 85;
                RenderTables.spriteParams[20] = 57;
                RenderTables.spriteParams[21] = 39;
                if (ScriptRunner.checkSlots(RenderTables.spriteParams, 22)) {
                    break;
                }
                return widgetIdx;

            case 42:
            case 76:
            case 236:
            case 263:
                // On the desktop editor, ids 263 and 236 are always hidden, while 42 and 76 are
                // kept with dirty cleared and skip the slot check used on other platforms.
                if (Platform.isDesktopEditor()) {

                    if (WidgetManager.widgets[widgetIdx].id == 263 || WidgetManager.widgets[widgetIdx].id == 236) {
                        return -1;
                    }

                    ((SequenceWidget) WidgetManager.widgets[widgetIdx]).dirty = false;
                    return widgetIdx;
                }

                // On other platforms all four ids share this seven-slot check, and a passing check
                // hides them.
                RenderTables.spriteParams[0] = 3;
                RenderTables.spriteParams[1] = 4;
                RenderTables.spriteParams[2] = 5;
                RenderTables.spriteParams[3] = 8;
                RenderTables.spriteParams[4] = 9;
                RenderTables.spriteParams[5] = 10;
                RenderTables.spriteParams[6] = 6;
                if (ScriptRunner.checkSlots(RenderTables.spriteParams, 7)) {
                    break;
                }
                return widgetIdx;

            case 46:
                // Kept only while neither script flag 16 nor script flag 72 is set; either flag
                // hides it.
                if (!ScriptRunner.hasFlag(16) && !ScriptRunner.hasFlag(72)) {
                    return widgetIdx;
                }
                return -1;

            case 72:
                // Hidden whenever playerCount is above zero, kept at zero or below. Id 81 below
                // uses the same rule.
                if (ScriptRunner.playerCount > 0) {
                    break;
                }
                return widgetIdx;

            case 73:
            case 74:
            case 75: {
                // Ids 73, 74 and 75 map to slots 0, 1 and 2. Slot n counts as open when bit (32 <<
                // n) of the int read at stats section 23 is set and isBitSet(n, 16) is false. For
                // example, slot 2 tests mask 128.
                int slot = WidgetManager.widgets[widgetIdx].id - 73;
                if ((32 << slot & SpriteUtil.readInt(SaveManager.saveData, SaveManager.statsSectionOffset(23))) != 0
                        && !SaveManager.isBitSet(slot, 16)) {
                    int selected = UnitMenu.selectedSlot;
                    // An open slot that is not UnitMenu's selected slot gets frame -9932170, while
                    // the selected open slot keeps its current frame. Both stay visible.
                    if (selected != slot) {
                        ((SequenceWidget) WidgetManager.widgets[widgetIdx]).currentFrame = -9932170;
                    }
                    return widgetIdx;
                }
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                // A closed slot is still kept, but it gets frame -2139062144 and its enabled field
                // is cleared.
                sw.currentFrame = -2139062144;
                sw.enabled = false;
                return widgetIdx;
            }

            case 81:
                if (ScriptRunner.playerCount > 0) {
                    break;
                }
                return widgetIdx;

            case 82:
                // Kept only when there are no players and one more test passes. After frame 7, the
                // level at GameEngine.levelIndex must be below 2 by isVersionBelow. After frame 5,
                // the stage at GameEngine.state must be below 2. For any other lastFrame the
                // second arm of the ternary is true, so the widget is kept.
                if (ScriptRunner.playerCount <= 0 && (GameBase.lastFrame == 7
                        ? SaveManager.isVersionBelow(GameEngine.levelIndex, 2, SaveManager.saveData)
                        : GameBase.lastFrame != 5 || SaveManager.isStageBelow(GameEngine.state, 2, SaveManager.saveData))) {
                    return widgetIdx;
                }
                break;

            case 139:
            case 140:
            case 141:
            case 142:
                // On the desktop editor these four ids break and are hidden. On other platforms
                // they reach return -1 unless the test further down keeps them.
                if (!Platform.isDesktopEditor()) {
                    RenderTables.spriteParams[0] = 8;
                    RenderTables.spriteParams[1] = 9;
                    RenderTables.spriteParams[2] = 10;
                    RenderTables.spriteParams[3] = 6;

                    // The widget can be kept only in HangarMenu phase 0; every other phase hides
                    // it.
                    if (HangarMenu.phase == 0) {
                        if (VideoAdHandler.detectAdSource()) {
                            boolean adTrigger = false;

                            // When save flag 0x04 is set, both ad checks are skipped and adTrigger
                            // stays false.
                            boolean nearBottom = (SaveManager.getFlags() & 0x04) != 0;

                            if (nearBottom) {
                                adTrigger = false;
                            } else {
                                // With sessionCount 1 and feature bit 0x01, the trigger equals
                                // video ad readiness. With sessionCount 128, it is feature bit
                                // 0x80 combined with offer wall availability. Any other count
                                // leaves it false.
                                if (StatsCounters.sessionCount == 1 && (FeatureConfig.feature1 & 0x01) != 0) {
                                    adTrigger = GameBase.context.services.videoAd.isReady();
                                }
                                if (StatsCounters.sessionCount == 128) {
                                    adTrigger = (FeatureConfig.feature1 & 0x80) != 0
                                            && GameBase.context.services.offerWall.isAvailable();
                                }
                            }

                            // A ready ad or an available offer hides these widgets even before the
                            // slot check runs.
                            if (adTrigger) {
                                return -1;
                            }
                        }

                        // Kept only when three things hold: the four-slot check with slots 8, 9,
                        // 10 and 6 fails; flag 0x04 is clear or the level is not below 1; and
                        // MarkerRenderer.spriteSets is non-null. drawLayer later draws markers for
                        // these same ids.
                        if (!ScriptRunner.checkSlots(RenderTables.spriteParams, 4)
                                && ((SaveManager.getFlags() & 0x04) == 0
                                        || !SaveManager.isVersionBelow(GameEngine.levelIndex, 1, SaveManager.saveData))
                                && MarkerRenderer.spriteSets != null) {
                            return widgetIdx;
                        }
                    }
                    return -1;
                }
                break;

            case 143: {
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                // Ids 143, 144 and 262 each set frame 553, with second arguments 7, 6 and 8
                // respectively. Each then clears dirty and stays visible.
                sw.setFrame(553, 7);
                sw.dirty = false;
                return widgetIdx;
            }

            case 144: {
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                sw.setFrame(553, 6);
                sw.dirty = false;
                return widgetIdx;
            }

            case 217:
            case 264:
            case 267:
                // For ids 217, 264 and 267: if the four-slot check fails outside the desktop
                // editor, the widget is kept but disabled. On the editor, or when the check
                // passes, it is hidden.
                RenderTables.spriteParams[0] = 2;
                RenderTables.spriteParams[1] = 3;
                RenderTables.spriteParams[2] = 4;
                RenderTables.spriteParams[3] = 5;
                if (!ScriptRunner.checkSlots(RenderTables.spriteParams, 4)) {
                    SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                    if (!Platform.isDesktopEditor()) {
                        sw.enabled = false;
                        return widgetIdx;
                    }
                }
                break;

            case 225:
                // In phase 0 a rectangle is drawn under region 2, from the region's top edge down
                // to SpriteUtil.viewHeight. For example, posY 100, region top 20 and viewHeight
                // 480 give a height of 360. The widget is kept in every phase.
                if (HangarMenu.phase == 0) {
                    SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                    int px = sw.posX;
                    int py = sw.posY;
                    int[] region = sw.getRegionBounds(2);
                    int rx = region[0];
                    int ry = region[1];
                    int rw = region[2] - region[0];
                    int rh = SpriteUtil.viewHeight - (py + ry);
                    Renderer2.drawColorRect(g, SpriteUtil.originX + px + rx, ry + (SpriteUtil.originY + py), rw, rh, -16777216, 80);
                }
                return widgetIdx;

            case 231:
            case 232:
            case 233: {
                // Ids 231 to 233 map to slots 0 to 2. Only the slot selected in SquadPanel gets
                // frame -1; the others get -9932170. All of them stay visible.
                int slot = WidgetManager.widgets[widgetIdx].id - 231;
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                if (SquadPanel.selectedSquad != slot) {
                    sw.currentFrame = -9932170;
                    return widgetIdx;
                }
                sw.currentFrame = -1;
                return widgetIdx;
            }

            case 240:
            case 241:
            case 242: {
                // The same pattern as the squad slots, driven by MissionPanel.selectedMission for
                // ids 240 to 242.
                int slot = WidgetManager.widgets[widgetIdx].id - 240;
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                if (MissionPanel.selectedMission != slot) {
                    sw.currentFrame = -9932170;
                    return widgetIdx;
                }
                sw.currentFrame = -1;
                return widgetIdx;
            }

            case 245:
            case 246:
            case 247:
            case 248: {
                // The same pattern again, driven by DepthPanel.selectedRange for ids 245 to 248.
                int slot = WidgetManager.widgets[widgetIdx].id - 245;
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                if (DepthPanel.selectedRange != slot) {
                    sw.currentFrame = -9932170;
                    return widgetIdx;
                }
                sw.currentFrame = -1;
                return widgetIdx;
            }

            case 259:
                // Id 259 is always hidden.
                break;

            case 262: {
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                sw.setFrame(553, 8);
                sw.dirty = false;
                return widgetIdx;
            }

            case 272:
            case 273:
            case 274:
            case 275:
                // Off handheld devices the analytics session decides the returned index for these
                // ids. On handheld devices they break and are hidden.
                if (!Platform.isHandheld()) {
                    return Analytics2.session.handleButton(WidgetManager.widgets[widgetIdx].id, widgetIdx);
                }
                break;

            default:
                return widgetIdx;
        }
        // Reached only through a break above, and it means skip.
        return -1;
    }

    /**
     * Draws the overlay for one widget. Any negative index, or a widget that fails the same flag
     * and kind test as getSlotCount, draws nothing. Several cases first call a text helper with a
     * null renderer and use its return value as a width for centring or right alignment.
     */
    @Override
    public final void drawLayer(Renderer2 g, int idx) {
        if (idx < 0 || (WidgetManager.widgets[idx].flags & 2) == 0 || WidgetManager.widgets[idx].kind != 9) {
            return;
        }

        switch (WidgetManager.widgets[idx].id) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 34:
            case 230:
                // Widget 230 shows how many of the three low bits of SquadPanel.animateIdx are
                // set; for example, binary 101 gives 2. Nothing is drawn when the count is 0. The
                // number is centred on posX by subtracting half its measured width.
                if (WidgetManager.widgets[idx].id == 230) {
                    int px = WidgetManager.widgets[idx].posX;
                    int py = WidgetManager.widgets[idx].posY - 16;
                    int count = 0;
                    for (int i = 0; i < 3; i++) {
                        if ((SquadPanel.animateIdx & 1 << i) != 0) {
                            count++;
                        }
                    }
                    if (count != 0) {
                        TextLayout3.drawNumberPadded(g, count, px - (TextLayout3.drawNumber(null, count, 0, 0, 0, -1, 7) >> 1), py - TextLayout3.getAscent(7) + 8, 0, 7, -65536, false);
                    }
                }
                else if (WidgetManager.widgets[idx].id == 2) {
                    int px = WidgetManager.widgets[idx].posX;
                    int py = WidgetManager.widgets[idx].posY - 16;
                    // Widget 2 counts the set bits across all 32 bits of MissionPanel.scrollX and
                    // uses that count to measure the width used for centring.
                    if (MissionPanel.scrollX != 0) {
                        int count = 0;
                        for (int i = 0; i < 32; i++) {
                            if ((MissionPanel.scrollX & 1 << i) != 0) {
                                count++;
                            }
                        }
                        TextLayout3.drawNumberPadded(g, 1, px - (TextLayout3.drawNumber(null, count, 0, 0, 0, -1, 7) >> 1), py - TextLayout3.getAscent(7) + 8, 0, 7, -65536, false);
                    }
                }

                // Every id in this group also gets a sprite 32 pixels above its position while
                // currentFrame holds -2139062144. The sprite uses the resource at modelHandles[8].
                if (((SequenceWidget) WidgetManager.widgets[idx]).currentFrame == -2139062144) {
                    int sx = SpriteUtil.originX + WidgetManager.widgets[idx].posX;
                    int sy = SpriteUtil.originY + WidgetManager.widgets[idx].posY - 32;
                    int mz = RenderTables.modelHandles[8];
                    SpriteUtil.drawSpriteAt(g, sx, sy, 1939, 0, 0, (byte[]) ResourceCache.values[mz]);
                }
                break;

            // the shown value moves a fifth of the way (at least 1) towards the stored one each frame
            case 42: {
                // Integer division truncates toward zero, so gaps smaller than 5 give a step of 0
                // and the clamp raises it to 1 or -1. For example, stored 103 and shown 100 give a
                // step of 1, stored 150 gives 10, and stored 97 gives -1. Equal values leave the
                // step at 0.
                int step = (SaveManager.getStatValue(true, SaveManager.saveData) - animTick) / 5;
                if (step <= 1 && SaveManager.getStatValue(true, SaveManager.saveData) - animTick > 0) {
                    step = 1;
                } else if (step >= -1 && SaveManager.getStatValue(true, SaveManager.saveData) - animTick < 0) {
                    step = -1;
                }
                animTick = step + animTick;
                SpriteUtil.drawCenteredText(g, WidgetManager.widgets[idx].posX + 4, WidgetManager.widgets[idx].posY, idx, 0, animTick, 7, 1, -1, true);
                Analytics2.session.drawBadge(g, 2, idx);
                break;
            }

            case 73:
            case 74:
            case 75: {
                int number = WidgetManager.widgets[idx].id - 73;
                // This uses the same open-slot test as getSlotCount. The letter A, B or C (slot
                // plus 65) is drawn left of centre in font 6.
                boolean mark = (((32 << number) & SpriteUtil.readInt(SaveManager.saveData, SaveManager.statsSectionOffset(23))) != 0) && !SaveManager.isBitSet(number, 16);
                char glyph = (char) (number + 65);
                int w = TextLayout3.charWidth(6, glyph);

                TextLayout3.drawChar(g, glyph, WidgetManager.widgets[idx].posX - (w >> 1) - 6, WidgetManager.widgets[idx].posY, 6, false);

                int levelVal = number;
                int anim;
                // isBitSet with 4 selects animation 88, otherwise isBitSet with 2 selects 87. With
                // neither set, a sprite is drawn only when isBitSet with 1 is false and the slot
                // is not open, and the case then ends without drawing the animated text.
                if (SaveManager.isBitSet(levelVal, 4)) {
                    anim = 88;
                } else if (SaveManager.isBitSet(levelVal, 2)) {
                    anim = 87;
                } else {
                    if (!SaveManager.isBitSet(levelVal, 1) && !mark) {
                        // The first two spriteParams entries both get 49152 before drawSpriteParts
                        // reads the array.
                        RenderTables.spriteParams[0] = 49152;
                        RenderTables.spriteParams[1] = RenderTables.spriteParams[0];
                        int px = SpriteUtil.originX + WidgetManager.widgets[idx].posX;
                        int py = SpriteUtil.originY + WidgetManager.widgets[idx].posY + 4;
                        int spriteHandle = RenderTables.modelHandles[8];
                        SpriteUtil.drawSpriteParts(g, px, py, 1939, 0, true, (byte[]) ResourceCache.values[spriteHandle], null, null, 0, RenderTables.spriteParams, 0);
                    }
                    break;
                }
                int gx = WidgetManager.widgets[idx].posX;
                // The x position adds MathUtils.sinScaled of SpriteUtil.offsetX shifted left by 3,
                // so the text's x varies as offsetX changes.
                SpriteUtil.drawAlignedText(g, MathUtils.sinScaled(12L, SpriteUtil.offsetX << 3) + gx, WidgetManager.widgets[idx].posY, idx, 0, 303, anim, 6, 3);
                break;
            }

            case 76: {
                // The same easing as widget 42, but for the stat read with false. It is stored in
                // cursorState and drawn 4 pixels left of posX rather than right.
                int step = (SaveManager.getStatValue(false, SaveManager.saveData) - cursorState) / 5;
                if (step <= 1 && SaveManager.getStatValue(false, SaveManager.saveData) - cursorState > 0) {
                    step = 1;
                } else if (step >= -1 && SaveManager.getStatValue(false, SaveManager.saveData) - cursorState < 0) {
                    step = -1;
                }
                cursorState = step + cursorState;
                SpriteUtil.drawCenteredText(g, WidgetManager.widgets[idx].posX - 4, WidgetManager.widgets[idx].posY, idx, 0, cursorState, 7, 2, -1, true);
                Analytics2.session.drawBadge(g, 1, idx);
                break;
            }

            case 81: {
                short score = 0;
                // After frame 5, entry 4 of the stage's 7-entry block is read; after frame 7,
                // entry 7 of the level's 13-entry block. For example, state 2 reads
                // stageBonuses[18]. Any other frame shows the formatted value of 0.
                switch (GameBase.lastFrame) {
                    case 5:
                        score = SaveManager.stageBonuses[GameEngine.state * 7 + 4];
                        break;
                    case 7:
                        score = SaveManager.levelBonuses[GameEngine.levelIndex * 13 + 7];
                        break;
                    default:
                        break;
                }

                int lvl = SaveManager.formatValue(score, 1);
                // Half the measured width centres the number on posX. Half the font ascent, plus 8
                // more pixels, sets the baseline above posY.
                int half = TextLayout3.drawNumberPadded(null, lvl, 0, 0, 0, 7, -1, true) >> 1;

                int px = WidgetManager.widgets[idx].posX - half;
                int py = WidgetManager.widgets[idx].posY - (TextLayout3.getAscent(7) >> 1) - 8;
                TextLayout3.drawNumberPadded(g, lvl, px, py, 0, 7, -1, true);
                break;
            }

            case 82:
                drawItemIcon(g, idx);
                break;

            case 103: {
                boolean pm = false;
                // The badge is drawn when at least one news text slot is non-null, and the loop
                // stops at the first one it finds.
                for (int i = 0; i < Analytics2.session.newsTexts.length; i++) {
                    if (Analytics2.session.newsTexts[i] != null) {
                        pm = true;
                        break;
                    }
                }
                if (pm) {
                    SpriteUtil.drawCenteredText(g, WidgetManager.widgets[idx].posX + 2, WidgetManager.widgets[idx].posY - 5, idx, 1, 1, 7, 2, -65536, false);
                }
                break;
            }

            case 139:
            case 140:
            case 141:
            case 142:
                if (!Platform.isDesktopEditor()) {
                    // Outside the editor, the marker is drawn for any lastFrame other than 7.
                    // After frame 7 it is drawn when flag 0x04 is clear, or when the flag is set
                    // and the level is not below 1. The marker index is id minus 139, so it runs
                    // from 0 to 3.
                    boolean processRetry = (GameBase.lastFrame == 7) && ((SaveManager.getFlags() & 0x04) == 0);
                    boolean showMarker = ((GameBase.lastFrame == 7) && (SaveManager.getFlags() & 0x04) != 0 && !SaveManager.isVersionBelow(GameEngine.levelIndex, 1, SaveManager.saveData)) | processRetry;

                    if ((GameBase.lastFrame != 7) | showMarker) {
                        MarkerRenderer.drawMarker(g, idx, WidgetManager.widgets[idx].id - 139);
                    }
                }
                break;

            case 143:
            case 144: {
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[idx];
                // Id 144 draws the stat read with true and id 143 the stat read with false. Each
                // is right-aligned so its right edge sits at posX-32 or posX-24 respectively.
                // Nothing is drawn when g is null.
                boolean isRight = sw.id == 144;
                int xOff = isRight ? -32 : -24;
                int wx = sw.posX + xOff;
                int wy = sw.posY - 10;
                if (g != null) {
                    int y = TextLayout3.getAscent(12) >> 1;
                    if (isRight) {
                        int reward = SaveManager.getStatValue(true, SaveManager.saveData);
                        TextLayout3.drawNumberPadded(g, reward, wx - TextLayout3.drawNumberPadded(null, reward, 0, 0, 0, 12, -1, true), wy - y, 0, 12, -1, true);
                        break;
                    }
                    int coins = SaveManager.getStatValue(false, SaveManager.saveData);
                    TextLayout3.drawNumberPadded(g, coins, wx - TextLayout3.drawNumberPadded(null, coins, 0, 0, 0, 12, -1, true), wy - y, 0, 12, -1, true);
                }
                break;
            }

            case 225: {
                // pendingAction.firstSlot names two consecutive widgets drawn at this widget's
                // position. The first is drawn at the widget's own origin. The second is drawn at
                // the midpoint of bounds entries 0 and 2 and of entries 1 and 3; for example,
                // bounds {10, 20, 50, 60} give offset 30, 40. The renderer is passed only when
                // playerCount is 0.
                int spriteIndex = HangarMenu.pendingAction.firstSlot;
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[idx];
                int px = sw.posX;
                int py = sw.posY;
                ((SequenceWidget) WidgetManager.widgets[spriteIndex]).drawWidget(g, 0, px, py, ScriptRunner.playerCount == 0 ? WidgetManager.renderer : null);
                int[] bounds = sw.getBounds();
                int pxf = bounds[0] + bounds[2] >> 1;
                int pyf = bounds[3] + bounds[1] >> 1;
                SequenceWidget widget = (SequenceWidget) WidgetManager.widgets[spriteIndex + 1];
                // The second widget's frame is set from the saved level value before it is drawn.
                widget.setFrame(1900, SaveManager.getLevelValue(SaveManager.saveData));
                widget.drawWidget(g, 0, px + pxf, py + pyf, ScriptRunner.playerCount == 0 ? WidgetManager.renderer : null);
                String desc = SaveManager.bannerText;
                int[] textBounds = sw.getRegionBounds(0);
                int lwidth = TextLayout3.measureRange(6, desc, 0, desc.length());
                // bannerText is centred horizontally in region 0 by subtracting its width from the
                // sum of the region's x values and halving the result. Vertically, it sits on the
                // region's middle minus half the font ascent.
                int bwidth = (textBounds[0] + textBounds[2] - lwidth) >> 1;
                int hwidth = (textBounds[3] + textBounds[1]) >> 1;
                int hfont = TextLayout3.getAscent(6);
                TextLayout3.drawText(g, desc, 0, desc.length(), px + bwidth, hwidth + py - (hfont >> 1), 6);
                SpriteUtil.drawCenteredText(g, px, py, idx, 1, HangarMenu.idleTicks, 2, 3, -1, false);
                break;
            }

            case 228:
                UnitMenu.drawPanel(g, WidgetManager.widgets[idx].posX, WidgetManager.widgets[idx].posY - 16);
                break;

            case 231:
            case 232:
            case 233:
                // Shift binds tighter than &, so this tests bit (id - 231) of
                // SquadPanel.animateIdx; id 233, for example, tests mask 4.
                if ((1 << WidgetManager.widgets[idx].id - 231 & SquadPanel.animateIdx) != 0) {
                    SpriteUtil.drawCenteredText(g, WidgetManager.widgets[idx].posX, WidgetManager.widgets[idx].posY - 16, idx, 1, 1, 7, 3, -65536, false);
                }
                break;

            case 235:
                // The badge is drawn outside the editor when save flag 0x10 is clear and the byte
                // at stats section 54 equals 1.
                if (!Platform.isDesktopEditor() && (SaveManager.getFlags() & 0x10) == 0
                        && SaveManager.saveData[SaveManager.statsSectionOffset(54)] == 1) {
                    SpriteUtil.drawCenteredText(g, WidgetManager.widgets[idx].posX + 2, WidgetManager.widgets[idx].posY - 4, idx, 1, 1, 7, 2, -65536, false);
                }
                break;

            case 236:
                Analytics2.session.drawBadge(g, 3, idx);
                break;

            // range label "first-last", eight values per widget
            case 245:
            case 246:
            case 247:
            case 248: {
                int ascent = TextLayout3.getAscent(2);
                // Widget 245 is labelled 1-8, 246 is 9-16, 247 is 17-24 and 248 is 25-32. The
                // label width is twice the measured width of a padded 0, plus the dash width and 4
                // pixels, and the label is centred on posX.
                int minDepth = (WidgetManager.widgets[idx].id - 245) * 8 + 1;
                int labelWidth = TextLayout3.drawNumberPadded(null, 0, 0, 0, 2, 2, -1, true) * 2 + (TextLayout3.charWidth(6, '-') + 4);
                int ly = WidgetManager.widgets[idx].posY - (ascent >> 1) - 4;

                // Each draw call returns the x just past what it drew, so the dash and the upper
                // bound follow directly without further measuring.
                int lx = TextLayout3.drawNumberPadded(g, minDepth, WidgetManager.widgets[idx].posX - (labelWidth >> 1), ly, 2, 2, -1, true);
                lx = TextLayout3.drawChar(g, '-', lx, ly, 2, false);
                TextLayout3.drawNumberPadded(g, minDepth + 7, lx, ly, 2, 2, -1, true);
                break;
            }

            case 262: {
                SequenceWidget wi = (SequenceWidget) WidgetManager.widgets[idx];
                int wx = wi.posX - 32;
                int wy = wi.posY - 10;
                if (g != null) {
                    int y = TextLayout3.getAscent(12) >> 1;
                    // The bonus value is right-aligned with its right edge at posX-32, measured
                    // with a null renderer first. Nothing is drawn when g is null.
                    int reward = SaveManager.getBonusValue(SaveManager.saveData);
                    TextLayout3.drawNumberPadded(g, reward, wx - TextLayout3.drawNumberPadded(null, reward, 0, 0, 0, 12, -1, true), wy - y, 0, 12, -1, true);
                }
                break;
            }

            case 263: {
                // The same easing as widgets 42 and 76, driven by the bonus value and stored in
                // displayScore.
                int step = (SaveManager.getBonusValue(SaveManager.saveData) - displayScore) / 5;
                if (step <= 1 && SaveManager.getBonusValue(SaveManager.saveData) - displayScore > 0) {
                    step = 1;
                } else if (step >= -1 && SaveManager.getBonusValue(SaveManager.saveData) - displayScore < 0) {
                    step = -1;
                }
                displayScore = step + displayScore;
                SpriteUtil.drawCenteredText(g, WidgetManager.widgets[idx].posX + 4, WidgetManager.widgets[idx].posY, idx, 0, displayScore, 7, 1, -1, true);
                Analytics2.session.drawBadge(g, 4, idx);
                break;
            }

            case 267: {
                // The day of month from AppUtils with argument 0 is drawn first. A rectangle then
                // covers region 1, with width b[2]-b[0] and height b[3]-b[1], and a badge follows
                // when DailyBonusScreen.bonusEnabled is set.
                int days = AppUtils.getDayOfMonth(0L);
                SpriteUtil.drawCenteredText(g, WidgetManager.widgets[idx].posX, WidgetManager.widgets[idx].posY, idx, 0, days, 3, 3, -1, false);
                int px = WidgetManager.widgets[idx].posX;
                int py = WidgetManager.widgets[idx].posY;
                int[] b = ((SequenceWidget) WidgetManager.widgets[idx]).getRegionBounds(1);
                Renderer2.drawColorRect(g, px + b[0], py + b[1], b[2] - b[0], b[3] - b[1], -16777216, 80);
                if (DailyBonusScreen.bonusEnabled) {
                    SpriteUtil.drawCenteredText(g, WidgetManager.widgets[idx].posX + 2, WidgetManager.widgets[idx].posY - 4, idx, 2, 1, 7, 2, -65536, false);
                }
                break;
            }

            default:
                break;
        }
    }
}
