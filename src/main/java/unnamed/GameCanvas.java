/*
 * Rebuilds and tears down the static session state shared by the game screens. resetSession turns
 * the frame tables into a 59-int record per map zone inside stateFlags, acquires each zone's
 * resource handle into tileFlags, loads its playfield and builds widgets for the qualifying
 * playfield tiles. It records the range of those widgets in cursorX and cursorY. reset undoes
 * this, releasing the handles and unloading the playfield and listener under the same
 * stateFlags[47] check, then frees screen-specific resources. The two methods are meant to be
 * called as a pair, because reset relies on tileFlags entries holding -1 whenever nothing is held.
 */
package unnamed;

import de.tomgrill.gdxtwitter.core.TwitterRequest;
import de.tomgrill.gdxtwitter.core.TwitterRequestType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

// Screen controller: key handling, touch input and the per-frame update and drawing
// of the menu screens and their widgets.
/**
 * Most fields are process-wide statics, so every screen sees the same values.
 */
public final class GameCanvas extends UiController implements ActionHandler, PurchaseConfig, AppConstants, Disposable, Resettable, ExtendedRefs {

    /**
     * Must be true, together with inputReady, for getSlotIndex to let keys 42, 76 and 236 through
     * on screen 3.
     */
    /**
     * Set on screen 1 entry from SaveManager.hasPendingSave. A later idle screen 3 tick runs a
     * milestone script once and clears it.
     */
    public static boolean musicEnabled;
    /**
     * Cleared on screen 1 entry. When true on a screen 3 tick, script 69 runs in place of all the
     * other idle checks, and the flag resets.
     */
    public static boolean paused;
    /**
     * Value shown by widget 76's counter. drawLayer moves it towards
     * SaveManager.getStatValue(false, ...) on each call. It starts at 0, so the first frames count
     * up from zero.
     */
    static int cursorState;
    /** value shown by the counter of widget 42, moved towards the stored value */
    static int screenHeight;
    /**
     * Value shown by widget 263's counter. drawLayer moves it towards SaveManager.getBonusValue in
     * the same way, starting from 0.
     */
    static int frameCount;
    /**
     * When set on an idle screen 3 tick with nothing else shown, script 73 runs once and the flag
     * clears. The AppVersion string is loaded first if MissionScreen has none yet.
     */
    public static boolean debugMode;
    public static String serverHost;
    public static String playerName;
    /**
     * Picks a one-shot script for screen 3: 1 runs 74, 2 runs 75 and any other non-zero value runs
     * 76. Zero means nothing to run, and the field returns to zero after use.
     */
    public static int lastMenuState;
    public static String loginToken;
    public static String[] menuLabels;
    /**
     * When true, entering screen 3 sends batched analytics events of both kinds and a sales event,
     * and bumps a save counter.
     */
    public static boolean paused2;
    /**
     * Set to true by resolveMenuState when an ad source is found; no method in this class clears
     * it.
     */
    /**
     * One-shot flag for screen 6. The first qualifying tick clears it and takes the ad or service
     * branch. Later qualifying ticks go to the rewarded video check instead.
     */
    static boolean dragging;
    public static String[] labels;
    static Drawable2 activeList;
    /**
     * Drag targets: updateTarget shifts them by the pointer delta while touch bit 4 is set, and
     * dragStartX and dragY2 ease toward them.
     */
    /**
     * Horizontal cursor position compared with dragStartX: the skill, level and stats entries only
     * react when the two are close. For skill and level entries it also picks the entry through
     * the (cursorX2 - 200) / 400 bucket.
     */
    /**
     * Horizontal carousel scroll in pixels, zero or negative. Screens 4 and 5 step 400 per entry
     * and screen 7 steps 300 per slot.
     */
    public static int cursorX2;
    public static int cursorY2;
    /**
     * Smoothed horizontal value that follows cursorX2, moving halfway toward it on each
     * updateTarget call and snapping once within one unit.
     */
    /**
     * Reference position for the tap tolerance. Cases 245-248 zero it together with cursorX2 when
     * the side menu page changes.
     */
    /**
     * Set together with cursorX2 on entry, so a drag starts from the restored position. On screen
     * 7 it keeps the unclamped value when cursorX2 is moved afterwards.
     */
    public static int dragStartX;
    static int dragY2;
    /**
     * Previous pointer x, stored at the end of each updateTarget call; -1 means no coordinate and
     * disables the horizontal drag delta on the next call.
     */
    public static int hoverIndex;
    /**
     * Previous pointer y, paired with hoverIndex in the same way for the vertical drag delta.
     */
    public static int selectedIndex2;
    static BaseEntity fontRenderer;
    /**
     * Index of the first widget that the current setup creates, captured before any
     * screen-specific widget is added.
     */
    public static int columnCount;
    /**
     * One past the last widget created by setup, so the range columnCount up to frameCounter spans
     * this screen's widgets.
     */
    public static int frameCounter;
    /**
     * Receives the val parameter of widget types 20-24 and 133-138. Nothing in this method reads
     * it back.
     */
    /**
     * Copy of SaveManager.languageCode taken when screen 1 is entered.
     */
    public static int columnCount2;
    public static boolean bannerVisible;
    /**
     * Case 1 fills it with a value from SpriteUtil.randomBetween(0, 9999999) every time that entry
     * opens screen 17.
     */
    static int flagBits;
    /**
     * Base y for the widget with spriteId 12 on screen 3, around which a sine offset makes it bob.
     */
    /**
     * Receives the layer value of the widget with texture index 12 during setup's closing widget
     * scan.
     */
    static int cameraOffsetX;
    /**
     * 1-based cursor that case 130 uses to pick an entry of MissionScreen.levelIcons. Case 132
     * decrements it and wraps anything at or below zero back to 5.
     */
    public static int cycleIndex = 5;
    /**
     * Holds whether screen 1 entry saw a changed date. The next idle screen 3 tick tallies
     * unclaimed daily slots. The flag stays set when that tally queued a report script and clears
     * otherwise.
     */
    public static boolean inputReady;

    static {
        labels = ScreenTables.shareLinks;
    }

    /**
     * Each zone's record starts at 59 * i in stateFlags, and later steps read zone 0's slots (2,
     * 3, 25, 31, 47) for session-wide decisions.
     */
    public static void resetSession() {
        cursorX2 = 0;
        cursorY2 = 0;
        dragY2 = 0;
        dragStartX = 0;
        int[] initialStates = SpriteManager.modelHandles;
        hoverTarget = -1;
        // tileStates takes the same array reference as SpriteManager.modelHandles, so every
        // widget created below shares that array.
        tileStates = initialStates;
        focusTarget = -1;
        pressedTarget = -1;
        currentTarget = -1;
        // Clears the whole array, so the slots not filled from the tables (30, 31, 43 and others)
        // start at 0 in every record.
        for (int i = 0; i < stateFlags.length; i++) {
            stateFlags[i] = 0;
        }
        zoneLength = GameBase.lastFrame * 25;
        zoneArgLength = GameBase.lastFrame * 6;
        // each zone keeps a 59-int state record, filled from the frame tables in reverse order
        for (int i = 0; i < blockCount; i++) {
            // With GameBase.lastFrame 3, zone 0 reads from 75 and 18, and zone 1 from 50 and 12,
            // walking the tables backwards.
            int metaBase = (GameBase.lastFrame - i) * 25;
            int metaArgOffset = (GameBase.lastFrame - i) * 6;
            stateFlags[59 * i + 0] = glyphWidths[metaBase + 0];
            stateFlags[59 * i + 1] = glyphWidths[metaBase + 1];
            stateFlags[59 * i + 3] = glyphWidths[metaBase + 2];
            stateFlags[59 * i + 10] = glyphWidths[metaBase + 3];
            stateFlags[59 * i + 47] = glyphWidths[metaBase + 4];
            stateFlags[59 * i + 48] = glyphWidths[metaBase + 5];
            stateFlags[59 * i + 49] = glyphWidths[metaBase + 6];
            stateFlags[59 * i + 51] = glyphWidths[metaBase + 7];
            stateFlags[59 * i + 25] = glyphWidths[metaBase + 8];
            stateFlags[59 * i + 7] = glyphWidths[metaBase + 9];
            stateFlags[59 * i + 39] = glyphWidths[metaBase + 10];
            stateFlags[59 * i + 40] = glyphWidths[metaBase + 11];
            stateFlags[59 * i + 34] = glyphWidths[metaBase + 12];
            // Only this slot is scaled: a table value of 2 is stored as 120.
            stateFlags[59 * i + 8] = glyphWidths[metaBase + 13] * 60;
            stateFlags[59 * i + 52] = glyphWidths[metaBase + 14];
            stateFlags[59 * i + 53] = glyphWidths[metaBase + 15];
            stateFlags[59 * i + 54] = glyphWidths[metaBase + 16];
            stateFlags[59 * i + 55] = glyphWidths[metaBase + 17];
            stateFlags[59 * i + 56] = glyphWidths[metaBase + 18];
            stateFlags[59 * i + 5] = glyphWidths[metaBase + 19];
            stateFlags[59 * i + 46] = glyphWidths[metaBase + 20];
            stateFlags[59 * i + 6] = glyphWidths[metaBase + 21];
            stateFlags[59 * i + 37] = glyphWidths[metaBase + 22];
            stateFlags[59 * i + 41] = glyphWidths[metaBase + 23];
            stateFlags[59 * i + 42] = glyphWidths[metaBase + 24];
            stateFlags[59 * i + 9] = glyphOffsets[metaArgOffset + 0];
            stateFlags[59 * i + 57] = glyphOffsets[metaArgOffset + 1];
            stateFlags[59 * i + 58] = glyphOffsets[metaArgOffset + 2];
            stateFlags[59 * i + 50] = glyphOffsets[metaArgOffset + 3];
            stateFlags[59 * i + 4] = glyphOffsets[metaArgOffset + 4];
            stateFlags[59 * i + 2] = glyphOffsets[metaArgOffset + 5];
            // Slot 43 is zeroed here so the bit changes at the end of the loop start from a known
            // value.
            stateFlags[59 * i + 43] = 0;
            // This is overwritten on every pass, so after the loop it holds the last zone's slot
            // 10.
            displayMode = stateFlags[59 * i + 10];
            // Bit 0x80 takes priority; bit 0x4000000 is only tested when 0x80 is clear, and in
            // either branch slot 30 is set only when slot 6 is not -1.
            if ((stateFlags[59 * i + 2] & 0x80) != 0) {
                if (stateFlags[59 * i + 6] != -1) {
                    stateFlags[59 * i + 30] = 34;
                }
                stateFlags[59 * i + 31] = 34;
            } else if ((stateFlags[59 * i + 2] & 0x4000000) != 0) {
                if (stateFlags[59 * i + 6] != -1) {
                    stateFlags[59 * i + 30] = 34;
                }
                stateFlags[59 * i + 31] = 0;
            }
            if (stateFlags[59 * i + 7] != -1) {
                // A value of -1 means no handle is held, so a handle already acquired is kept.
                // When bit 8 of slot 2 is set, the id is offset by 847 and 6 is passed instead of
                // 0.
                if (tileFlags[i] == -1) {
                    tileFlags[i] = ResourceCache.load(
                            (stateFlags[59 * i + 2] & 8) != 0 ? stateFlags[59 * i + 7] + 847 : stateFlags[59 * i + 7],
                            -1, (stateFlags[59 * i + 2] & 8) != 0 ? 6 : 0, "");
                }
                // Slot 30 is copied from slot 40 only when bit 1 of slot 34 is set and bit 4 is
                // clear.
                if ((stateFlags[59 * i + 34] & 1) != 0
                        && (stateFlags[59 * i + 34] & 4) == 0) {
                    stateFlags[59 * i + 30] = stateFlags[59 * i + 40];
                }
            }
            if (stateFlags[59 * i + 47] != -1) {
                int event = stateFlags[59 * i + 51];
                Playfield.loadPlayfield(stateFlags[59 * i + 47],
                        event);
                // Layers sit every 41 entries in Playfield.layers, so zone j uses index j * 41;
                // each one is marked dirty and its offset reset to 0,0.
                for (int j = 0; j < Playfield.zoneCount; j++) {
                    TileLayer.markDirty(
                            Playfield.layers[j * 41]);
                    Playfield.setZoneOffset(j, 0, 0);
                }
            }

            // 9 sets bits 1 and 8, and the next line clears bit 0x80, whatever the earlier steps
            // left there.
            stateFlags[59 * i + 43] |= 9;
            stateFlags[59 * i + 43] &= ~0x80;
        }
        frameTick = 1024;
        selectedIndex = 600;
        TextLayout3.loadLines();
        WidgetManager.init();
        // The bounds make this run exactly once.
        for (int i = 0; i <= 0; i++) {
            WidgetManager.getCurrent();
        }
        // Only zone 0's record decides this. max becomes the larger of the two widget sizes, or
        // stays 0 if neither mask matches.
        if ((stateFlags[2] & 0x40000) != 0) {
            int max = 0;
            // 0x3e tests bits 1 through 5 together.
            if ((stateFlags[3] & 0x3e) != 0) {
                primaryItem = (SequenceWidget) WidgetManager
                        .createSequenceWidget(9, tileStates, true);
                primaryItem.draw(null, 4, 0, 0, null);
                max = primaryItem.width;
            }
            if ((stateFlags[3] & 0x1) != 0) {
                secondaryItem = (SequenceWidget) WidgetManager
                        .createSequenceWidget(7, tileStates, true);
                secondaryItem.draw(null, 4, 0, 0, null);
                if (max < secondaryItem.width) {
                    max = secondaryItem.width;
                }
            }
            // Slot 31 can only grow here, and only when bit 0x80 of slot 2 is set.
            if (stateFlags[31] < max && (stateFlags[2] & 0x80) != 0) {
                stateFlags[31] = max;
            }
        }

        // Both stay 0 when there is no playfield. Otherwise cursorX is the first index of the
        // tile-created widgets and cursorY is one past the last.
        cursorY = 0;
        cursorX = 0;
        if (stateFlags[47] != -1) {
            cursorX = WidgetManager.lastIndex + 1;
            // Each tile is a 13-int record. The low 16 bits of its first word index entryData.
            int[] tiles = (int[]) Playfield.zoneLists[Playfield.iterEnd];
            int tileOffset = 0;
            int tilesCount = 0;
            // Both branches advance the count and the 13-int offset together, so they stay in
            // step.
            while (tilesCount < Playfield.zoneCounts[Playfield.iterEnd]) {
                // 196608 equals 0x30000, so only tiles with value 3 in bits 16 to 18 create
                // widgets.
                if ((tiles[tileOffset + 0] & 0x70000) != 196608) {
                    tilesCount++;
                    tileOffset += 13;
                    continue;
                }
                int tileX = tiles[tileOffset + 0] & 0xffff;
                int tileY = tiles[tileOffset + 1];
                int metaX = tiles[tileOffset + 2];
                int metaY = tiles[tileOffset + 3];
                int metaW = tiles[tileOffset + 4];
                // entryData rows are 9 shorts long; fields 3 and 4 give the action type and its
                // argument.
                short actionType = UiController.entryData[tileX * 9 + 3];
                short actionArg = UiController.entryData[tileX * 9 + 4];
                // A result of -1 skips the tile without creating or changing any widget.
                int action = handler.getSlotIndex(tileX, actionType);
                if (action != -1) {
                    // Each case creates a widget and then configures it through
                    // widgets[lastIndex]. Cases 4, 9 and 27 differ only in the creator called and
                    // the looping flag.
                    switch (action) {
                        case 4: {
                            WidgetManager
                                    .createSequenceWidget(actionArg, tileStates, true);
                            WidgetManager.widgets[WidgetManager.lastIndex]
                                    .visible = false;
                            break;
                        }
                        case 9: {
                            WidgetManager
                                    .createSequenceWidget(actionArg, tileStates, true);
                            WidgetManager.widgets[WidgetManager.lastIndex]
                                    .visible = true;
                            break;
                        }
                        case 5: {
                            WidgetManager.createWidget(5);
                            WidgetManager.widgets[WidgetManager.lastIndex]
                                    .baseSize = actionArg;
                            break;
                        }
                        case 10: {
                            WidgetManager.createStartedSequence(
                                    UiController.entryData[tileX * 9 + 5], actionArg,
                                    tileStates, true);
                            WidgetManager.widgets[WidgetManager.lastIndex]
                                    .visible = true;
                            break;
                        }
                        case 6: {
                            WidgetManager.createWidget(6);
                            WidgetManager.widgets[WidgetManager.lastIndex]
                                    .baseSize = actionArg;
                            break;
                        }
                        case 27: {
                            WidgetManager.createListWidget(actionArg,
                                    tileStates, true);
                            WidgetManager.widgets[WidgetManager.lastIndex]
                                    .visible = false;
                            break;
                        }
                        // The default branch creates nothing and writes param on
                        // WidgetManager.getCurrent().
                        default:
                            WidgetManager.getCurrent().baseSize = actionArg;
                            break;
                    }
                    WidgetManager.widgets[WidgetManager.lastIndex].textureIndex = tileX;
                    // mapPosition writes its result into recentKeys, and elements 0 and 1 become
                    // the widget's x and y.
                    SpriteUtil.mapPosition(tileY, metaX, metaY, metaW, recentKeys);
                    WidgetManager.widgets[WidgetManager.lastIndex].posX = recentKeys[0];
                    WidgetManager.widgets[WidgetManager.lastIndex].posY = recentKeys[1];
                }
                tilesCount++;
                tileOffset += 13;
            }

            cursorY = WidgetManager.lastIndex + 1;
        }
        // The same stateFlags[47] check guards listener.reset in reset, so loads and unloads stay
        // paired.
        if (stateFlags[47] != -1) {
            listener.applyIds(tileStates);
        }
        SoundSlotManager.acquireSlot(stateFlags[25], 0);
        handler.getScrollPos();
        // The mask clears bit 24 (0x01000000) of GameBase.flags and leaves all other bits
        // unchanged.
        GameBase.flags &= 0xfeffffff;
        frameState = 0;
        SpriteUtil.resetState();
        idleCounter = 0;
    }

    @Override
    public final void reset() {
        activeList = null;
        // Disposing and then nulling means a second call skips this step.
        if (fontRenderer != null) {
            fontRenderer.dispose();
            fontRenderer = null;
        }
        // On the desktop editor the marker sprites are left loaded.
        if (!Platform.isDesktopEditor()) {
            MarkerRenderer.releaseSprites();
        }
        ParticleSystem.clear();
        scratch = null;
        // This reads zone 0's slot 47 as resetSession left it, because stateFlags is not cleared
        // before this check.
        if (stateFlags[47] != -1) {
            listener.reset();
            Playfield.freeResources();
        }
        WidgetManager.destroy();
        TextLayout3.clearCache();
        // Each handle is released and set back to -1, so the next resetSession acquires a fresh
        // one instead of keeping a stale handle.
        if (tileFlags != null) {
            for (int i = 0; i < tileFlags.length; i++) {
                ResourceCache.release(tileFlags[i], 0);
                tileFlags[i] = -1;
            }

        }
        AppUtils.setPaused();
        // The screen-specific teardown below runs only when GameBase.lastFrame is below 21. The
        // group unloads use GameBase.frameIndex, not lastFrame.
        if (GameBase.lastFrame < 21) {
            SpriteManager.unloadGroupModels(GameBase.frameIndex);
            SpriteManager.unloadGroupTextures(GameBase.frameIndex);
            HangarMenu.releaseSlots();
            if (HangarMenu.pendingAction != null) {
                HangarMenu.pendingAction.text = null;
                HangarMenu.pendingAction = null;
            }
            UnitMenu.dispose();
            if (TabbedListScreen.listPainter != null) {
                TabbedListScreen.listPainter.cleanup();
                TabbedListScreen.listPainter = null;
            }
            if (TabbedListScreen.canvas != null) {
                TabbedListScreen.canvas.dispose();
                TabbedListScreen.canvas = null;
            }
            if (TabbedListScreen.cardSprites != null) {
                for (int i = 0; i < TabbedListScreen.cardSprites.length; i++) {
                    TabbedListScreen.cardSprites[i] = null;
                }

                TabbedListScreen.cardSprites = null;
            }
            if (TabbedListScreen.itemPainter != null) {
                TabbedListScreen.itemPainter.text = null;
                TabbedListScreen.itemPainter = null;
            }
            MissionScreen.releaseOverlay();
            RaidController.releaseBuffers();
            if (HudPanel.painter != null) {
                HudPanel.painter.dispose();
                HudPanel.painter = null;
            }
            HudPanel.cursorA = null;
            HudPanel.cursorB = null;
            HangarMenu.releaseSlots();
            HudPanel.slotMax = null;
            HudPanel.slotFrame = null;

            // ItemSelector state is cleared only for lastFrame 8. Its scroll and touch fields go
            // back to 0, -1 and -1.
            if (GameBase.lastFrame == 8) {
                if (ItemSelector.renderer != null) {
                    ItemSelector.renderer.cleanup();
                    ItemSelector.renderer = null;
                }
                if (ItemSelector.graphics != null) {
                    ItemSelector.graphics.dispose();
                    ItemSelector.graphics = null;
                }
                ItemSelector.selectedIndices = null;
                ItemSelector.filteredIndices = null;
                if (ItemSelector.buttons != null) {
                    for (int i = 0; i < 2; i++) {
                        ItemSelector.buttons[i] = null;
                    }

                    ItemSelector.buttons = null;
                }
                ItemSelector.scrollX = 0;
                ItemSelector.scrollY = -1;
                ItemSelector.touchOffset = -1;
            }
            // Only the listed frameIndex values hide the ad banner. Frame 7 instead clears bit
            // 0x100 of zone 0's slot 43, and all others do nothing here.
            switch (GameBase.frameIndex) {
                case 3:
                case 6:
                case 12:
                case 13:
                case 14:
                case 16:
                case 21:
                    VideoAdHandler.hideAd();
                    break;

                case 7:
                    stateFlags[43] &= ~0x100;
                    break;
                default:
                    break;
            }
        }
    }

    /*
     * Sets up and then runs each menu screen through two overrides that share static state.
     * getScrollPos prepares the screen chosen by GameBase.lastFrame. It refreshes counters read from
     * the save, builds that screen's sequence widgets and restores scroll positions. It then scans
     * widgets in the cursorX..cursorY range and adjusts a few by texture index. getHeight is the
     * per-tick step for the same screen: it collects pending purchase, reward, advertising, survey and
     * share results and queues scripts on listener. One-shot flags set during setup (musicEnabled,
     * inputReady, paused, debugMode, lastMenuState) are consumed and cleared by later getHeight ticks,
     * so setup must run before a screen's updates.
     */

    /**
     * Enters the screen chosen by GameBase.lastFrame and always returns -1. Screens 0, 1, 6 and 15
     * return early, skipping the widget scan and handler.updateTarget at the end. Every other
     * value, unlisted ones included, reaches that tail.
     */
    @Override
    public final int getScrollPos() {
        // Particles are cleared before setup because the closing scan may spawn new ones for
        // texture 228 widgets.
        ParticleSystem.clear();
        // A value of -1 in stateFlags[47] turns the background camera off. Otherwise
        // stateFlags[48] picks the target, and -1 there means target 2 in mode 3.
        if (stateFlags[47] != -1) {
            int target = stateFlags[48];
            int mode;
            if (target == -1) {
                target = 2;
                mode = 3;
            } else {
                mode = -1;
            }
            Camera.setTarget(target, -1, 0, 0, 1, mode);
            Camera.reset();
            Camera.drawScene();
            // camX uses 8 fractional bits and sits at 3/8 of the area width. For an 800 wide area
            // that is 400 - 100 = 300, stored as 300 << 8 = 76800.
            Camera.Camera_mapX = (SpriteUtil.areaWidth / 2 - SpriteUtil.areaWidth / 8) << 8;
        }

        // These save-derived counts are recomputed on every entry so each screen reads current
        // totals.
        cursorState = SaveManager.readStatA(false, SaveManager.saveData);
        screenHeight = SaveManager.readStatA(true, SaveManager.saveData);
        frameCount = SaveManager.readCounterA(SaveManager.saveData);
        // Keeps the stage below the count stored in stats section 2. With a count of 10, a stage
        // of 12 becomes 9, while a stage of 4 is left alone.
        if (GameEngine.stage >= SaveManager.saveData[SaveManager.getStatsMark(2)]) {
            GameEngine.stage = SaveManager.saveData[SaveManager.getStatsMark(2)] - 1;
        }

        HangarMenu.phase = 0;
        // Read before the switch, so this is the index the first screen-specific widget will get.
        columnCount = WidgetManager.lastIndex + 1;
        // The range stays empty until the switch has made this screen's widgets (UnitMenu reads it).
        frameCounter = columnCount;
        switch (GameBase.lastFrame) {
            case 0:
            case 6:
                // Screens 0 and 6 create nothing and return before the tail scan.
                return -1;
            case 1: {
                int sum = 0;
                // Bit 32 of menuFlags maps to value 2 and bit 64 maps to value 1. With both bits
                // set, updateFlagBits receives 3; with only bit 64 it receives 1.
                if ((SaveManager.saveFlags & 32) != 0) {
                    sum = 2;
                }

                updateFlagBits(false, (SaveManager.saveFlags & 64) != 0 ? sum | 1 : sum);
                columnCount2 = SaveManager.languageCode;
                refreshWindows();
                musicEnabled = SaveManager.hasPendingSave() ? true : false;
                // The assignment in the condition stores the date check for screen 3 ticks. Only
                // on a change is the stored month value updated.
                if (inputReady = SaveManager.isDateChanged()) {
                    SaveManager.setDate(AppUtils.getMonthValue(0L));
                }

                UnitMenu.hintVisible = true;
                paused = false;
                // This is the only place in the shown code that sets bonusEnabled, when slot 0's
                // status is at least 5 and the player is anonymous. Screen 7 entry consumes it.
                if (SaveManager.readCardState(0, SaveManager.saveData) >= 5 && HangarMenu.isAnonymousPlayer()) {
                    DailyBonusScreen.bonusEnabled = true;
                }

                return -1;
            }
            case 2:
                // Reporting is started only if it is not already on, so re-entering screen 2 does
                // not restart it.
                if (!Analytics2.isReportingEnabled()) {
                    Analytics2.startSession(false);
                }
                break;
            case 3: {
                // The same active purchase handler becomes the session's service listener and is
                // also passed to the dialog with the sku list. Both paths therefore report to one
                // handler.
                PlayerSession.serviceListener = PurchaseManager.activeHandler;
                String[] skus = PurchaseManager.skus;
                PurchaseHandler purchaseHandler = PurchaseManager.activeHandler;
                GameBase.context.services.dialogs.showDialog(skus, purchaseHandler);
                if (paused2) {
                    Analytics2.sendBatchedEvents(1);
                    Analytics2.sendBatchedEvents(0);
                    Analytics2.sendSalesEvent();
                    SaveManager.incrementCounter();
                }
                break;
            }
            case 4:
            case 5: {
                // Screens 4 and 5 share one carousel builder and differ only in where they read
                // counts, offsets, unlock state and frame modulus.
                UnitMenu.processInput(true);
                int frame = GameBase.lastFrame;
                SideMenu.scrollOffset = 0;
                boolean allUnlocked = true;
                byte count;
                int base;
                // Screen 4 reads its entry count from stats section 4 and starts at
                // offsetTable[12]. Screen 5 uses section 2 and offsetTable[8].
                if (frame == 4) {
                    count = SaveManager.saveData[SaveManager.getStatsMark(4)];
                    base = SaveManager.activeParams[12];
                } else {
                    count = SaveManager.saveData[SaveManager.getStatsMark(2)];
                    base = SaveManager.activeParams[8];
                }

                // Starting at -1 makes the stage end at the index of the last unlocked entry
                // before the first locked one. For unlocked, unlocked, locked, unlocked it ends at
                // 1, and it stays -1 if the first entry is locked.
                GameEngine.stage = -1;

                // count is a byte, so a stored value above 127 reads as negative and no widget is
                // built.
                for (int slot = 0; slot < count; slot++) {
                    int entry = base + slot;
                    int frameModulo;
                    boolean unlocked;
                    if (frame == 4) {
                        unlocked = SaveManager.hasShopFlag(slot, 2);
                        frameModulo = 4;
                    } else {
                        unlocked = SaveManager.hasItemFlag(slot, 1, SaveManager.saveData);
                        frameModulo = 8;
                    }

                    // entryData stores 9 shorts per entry: index 4 is the model and index 2 the
                    // start frame. The frame is reduced modulo 4 on screen 4 and modulo 8 on
                    // screen 5. For entry 7, the model is entryData[67] and the frame comes from
                    // entryData[65].
                    int offset = entry * 9;
                    short model = entryData[offset + 4];
                    int startFrame = entryData[offset + 2] % frameModulo;
                    // createSequenceWidget appends, so widgets[lastIndex] right after the call is
                    // the widget just made. The following lines depend on that.
                    SequenceWidget sprite = (SequenceWidget) WidgetManager.createSequenceWidget(model, SpriteManager.modelHandles, true);
                    WidgetManager.widgets[WidgetManager.lastIndex].textureIndex = entry;
                    WidgetManager.widgets[WidgetManager.lastIndex].visible = true;
                    sprite.setSeq(-1, startFrame);
                    sprite.bAnimate = false;
                    // Locked entries get a currentFrame other than the -1 that unlocked ones get.
                    // The first locked entry clears allUnlocked, which stops the stage count for
                    // every later entry.
                    if (!unlocked) {
                        ((SequenceWidget) WidgetManager.widgets[WidgetManager.lastIndex]).tintColor = -8355712;
                        allUnlocked = false;
                    } else {
                        ((SequenceWidget) WidgetManager.widgets[WidgetManager.lastIndex]).tintColor = -1;
                    }

                    // the stage counts the leading run of unlocked entries
                    if (allUnlocked) {
                        ++GameEngine.stage;
                    }
                }

                // Screen 4 scrolls straight to the stage, so stage 3 gives -1200. Screen 5 pages
                // by 8: stage 11 gives scrollOffset 1 and cursorX2 -(3 * 400) = -1200.
                if (frame == 4) {
                    dragStartX = cursorX2 = -(GameEngine.stage * 400);
                } else {
                    dragStartX = cursorX2 = -((GameEngine.stage % 8) * 400);
                    SideMenu.scrollOffset = GameEngine.stage / 8;
                }

                SideMenu.scrollTo(-1, true, frame);
                // Marker sprites are loaded only when not running in the desktop editor.
                if (!Platform.isDesktopEditor()) {
                    MarkerRenderer.loadSprites();
                }
                break;
            }
            case 7: {
                UnitMenu.processInput(true);
                HangarMenu.pendingAction = new TextInputField();

                // Builds one widget per slot counted in stats section 3. Models start at 76 and
                // texture indices at offsetTable[3].
                for (int slot = 0; slot < SaveManager.saveData[SaveManager.getStatsMark(3)]; ++slot) {
                    WidgetManager.createSequenceWidget(slot + 76, SpriteManager.modelHandles, true);
                    WidgetManager.widgets[WidgetManager.lastIndex].textureIndex = SaveManager.activeParams[3] + slot;
                    WidgetManager.widgets[WidgetManager.lastIndex].visible = true;
                }

                // A slot 0 status of 2 or 3 forces the locked slot to 1 before the scroll is
                // derived.
                if (SaveManager.readCardState(0, SaveManager.saveData) == 2 || SaveManager.readCardState(0, SaveManager.saveData) == 3) {
                    GameEngine.levelIndex = 1;
                }

                // Scroll steps 300 per slot, so levelIndex 2 gives -600.
                dragStartX = cursorX2 = -GameEngine.levelIndex * 300;
                // A stored section 41 value below offsetTable[0] raises both levelIndex and the
                // stored byte to offsetTable[0]. Only cursorX2 follows; dragStartX keeps the
                // earlier position.
                if (SaveManager.saveData[SaveManager.getStatsMark(41)] < SaveManager.activeParams[0]) {
                    GameEngine.levelIndex = SaveManager.activeParams[0];
                    SaveManager.saveData[SaveManager.getStatsMark(41)] = (byte) GameEngine.levelIndex;
                    cursorX2 = -GameEngine.levelIndex * 300;
                }

                HangarMenu.update(-1, true, true);
                HangarMenu.phase = 0;
                HangarMenu.selectedIndex = 0;
                // All three hangar panel positions start at the play area height.
                int height = SpriteUtil.areaHeight;
                HangarMenu.panelOffsetB = height;
                HangarMenu.panelOffsetA = height;
                HangarMenu.panelY = height;
                HangarMenu.lastSlot = -1;
                HangarMenu.prepareSlots();
                // firstButton is the index of the first of the two widgets made next (textures 227
                // and 226). It is passed to pendingAction.configure with 1 and 6 once the hangar
                // stats are filled.
                int firstButton = WidgetManager.lastIndex + 1;
                WidgetManager.createSequenceWidget(224, SpriteManager.modelHandles, true);
                WidgetManager.widgets[WidgetManager.lastIndex].textureIndex = 227;
                WidgetManager.createSequenceWidget(223, SpriteManager.modelHandles, true);
                WidgetManager.widgets[WidgetManager.lastIndex].textureIndex = 226;
                // fillStats writes into the shared spriteParams buffer, and element 0 becomes the
                // hangar idle tick count.
                SaveManager.getRankedTotals(-2, SpriteManager.spriteParams);
                HangarMenu.idleTicks = SpriteManager.spriteParams[0];
                HangarMenu.pendingAction.dirty = false;
                HangarMenu.pendingAction.configure(firstButton, 1, 6);
                // Script 67 runs once when stats section 51 is zero and screen 1 set the bonus
                // flag. The flag is then cleared so the script does not repeat.
                if (SaveManager.saveData[SaveManager.getStatsMark(51)] == 0 && DailyBonusScreen.bonusEnabled) {
                    listener.put(67, 0);
                    DailyBonusScreen.bonusEnabled = false;
                }

                // With the tabbed list open and tab bit 2 or 4 set, the hangar begins a 60-tick
                // wait. Its animation starts one ascent above rest, using the value TextLayout3
                // returns for 3. Otherwise there is no wait and no animation.
                if (TabbedListScreen.needsRedraw && (TabbedListScreen.pendingFlags & 6) != 0) {
                    HangarMenu.waitTicks = 60;
                    HangarMenu.animOffset = -TextLayout3.getAscent(3);
                    HangarMenu.animStep = 1;
                    HangarMenu.animPhase = 1;
                } else {
                    HangarMenu.waitTicks = 0;
                    HangarMenu.animPhase = 0;
                }

                Selection.selectedIndex = -1;
                if (!Platform.isDesktopEditor()) {
                    MarkerRenderer.loadSprites();
                }

                byte[] saveData = SaveManager.saveData;
                // Save data is flushed after screen 7 may have rewritten stats section 41.
                SaveManager.flushPendingSave();
                break;
            }
            case 8: {
                // Screen 8 builds the item selector. It uses a scroll controller, a graphics
                // entity that reads the cached resource named by modelHandles[20], a selection
                // widget and two buttons with models and textures 13 and 14.
                ItemSelector.renderer = new ScrollController(SpriteManager.modelHandles);
                BaseEntity graphics = ItemSelector.graphics = new BaseEntity();
                int resource = SpriteManager.modelHandles[20];
                graphics.data = (byte[]) ResourceCache.values[resource];
                ItemSelector.graphics.setBase(5160);
                ItemSelector.selectionBitmap = (SequenceWidget) WidgetManager.createSequenceWidget(227, SpriteManager.modelHandles, true);
                ItemSelector.buttons = new SequenceWidget[2];

                for (int button = 0; button < 2; ++button) {
                    ItemSelector.buttons[button] = (SequenceWidget) WidgetManager.createSequenceWidget(button + 13, SpriteManager.modelHandles, true);
                    ItemSelector.buttons[button].textureIndex = button + 13;
                }

                int rows = SaveManager.countPlanetFlagged1(SaveManager.saveData);
                int cols = SaveManager.countFlagged8(SaveManager.saveData);
                // Both index arrays use the larger of the row and column counts so either mode
                // fits. With 6 rows and 9 columns, each holds 9.
                ItemSelector.selectedIndices = new int[Math.max(rows, cols)];
                ItemSelector.filteredIndices = new int[Math.max(rows, cols)];
                // currentMode is set to -1 first, so setMode(0) starts from a mode other than 0.
                ItemSelector.currentMode = -1;
                ItemSelector.setMode(0);
                ItemSelector.selectedIndexTemp = 0;
                // Marker sprites load only outside the desktop editor and only while bit 4 of the
                // save flags is clear.
                if (!Platform.isDesktopEditor() && (SaveManager.getFlags() & 4) == 0) {
                    MarkerRenderer.loadSprites();
                }
                break;
            }
            case 9:
                UnitMenu.init();
                UnitMenu.processInput(true);
                if (!Platform.isDesktopEditor() && (SaveManager.getFlags() & 4) == 0) {
                    MarkerRenderer.loadSprites();
                }
                break;
            case 11:
                TabbedListScreen.init();
                if (!Platform.isDesktopEditor() && (SaveManager.getFlags() & 4) == 0) {
                    MarkerRenderer.loadSprites();
                }
                break;
            case 12:
            case 13: {
                // Slot limit is 5 in the full version and 6 otherwise.
                if (HudPanel.fullVersion) {
                    HudPanel.slotBase = 5;
                } else {
                    HudPanel.slotBase = 6;
                }

                // Model levelIndex + 76 matches the numbering screen 7 uses for its slot widgets.
                WidgetManager.createSequenceWidget(GameEngine.levelIndex + 76, SpriteManager.modelHandles, true);
                BaseEntity viewport = HudPanel.painter = new BaseEntity();
                int resource = SpriteManager.modelHandles[20];
                viewport.data = (byte[]) ResourceCache.values[resource];
                HudPanel.painter.setBase(6687);
                HudPanel.painter.setFrame(5);
                // loadFrom fills spriteParams, and element 7 is an entry number whose model is at
                // entryData[entry * 9 + 4]. The second loadFrom overwrites the same buffer, so
                // entryA must be read before it.
                HudPanel.painter.readElement(0, SpriteManager.spriteParams);
                int entryA = SpriteManager.spriteParams[7];
                SequenceWidget cursorA = (SequenceWidget) WidgetManager.createSequenceWidget(entryData[entryA * 9 + 4], SpriteManager.modelHandles, true);
                cursorA.textureIndex = entryA;
                HudPanel.cursorA = cursorA;
                HudPanel.painter.readElement(1, SpriteManager.spriteParams);
                int entryB = SpriteManager.spriteParams[7];
                SequenceWidget cursorB = (SequenceWidget) WidgetManager.createSequenceWidget(entryData[entryB * 9 + 4], SpriteManager.modelHandles, true);
                cursorB.textureIndex = entryB;
                HudPanel.cursorB = cursorB;
                // Only screen 12 loads the model looked up for the current stage plus 153.
                if (GameBase.lastFrame == 12) {
                    int model = getSlotValue(GameEngine.stage + 153, 0);
                    SpriteManager.loadModel(model, model);
                }

                // Reads stats section 55 as unsigned through & 255 into slotHeight, then stores
                // the next value wrapped at offsetTable[77]. With 4 stored and a limit of 5, 0 is
                // written back.
                int nextSlot = ((HudPanel.slotHeight = SaveManager.saveData[SaveManager.getStatsMark(55)] & 255) + 1) % SaveManager.activeParams[77];
                SaveManager.saveData[SaveManager.getStatsMark(55)] = (byte) nextSlot;
                HangarMenu.prepareSlots();
                HangarMenu.refreshSlots(true);
                // The three-element slot arrays are created before initSlots runs.
                HudPanel.slotMax = new int[3];
                HudPanel.slotFrame = new int[3];
                HudPanel.initSlots();
                TabbedListScreen.init();
                break;
            }
            case 14: {
                Selection.selectedPage = 0;
                // selectedSlot is the index the first record widget will take.
                Selection.selectedSlot = WidgetManager.lastIndex + 1;
                // recordTable holds 15 ints per record, and field 6 is an entry number. A 45-value
                // table yields 3 widgets; a remainder below 15 is dropped by the integer division.
                int records = PurchaseManager.recordTable.length / 15;
                int offset = 0;
                int record = 0;

                while (record < records) {
                    Selection.selectedPage++;
                    int entry = PurchaseManager.recordTable[offset + 6];
                    WidgetManager.createSequenceWidget(entryData[entry * 9 + 4], SpriteManager.modelHandles, true);
                    WidgetManager.widgets[WidgetManager.lastIndex].textureIndex = entry;
                    WidgetManager.widgets[WidgetManager.lastIndex].visible = true;
                    record++;
                    offset += 15;
                }

                Selection.confirmed = false;
                break;
            }
            case 15:
                // Screen 15 resets the raid controller and returns before the widget scan.
                RaidController.reset();
                return -1;
            case 16: {
                // currentDay and claimedDay are the day of month plus dayCursor minus 1. With day
                // 10 and a weekday value of 3, both become 12.
                int day = AppUtils.getDayOfMonth(0L);
                DailyBonusScreen.dayCursor = AppUtils.getWeekday(0L);
                DailyBonusScreen.bonusSlot = AppUtils.getDaysInMonth(0L);
                DailyBonusScreen.currentDay = DailyBonusScreen.claimedDay = day + DailyBonusScreen.dayCursor - 1;
                int[] bounds = SpriteManager.spriteParams;
                int resource = SpriteManager.modelHandles[20];
                // readSpriteBounds writes four bounds into the shared spriteParams buffer.
                SpriteUtil.readSpriteBounds(4, bounds, 6571, 0, (byte[]) ResourceCache.values[resource]);
                // The bounds use 8 fractional bits, so shifting right by 8 gives whole pixels.
                int left = SpriteManager.spriteParams[0] >> 8;
                int top = SpriteManager.spriteParams[1] >> 8;
                int right = SpriteManager.spriteParams[2] >> 8;
                int bottom = SpriteManager.spriteParams[3] >> 8;
                // Addition binds tighter than >>, so this is (left + areaWidth + right) / 2. With
                // left 20, width 480 and right -40, the result is 230.
                int centerX = left + SpriteUtil.areaWidth + right >> 1;
                int centerY = SpriteUtil.areaHeight + top + bottom >> 1;
                // lastDay records the index the first of the two buttons will take.
                DailyBonusScreen.lastDay = WidgetManager.lastIndex + 1;

                for (int button = 0; button < 2; ++button) {
                    if (button == 0) {
                        WidgetManager.createSequenceWidget(262, SpriteManager.modelHandles, true);
                        WidgetManager.widgets[WidgetManager.lastIndex].textureIndex = 265;
                    } else {
                        WidgetManager.createSequenceWidget(263, SpriteManager.modelHandles, true);
                        WidgetManager.widgets[WidgetManager.lastIndex].textureIndex = 266;
                    }
                    WidgetManager.widgets[WidgetManager.lastIndex].visible = true;
                    // Both buttons get the same centre, x in posX and y in posY. The closing
                    // scan reads these same two fields as coordinates.
                    WidgetManager.widgets[WidgetManager.lastIndex].posX = centerX;
                    WidgetManager.widgets[WidgetManager.lastIndex].posY = centerY;
                }

                // The session is updated for each ad kind only when no ad of that kind is
                // available.
                if (!AdSessionController.checkAdAvailable(true)) {
                    AdSessionController.updateSession(true);
                }

                if (!AdSessionController.checkAdAvailable(false)) {
                    AdSessionController.updateSession(false);
                }

                DailyBonusScreen.bonusMode = 0;
                DailyBonusScreen.savedDay = -1;
                DailyBonusScreen.bonusEnabled = false;
                break;
            }
            default:
                break;
        }

        // frameCounter is taken after the switch, so it lies past every widget this setup made.
        frameCounter = WidgetManager.lastIndex + 1;

        // The scan walks the inherited cursorX..cursorY range, not the columnCount..frameCounter
        // range recorded above.
        for (int widget = cursorX; widget < cursorY; ++widget) {
            switch (WidgetManager.widgets[widget].textureIndex) {
                case 1:
                    WidgetManager.widgets[widget].setEnabled(false);
                    break;
                case 12:
                    cameraOffsetX = WidgetManager.widgets[widget].posY;
                    break;
                case 61:
                    WidgetManager.widgets[widget].setEnabled(false);
                    break;
                case 225:
                    WidgetManager.widgets[widget].visible = false;
                    break;
                case 228:
                    if (UnitMenu.hintVisible) {
                        // Spawns at the widget position in 8-bit fixed point, 64 pixels above its
                        // layer value. Rotation 100 and layer 200 give 25600 and (200 - 64) << 8 =
                        // 34816.
                        ParticleSystem.spawnBurst(WidgetManager.widgets[widget].posX << 8, WidgetManager.widgets[widget].posY - 64 << 8, 10240, 10240, 8);
                    }
                    break;
                default:
                    break;
            }
        }

        handler.updateTarget(-1, -1, -1, 0, false, true);
        return -1;
    }

    /**
     * Runs one tick of the current screen and always returns 0. It relies on getScrollPos having
     * run for this screen, since it consumes the flags and widgets that setup left behind.
     */
    @Override
    public final int getHeight() {
        // '@' is char 64, so this tests bit 64 of GameBase.flags.
        if ((GameBase.flags & '@') != 0) {
            switch (GameBase.lastFrame) {
                case 3:
                    if (!RewardCheck.isAvailable()) {
                    }
                    break;
                case 14:
                    if (Selection.selectedIndex == 1) {
                        RewardCheck.isAvailable();
                        RewardCheck.isAvailable();
                    }
                    break;
                default:
                    break;
            }
        }

        if (stateFlags[47] != -1) {
            // When the scroll plus visible height plus 3 reaches the content height, camX snaps
            // back to 3/8 of the width. Otherwise it advances by 768, which is 3 pixels in 8-bit
            // fixed point.
            if (Playfield.getOffsetX(Camera.startX) + Playfield.getWidth(Camera.startX) + 3 >= Playfield.getPixelWidth(Camera.startX)) {
                Camera.Camera_mapX = (SpriteUtil.areaWidth / 2 - SpriteUtil.areaWidth / 8) << 8;
            } else {
                Camera.Camera_mapX += 768;
            }

            Playfield.drawTile(0, -16715521, -16715521, -16715521, -16715521);
            Camera.update(true);
        }

        screens:
        switch (GameBase.lastFrame) {
            case 2:
                // Runs once: bit 2 of stateFlags[43] latches on the first tick where updateTick
                // returns true, and the dialog is hidden.
                if (Analytics2.updateTick() && (stateFlags[43] & 2) == 0) {
                    stateFlags[43] |= 2;
                    setDialogVisible(false);
                }
                break;
            case 3:
                if (paused) {
                    listener.put(69, 0);
                    paused = false;
                } else if (listener.count == 0) {
                    boolean shown;
                    checks: {
                        if (inputReady) {
                            // Walks slots from the weekday value up to 41. Each unclaimed value is
                            // added to bonus or regular, and every visited slot is cleared,
                            // claimed or not. A weekday of 3 visits slots 3 to 41.
                            int slot = AppUtils.getWeekday(0L);
                            int regular = 0;
                            int bonus = 0;
                            for (; slot < 42; slot++) {
                                if (!SaveManager.isPlanetOwned(slot)) {
                                    if (DailyBonusScreen.isBonusDay(slot)) {
                                        bonus += SaveManager.getSlotValue(slot);
                                    } else {
                                        regular += SaveManager.getSlotValue(slot);
                                    }
                                }
                                SaveManager.clearSlot(slot);
                            }

                            boolean reported;
                            // Script 85 receives both totals as two arguments. With both zero
                            // nothing is queued, and inputReady is cleared below.
                            if (bonus <= 0 && regular <= 0) {
                                reported = false;
                            } else {
                                MissionScreen.spareBuffer[0] = regular;
                                MissionScreen.spareBuffer[1] = bonus;
                                listener.addAll(85, MissionScreen.spareBuffer, 2);
                                reported = true;
                            }

                            if (reported) {
                                shown = true;
                                break checks;
                            }
                            inputReady = false;
                        }

                        if (!musicEnabled) {
                            shown = false;
                        } else {
                            int milestone = SaveManager.consumePendingSave();
                            // Milestones of 105 and above run script 30, except 109 which runs 31.
                            // Milestones 99 to 104 run 29. Below 99 nothing runs, but musicEnabled
                            // still clears.
                            if (milestone >= 105) {
                                listener.put(milestone == 109 ? 31 : 30, milestone);
                            } else if (milestone >= 99) {
                                listener.put(29, milestone);
                            }

                            musicEnabled = false;
                            shown = true;
                        }
                    }

                    // The debug and menu-state scripts run only on a tick where neither the tally
                    // nor the milestone branch queued something.
                    if (!shown) {
                        if (debugMode) {
                            if (MissionScreen.appVersion == null) {
                                MissionScreen.appVersion = AppUtils.getString("AppVersion");
                            }

                            listener.put(73, 0);
                            debugMode = false;
                        }

                        if (lastMenuState != 0) {
                            int script = lastMenuState == 1 ? 74 : (lastMenuState == 2 ? 75 : 76);
                            listener.put(script, 0);
                            lastMenuState = 0;
                        }
                    }
                }

                // Bit 64 of purchaseFlags marks a pending code. It is acted on only once
                // EventTracker.holder has a value, and then the holder and the pending flag are
                // reset.
                if ((PurchaseManager.purchaseFlags & 64) != 0) {
                    String code = EventTracker.holder.name;
                    if (code != null) {
                        EventTracker.reset();
                        PurchaseManager.clearPendingFlag();
                        // A code whose length is not 12 runs script 77. A 12-character code is
                        // sent only when AppUtils.isMuted is true, items 1 and 2 are not owned and
                        // analytics reporting is on; otherwise script 33 runs with 1.
                        // The client must be connected (session.ready, as in PurchaseManager's gates).
                        if (code.length() != 12) {
                            listener.put(77, 0);
                        } else if (AppUtils.isMuted() && !PurchaseManager.hasItemOwned(1) && !PurchaseManager.hasItemOwned(2) && Analytics2.session.ready && Analytics2.isReportingEnabled()) {
                            // Bit 32 is set as soon as the code passes these checks, before the
                            // request is built.
                            PurchaseManager.purchaseFlags |= 32;
                            Analytics2.auxNames[0] = code;
                            String[] codes = Analytics2.auxNames;
                            if (!PurchaseManager.hasItemOwned(2)) {
                                String action = Analytics2.eventParams[80];
                                String[] params = Analytics2.eventParams;
                                // The request needs a game client and both login bits 1 and 2.
                                // Otherwise nothing is sent, though bit 32 stays set.
                                if (PlayerSession.gameClient != null && (PlayerSession.loginFlags & 1) != 0 && (PlayerSession.loginFlags & 2) != 0) {
                                    RemoteClient.RequestBuilder builder = PlayerSession.gameClient.requestFactory.newBuilder();
                                    builder.setAction(action);

                                    for (int param = 0; param <= 0; ++param) {
                                        builder.addParam(params[81], codes[0]);
                                    }

                                    // The result arrives asynchronously through the
                                    // ResourceCallback callback, not in this tick.
                                    builder.submit(new ResourceCallback());
                                }
                            }
                        } else {
                            listener.put(33, 1);
                        }
                    }
                }

                // Pending analytics uploads and the scene flow advance on every screen 3 tick.
                Analytics2.flushPending();
                SceneFlow.update();
                break;
            case 6:
                // Acts only when bit 16777216 of GameBase.flags is set and offsetY exceeds
                // frameState by at least 2.
                if ((GameBase.flags & 16777216) != 0 && SpriteUtil.offsetY - frameState >= 2) {
                    if (dragging) {
                        dragging = false;
                        if ((SaveManager.getFlags() & 4) == 0) {
                            // adState 1 routes to a platform service and adState 2 to an
                            // advertisement. Both branches are skipped while save flag bit 4 is
                            // set.
                            switch (RewardedAdController.adState) {
                                case 1:
                                    if ((SaveManager.getFlags() & 4) == 0) {
                                        // eventCount picks one service: 1 restores purchases, 128
                                        // shows feedback and 64 shows an interstitial. Each sets
                                        // bit 524288 of GameBase.flags when its gate is ready, but
                                        // calls the service only if the matching inputFlags bit
                                        // (1, 128 or 64) is set.
                                        if (StatsCounters.eventCount == 1 && FeatureGate.isReady()) {
                                            GameBase.flags |= 524288;
                                            if ((FeatureFlags.inputFlags & 1) != 0) {
                                                GameBase.context.services.billing.showInterstitial();
                                            }
                                        } else if (StatsCounters.eventCount == 128 && CapabilityCheck.isFeatureEnabled()) {
                                            GameBase.flags |= 524288;
                                            if ((FeatureFlags.inputFlags & 128) != 0) {
                                                GameBase.context.services.feedback.showInterstitial();
                                            }
                                        } else if (StatsCounters.eventCount == 64 && AchievementGate.isAchievementEnabled()) {
                                            GameBase.flags |= 524288;
                                            if ((FeatureFlags.inputFlags & 64) != 0) {
                                                GameBase.context.services.ads.showInterstitial("SCR_INTERSTITIAL_2_HANGAR");
                                            }
                                        }
                                    }
                                    break;
                                case 2:
                                    // skippable chooses between a video ad and an interstitial. On
                                    // success with an active ad name, click, view and report
                                    // messages are sent, labelled with the name plus "skippable"
                                    // or "non skippable".
                                    if (!RewardedAdController.skippable
                                            ? AdSessionController.reportAdClick(0, "SCR_INTERSTITIAL_2_HANGAR", true)
                                            : AdSessionController.showVideoAd("SCR_INTERSTITIAL_2_HANGAR")) {
                                        String adName = AdSessionController.getActiveAdName();
                                        if (adName != null) {
                                            String adLabel;
                                            if (!RewardedAdController.skippable) {
                                                adLabel = adName + " non skippable";
                                            } else {
                                                adLabel = adName + " skippable";
                                            }
                                            GameMessages.sendMessage(24, adLabel + " clicked");
                                            GameMessages.sendMessage(25, adLabel);
                                            GameMessages.sendSkillReport(45);
                                            GameMessages.sendMessage(2, SaveManager.clickNames[75]);
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (RewardedAdController.isVideoAvailable() && RewardedAdController.finishVideoAd()) {
                        // Reached once dragging is false. A finished rewarded video sets bit 2 of
                        // stateFlags[43] and shows the dialog.
                        stateFlags[43] |= 2;
                        setDialogVisible(true);
                    }
                }
                break;
            case 7:
                // Screen 7 resumes any interrupted purchase on every tick.
                PurchaseManager.resumePurchase();
                break;
            case 11:
                Analytics2.flushPending();
                SceneFlow.update();
                break;
            case 12:
            case 13:
                Analytics2.flushPending();
                SceneFlow.update();
                break;
            case 14: {
                int surveys;
                // The survey count is queried only when bit 256 of inputFlags is set; otherwise it
                // counts as 0.
                if ((FeatureFlags.inputFlags & 256) == 0) {
                    surveys = 0;
                } else {
                    surveys = GameBase.context.services.pollfish.getSurveyCount();
                }
                if (surveys > 0) {
                    GameMessages.sendMessage(24, new StringBuilder().append("Pollfish survey").append(" completed").toString());
                    GameMessages.sendMessage(26, "Pollfish survey");
                    GameMessages.sendSkillReport(46);
                    // The reward scales with surveys: 2 surveys with offsetTable[79] at 50 send
                    // 100 to script 22.
                    int reward = surveys * SaveManager.activeParams[79];
                    listener.put(22, reward);
                } else if ((PollfishController.surveyState & 1) != 0) {
                    PollfishController.surveyState &= -2;
                    PollfishController.showSurvey();
                    PollfishController.reportSurveyClick(166);
                }

                PurchaseManager.resumePurchase();
                break;
            }
            case 15: {
                SceneFlow.update();
                boolean finished;
                // Mode 0 waits for one share result. Mode 1 chains sign-in, an optional media
                // upload and the post. Setting finished returns to nextScreen after this switch.
                switch (TwitterShare.state) {
                    case 0:
                        // Results are polled as error, then cancel, then success, and the first
                        // one found ends the tick's check.
                        if (TwitterAuth.takeApiError()) {
                            listener.put(33, 9);
                            finished = true;
                            break;
                        }
                        if (TwitterAuth.takeCancelled()) {
                            GameMessages.sendSkillReport(59);
                            finished = true;
                            break;
                        }
                        if (TwitterAuth.isAuthorized()) {
                            if (TwitterShare.shareType != -1) {
                                listener.put(39, 0);
                            }
                            GameMessages.sendSkillReport(58);
                            finished = true;
                            break;
                        }
                        finished = false;
                        break;
                    case 1: {
                        if (TwitterShare.signedIn) {
                            if (TwitterAuth.takeApiError()) {
                                listener.put(33, 9);
                                // Every failure or cancel path in mode 1 clears bit 4 of
                                // MissionScreen.uiFlags.
                                MissionScreen.uiFlags &= ~4;
                                finished = true;
                                break;
                            }
                            if (TwitterAuth.takeCancelled()) {
                                GameMessages.sendSkillReport(59);
                                MissionScreen.uiFlags &= ~4;
                                finished = true;
                                break;
                            }
                            if (TwitterAuth.isAuthorized()) {
                                TwitterShare.signedIn = false;
                                GameMessages.sendSkillReport(58);
                                if (TwitterShare.linkLoader.data != null) {
                                    // upload the captured image first; the post follows once the media upload reports back
                                    TwitterShare.pending = true;
                                    TwitterShare.mediaId = null;
                                    byte[] image = TwitterShare.linkLoader.data;
                                    // The upload is sent only if service flag bit 8 is set and the
                                    // API is loaded and signed in. In every case uploading stays
                                    // true, so later ticks wait on the state bits.
                                    if ((FeatureFlags.featureFlags & 8) != 0 && TwitterAuth.api.isLoaded() && TwitterAuth.api.isSignedin()) {
                                        // The image bytes are sent Base64 encoded in the
                                        // media_data field.
                                        char[] encoded = Base64Codec.toChars(image);
                                        String media = new String(encoded);
                                        TwitterAuth.mediaId = null;
                                        // ~0x1c0 clears bits 0x40, 0x80 and 0x100, which the
                                        // uploading branch reads as success, cancel and failure
                                        // for this request.
                                        TwitterAuth.flags &= ~0x1c0;
                                        TwitterRequest request = new TwitterRequest(TwitterRequestType.POST,
                                                "https://upload.twitter.com/1.1/media/upload.json");
                                        request.put("media_data", media);
                                        TwitterAuth.api.newAPIRequest(request, new UploadListener());
                                    }
                                    // break screens leaves the outer switch, skipping the capture
                                    // refresh and the finished check for this tick.
                                    break screens;
                                }
                                // With no captured image, the post goes out right after sign-in,
                                // without any upload.
                                TwitterShare.pending = false;
                                TwitterShare.shareScore(TwitterShare.shareType, TwitterShare.score, TwitterShare.message, TwitterShare.level, TwitterShare.detail, TwitterShare.rank);
                                break screens;
                            }
                            finished = false;
                            break;
                        }
                        // Failure (0x100) and cancel (0x80) are read and cleared in that order. On
                        // success (0x40) the media id is copied and the post sent, and the screen
                        // stays open for the post result.
                        if (TwitterShare.pending) {
                            boolean failed = (TwitterAuth.flags & 0x100) != 0;
                            TwitterAuth.flags &= ~0x100;
                            if (failed) {
                                listener.put(33, 3);
                                MissionScreen.uiFlags &= ~4;
                                finished = true;
                                break;
                            }
                            boolean cancelled = (TwitterAuth.flags & 0x80) != 0;
                            TwitterAuth.flags &= ~0x80;
                            if (cancelled) {
                                GameMessages.sendSkillReport(63);
                                MissionScreen.uiFlags &= ~4;
                                finished = true;
                                break;
                            }
                            // 0x40 is not cleared here, but uploading turns false, so this branch
                            // is not entered again.
                            if ((TwitterAuth.flags & 0x40) != 0) {
                                TwitterShare.pending = false;
                                TwitterShare.mediaId = TwitterAuth.mediaId;
                                TwitterShare.shareScore(TwitterShare.shareType, TwitterShare.score, TwitterShare.message, TwitterShare.level, TwitterShare.detail, TwitterShare.rank);
                                finished = false;
                                break;
                            }
                            finished = false;
                            break;
                        }
                        // After any upload, the post result uses bits 0x20 for failure, 0x10 for
                        // cancel and 8 for success. On success, script 38 grants postReward.
                        boolean failed = (TwitterAuth.flags & 0x20) != 0;
                        TwitterAuth.flags &= ~0x20;
                        if (failed) {
                            listener.put(33, 3);
                            finished = true;
                            break;
                        }
                        boolean cancelled = (TwitterAuth.flags & 0x10) != 0;
                        TwitterAuth.flags &= ~0x10;
                        if (cancelled) {
                            GameMessages.sendSkillReport(62);
                            finished = true;
                            break;
                        }
                        if ((TwitterAuth.flags & 8) != 0) {
                            listener.put(38, TwitterShare.rank);
                            GameMessages.sendSkillReport(61);
                            finished = true;
                            break;
                        }
                        finished = false;
                        break;
                    }
                    default:
                        finished = false;
                        break;
                }
                // The capture view refreshes on every tick that reaches here, whether or not the
                // share finished.
                TwitterShare.linkLoader.fetcher.deliver();
                // nextScreen is read and opened before TwitterShare.reset is called.
                if (finished) {
                    setWidgetEnabled(TwitterShare.shareType, true);
                    TwitterShare.reset();
                }
                break;
            }
            default:
                break;
        }

        // An empty cursorX..cursorY range clears every widget.
        if (cursorX == cursorY) {
            WidgetManager.clearAll();
        }

        return 0;
    }

    /*
     * Routes key presses, pointer events and per-frame redraws for the menu screens, dispatching on
     * GameBase.lastFrame to the static controller of whichever screen is showing. isEnabled and
     * getSlotIndex filter keys, updateTarget runs with the latest pointer position and touch flags,
     * and setRedraw paints either the particle layer or the base layer. All state is static and
     * shared: the previous pointer position kept in hoverIndex and selectedIndex2 lets the next
     * updateTarget call compute drag deltas. cursorX2 and cursorY2 are drag targets that dragStartX
     * and dragY2 chase by halving the gap on every call. Most branches do nothing while
     * listener.count is above zero.
     */

    /**
     * Always returns false. Key 28 is handled in priority order: an available rewarded video, then
     * open dialogs (which start a mission), then an active hangar phase (forced to 3). Each of
     * these resets sprite state and returns early, so later branches see key 28 only when none of
     * them applied.
     */
    @Override
    public final boolean isEnabled(int keyCode)
    {
        if(keyCode == 28)
        {
            if(RewardedAdController.isVideoAvailable())
            {
                SpriteUtil.resetState();
                return false;
            }
            if(listener.count > 0)
            {
                MissionScreen.closeTop();
                SpriteUtil.resetState();
                return false;
            }
            if(HangarMenu.phase != 0)
            {
                HangarMenu.phase = 3;
                SpriteUtil.resetState();
                return false;
            }
            // On screen 14, stateFlags[1] receives elapsedTicks. The exception is elapsedTicks 15,
            // where the slot for the current level is resolved first and resolveMenuState supplies
            // the value.
            if(GameBase.lastFrame == 14)
            {
                if(GameBase.elapsedTicks == 15)
                {
                    HangarMenu.resolveSlot(GameEngine.levelIndex);
                    stateFlags[1] = resolveMenuState();
                } else
                {
                    stateFlags[1] = GameBase.elapsedTicks;
                }
            }
        }
        // Key 28 reaches this switch only when no early return fired, so on screen 3 it opens
        // dialog 7. Key 62 on screen 15 re-enters updateTarget with hit id -1, no position, touch
        // flags 2 and dragged set.
        switch(GameBase.lastFrame)
        {
        case 3: // '\003'
            if(keyCode == 28)
                listener.put(7, 0);
            break;

        case 15: // '\017'
            if(keyCode == 62)
                handler.updateTarget(-1, -1, -1, 2, true, false);
            break;
        }
        return false;
    }

    /**
     * Returns slot unchanged except on screen 3, where keys 42, 76 and 236 map to -1 unless both
     * musicEnabled and inputReady are set. The fall-through only reaches a break.
     */
    @Override
    public final int getSlotIndex(int keyCode, int slot)
    {
        if(GameBase.lastFrame == 3)
        {
            switch(keyCode)
            {
            case 42: // '*'
            case 76: // 'L'
            case 236: // '\354'
                if(!musicEnabled || !inputReady)
                    slot = -1;
                // fall through

            default:
                break;
            }
        }
        return slot;
    }

    /**
     * Order matters. Drag deltas are applied first from the previous pointer position, then the
     * new position is recorded, then the current screen's handler runs, and finally the smoothed
     * drag values ease. An x or y of -1 means that axis has no coordinate.
     */
    @Override
    public final void updateTarget(int hitId, int x, int y, int touchFlags, boolean dragged, boolean reset)
    {
        // A pointer in the vertical band 64 to 300 during an active hangar phase moves the phase
        // to 3, the same state key 28 forces.
        if(x != -1 && HangarMenu.phase != 0 && y >= 64 && y <= 300)
            HangarMenu.phase = 3;
        // While touch bit 4 is set and there is no reset and no open dialog, dragged is forced
        // true and the cursor follows the pointer. For example, a previous y of 200 and a new y of
        // 180 gives cursorY2 -= 20. Horizontal motion moves cursorX2 in hangar phase 0 and the
        // hangar panel otherwise.
        if(!reset && listener.count == 0)
            if((touchFlags & 4) != 0)
            {
                dragged = true;
                if(y != -1 && GameCanvas.selectedIndex2 != -1)
                    cursorY2 -= GameCanvas.selectedIndex2 - y;
                if(x != -1 && GameCanvas.hoverIndex != -1)
                    if(HangarMenu.phase == 0)
                        cursorX2 -= GameCanvas.hoverIndex - x;
                    else
                        HangarMenu.panelOffsetA -= GameCanvas.hoverIndex - x;
            }
        // Stored after the delta so the next call measures motion from this position.
        GameCanvas.hoverIndex = x;
        GameCanvas.selectedIndex2 = y;
        switch(GameBase.lastFrame)
        {
        case 3: // '\003'
            // Screen 3 walks the widget range cursorX to cursorY. Widgets whose entry falls in
            // the window starting at SaveManager.values_[3] with length values_[2] drift right
            // using fixed-point velocity. For example, velocity 64<<8 = 16384 gives 16384*13 >> 16
            // = 3 pixels per call.
            for(int index = cursorX; index < cursorY; index++)
            {
                SequenceWidget widget = (SequenceWidget)WidgetManager.widgets[index];
                if(widget.textureIndex >= SaveManager.activeParams[3] && widget.textureIndex < SaveManager.activeParams[3] + SaveManager.activeParams[2])
                {
                    // Clears bit 29 of the flags and marks the widget for update on every call,
                    // not only when it respawns.
                    widget.renderFlags &= 0xdfffffff;
                    widget.bAnimate = true;
                    widget.posX += (widget.transform[0] * 13) >> 16;
                    widget.posY += (widget.velocityY * widget.transform[0]) >> 16;
                    // Once 300 pixels past the right edge, or on reset, the widget respawns left
                    // of the screen at a random x between -1200 and -200 and y between 250 and
                    // 400, with a new sprite variant. The speed range grows with index, so later
                    // widgets move faster. sizeOffset is randomBetween(0, 8) minus 5, so vertical
                    // drift can go either way and scales with speed.
                    if(widget.posX >= SpriteUtil.areaWidth + 300 || reset)
                    {
                        int variant = SpriteUtil.randomBetween(0, 9);
                        widget.createSequence(variant + 76, tileStates);
                        WidgetManager.widgets[index].textureIndex = variant + 104;
                        widget.posX = -SpriteUtil.randomBetween(200, 1200);
                        widget.posY = SpriteUtil.randomBetween(250, 400);
                        widget.transform[0] = SpriteUtil.randomBetween(index * 3 * 8, (index * 3 + 3) * 8) << 8;
                        widget.transform[1] = widget.transform[0];
                        widget.velocityY = SpriteUtil.randomBetween(0, 8) - 5;
                    }
                }
                switch(WidgetManager.widgets[index].textureIndex)
                {
                // The entry 12 widget bobs around cameraOffsetX. spriteParams is reused as a
                // scratch list of eight dialog ids. A particle spawns at the widget, converted to
                // 8-bit fixed point, once every eight offsetX values, unless the listener reports
                // any of those ids showing. Note this uses the widget cast at the top of the loop.
                case 12: // '\f'
                    WidgetManager.widgets[index].posY = cameraOffsetX + MathUtils.sinScaled(2L, SpriteUtil.offsetX << 3);
                    SpriteManager.spriteParams[0] = 6;
                    SpriteManager.spriteParams[1] = 13;
                    SpriteManager.spriteParams[2] = 29;
                    SpriteManager.spriteParams[3] = 30;
                    SpriteManager.spriteParams[4] = 31;
                    SpriteManager.spriteParams[5] = 20;
                    SpriteManager.spriteParams[6] = 85;
                    SpriteManager.spriteParams[7] = 57;
                    if(!listener.containsAny(SpriteManager.spriteParams, 8) && (SpriteUtil.offsetX & 7) == 0)
                        ParticleSystem.spawnBurst(widget.posX << 8, widget.posY << 8, 76800, 51200, 1);
                    break;
                }
            }

            break;

        // Screens 4 and 5 tick the unit menu, advance the purchase flow with the hit id, drag flag
        // and screen id, then step the particles. Screen 7 has the same shape with hangar
        // slots.
        case 4: // '\004'
        case 5: // '\005'
            UnitMenu.updateTick();
            SideMenu.scrollTo(hitId, dragged, GameBase.lastFrame);
            ParticleSystem.update();
            break;

        case 7: // '\007'
            UnitMenu.updateTick();
            HangarMenu.update(hitId, dragged, reset);
            ParticleSystem.update();
            break;

        // Screen 8: the selector's hit box comes from graphics bounds in 8-bit fixed point
        // relative to the screen centre. For example, spriteParams[0] = -25600 gives left =
        // centerX - 100. Scroll input is forwarded only when the pointer is inside or focus is
        // already on the selection bitmap. Breaking out still runs the easing below the switch.
        case 8: // '\b'
            if(y >= 0)
            {
                int centerX = SpriteUtil.areaWidth >> 1;
                int centerY = SpriteUtil.areaHeight >> 1;
                ItemSelector.graphics.setFrame(ItemSelector.styleIndex);
                ItemSelector.graphics.setActive(true);
                ItemSelector.graphics.loadBounds(2, SpriteManager.spriteParams, 0);
                int left = (SpriteManager.spriteParams[0] >> 8) + centerX;
                int top = (SpriteManager.spriteParams[1] >> 8) + centerY;
                int right = centerX + (SpriteManager.spriteParams[2] >> 8);
                int bottom = centerY + (SpriteManager.spriteParams[3] >> 8);
                boolean inside = x >= left && x < right && y >= top && y < bottom;
                int focusId = -1;
                if(focusTarget == ItemSelector.selectionBitmap.spriteId)
                    focusId = focusTarget;
                else
                if(!inside)
                    break;
                ItemSelector.renderer.scroll(listener.count > 0, 0, y, focusId, touchFlags, false);
            }
            break;

        // Screen 9 ticks the unit menu, passes the pointer and flags to it, then applies any
        // upgrade.
        case 9: // '\t'
            UnitMenu.updateTick();
            UnitMenu.updateScroll(touchFlags, x, y);
            UnitMenu.applyUpgrade();
            break;

        case 11: // '\013'
        case 12: // '\f'
        case 13: // '\r'
            // Screens 11 to 13 skip all list handling while Analytics2.started is set. Tab state 1
            // means waiting: enabled reporting moves tabs 1 and 2 to state 2, and a timeout moves
            // them to 4. Tab 0 is never changed here.
            if(!Analytics2.started)
            {
                if(Analytics2.isReportingEnabled())
                {
                    for(int tab = 1; tab <= 2; tab++)
                        if(TabbedListScreen.tabStates[tab] == 1)
                            TabbedListScreen.tabStates[tab] = 2;

                } else
                if(Analytics2.timedOut)
                {
                    for(int tab = 1; tab <= 2; tab++)
                        if(TabbedListScreen.tabStates[tab] == 1)
                            TabbedListScreen.tabStates[tab] = 4;

                }
                // A result queued through setPending is applied once. The row's state changes, the
                // list is laid out if that row is showing (state 5 switches mode to 1), and
                // pictures may be requested. setPending(-1, -1, false) clears it so it is not
                // reapplied on the next call.
                if(TabbedListScreen.pendingTab != -1)
                {
                    int newState = TabbedListScreen.pendingTab;
                    int row = TabbedListScreen.pendingRow;
                    boolean loadPictures = TabbedListScreen.pendingFlag;
                    TabbedListScreen.tabStates[row] = newState;
                    if(TabbedListScreen.currentTab == row)
                    {
                        TabbedListScreen.layoutList(row);
                        if(TabbedListScreen.tabStates[row] == 5)
                            TabbedListScreen.mode = 1;
                    }
                    // Needs SaveManager flag 0x10 and skips row 0. Each entry with a label but no
                    // value queues a GET on the label plus "/picture" with redirect=false.
                    // pendingCount counts the requests, and the callback gets the list and entry
                    // index. Each request clears bits 13 to 15 of loginState.
                    if(loadPictures && (SaveManager.getFlags() & 0x10) != 0 && row != 0)
                    {
                        ItemList list = TabbedListScreen.tabs[row];
                        list.completedCount = 0;
                        list.pendingCount = 0;
                        for(int entry = 0; entry < list.itemCount; entry++)
                            if(list.labels[entry] != null && list.values[entry] == null)
                            {
                                list.pendingCount++;
                                String userId = list.labels[entry];
                                SocialLoginManager.loginState &= 0xffff1fff;
                                String path = userId + "/picture";
                                alo request = (new alo()).c(path).useGet();
                                request.b("redirect", "false");
                                SocialLoginManager.loginManager.a(request, new SocialLoginManager.PictureCallback(userId, list, entry));
                            }

                        list.state = 1;
                    }
                    TabbedListScreen.setPending(-1, -1, false);
                }
                // The screen picks the event arguments: 12 sends type 1 with the current stage, 13
                // sends type 0 with stage -1, and 11 sends type 2 with stage -2.
                int listType;
                int listStage;
                if(GameBase.lastFrame == 12)
                {
                    listType = 1;
                    listStage = GameEngine.stage;
                } else
                if(GameBase.lastFrame == 13)
                {
                    listType = 0;
                    listStage = -1;
                } else
                {
                    listType = 2;
                    listStage = -2;
                }
                // Per-tab state machine where each handled state returns to 0. State 2 sends a
                // list event when the extra tab is enabled; tab 1 also needs hasBonusTab,
                // otherwise it stays at 2 and retries on the next call. Without the extra tab,
                // state 2 shows dialog 33 with 6. State 3 sends a tagged event whose arguments
                // depend on whether the list has fewer than 6 entries. State 4 only shows the
                // dialog.
                for(int tab = 1; tab <= 2; tab++)
                {
                    boolean firstTab = tab == 1;
                    switch(TabbedListScreen.tabStates[tab])
                    {
                    case 2: // '\002'
                        if(TabbedListScreen.extraTabEnabled)
                        {
                            if((firstTab && TabbedListScreen.hasBonusTab) || tab == 2)
                            {
                                Analytics2.sendListEvent(listType, listStage, firstTab);
                                TabbedListScreen.tabStates[tab] = 0;
                            }
                        } else
                        {
                            UiController.listener.put(33, 6);
                            TabbedListScreen.tabStates[tab] = 0;
                        }
                        break;

                    case 3: // '\003'
                        if(TabbedListScreen.tabs[tab].itemCount < 6)
                        {
                            if(!Analytics2.sendTaggedEvent(listType, listStage, 1, 8, firstTab))
                                UiController.listener.put(33, 6);
                        } else
                        if(!Analytics2.sendTaggedEvent(listType, listStage, 2, 3, firstTab))
                            UiController.listener.put(33, 6);
                        TabbedListScreen.tabStates[tab] = 0;
                        break;

                    case 4: // '\004'
                        UiController.listener.put(33, 6);
                        TabbedListScreen.tabStates[tab] = 0;
                        break;
                    }
                }

                // Mode 1: flashTimer counts down once per call. The list hit box is read from
                // frame layoutOffsets[layoutVariant + 4] the same way as on screen 8.
                switch(TabbedListScreen.mode)
                {
                case 1: // '\001'
                    if(TabbedListScreen.flashTimer > 0)
                        TabbedListScreen.flashTimer--;
                    if(y >= 0)
                    {
                        int centerX = SpriteUtil.areaWidth >> 1;
                        int centerY = SpriteUtil.areaHeight >> 1;
                        TabbedListScreen.canvas.setFrame(TabbedListScreen.listImageId);
                        TabbedListScreen.canvas.setActive(true);
                        TabbedListScreen.canvas.loadBounds(TabbedListScreen.layoutOffsets[TabbedListScreen.layoutVariant + 4], SpriteManager.spriteParams, 0);
                        int left = (SpriteManager.spriteParams[0] >> 8) + centerX;
                        int top = (SpriteManager.spriteParams[1] >> 8) + centerY;
                        int right = centerX + (SpriteManager.spriteParams[2] >> 8);
                        int bottom = centerY + (SpriteManager.spriteParams[3] >> 8);
                        boolean inside = x >= left && x < right && y >= top && y < bottom;
                        int focusId = -1;
                        if(focusTarget == TabbedListScreen.leftSprite.spriteId)
                        {
                            focusId = focusTarget;
                        } else
                        {
                            if(!inside)
                                break;
                            // On tabs 1 and 2, a drag (bit 4) records PositionTable's offset in
                            // lastTab, and moving more than 8 from it clears flashTimer, so
                            // scrolling cancels a highlight. Otherwise flags 0xa flash the row
                            // under the pointer for 90 calls, and flag value 1 ends the drag by
                            // resetting lastTab to -1.
                            if(TabbedListScreen.currentTab == 1 || TabbedListScreen.currentTab == 2)
                                if((touchFlags & 4) != 0)
                                {
                                    int offsetY = PositionTable.getOffsetY(0);
                                    if(TabbedListScreen.lastTab != -1)
                                    {
                                        if(Math.abs(TabbedListScreen.lastTab - offsetY) > 8)
                                        {
                                            TabbedListScreen.flashTimer = 0;
                                            TabbedListScreen.lastTab = offsetY;
                                        }
                                    } else
                                    {
                                        TabbedListScreen.lastTab = offsetY;
                                    }
                                } else
                                {
                                    if((touchFlags & 0xa) != 0)
                                    {
                                        int rowIndex = TabbedListScreen.findRowAt(TabbedListScreen.currentTab, y, top, bottom);
                                        if(rowIndex != -1)
                                        {
                                            TabbedListScreen.flashTimer = 90;
                                            TabbedListScreen.flashIndex = rowIndex;
                                        }
                                    }
                                    if((touchFlags & 1) != 0 && TabbedListScreen.lastTab != -1)
                                        TabbedListScreen.lastTab = -1;
                                }
                        }
                        // Reached when inside the box or when focus is on the left sprite; the
                        // open-dialog state is passed so the painter can react to it.
                        TabbedListScreen.listPainter.scroll(listener.count > 0, 0, y, focusId, touchFlags, false);
                    }
                    break;
                }
                // The condition can only hold for tab 1 with hasBonusTab set, so tab 2 is never
                // repopulated here.
                for(int tab = 1; tab <= 2; tab++)
                    if(TabbedListScreen.tabs[tab].needsRefresh() && TabbedListScreen.hasBonusTab && tab == 1)
                        TabbedListScreen.populateTab(1);

                // consumeClick reports a click on the item painter, which is logged as player
                // event 14 with the page and the selected index.
                if(TabbedListScreen.itemPainter.fitTextToWidth())
                    SceneFlow.postRequest(TabbedListScreen.pageIndex, 14, TabbedListScreen.itemPainter.text, -1, null, -1, null, 0, false);
            }
            // Runs even while Analytics2.started is set, on screens 12 and 13 only.
            if(GameBase.lastFrame != 11)
                HudPanel.handleClick(hitId, x, y, touchFlags);
            break;

        case 14: // '\016'
            // Screen 14: the sales event is sent at most once, guarded by Selection.confirmed.
            // hitId minus selectedSlot gives a catalog slot in 0 to selectedPage - 1. Each record
            // has 15 ints and field 5 selects the action; for example, selectedSlot 40 and hitId
            // 43 read recordTable[50].
            if(!Analytics2.started)
            {
                if(Analytics2.isReportingEnabled() && !Selection.confirmed)
                {
                    Analytics2.sendSalesEvent();
                    Selection.confirmed = true;
                }
                int slot = hitId - Selection.selectedSlot;
                if(slot >= 0 && slot < Selection.selectedPage)
                {
                    switch(PurchaseManager.recordTable[slot * 15 + 5])
                    {
                    case 0: // '\0'
                    case 1: // '\001'
                    case 12: // '\f'
                    case 21: // '\025'
                    case 22: // '\026'
                    case 23: // '\027'
                        PurchaseManager.handleTap(hitId, slot);
                        break;

                    case 7: // '\007'
                        // Dialog 33 with 8 appears when showSurvey returns false.
                        if(!PollfishController.showSurvey())
                            listener.put(33, 8);
                        break;
                    }
                }
            }
            break;

        case 15: // '\017'
            // Screen 15 runs only with no dialog open and bit 2 of stateFlags[43] clear. In
            // rewardCounter state 0, touches go to advance; when it returns true the counter
            // becomes 1 and sprite state and mission UI flags are reset. In state 1, touches go to
            // onTouch.
            if(listener.count == 0 && (stateFlags[43] & 2) == 0)
                if(RaidController.rewardCounter == 0)
                {
                    if(RaidController.advance(touchFlags))
                    {
                        RaidController.rewardCounter = 1;
                        SpriteUtil.resetState();
                        MissionScreen.uiFlags = 0;
                    }
                } else
                if(RaidController.rewardCounter == 1)
                    RaidController.onTouch(touchFlags, x, y);
            break;

        case 16: // '\020'
            rewardCheck:
            {
                // Screen 16: bonusMode 1 (weekly) or 2 waits for an ad to be ready and consumed,
                // then adds the matching SaveManager value to the saved day's slot. An unknown
                // mode leaves the labelled block, skipping the resets below, so bonusMode stays
                // set.
                if(DailyBonusScreen.bonusMode != 0)
                {
                    boolean weekly = DailyBonusScreen.bonusMode == 1;
                    if(AdSessionController.checkAdNetworkReady(weekly) && AdSessionController.consumeAd(weekly))
                    {
                        int mode = DailyBonusScreen.bonusMode;
                        int progress;
                        int target;
                        switch(mode)
                        {
                        case 1: // '\001'
                            progress = SaveManager.addSlotValue(DailyBonusScreen.savedDay, SaveManager.activeParams[79]);
                            target = DailyBonusScreen.getWeekReward(DailyBonusScreen.savedDay);
                            break;

                        case 2: // '\002'
                            progress = SaveManager.addSlotValue(DailyBonusScreen.savedDay, SaveManager.activeParams[78]);
                            target = DailyBonusScreen.getCycleReward(DailyBonusScreen.savedDay);
                            break;

                        default:
                            break rewardCheck;
                        }
                        // Reaching the target shows dialog 83 for mode 1 or 84 for mode 2 and
                        // marks the day. Otherwise particles burst from the centre of sprite box
                        // 3.
                        if(progress == target)
                        {
                            listener.put(mode != 1 ? 84 : 83, target);
                            SaveManager.markPlanetOwned(DailyBonusScreen.savedDay);
                        } else
                        {
                            int[] bounds = SpriteManager.spriteParams;
                            int handle = SpriteManager.modelHandles[20];
                            SpriteUtil.readSpriteBounds(3, bounds, 6571, 0, (byte[])ResourceCache.values[handle]);
                            // Bounds are 8-bit fixed point, and areaWidth << 7 is half the width
                            // times 256, so the box is placed relative to the screen centre. The
                            // burst spans the box width and half its height.
                            int left = (SpriteUtil.areaWidth << 7) + SpriteManager.spriteParams[0];
                            int top = (SpriteUtil.areaHeight << 7) + SpriteManager.spriteParams[1];
                            int width = SpriteManager.spriteParams[2] - SpriteManager.spriteParams[0];
                            int height = SpriteManager.spriteParams[3] - SpriteManager.spriteParams[1];
                            ParticleSystem.spawnBurst(left + (width >> 1), top + (height >> 1), width, height >> 1, 8);
                        }
                        // Cleared whether or not the target was reached. Each ad kind no longer
                        // available then gets a fresh session.
                        DailyBonusScreen.bonusMode = 0;
                        DailyBonusScreen.savedDay = -1;
                        if(!AdSessionController.checkAdAvailable(true))
                            AdSessionController.updateSession(true);
                        if(!AdSessionController.checkAdAvailable(false))
                            AdSessionController.updateSession(false);
                    }
                }
            }
            // The calendar grid is 7 columns by up to 6 rows of the sprite box 1 cell, anchored at
            // the screen centre.
            if(listener.count <= 0)
            {
                int[] bounds = SpriteManager.spriteParams;
                int handle = SpriteManager.modelHandles[20];
                SpriteUtil.readSpriteBounds(1, bounds, 6571, 0, (byte[])ResourceCache.values[handle]);
                int cellLeft = SpriteManager.spriteParams[0] >> 8;
                int cellTop = SpriteManager.spriteParams[1] >> 8;
                int cellRight = SpriteManager.spriteParams[2] >> 8;
                int cellBottom = SpriteManager.spriteParams[3] >> 8;
                int cellWidth = cellRight - cellLeft;
                int cellHeight = cellBottom - cellTop;
                int gridLeft = (SpriteUtil.areaWidth >> 1) + cellLeft;
                int gridTop = cellTop + (SpriteUtil.areaHeight >> 1);
                int gridRight = gridLeft + cellWidth * 7;
                int gridBottom = gridTop + cellHeight * 6;
                // Drop the last calendar row when it is not needed
                if(DailyBonusScreen.dayCursor + DailyBonusScreen.bonusSlot < 36)
                    gridBottom -= cellHeight;
                // A tap with flag value 1 inside the grid picks a 1-based day. For example, with
                // cells 40 by 30 and a tap 85 right and 35 below the grid corner: 86/40 = 2, plus
                // 36/30*7 = 7, plus 1 gives day 10.
                if((touchFlags & 1) != 0 && x >= gridLeft && y >= gridTop && x < gridRight && y < gridBottom)
                    DailyBonusScreen.currentDay = ((x - gridLeft) + 1) / cellWidth + ((y - gridTop) + 1) / cellHeight * 7 + 1;
            }
            break;
        }
        // Eases toward the target by halving the gap, and + binds tighter than >>, so the average
        // is taken. For example, target 100 from 60 goes 80, 90, 95, 97, 98, 99, then snaps to
        // 100.
        if(Math.abs(cursorY2 - dragY2) <= 1)
            dragY2 = cursorY2;
        else
            dragY2 = cursorY2 + dragY2 >> 1;
        // Same easing on the horizontal axis.
        if(Math.abs(cursorX2 - dragStartX) <= 1)
            dragStartX = cursorX2;
        else
            dragStartX = cursorX2 + dragStartX >> 1;
    }

    /**
     * The overlay pass draws only particles. The base pass draws the screen 2 status text, then
     * the listener's content, then the particle overlay on top.
     */
    @Override
    public final void setRedraw(Renderer2 renderer, boolean overlay)
    {
        if(overlay)
        {
            ParticleSystem.drawBack(renderer);
        } else
        {
            if(GameBase.lastFrame == 2)
            {
                // The text sits 8 pixels plus the ascent above the bottom edge at x 40. Dots start
                // 4 pixels past its width, and each drawChar returns the next x. Dot 0 draws
                // nothing, so phase 3 shows three dots.
                int screenHeight = SpriteUtil.areaHeight;
                int ascent = TextLayout3.getAscent(8);
                int textWidth = TextLayout3.lineWidthIn(8, 207, 303);
                textWidth += 4;
                int baseline = screenHeight - (8 + ascent + 0);
                TextLayout3.drawLine(renderer, 303, 207, 40, baseline, 0, 0, 0, 1, 8);
                int dotX = 40 + textWidth;
                for(int dot = 0; dot <= Analytics2.phase; dot++)
                {
                    if(dot > 0)
                        dotX = TextLayout3.drawChar(renderer, '.', dotX, baseline, 8, false);
                }

            }
            listener.draw(renderer);
            ParticleSystem.drawFront(renderer);
        }
    }


    /*
     * Filters and decorates widgets during drawing. getSlotCount takes a widget index and returns that
     * index to keep the widget or -1 to skip it, and on the way it may change the widget's frame,
     * enabled state or text. drawLayer paints counters, labels, badges and markers on top of widgets.
     * Both methods act only on widgets whose flags include the value 2 and whose kind is 9, look them
     * up by index in the shared WidgetManager.widgets array, and branch on the widget's id. The three
     * static counters keep animated display values from one call to the next, so each drawLayer call
     * moves them one step closer to the saved value.
     */


    /** Returns the widget index to use, or -1 where the widget is to be skipped. */
    @Override
    public final int getSlotCount(Renderer2 g, int widgetIdx) {
        // An index of -1, a widget without flag value 2, or a widget of any kind other than 9 is
        // returned unchanged, so only flagged kind-9 widgets are filtered by id below.
        if (widgetIdx == -1 || (WidgetManager.widgets[widgetIdx].renderFlags & 2) == 0 || WidgetManager.widgets[widgetIdx].widgetType != 9) {
            return widgetIdx;
        }

        // Each case returns the index (keep), returns -1 (skip) or breaks. Every break falls
        // through to the final return -1, so a break here hides the widget. Ids not listed are
        // kept by the default case.
        switch (WidgetManager.widgets[widgetIdx].textureIndex) {
            case 0:
            case 6:
            case 103:
            case 235:
                // spriteParams is a shared scratch array. Slot numbers 2 to 5 are written into its
                // first entries, and 4 is passed to checkSlots as the count of entries just
                // written.
                SpriteManager.spriteParams[0] = 2;
                SpriteManager.spriteParams[1] = 3;
                SpriteManager.spriteParams[2] = 4;
                SpriteManager.spriteParams[3] = 5;
                // A failed check keeps the widget visible. A passing check breaks, which hides it.
                if (!listener.containsAny(SpriteManager.spriteParams, 4)) {
                    if (WidgetManager.widgets[widgetIdx].textureIndex == 235) {
                        SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                        // Widget 235 gets text item 71 when save flag 0x10 is set and 173
                        // otherwise, and it keeps its first font id.
                        int textIdx = (SaveManager.getFlags() & 0x10) != 0 ? 71 : 173;
                        sw.setText(textIdx, sw.textFonts[0], 0);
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
                if (((SequenceWidget) WidgetManager.widgets[widgetIdx]).tintColor == -1) {
                    int sx = SpriteUtil.originX + WidgetManager.widgets[widgetIdx].posX;
                    int sy = SpriteUtil.originY + WidgetManager.widgets[widgetIdx].posY;
                    int mz = SpriteManager.modelHandles[20];
                    SpriteUtil.drawSpriteFrames(g, sx, sy, 4749, 0, 0, (byte[]) ResourceCache.values[mz]);
                }
                return widgetIdx;

            case 12:
                // Twenty-two slot numbers are written before the check. If checkSlots accepts them
                // the case breaks and the widget is hidden; otherwise it is kept.
                SpriteManager.spriteParams[0] = 3;
                SpriteManager.spriteParams[1] = 4;
                SpriteManager.spriteParams[2] = 5;
                SpriteManager.spriteParams[3] = 0;
                SpriteManager.spriteParams[4] = 1;
                SpriteManager.spriteParams[5] = 13;
                SpriteManager.spriteParams[6] = 29;
                SpriteManager.spriteParams[7] = 30;
                SpriteManager.spriteParams[8] = 31;
                SpriteManager.spriteParams[9] = 20;
                SpriteManager.spriteParams[10] = 7;
                SpriteManager.spriteParams[11] = 68;
                SpriteManager.spriteParams[12] = 69;
                SpriteManager.spriteParams[13] = 73;
                SpriteManager.spriteParams[14] = 74;
                SpriteManager.spriteParams[15] = 75;
                SpriteManager.spriteParams[16] = 76;
                SpriteManager.spriteParams[17] = 78;
                SpriteManager.spriteParams[18] = 77;
                SpriteManager.spriteParams[19] = 85;
                SpriteManager.spriteParams[20] = 57;
                SpriteManager.spriteParams[21] = 39;
                if (listener.containsAny(SpriteManager.spriteParams, 22)) {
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

                    if (WidgetManager.widgets[widgetIdx].textureIndex == 263 || WidgetManager.widgets[widgetIdx].textureIndex == 236) {
                        return -1;
                    }

                    ((SequenceWidget) WidgetManager.widgets[widgetIdx]).bAnimate = false;
                    return widgetIdx;
                }

                // On other platforms all four ids share this seven-slot check, and a passing check
                // hides them.
                SpriteManager.spriteParams[0] = 3;
                SpriteManager.spriteParams[1] = 4;
                SpriteManager.spriteParams[2] = 5;
                SpriteManager.spriteParams[3] = 8;
                SpriteManager.spriteParams[4] = 9;
                SpriteManager.spriteParams[5] = 10;
                SpriteManager.spriteParams[6] = 6;
                if (listener.containsAny(SpriteManager.spriteParams, 7)) {
                    break;
                }
                return widgetIdx;

            case 46:
                // Kept only while neither script flag 16 nor script flag 72 is set; either flag
                // hides it.
                if (!listener.containsId(16) && !listener.containsId(72)) {
                    return widgetIdx;
                }
                return -1;

            case 72:
                // Hidden whenever playerCount is above zero, kept at zero or below. Id 81 below
                // uses the same rule.
                if (listener.count > 0) {
                    break;
                }
                return widgetIdx;

            case 73:
            case 74:
            case 75: {
                // Ids 73, 74 and 75 map to slots 0, 1 and 2. Slot n counts as open when bit (32 <<
                // n) of the int read at stats section 23 is set and isBitSet(n, 16) is false. For
                // example, slot 2 tests mask 128.
                int slot = WidgetManager.widgets[widgetIdx].textureIndex - 73;
                if ((32 << slot & SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23))) != 0
                        && !SaveManager.hasCardBit(slot, 16)) {
                    int selected = UnitMenu.selected;
                    // An open slot that is not UnitMenu's selected slot gets frame -9932170, while
                    // the selected open slot keeps its current frame. Both stay visible.
                    if (selected != slot) {
                        ((SequenceWidget) WidgetManager.widgets[widgetIdx]).tintColor = -9932170;
                    }
                    return widgetIdx;
                }
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                // A closed slot is still kept, but it gets frame -2139062144 and its label
                // is cleared.
                sw.tintColor = -2139062144;
                sw.bTextEnabled = false;
                return widgetIdx;
            }

            case 81:
                if (listener.count > 0) {
                    break;
                }
                return widgetIdx;

            case 82:
                // Kept only when there are no players and one more test passes. After frame 7, the
                // level at GameEngine.levelIndex must be below 2 by isVersionBelow. After frame 5,
                // the stage at GameEngine.state must be below 2. For any other lastFrame the
                // second arm of the ternary is true, so the widget is kept.
                if (listener.count <= 0 && (GameBase.lastFrame == 7
                        ? SaveManager.hasPlanetFlag(GameEngine.levelIndex, 2, SaveManager.saveData)
                        : GameBase.lastFrame != 5 || SaveManager.hasItemFlag(GameEngine.state, 2, SaveManager.saveData))) {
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
                    SpriteManager.spriteParams[0] = 8;
                    SpriteManager.spriteParams[1] = 9;
                    SpriteManager.spriteParams[2] = 10;
                    SpriteManager.spriteParams[3] = 6;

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
                                if (StatsCounters.sessionCount == 1 && (FeatureFlags.inputFlags & 0x01) != 0) {
                                    adTrigger = GameBase.context.services.videoAd.isBannerLoaded();
                                }
                                if (StatsCounters.sessionCount == 128) {
                                    adTrigger = (FeatureFlags.inputFlags & 0x80) != 0
                                            && GameBase.context.services.offerWall.isBannerLoaded();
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
                        // MarkerRenderer.sprites is non-null. drawLayer later draws markers for
                        // these same ids.
                        if (!listener.containsAny(SpriteManager.spriteParams, 4)
                                && ((SaveManager.getFlags() & 0x04) == 0
                                        || !SaveManager.hasPlanetFlag(GameEngine.levelIndex, 1, SaveManager.saveData))
                                && MarkerRenderer.sprites != null) {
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
                sw.setSeq(553, 7);
                sw.bAnimate = false;
                return widgetIdx;
            }

            case 144: {
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                sw.setSeq(553, 6);
                sw.bAnimate = false;
                return widgetIdx;
            }

            case 217:
            case 264:
            case 267:
                // For ids 217, 264 and 267: if the four-slot check fails outside the desktop
                // editor, the widget is kept without its label (drawLayer draws the day). On the editor, or when the check
                // passes, it is hidden.
                SpriteManager.spriteParams[0] = 2;
                SpriteManager.spriteParams[1] = 3;
                SpriteManager.spriteParams[2] = 4;
                SpriteManager.spriteParams[3] = 5;
                if (!listener.containsAny(SpriteManager.spriteParams, 4)) {
                    SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                    if (!Platform.isDesktopEditor()) {
                        sw.bTextEnabled = false;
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
                    int[] region = sw.getTextBounds(2);
                    int rx = region[0];
                    int ry = region[1];
                    int rw = region[2] - region[0];
                    int rh = SpriteUtil.areaHeight - (py + ry);
                    Renderer2.drawColorRect(g, SpriteUtil.originX + px + rx, ry + (SpriteUtil.originY + py), rw, rh, -16777216, 80);
                }
                return widgetIdx;

            case 231:
            case 232:
            case 233: {
                // Ids 231 to 233 map to slots 0 to 2. Only the slot selected in SquadPanel gets
                // frame -1; the others get -9932170. All of them stay visible.
                int slot = WidgetManager.widgets[widgetIdx].textureIndex - 231;
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                if (TabbedListScreen.currentTab != slot) {
                    sw.tintColor = -9932170;
                    return widgetIdx;
                }
                sw.tintColor = -1;
                return widgetIdx;
            }

            case 240:
            case 241:
            case 242: {
                // The same pattern as the squad slots, driven by MissionPanel.selectedMission for
                // ids 240 to 242.
                int slot = WidgetManager.widgets[widgetIdx].textureIndex - 240;
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                if (ItemSelector.currentMode != slot) {
                    sw.tintColor = -9932170;
                    return widgetIdx;
                }
                sw.tintColor = -1;
                return widgetIdx;
            }

            case 245:
            case 246:
            case 247:
            case 248: {
                // The same pattern again, driven by DepthPanel.selectedRange for ids 245 to 248.
                int slot = WidgetManager.widgets[widgetIdx].textureIndex - 245;
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                if (SideMenu.scrollOffset != slot) {
                    sw.tintColor = -9932170;
                    return widgetIdx;
                }
                sw.tintColor = -1;
                return widgetIdx;
            }

            case 259:
                // Id 259 is always hidden.
                break;

            case 262: {
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[widgetIdx];
                sw.setSeq(553, 8);
                sw.bAnimate = false;
                return widgetIdx;
            }

            case 272:
            case 273:
            case 274:
            case 275:
                // Off handheld devices the analytics session decides the returned index for these
                // ids. On handheld devices they break and are hidden.
                if (!Platform.isHandheld()) {
                    return Analytics2.session.filterFlag(WidgetManager.widgets[widgetIdx].textureIndex, widgetIdx);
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
        if (idx < 0 || (WidgetManager.widgets[idx].renderFlags & 2) == 0 || WidgetManager.widgets[idx].widgetType != 9) {
            return;
        }

        switch (WidgetManager.widgets[idx].textureIndex) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 34:
            case 230:
                // Widget 230 shows how many of the three low bits of SquadPanel.animateIdx are
                // set; for example, binary 101 gives 2. Nothing is drawn when the count is 0. The
                // number is centred on posX by subtracting half its measured width.
                if (WidgetManager.widgets[idx].textureIndex == 230) {
                    int px = WidgetManager.widgets[idx].posX;
                    int py = WidgetManager.widgets[idx].posY - 16;
                    int count = 0;
                    for (int i = 0; i < 3; i++) {
                        if ((TabbedListScreen.pendingFlags & 1 << i) != 0) {
                            count++;
                        }
                    }
                    if (count != 0) {
                        TextLayout3.drawNumberPadded(g, count, px - (TextLayout3.drawNumber(null, count, 0, 0, 0, -1, 7) >> 1), py - TextLayout3.getAscent(7) + 8, 0, 7, -65536, false);
                    }
                }
                else if (WidgetManager.widgets[idx].textureIndex == 2) {
                    int px = WidgetManager.widgets[idx].posX;
                    int py = WidgetManager.widgets[idx].posY - 16;
                    // Widget 2 counts the set bits across all 32 bits of MissionPanel.scrollX and
                    // uses that count to measure the width used for centring.
                    if (ItemSelector.scrollX != 0) {
                        int count = 0;
                        for (int i = 0; i < 32; i++) {
                            if ((ItemSelector.scrollX & 1 << i) != 0) {
                                count++;
                            }
                        }
                        TextLayout3.drawNumberPadded(g, count, px - (TextLayout3.drawNumber(null, count, 0, 0, 0, -1, 7) >> 1), py - TextLayout3.getAscent(7) + 8, 0, 7, -65536, false);
                    }
                }

                // Every id in this group also gets a sprite 32 pixels above its position while
                // currentFrame holds -2139062144. The sprite uses the resource at modelHandles[8].
                if (((SequenceWidget) WidgetManager.widgets[idx]).tintColor == -2139062144) {
                    int sx = SpriteUtil.originX + WidgetManager.widgets[idx].posX;
                    int sy = SpriteUtil.originY + WidgetManager.widgets[idx].posY - 32;
                    int mz = SpriteManager.modelHandles[8];
                    SpriteUtil.drawSpriteFrames(g, sx, sy, 1939, 0, 0, (byte[]) ResourceCache.values[mz]);
                }
                break;

            // the shown value moves a fifth of the way (at least 1) towards the stored one each frame
            case 42: {
                // Integer division truncates toward zero, so gaps smaller than 5 give a step of 0
                // and the clamp raises it to 1 or -1. For example, stored 103 and shown 100 give a
                // step of 1, stored 150 gives 10, and stored 97 gives -1. Equal values leave the
                // step at 0.
                int step = (SaveManager.readStatA(true, SaveManager.saveData) - screenHeight) / 5;
                if (step <= 1 && SaveManager.readStatA(true, SaveManager.saveData) - screenHeight > 0) {
                    step = 1;
                } else if (step >= -1 && SaveManager.readStatA(true, SaveManager.saveData) - screenHeight < 0) {
                    step = -1;
                }
                screenHeight = step + screenHeight;
                SpriteUtil.drawCenteredText(g, WidgetManager.widgets[idx].posX + 4, WidgetManager.widgets[idx].posY, idx, 0, screenHeight, 7, 1, -1, true);
                Analytics2.session.drawBadge(g, 2, idx);
                break;
            }

            case 73:
            case 74:
            case 75: {
                int number = WidgetManager.widgets[idx].textureIndex - 73;
                // This uses the same open-slot test as getSlotCount. The letter A, B or C (slot
                // plus 65) is drawn left of centre in font 6.
                boolean mark = (((32 << number) & SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23))) != 0) && !SaveManager.hasCardBit(number, 16);
                char glyph = (char) (number + 65);
                int w = TextLayout3.charWidth(6, glyph);

                TextLayout3.drawChar(g, glyph, WidgetManager.widgets[idx].posX - (w >> 1) - 6, WidgetManager.widgets[idx].posY, 6, false);

                int levelVal = number;
                int anim;
                // isBitSet with 4 selects animation 88, otherwise isBitSet with 2 selects 87. With
                // neither set, a sprite is drawn only when isBitSet with 1 is false and the slot
                // is not open, and the case then ends without drawing the animated text.
                if (SaveManager.hasCardBit(levelVal, 4)) {
                    anim = 88;
                } else if (SaveManager.hasCardBit(levelVal, 2)) {
                    anim = 87;
                } else {
                    if (!SaveManager.hasCardBit(levelVal, 1) && !mark) {
                        // The first two spriteParams entries both get 49152 before drawSpriteParts
                        // reads the array.
                        SpriteManager.spriteParams[0] = 49152;
                        SpriteManager.spriteParams[1] = SpriteManager.spriteParams[0];
                        int px = SpriteUtil.originX + WidgetManager.widgets[idx].posX;
                        int py = SpriteUtil.originY + WidgetManager.widgets[idx].posY + 4;
                        int spriteHandle = SpriteManager.modelHandles[8];
                        SpriteUtil.drawSpriteParts(g, px, py, 1939, 0, true, (byte[]) ResourceCache.values[spriteHandle], null, null, 0, SpriteManager.spriteParams, 0);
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
                int step = (SaveManager.readStatA(false, SaveManager.saveData) - cursorState) / 5;
                if (step <= 1 && SaveManager.readStatA(false, SaveManager.saveData) - cursorState > 0) {
                    step = 1;
                } else if (step >= -1 && SaveManager.readStatA(false, SaveManager.saveData) - cursorState < 0) {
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
                        score = SaveManager.activeSpriteTable[GameEngine.state * 7 + 4];
                        break;
                    case 7:
                        score = SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 7];
                        break;
                    default:
                        break;
                }

                int lvl = SaveManager.getStatValue(score, 1);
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
                    boolean showMarker = ((GameBase.lastFrame == 7) && (SaveManager.getFlags() & 0x04) != 0 && !SaveManager.hasPlanetFlag(GameEngine.levelIndex, 1, SaveManager.saveData)) | processRetry;

                    if ((GameBase.lastFrame != 7) | showMarker) {
                        MarkerRenderer.drawMarker(g, idx, WidgetManager.widgets[idx].textureIndex - 139);
                    }
                }
                break;

            case 143:
            case 144: {
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[idx];
                // Id 144 draws the stat read with true and id 143 the stat read with false. Each
                // is right-aligned so its right edge sits at posX-32 or posX-24 respectively.
                // Nothing is drawn when g is null.
                boolean isRight = sw.textureIndex == 144;
                int xOff = isRight ? -32 : -24;
                int wx = sw.posX + xOff;
                int wy = sw.posY - 10;
                if (g != null) {
                    int y = TextLayout3.getAscent(12) >> 1;
                    if (isRight) {
                        int reward = SaveManager.readStatA(true, SaveManager.saveData);
                        TextLayout3.drawNumberPadded(g, reward, wx - TextLayout3.drawNumberPadded(null, reward, 0, 0, 0, 12, -1, true), wy - y, 0, 12, -1, true);
                        break;
                    }
                    int coins = SaveManager.readStatA(false, SaveManager.saveData);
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
                int spriteIndex = HangarMenu.pendingAction.fontIndex;
                SequenceWidget sw = (SequenceWidget) WidgetManager.widgets[idx];
                int px = sw.posX;
                int py = sw.posY;
                ((SequenceWidget) WidgetManager.widgets[spriteIndex]).draw(g, 0, px, py, listener.count == 0 ? WidgetManager.renderer : null);
                int[] bounds = sw.getBounds();
                int pxf = bounds[0] + bounds[2] >> 1;
                int pyf = bounds[3] + bounds[1] >> 1;
                SequenceWidget widget = (SequenceWidget) WidgetManager.widgets[spriteIndex + 1];
                // The second widget's frame is set from the saved level value before it is drawn.
                widget.setSeq(1900, SaveManager.readLevelByte(SaveManager.saveData));
                widget.draw(g, 0, px + pxf, py + pyf, listener.count == 0 ? WidgetManager.renderer : null);
                String desc = SaveManager.getNameSlot2();
                int[] textBounds = sw.getTextBounds(0);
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
                UnitMenu.drawSelection(g, WidgetManager.widgets[idx].posX, WidgetManager.widgets[idx].posY - 16);
                break;

            case 231:
            case 232:
            case 233:
                // Shift binds tighter than &, so this tests bit (id - 231) of
                // SquadPanel.animateIdx; id 233, for example, tests mask 4.
                if ((1 << WidgetManager.widgets[idx].textureIndex - 231 & TabbedListScreen.pendingFlags) != 0) {
                    SpriteUtil.drawCenteredText(g, WidgetManager.widgets[idx].posX, WidgetManager.widgets[idx].posY - 16, idx, 1, 1, 7, 3, -65536, false);
                }
                break;

            case 235:
                // The badge is drawn outside the editor when save flag 0x10 is clear and the byte
                // at stats section 54 equals 1.
                if (!Platform.isDesktopEditor() && (SaveManager.getFlags() & 0x10) == 0
                        && SaveManager.saveData[SaveManager.getStatsMark(54)] == 1) {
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
                int minDepth = (WidgetManager.widgets[idx].textureIndex - 245) * 8 + 1;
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
                    int reward = SaveManager.readCounterA(SaveManager.saveData);
                    TextLayout3.drawNumberPadded(g, reward, wx - TextLayout3.drawNumberPadded(null, reward, 0, 0, 0, 12, -1, true), wy - y, 0, 12, -1, true);
                }
                break;
            }

            case 263: {
                // The same easing as widgets 42 and 76, driven by the bonus value and stored in
                // frameCount.
                int step = (SaveManager.readCounterA(SaveManager.saveData) - frameCount) / 5;
                if (step <= 1 && SaveManager.readCounterA(SaveManager.saveData) - frameCount > 0) {
                    step = 1;
                } else if (step >= -1 && SaveManager.readCounterA(SaveManager.saveData) - frameCount < 0) {
                    step = -1;
                }
                frameCount = step + frameCount;
                SpriteUtil.drawCenteredText(g, WidgetManager.widgets[idx].posX + 4, WidgetManager.widgets[idx].posY, idx, 0, frameCount, 7, 1, -1, true);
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
                int[] b = ((SequenceWidget) WidgetManager.widgets[idx]).getTextBounds(1);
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

    /**
     * Handles a tap on widget buttonIndex at (screenX, screenY). Returns true only when a skill,
     * level, stats-section or requirement path has fully consumed the tap; every other route,
     * including every break dispatch exit, returns false. The order matters: a range handler that
     * returns true stops the type switch from running for the same tap.
     */
    @Override
    public final boolean hitTest(int buttonIndex, int screenX, int screenY) {
        // Negative types never index entryData. They only drive the frame-7 scroll panel below.
        if (WidgetManager.widgets[buttonIndex].textureIndex < 0) {
            switch (GameBase.lastFrame) {
                case 7: {
                    // Only the 18 slots from panelSlotBase+3 to panelSlotBase+20 start a scroll.
                    // scrollLimit later records the tapped slot as 0..17.
                    if (buttonIndex >= (MissionScreen.scrollerWidgetBase + 3) && buttonIndex <= (MissionScreen.scrollerWidgetBase + 20)) {
                        MissionScreen.scrollActive = true;
                        // snap the tap to the centre of the sprite column it hit
                        for (int k = 0; k < 7; k++) {
                            // Reads the bounds of sprite k into the shared spriteParams scratch
                            // array. Indices 0 and 2 serve as the left and right edges.
                            MissionScreen.spriteSheet.loadBounds(k, SpriteManager.spriteParams, 0);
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
                        MissionScreen.scrollLimit = buttonIndex - (MissionScreen.scrollerWidgetBase + 3);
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
            int widget = WidgetManager.widgets[buttonIndex].textureIndex;
            int entityType = -1;
            short val = entryData[(widget * 9) + 2];
            // The entity search only runs while scripts are loaded. Otherwise entityType stays -1
            // and is passed on as -1.
            if (listener.count > 0) {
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
                        if (listener.containsId(j)) {
                            // Loads opcode 744 with the entity's field 0 as the operand, then
                            // reads bounds set 8 into spriteParams.
                            MissionScreen.spriteSheet.setBase(744);
                            MissionScreen.spriteSheet.setFrame(MissionScreen.entityData[k + 0]);
                            MissionScreen.spriteSheet.loadBounds(8, SpriteManager.spriteParams, 0);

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
            if (WidgetManager.widgets[buttonIndex].textureIndex >= SaveManager.activeParams[12]
                    && WidgetManager.widgets[buttonIndex].textureIndex < SaveManager.activeParams[12] + SaveManager.activeParams[10]) {
                final boolean skillAvailable = SaveManager.hasShopFlag(val, 2);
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
            if (WidgetManager.widgets[buttonIndex].textureIndex >= SaveManager.activeParams[8]
                    && WidgetManager.widgets[buttonIndex].textureIndex < SaveManager.activeParams[8] + SaveManager.activeParams[6]) {
                // A locked entry never starts a level. Instead, widgets of type 81 and 82 in the
                // index range walked below are released.
                final boolean levelLocked = !SaveManager.hasItemFlag(val,
                        1, SaveManager.saveData);
                if (!levelLocked) {
                    if (cursorX2 >= dragStartX - 20 && cursorX2 <= dragStartX + 20) {
                        // Same bucketing as for skill entries, but shifted by the page. With
                        // scrollOffset 1 and cursorX2 -300, the entry is 1 + 8 = 9.
                        if (val == -((cursorX2 - 200) / 400) + (SideMenu.scrollOffset * 8)) {
                            // The stat lookup decides whether an analytics event is sent at all. A
                            // result of 0 or less suppresses it.
                            Analytics2.auxValues[0] = SaveManager.readPlanetStat(GameEngine.levelIndex, val);
                            if (Analytics2.auxValues[0] > 0) {
                                Analytics2.auxValues[1] = GameEngine.levelIndex;
                                Analytics2.auxValues[2] = SaveManager.readLevelByte(SaveManager.saveData);
                                Analytics2.auxValues[3] = val + 1;
                                Analytics2.sendIntArrayEvent(1, Analytics2.auxValues, 4);
                            }

                            GameEngine.stage = val;
                            // Rank 3 in the save opens screen 21 with startX 198, as case 251
                            // does. Any other rank goes to screen 12 and sets fullVersion for the
                            // overlay.
                            if (SaveManager.readCardState(0, SaveManager.saveData) == 3) {
                                setDialogVisible(true);
                                stateFlags[0] = 21;
                                stateFlags[43] |= 2;
                                GameEngine.startX = 198;
                                SideMenu.bumpCounter(GameEngine.stage);
                            } else {
                                stateFlags[0] = 12;
                                stateFlags[43] |= 2;
                                HudPanel.fullVersion = true;
                            }
                            return true;
                        }
                    }
                } else {
                    // cursorX and cursorY serve here as a widget index range, not as coordinates:
                    // i runs from cursorX up to cursorY - 1.
                    for (int i = cursorX; i < cursorY; i++) {
                        switch (WidgetManager.widgets[i].textureIndex) {
                            case 82:
                            case 81:
                                ((SequenceWidget) WidgetManager.widgets[i]).OFF();
                                break;
                            default: {
                            }
                        }
                    }
                }
            }

            // Stats-section entries. The range length comes from the save data itself, at
            // statsSectionOffset(3), not from sectionOffsets.
            if (WidgetManager.widgets[buttonIndex].textureIndex >= SaveManager.activeParams[3]
                    && WidgetManager.widgets[buttonIndex].textureIndex < SaveManager.activeParams[3] + SaveManager.saveData[SaveManager.getStatsMark(3)]) {
                if (GameBase.lastFrame == 7) {
                    // Any drag, or a tap on an entry other than the current level, only moves
                    // HangarMenu from phase 2 to phase 3.
                    if (cursorX2 != dragStartX
                            || WidgetManager.widgets[buttonIndex].textureIndex - SaveManager.activeParams[3] != GameEngine.levelIndex) {
                        if (HangarMenu.phase == 2) {
                            HangarMenu.phase = 3;
                        }
                    } else if (SaveManager.hasPlanetFlag(GameEngine.levelIndex, 2,
                            SaveManager.saveData)
                            && SaveManager.hasPlanetFlag(GameEngine.levelIndex, 1, SaveManager.saveData)) {
                        // Both the stored word 23 and getActiveFlags must carry the bit. Bit 2 is
                        // tried first, so when both bits are present, mode 1 with screen 5 wins
                        // over mode 3 with screen 4.
                        if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23)) & 2) != 0
                                && (SaveManager.getFlags() & 2) != 0) {
                            GameEngine.mode = 1;
                            stateFlags[0] = 5;
                            stateFlags[43] |= 2;
                            fillStatValues();
                            return true;
                        } else if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23)) & 1) != 0
                                && (SaveManager.getFlags() & 1) != 0) {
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
                switch (WidgetManager.widgets[buttonIndex].textureIndex) {
                    case 0: {
                        listener.put(0, 0);
                        break dispatch;
                    }
                    case 1: {
                        // Bit 0x8 of stats word 23 gates this entry.
                        if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23)) & 8) == 0) {
                            playItemSound(WidgetManager.widgets[buttonIndex].textureIndex);
                        } else {
                            flagBits = SpriteUtil.randomBetween(0, 9999999);
                            GameEngine.mode = val;
                            stateFlags[0] = 17;
                            stateFlags[43] |= 2;
                        }
                        break dispatch;
                    }
                    case 2: {
                        if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23)) & 0x10) == 0) {
                            playItemSound(WidgetManager.widgets[buttonIndex].textureIndex);
                        } else {
                            stateFlags[0] = 8;
                            stateFlags[43] |= 2;
                        }
                        break dispatch;
                    }
                    case 3: {
                        if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23)) & 1) == 0) {
                            playItemSound(WidgetManager.widgets[buttonIndex].textureIndex);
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
                        if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23)) & 2) == 0) {
                            playItemSound(WidgetManager.widgets[buttonIndex].textureIndex);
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
                        if (listener.containsAny(SpriteManager.spriteParams, 3)) {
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
                        } else if ((GameBase.lastFrame == 12 || GameBase.lastFrame == 13) && !HudPanel.fullVersion) {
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
                        Analytics2.session.writeNews(WidgetManager.widgets[buttonIndex].textureIndex);
                        AppUtils.openUrl("http://www.facebook.com/ExampleStudio");
                        break dispatch;
                    }
                    case 11: {
                        Analytics2.session.writeNews(WidgetManager.widgets[buttonIndex].textureIndex);
                        AppUtils.openUrl("https://twitter.com/ExampleStudio");
                        break dispatch;
                    }
                    case 12: {
                        stateFlags[0] = 7;
                        // Bit 0x80 of menuFlags is set before the ad source is chosen and the
                        // score board is cleared.
                        SaveManager.saveFlags |= 0x80;
                        AdSourceSelector.detectVideoSource();
                        RaidController.reset();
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
                        updateFlagBits(GameBase.lastFrame == 21, 2);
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
                        if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23)) & 4) == 0) {
                            playItemSound(WidgetManager.widgets[buttonIndex].textureIndex);
                        } else {
                            Analytics2.auxValues[0] = SaveManager.getPlanetLevel(GameEngine.levelIndex);
                            if (Analytics2.auxValues[0] > 0) {
                                Analytics2.auxValues[1] = GameEngine.levelIndex;
                                Analytics2.auxValues[2] = SaveManager.readLevelByte(SaveManager.saveData);
                                Analytics2.sendIntArrayEvent(0, Analytics2.auxValues, 3);
                            }
                            fillStatValues();
                            GameEngine.mode = val;
                            stateFlags[0] = 13;
                            stateFlags[43] |= 2;
                            HudPanel.fullVersion = true;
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
                        playItemSound(WidgetManager.widgets[buttonIndex].textureIndex);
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
                                    SaveManager.markShopFlags(GameEngine.stage, 0x40, SpriteManager.sprites[GameEngine.playerSlot].getScore());
                                } else {
                                    SaveManager.markShopFlags(GameEngine.stage, 0x20, SpriteManager.sprites[GameEngine.playerSlot].getScore());
                                }
                            } else {
                                SaveManager.markShopFlags(GameEngine.stage, 0x20, SpriteManager.sprites[GameEngine.playerSlot].getScore());
                            }
                        }
                        break dispatch;
                    }
                    case 52:
                    case 62: {
                        MissionScreen.setUnitFlag(entityType, val, false);
                        updateFlagBits(GameBase.lastFrame == 21, 1);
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
                            listener.put(33, 3);
                        } else {
                            MissionScreen.setUnitFlag(entityType, 1, false);
                            listener.put(70, 0);
                        }
                        break dispatch;
                    }
                    case 69:
                    case 271: {
                        if (PurchaseManager.hasItemOwned(2)) {
                            listener.put(33, 3);
                            break dispatch;
                        }
                        String msg;
                        String comboOrSign;
                        // textLength starts at 144 and loses the length of the status text built
                        // for the current mode. For example, a 40-character status leaves 104.
                        // Modes other than 0 and 1 leave 144.
                        MissionScreen.displayTextLength = 144;
                        if (GameEngine.mode == 1) {
                            comboOrSign = TextLayout3.decodeLineOf(305, GameEngine.stage + 0);
                            msg = TwitterShare.buildStatus(8,
                                    "", GameEngine.stage + 1, comboOrSign, RaidController.totalCollected);
                            MissionScreen.displayTextLength -= msg.length();
                        } else if (GameEngine.mode == 0) {
                            msg = TwitterShare.buildStatus(9,
                                    "", -1, TextLayout3.decodeLineOf(303, 221), RaidController.scoreA);
                            MissionScreen.displayTextLength -= msg.length();
                        }
                        // Entity flag 1 is set before script action 71, just as case 68 sets it
                        // before action 70.
                        MissionScreen.setUnitFlag(entityType, 1, false);
                        listener.put(71, 0);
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
                        int group = WidgetManager.widgets[buttonIndex].textureIndex - 73;
                        if ((32 << group
                                & SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23))) == 0) {
                            playItemSound(WidgetManager.widgets[buttonIndex].textureIndex);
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
                                currentPrice = SaveManager.activeSpriteTable[GameEngine.stage * 7 + 4];
                                break;
                            case 7:
                                currentPrice = SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 7];
                                break;
                            default:
                                currentPrice = 0;
                                break;
                        }

                        // Compared with priceFor(price, 1). Case 82 uses priceFor(price, 0)
                        // against getMaxAllowed(true, ...) instead.
                        final int remaining = SaveManager.readStatA(false, SaveManager.saveData);
                        final int nextPrice = SaveManager.getStatValue(currentPrice, 1);

                        // When the price is too high, entity 16 is set to 3 if its script is
                        // enabled, and action 15 runs with 1 (case 82 uses 2). Nothing is charged.
                        if (nextPrice > remaining) {
                            if (listener.containsId(16)) {
                                MissionScreen.setUnitFlag(16, 3, false);
                            }
                            listener.put(15, 1);
                            break dispatch;
                        }
                        // The upgrade is recorded before the charge. Frame 5 updates the stage
                        // tier and sends event 9 with count and total. Frame 7 updates the level
                        // value, marks ItemSelector dirty and sends event 7.
                        switch (GameBase.lastFrame) {
                            case 5:
                                SaveManager.markItemFlag(GameEngine.stage,
                                        3, -1);
                                Analytics2.auxValues[0] = SaveManager.countFlagged2(SaveManager.saveData);
                                Analytics2.auxValues[1] = SaveManager.countFlagged8(SaveManager.saveData);
                                Analytics2.sendIntArrayEvent(9, Analytics2.auxValues, 2);
                                break;
                            case 7:
                                SaveManager.markPlanetFlag(GameEngine.levelIndex, 3, -1, true);
                                ItemSelector.scrollX |= 1;
                                ItemSelector.scrollY = GameEngine.levelIndex;
                                Analytics2.auxValues[0] = SaveManager.countPlanetFlagged1(SaveManager.saveData);
                                Analytics2.sendIntArrayEvent(7, Analytics2.auxValues, 1);
                                break;
                            default:
                                break;
                        }
                        // The price is passed negated, so the slot amount drops by nextPrice. The
                        // last argument is false here and true in case 82.
                        setSlotEnabled(-nextPrice, 2, false);
                        // Every successful purchase in cases 81 and 82 ends with a layout refresh
                        // and two sound slots.
                        handler.updateTarget(-1, -1, -1, 0, true, false);
                        SoundSlotManager.acquireSlot(39, 0);
                        SoundSlotManager.acquireSlot(32, 0);
                        break dispatch;
                    }
                    case 82: {
                        int upgradeCost;
                        switch (GameBase.lastFrame) {
                            case 5: {
                                short currentPrice = SaveManager.activeSpriteTable[GameEngine.stage * 7 + 4];
                                // The cost is the base price plus a 30% surcharge when the check
                                // fails, using integer division. A base of 333 adds 333 * 30 / 100
                                // = 99, for 432 in total.
                                upgradeCost = SaveManager.getStatValue(currentPrice, 0);
                                if (!SaveManager.hasItemFlag(GameEngine.stage, 2, SaveManager.saveData)) {
                                    upgradeCost += SaveManager.getStatValue(currentPrice, 0) * 30 / 100;
                                }
                                break;
                            }
                            case 7: {
                                short currentPrice = SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 7];
                                upgradeCost = SaveManager.getStatValue(currentPrice, 0);
                                // Frame 7 checks hasLevelFlag on levelIndex, while frame 5 uses
                                // checkLevel on stage.
                                if (!SaveManager.hasPlanetFlag(GameEngine.levelIndex, 2, SaveManager.saveData)) {
                                    upgradeCost += SaveManager.getStatValue(currentPrice, 0) * 30 / 100;
                                }
                                break;
                            }
                            default:
                                upgradeCost = 0;
                                break;
                        }
                        if (upgradeCost > SaveManager.readStatA(true, SaveManager.saveData)) {
                            if (listener.containsId(16)) {
                                MissionScreen.setUnitFlag(16, 3, false);
                            }
                            listener.put(15, 2);
                            break dispatch;
                        }
                        // Unlike case 81, entity 16 is set to 1 before the upgrade is applied.
                        MissionScreen.setUnitFlag(16, 1, false);
                        switch (GameBase.lastFrame) {
                            case 5:
                                SaveManager.markItemFlag(GameEngine.stage,
                                        3, -1);
                                Analytics2.auxValues[0] = SaveManager.countFlagged2(SaveManager.saveData);
                                Analytics2.auxValues[1] = SaveManager.countFlagged8(SaveManager.saveData);
                                Analytics2.sendIntArrayEvent(9, Analytics2.auxValues, 2);
                                break;
                            case 7:
                                SaveManager.markPlanetFlag(GameEngine.levelIndex, 3, -1, true);
                                ItemSelector.scrollX |= 1;
                                ItemSelector.scrollY = GameEngine.levelIndex;
                                Analytics2.auxValues[0] = SaveManager.countPlanetFlagged1(SaveManager.saveData);
                                Analytics2.sendIntArrayEvent(7, Analytics2.auxValues, 1);
                                break;
                            default:
                                break;
                        }
                        setSlotEnabled(-upgradeCost, 2, true);
                        handler.updateTarget(-1, -1, -1, 0, true, false);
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
                        if (PurchaseManager.activeItem == -1) {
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
                                listener.addAll(57, MissionScreen.spareBuffer, 3);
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
                        listener.put(2, 0);
                        break dispatch;
                    }
                    case 115: {
                        Selection.select(val, 59);
                        break dispatch;
                    }
                    case 123: {
                        Analytics2.session.writeNews(WidgetManager.widgets[buttonIndex].textureIndex);
                        AppUtils.openUrl("http://www.studio.example");
                        break dispatch;
                    }
                    case 124: {
                        Analytics2.session.writeNews(WidgetManager.widgets[buttonIndex].textureIndex);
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
                            storeBaseUrl = "market://details?id=" + GameBase.getContext().name;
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
                        SaveManager.applyCardAction(MissionScreen.levelIcons[cycleIndex - 1], 1);

                        // Event 13 reports the current cycleIndex.
                        Analytics2.auxValues[0] = cycleIndex;
                        Analytics2.sendIntArrayEvent(13, Analytics2.auxValues, 1);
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
                            int index2 = WidgetManager.widgets[buttonIndex].textureIndex - 139;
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
                        int dayIndex = WidgetManager.widgets[buttonIndex].textureIndex == 146 ? 29 : weekCount >= 5 ? 31 : 30;
                        int saveOffset = MissionScreen.slotState[dayIndex * 25 + 22];

                        MissionScreen.setUnitFlag(entityType, 1,
                                false);
                        SaveManager.applyCardAction(saveOffset, 1);
                        // The save time is read into timeBuffer before getDaysSinceStart supplies
                        // the value passed to markPlanetOwned.
                        SaveManager.readSaveTime(SaveManager.progressData);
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
                        BattleHud.useSkillSlot(buttonIndex);
                        break dispatch;
                    }
                    case 226: {
                        listener.put(64, 0);
                        break dispatch;
                    }
                    case 227: {
                        HangarMenu.pendingAction.requestFetch(263, 16);
                        break dispatch;
                    }
                    case 230: {
                        // Bit 0x400 gates screen 11.
                        if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23)) & 0x400) == 0) {
                            playItemSound(WidgetManager.widgets[buttonIndex].textureIndex);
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
                        TabbedListScreen.setTab(WidgetManager.widgets[buttonIndex].textureIndex - 231);
                        break dispatch;
                    }
                    case 234: {
                        if (PurchaseManager.hasItemOwned(2)) {
                            listener.put(33, 5);
                            break dispatch;
                        }
                        // The button index is stored as pageIndex before the painter is disabled
                        // and then opened with 225 and 60.
                        TabbedListScreen.pageIndex = buttonIndex;
                        TabbedListScreen.itemPainter.dirty = false;
                        TabbedListScreen.itemPainter.requestFetch(225, 60);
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
                                listener.put(40, 0);
                            }
                        } else {
                            // Otherwise a stats byte 54 holding 1 is reset to 0. Then one of three
                            // routes runs: action 33 if item 2 is owned, SceneFlow.tryStart in the
                            // desktop editor, or action 68 with the button index.
                            if (SaveManager.saveData[SaveManager.getStatsMark(54)] == 1) {
                                SaveManager.saveData[SaveManager.getStatsMark(54)] = 0;
                            }
                            if (PurchaseManager.hasItemOwned(2)) {
                                listener.put(33, 4);
                            } else if (Platform.isDesktopEditor()) {
                                SceneFlow.tryStart(buttonIndex);
                            } else {
                                listener.put(68, buttonIndex);
                            }
                        }
                        break dispatch;
                    }
                    case 239: {
                        // look up the record whose type field is 21
                        int recordCount = PurchaseManager.recordTable.length / 15;
                        int recordIndex = 0;
                        int recordOffset = 0;
                        while (true) {
                            if (recordIndex >= recordCount) {
                                recordIndex = -1;
                                break;
                            }
                            if (PurchaseManager.recordTable[recordOffset + 5] == 21) {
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
                        ItemSelector.setMode(WidgetManager.widgets[buttonIndex].textureIndex - 240);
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
                        int page = WidgetManager.widgets[buttonIndex].textureIndex - 245;
                        if (SideMenu.scrollOffset != page) {
                            SideMenu.scrollOffset = page;
                            GameEngine.stage = page * 8;
                            cursorX2 = 0;
                            dragStartX = 0;
                            SideMenu.scrollTo(-1, true, 5);
                        }
                        break dispatch;
                    }
                    case 249: {
                        // Only modes 0 and 1 do anything. Whether action 70 is enabled decides
                        // between the feed post (uiFlags bit 2) and the score share (bit 4).
                        switch (GameEngine.mode) {
                            case 0: {
                                String statusText2 = TextLayout3.decodeLineOf(303, 221);
                                if (listener.containsId(70)) {
                                    MissionScreen.uiFlags |= 2;
                                    SceneFlow.postFeed(buttonIndex,
                                            9, MissionScreen.buttonWidget.text, -1, statusText2, RaidController.scoreA, 1);
                                } else {
                                    MissionScreen.uiFlags |= 4;
                                    TwitterShare.shareScore(buttonIndex,
                                            9, MissionScreen.buttonWidget.text, -1, statusText2, RaidController.scoreA);
                                }
                                break;
                            }
                            case 1: {
                                String comboOrSign = TextLayout3.decodeLineOf(305, GameEngine.stage + 0);
                                if (listener.containsId(70)) {
                                    MissionScreen.uiFlags |= 2;
                                    SceneFlow.postFeed(buttonIndex, 8,
                                            MissionScreen.buttonWidget.text, GameEngine.stage + 1, comboOrSign, RaidController.totalCollected, GameEngine.stage + 2);
                                } else {
                                    MissionScreen.uiFlags |= 4;
                                    TwitterShare.shareScore(buttonIndex, 8,
                                            MissionScreen.buttonWidget.text, GameEngine.stage + 1, comboOrSign, RaidController.totalCollected);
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
                        if (listener.containsId(70)) {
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
                        MissionScreen.buttonWidget.requestFetch(220,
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
                        HudPanel.fullVersion = false;
                        HudPanel.fullVersion = true;
                        break dispatch;
                    }
                    case 254:
                    case 253:
                    case 252: {
                        TabbedListScreen.setTab(WidgetManager.widgets[buttonIndex].textureIndex - 252);
                        break dispatch;
                    }
                    case 255: {
                        // When reporting is off, the entry falls back to selecting 3. Otherwise
                        // the pack id at priceTable field 8 for the level picks an item id (field
                        // 1 of 7 per pack), whose pending record is then tapped.
                        if (!Analytics2.isReportingEnabled()) {
                            Selection.select(3, -1);
                        } else {
                            short pack = SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 8];
                            int recordIndex = PurchaseManager.findPendingRecord(SaveManager.activeEffectTable[pack * 7 + 1]);
                            PurchaseManager.handleTap(buttonIndex, recordIndex);
                        }
                        break dispatch;
                    }
                    case 256: {
                        Analytics2.session.writeNews(WidgetManager.widgets[buttonIndex].textureIndex);
                        AppUtils.openUrl("https://www.instagram.com/examplestudio");
                        break dispatch;
                    }
                    case 259: {
                        UnitMenu.updateCursor(buttonIndex);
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
                        DailyBonusScreen.setBonusMode(1);
                        break dispatch;
                    }
                    case 266: {
                        DailyBonusScreen.setBonusMode(2);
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
                if (HudPanel.fullVersion) {
                    HudPanel.slotBase = 6;
                    HudPanel.fullVersion = false;
                } else {
                    HudPanel.slotBase = 5;
                    HudPanel.fullVersion = true;
                }
            }
        }

        // Negative-type taps, all break dispatch exits and unmatched types end here with false.
        return false;
    }


    /*
     * Static helpers for a game's menu screens. They toggle platform flags and mirror them into saved
     * status bits, rebuild the text layout, and enable save slots. They also pick a sound script, fill
     * entry text, draw a centred price and grey out widgets for the current entry. Other helpers
     * choose the next menu state from rewarded-ad availability, check item use, and send stats to
     * Analytics2. Most methods read the same shared state: GameBase.lastFrame, GameEngine.selectedItem
     * or selectedSkill, and SaveManager.currentSlot. They index flat short tables with fixed row
     * widths: 7 for items and entries, 13 for skills and 15 for characters.
     */

	// Toggles the platform flags in `flag` and mirrors bits 2 and 1 in SaveManager.statusBits (0x20 and 0x40).
	// - Parameters:
	//   - condition (boolean): If false, stateFlags[25] is posted when bit 2 gets switched off; if true, a value from the game state is posted.
	//   - flag (int): The bits to toggle.
	// - Side Effects:
	//   - Switches the flag on or off on the Platform.
	//   - Sets the mirrored bits in `SaveManager.statusBits` when switching off, clears them when switching on.
	private static void updateFlagBits(boolean condition, int flag)
	{
		// The current toggle state picks the branch. If the flag is on, it is switched off and the
		// mirrored status bits are set. If it is off, the mirrored bits are cleared first and then
		// the flag is switched on, so calling twice restores both sides.
		if (!SoundSlotManager.isMuted(flag))
		{
			SoundSlotManager.setMuted(flag, true);

			if ((flag & 2) != 0)
			{
				SaveManager.saveFlags |= 32;

				// The cases are checked in order and the first match wins: pendingEvent not -1,
				// then gameMode 0, then gameMode 2, then everything else. For example, condition
				// true, pendingEvent -1 and gameMode 2 give post(3, 8).
				if (!condition)
					SoundSlotManager.release(stateFlags[25], 8);
				else
					if (GameEngine.queuedEvent != -1)
						SoundSlotManager.release(4, 8);
					else
						if (GameEngine.mode == 0)
							SoundSlotManager.release(2, 8);
						else
							if (GameEngine.mode == 2)
								SoundSlotManager.release(3, 8);
							else
								SoundSlotManager.release(1, 8);
			}

			if ((flag & 1) != 0)
				SaveManager.saveFlags |= 64;
		}
		else
		{
			if ((flag & 2) != 0)
				SaveManager.saveFlags &= -33;

			if ((flag & 1) != 0)
				SaveManager.saveFlags &= -65;

			SoundSlotManager.setMuted(flag, false);
		}
	}

	// Applies the column count and rebuilds the layout.
	public static void refreshWindows()
	{
		// The chained assignment also stores the count in SaveManager.columnCount. The engine is
		// updated and redrawn before the text layout is rebuilt and relaid.
		TextLayout3.setMode(SaveManager.languageCode = columnCount2);
		GameBase.instance.update();
		GameBase.instance.redraw();
		TextLayout3.clearCache();
		TextLayout3.loadLines();
	}
    
	// Enables or disables a slot for the current save slot and, for type 2, posts a command to UnitMenu.
	// - Parameters:
	//   - a: Slot index; its absolute value is passed to UnitMenu.
	//   - b: Slot type.
	//   - enabled: Whether to enable (`true`) or disable (`false`) the slot.
	// - Side Effects:
	//   - Updates the slot state in SaveManager.
	//   - Calls UnitMenu.applyStatEffects(...) if the type is 2.
	public static void setSlotEnabled(int a, int b, boolean enabled)
	{
		// The state is stored against whatever SaveManager.currentSlot holds at call time, so
		// callers must switch slots before calling.
		SaveManager.adjustStat(a, b, SaveManager.saveData, enabled);
		
		if (b == 2)
			UnitMenu.applyStatEffects(enabled ? 17 : 14, Math.abs(a), 0);
	}

	// Picks a sound index from the current frame and the given byte code and hands it to listener if one is found.
	// - Parameters:
	//   - byteCode: The command byte code associated with the sound.
	private static void playItemSound(int byteCode)
	{
		short soundIndex;
		int itemIndex = 0;
		int soundType;
		
		// Frame 4 reads the item table shifted by tableOffsets[7] and frame 5 reads it unshifted.
		// Frame 7 reads the skill table only for byte code 46, otherwise the fixed mapping, which
		// frame 9 always uses. Any other frame yields no sound.
		switch (GameBase.lastFrame)
		{
			case 4:
				soundType = 6;
				itemIndex = GameEngine.stage;
				break;
				
			case 5:
				itemIndex = GameEngine.stage;
				soundType = 1;
				break;
				
			case 7:
				if (byteCode == 46)
				{
					itemIndex = GameEngine.levelIndex;
					soundType = 2;
				}
				else
					soundType = 3;
				break;
				
			case 9:
				soundType = 3;
				break;

			default:
				soundType = 0;
				break;
		}
		
		// Item rows hold 7 shorts with the sound in column 5; skill rows hold 13 shorts with the
		// sound in column 8. For example, selectedItem 3 in frame 5 reads itemTable[26].
		if (soundType == 1)
			soundIndex = SaveManager.activeSpriteTable[itemIndex * 7 + 5];
		else if (soundType == 2)
		{
			soundIndex = SaveManager.activeShapeTable[itemIndex * 13 + 8];
			
			// sounds 2..8 are suppressed while the filter is active
			if (Platform.isRestricted() && soundIndex >= 2 && soundIndex <= 8)
				soundIndex = -1;
		}
		else if (soundType == 6)
			soundIndex = SaveManager.activeSpriteTable[(itemIndex + SaveManager.activeParams[7]) * 7 + 5];
		else
		{
			if (soundType != 3)
				soundIndex = -1;
			else
				switch (byteCode)
				{
					case 2:  soundIndex = 47; break;
					case 230: soundIndex = 51; break;
					case 3:  soundIndex = 44; break;
					case 5:  soundIndex = 45; break;
					case 74: soundIndex = 49; break;
					case 34: soundIndex = 46; break;
					case 75: soundIndex = 50; break;
					default: soundIndex = -1; break;
				}
		}
		
		// Column 0 of the entry row selects the script: types 0 to 3 and 6 run script 16, type 4
		// runs script 72, and type 5 or any other value runs nothing.
		if (soundIndex != -1)
			switch (SaveManager.activeEffectTable[soundIndex * 7 + 0])
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case 6:
					listener.put(16, soundIndex);
					break;
					
				case 4:
					listener.put(72, soundIndex);
					break;

				case 5:
					break;
			}
	}

	// Fills the text fields for an entry according to its type in SaveManager.activeEffectTable and the current frame.
	// - Parameters:
	//   - index: Index of the entry to show.
	public static void previewItem(int index)
	{
		int contextType;
		int contextIndex;

		// Only frames 4, 5, 7 and 9 draw; frame 9 also returns early for entries outside 44..51,
		// leaving the text untouched.
		switch (GameBase.lastFrame)
		{
			case 4:
				contextType = 6;
				contextIndex = GameEngine.stage;
				break;
				
			case 5:
				contextType = 1;
				contextIndex = GameEngine.stage;
				break;
				
			case 7:
				if (index >= 44 && index <= 51)
				{
					contextType = 3;
					// For entries 44..51 the context index comes from column 1 of the entry row
					// instead of the current selection.
					contextIndex = SaveManager.activeEffectTable[index * 7 + 1];
				}
				else
				{
					contextType = 2;
					contextIndex = GameEngine.levelIndex;
				}
				break;
				
			case 9:
				if (index >= 44 && index <= 51)
				{
					contextType = 3;
					contextIndex = SaveManager.activeEffectTable[index * 7 + 1];
				}
				else
					return;
				break;

			default:
				return;
		}
		
		short dataHigh = SaveManager.activeEffectTable[index * 7 + 0];
		short dataLow  = SaveManager.activeEffectTable[index * 7 + 1];
		
		// PageList.reset (the page clear) must come first; each case then fills the ~1 and, where present, ~2
		// placeholders of one template text id.
		PageList.reset();
		
		switch (dataHigh)
		{
			case 0:
				String tmpStr = TextLayout3.decodeLineOf(305, dataLow);
				TextLayout3.findText(94, "~1", 0, tmpStr, tmpStr.length(), false, 303);
				break;
				
			case 1:
				TextLayout3.findText(95, "~1", dataLow, null, 0, false, 303);
				break;
				
			case 6:
				tmpStr = TextLayout3.decodeLineOf(314, dataLow);
				TextLayout3.findText(94, "~1", 0, tmpStr, tmpStr.length(), false, 303);
				break;
				
			case 3:
				tmpStr = TextLayout3.decodeLineOf(309, SaveManager.activeMappingPairs[dataLow * 4 + 3]);
				TextLayout3.findText(100, "~1", 0, tmpStr, tmpStr.length(), false, 303);
				break;
				
			case 4:
				
				// dataLow is resolved to a purchase record. Field 12 names the product and field
				// 14 indexes costNames for the ~2 text.
				int recordIndex = PurchaseManager.findRecordByItem(dataLow);
				
				tmpStr = TextLayout3.decodeLineOf(309, PurchaseManager.getRecordField(recordIndex, 12));
				TextLayout3.findText(101, "~1", 0, tmpStr, tmpStr.length(), false, 303);
				
				int costType = PurchaseManager.getRecordField(recordIndex, 14);
				tmpStr = SaveManager.priceNames[costType];
				TextLayout3.findText(102, "~2", 0, tmpStr, tmpStr.length(), false, 303);
				break;
				
			case 2:
				// contextType and contextIndex are used only in this case, to find the record id
				// that the character rows are matched against.
				int skillInfo = SaveManager.findCardIndex(contextType, contextIndex);
				String levelStr = null;
				short characterIndex = -1;
				
				// find the record for skillInfo and build its label from the group letter and the position within the group
				for (int j = 0; j < SaveManager.activeRecordData.length / 15; j++)
				{
					int k = j * 15;
					
					if (SaveManager.activeRecordData[k + 11] != skillInfo)
						continue;

					characterIndex = SaveManager.activeRecordData[k + 0];

					int team = SaveManager.activeRecordData[k + 1];
					
					// The 1-based row number minus the sizes of all earlier teams gives the
					// position within the team. For example, row j=7 in team 1 with teamSize(0)=5
					// gives 3, hence "B03". Positions of 10 or more get no zero padding, and any
					// team above 1 uses "C".
					int slot = j + 1;

					for (int l = 0; l < team; l++)
						slot -= UnitMenu.countInGroup(l);

					if (slot < 10)
					{
						if (team == 0)
							levelStr = "A0" + slot;
						else if (team == 1)
							levelStr = "B0" + slot;
						else
							levelStr = "C0" + slot;
					}
					else if (team == 0)
						levelStr = "A" + slot;
					else if (team == 1)
						levelStr = "B" + slot;
					else
						levelStr = "C" + slot;
					break;
				}

				// When no row matches, ~2 is left unreplaced and characterIndex stays -1, which is
				// still passed to getString(313, ...).
				if (levelStr != null)
					TextLayout3.findText(97, "~2", 0, levelStr, levelStr.length(), false, 303);

				tmpStr = TextLayout3.decodeLineOf(313, characterIndex);
				TextLayout3.findText(98, "~1", 0, tmpStr, tmpStr.length(), false, 303);
				break;
				
			case 5:
				break;
		}
	}

	// Draws the price of the selected item or skill centered on a widget; the price is raised by 30% when the ownership check fails.
	// - Parameters:
	//   - graphics: Renderer2 object used for drawing.
	//   - widgetIndex: Index of the widget (in WidgetManager.widgets) on which the value is drawn.
	public static void drawItemIcon(Renderer2 graphics, int widgetIndex)
	{
		int iconPreviewValue = 0;

		switch (GameBase.lastFrame)
		{
			case 5:
				// Frame 5 prices from item column 4 and frame 7 from skill column 7; any other
				// frame draws 0.
				short itemId = SaveManager.activeSpriteTable[GameEngine.stage * 7 + 4];
				iconPreviewValue = SaveManager.getStatValue(itemId, 0);
				
				if (!SaveManager.hasItemFlag(GameEngine.stage, 2, SaveManager.saveData))
					iconPreviewValue += SaveManager.getStatValue(itemId, 0) * 30 / 100;
				break;
				
			case 7:
				short skillId = SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 7];
				iconPreviewValue = SaveManager.getStatValue(skillId, 0);
				
				if (!SaveManager.hasPlanetFlag(GameEngine.levelIndex, 2, SaveManager.saveData))
					iconPreviewValue += SaveManager.getStatValue(skillId, 0) * 30 / 100;
				break;
		}

		SequenceWidget widget = (SequenceWidget)WidgetManager.widgets[widgetIndex];
		
		int[] bounds = widget.getTextBounds(0);

		// The midpoints of bounds[0]/bounds[2] and bounds[1]/bounds[3] give the centre; the widget
		// offset is added when drawing.
		int centerX = (bounds[0] + bounds[2]) >> 1;
		int centerY = (bounds[1] + bounds[3]) >> 1;
		
		int textHeight = TextLayout3.glyphHeight(7);
		// This first call passes null graphics and uses the returned width to centre the real
		// drawing call below.
		int textWidth = TextLayout3.drawNumberPadded(null, iconPreviewValue, 0, 0, 0, 7, -1, true);
		
		TextLayout3.drawNumberPadded(graphics, iconPreviewValue, widget.posX + centerX - (textWidth >> 1), widget.posY + centerY - (textHeight >> 1), 0, 7, -1, true);
	}

	// Sets the enabled state and color of a widget of kind 9 to 12.
	// - Parameters:
	//   - widgetIndex: Index of the widget to update. If `widgetIndex` is -1, nothing is changed.
	//   - blueUi: Whether the widget is enabled (white) or disabled (grey).
	public static void setWidgetEnabled(int widgetIndex, boolean blueUi)
	{
		// An index of -1 and widgets of any other kind are ignored, so the SequenceWidget cast
		// only runs after the kind check.
		if (widgetIndex != -1 && (WidgetManager.widgets[widgetIndex].widgetType == 9 || WidgetManager.widgets[widgetIndex].widgetType == 10 || WidgetManager.widgets[widgetIndex].widgetType == 11 || WidgetManager.widgets[widgetIndex].widgetType == 12))
		{
			SequenceWidget widget = (SequenceWidget)WidgetManager.widgets[widgetIndex];

			if (!blueUi)
			{
				widget.visible = false;
				widget.tintColor = -8355712;
			}
			else
			{
				widget.visible = true;
				widget.tintColor = -1;
			}
		}
	}

	/**
	 * Определяет следующее состояние в зависимости от того, доступен ли один из источников
	 * @return 6, если источник доступен, иначе 7
	 */
	public static int resolveMenuState()
	{
		boolean adAvailable = false;

		// All three ad handlers are reset before the check, even when flag bit 4 is set and no
		// source is tried.
		VideoAdHandler.resetAdState();
		AdSourceSelector.resetSourceState();
		AdSessionController.resetSession();

		if ((SaveManager.getFlags() & 4) == 0)
		{
			RewardedAdController.adState = 0;

			// The assignment inside the condition records availability. The session controller
			// takes priority (source 2) over the selector (source 1); if neither is available,
			// activeSource stays 0.
			if (adAvailable = AdSessionController.checkAdAvailable(RewardedAdController.skippable))
				RewardedAdController.adState = 2;
			else if ((adAvailable = AdSourceSelector.detectVideoSource()))
				RewardedAdController.adState = 1;
		}

		if (adAvailable)
		{
			dragging = true;
			return 6;
		} else
			return 7;
	}

	/**
	 * Проверяет, можно ли использовать текущий предмет.
	 * Возвращает true, если режим игры 0 или 1, количество >= 3 и флаг applyStatEffects не установлен.
	 */
	public static boolean canUseCurrentItem()
	{
		boolean canUse = false;
		// countInGroup and applyStatEffects are both indexed by the selected item, so the two
		// arrays must be at least that long.
		if (GameEngine.mode == 0 || GameEngine.mode == 1)
		{
			int itemIndex = GameEngine.stage;
			if (SideMenu.counters[itemIndex] >= 3 && !SideMenu.dirtyFlags[itemIndex])
			{
				canUse = true;
			}
		}

		return canUse;
	}

	/**
	 * Сбрасывает все состояние выбора в начальное значение: устанавливает lastMenuState в 0, очищает loginToken и menuLabels.
	 */
	public static void resetSelection()
	{
		lastMenuState = 0;
		loginToken = null;
		menuLabels = null;
	}

	// Collects eight stat values and submits them to Analytics2.
	private static void fillStatValues()
	{
		// Each value keeps a fixed position; slots 4 to 7 use masks 1, 8, 16 and 64 on the
		// selected skill, and all eight are submitted under event 3.
		Analytics2.auxValues[0] = SaveManager.getCounter();
		Analytics2.auxValues[1] = SaveManager.countFlagged2(SaveManager.saveData);
		Analytics2.auxValues[2] = SaveManager.countFlagged8(SaveManager.saveData);
		Analytics2.auxValues[3] = UnitMenu.globalIndex(SaveManager.saveData);
		Analytics2.auxValues[4] = SaveManager.countPlanetsWith(GameEngine.levelIndex, 1);
		Analytics2.auxValues[5] = SaveManager.countPlanetsWith(GameEngine.levelIndex, 8);
		Analytics2.auxValues[6] = SaveManager.countPlanetsWith(GameEngine.levelIndex, 16);
		Analytics2.auxValues[7] = SaveManager.countPlanetsWith(GameEngine.levelIndex, 64);
		Analytics2.sendIntArrayEvent(3, Analytics2.auxValues, 8);
	}
	

    /*
     * Paints the overlay for the screen named by GameBase.lastFrame, all from one switch.
     * Screens 4 and 5 draw a sideways-scrolling carousel of cached models and label the selected one.
     * Screen 7 draws a character carousel, and screen 8 draws a three-page statistics panel: fixed
     * fields first, then a clipped, scrolling list. The remaining cases hand off to other panels or
     * draw dimmed backgrounds. Positions are worked out around the screen centre, and raw fills add
     * SpriteUtil.originX and originY. SpriteManager.spriteParams is one shared buffer, so each loadBounds result
     * must be read before the next call overwrites it.
     */

    /**
     * All state is static, so every instance shares it. drawPanel reads columnCount, frameCounter and dragStartX
     * but never writes them; other code has to keep them current.
     */


    /** Draws the overlay of the current screen. */
    @Override
    public final void drawPanel(Renderer2 ctx) {
        switch (GameBase.lastFrame) {
            case 4:
            case 5:
                {
                    // carousel of entries with the selected one labelled
                    int screen = GameBase.lastFrame;
                    // These five values are filled per screen so that a single loop below can
                    // serve both carousels.
                    int end;
                    int start;
                    byte available;
                    int titleId;
                    int nameTable;
                    // Screen 4 walks the whole firstIndex..endIndex range and takes its count from
                    // save slot 4. Screen 5 walks one page of eight, starting page*8 past
                    // firstIndex, and takes its count from slot 2. For example, page 2 with
                    // firstIndex 10 walks model indices 26 to 33.
                    if (screen == 4) {
                        // The count is a signed byte read from save data. A value of 0 or below
                        // means no entry passes the count check in the loop, so no model is drawn.
                        byte total = SaveManager.saveData[SaveManager.getStatsMark(4)];
                        int first = GameCanvas.columnCount;
                        end = GameCanvas.frameCounter;
                        start = first;
                        available = total;
                        titleId = 19;
                        nameTable = 314;
                    } else {
                        byte total = SaveManager.saveData[SaveManager.getStatsMark(2)];
                        int first = GameCanvas.columnCount;
                        int pageStart = SideMenu.scrollOffset * 8 + first;
                        end = pageStart + 8;
                        start = pageStart;
                        available = total;
                        titleId = 26;
                        nameTable = 305;
                    }
                    // startX is where the first walked entry goes; each later entry is 400 pixels
                    // further right. centerX and centerY are the plain screen centre and do not
                    // scroll.
                    int startX = (SpriteUtil.areaWidth >> 1) + dragStartX;
                    int centerY = SpriteUtil.areaHeight >> 1;
                    int centerX = SpriteUtil.areaWidth >> 1;
                    // Width of the title label plus an 8-pixel gap. The counter is drawn starting
                    // at this offset from the title's left edge.
                    int titleWidth = TextLayout3.labelWidth(7, titleId) + 8;
                    // The shift binds after the addition, so halfWidth is half of the counter
                    // width plus the title width. That centres the title and counter together on
                    // centerX. Calling drawCounter with a null context serves only to get its
                    // returned width.
                    int halfWidth = TextLayout3.drawNumber(null, 0, 0, 0, 2, -1, 7) + titleWidth >> 1;
                    // Translucent backing box behind the title. It starts 8 pixels left of the
                    // text, is 20 pixels wider than the text, and sits 6 pixels below the text's y
                    // of centerY - 200. Fills take absolute coordinates, so the origin is added
                    // here, while the text calls take screen-relative ones.
                    Renderer2.drawColorRect(ctx, SpriteUtil.originX + centerX - halfWidth - 8,
                            SpriteUtil.originY + centerY - 200 + 6, (halfWidth << 1) + 20, 32, -16777216, 80);
                    TextLayout3.drawLine(ctx, 303, titleId, centerX - halfWidth, centerY - 200, 0, 0, 0, 1, 7);
                    // The counter shows the selection 1-based, so a stageIndex of 0 reads as 1.
                    TextLayout3.drawNumber(ctx, GameEngine.stage + 1, centerX - halfWidth + titleWidth,
                            centerY - 200, 2, -1, 7);
                    int entryX = startX;
                    // Every index advances entryX, including skipped ones, so each entry keeps its
                    // fixed 400-pixel slot no matter which neighbours are culled.
                    for (int index = start; index < end; index++) {
                        // Skips entries more than one screen width off either side, and entries
                        // past the count from save data. With available 3, only the first three
                        // indices after firstIndex are drawn. On screen 5 the count is still
                        // measured from firstIndex, not from the page start.
                        if (entryX > -SpriteUtil.areaWidth && entryX < SpriteUtil.areaWidth * 2
                                && index < GameCanvas.columnCount + available) {
                            // entry is the position within the whole list. Selection.stageIndex
                            // and the per-entry save flags are compared against this number, not
                            // against the model index.
                            int entry = index - GameCanvas.columnCount;
                            // The scale comes from the entry's horizontal distance to the screen
                            // centre, shifted down by 4 (the shift binds after the subtraction)
                            // and passed to FixedMath.wave. Math.abs keeps the result
                            // non-negative, and the same value goes to both axes below.
                            int scale = Math.abs(MathUtils.sinScaled(65536L, SpriteUtil.areaWidth / 2 - entryX >> 4));
                            // The cast requires the slot to hold a Model; any other object makes
                            // the cast throw ClassCastException.
                            SequenceWidget model = (SequenceWidget) WidgetManager.widgets[index];
                            // Only the selected entry gets a backing box and its name. Both are
                            // placed from the model's bounds(0): the box is inset 8 pixels on each
                            // side, and the name is centred horizontally on the box.
                            if (entry == GameEngine.stage) {
                                int[] box = model.getTextBounds(0);
                                int midX = box[0] + box[2] >> 1;
                                // The label's y is the box's vertical middle raised by half the
                                // font height, then by 6 more pixels, so the text sits roughly
                                // centred in the box.
                                int labelY = (box[1] + box[3] >> 1) + centerY - (TextLayout3.glyphHeight(3) >> 1) - 6;
                                Renderer2.drawColorRect(ctx, SpriteUtil.originX + entryX + box[0] + 8,
                                        SpriteUtil.originY + centerY + box[1], box[2] - box[0] - 16, box[3] - box[1],
                                        -16777216, 80);
                                TextLayout3.drawCentered(ctx, nameTable, entry, entryX + midX, labelY, 3);
                            }
                            // The level panel appears only on screen 5, only for the selected
                            // entry, and only when flag bits 1 and 2 are both set for it. The same
                            // boolean gates the box drawn before the model and the text drawn
                            // after it, so the model lands over the box and under the text.
                            boolean showLevel = screen == 5 && entry == GameEngine.stage
                                    && SaveManager.hasItemFlag(GameEngine.stage, 1, SaveManager.saveData)
                                    && SaveManager.hasItemFlag(GameEngine.stage, 2, SaveManager.saveData);
                            if (showLevel) {
                                int[] box = model.getTextBounds(1);
                                Renderer2.drawColorRect(ctx, SpriteUtil.originX + entryX + box[0] + 8,
                                        SpriteUtil.originY + centerY + box[1] - 4, box[2] - box[0] - 16,
                                        box[3] - box[1], -16777216, 80);
                            }
                            // This reduces to one rule: while overlay 16 is open, only the
                            // selected entry's model is skipped; while it is closed, every visible
                            // model draws.
                            if (!listener.containsId(16) || listener.containsId(16) && entry != GameEngine.stage) {
                                // The scale is stored on the model and also pushed into its
                                // animation before the draw, with the two axes always equal.
                                model.transform[0] = scale;
                                model.transform[1] = model.transform[0];
                                model.pBaseEntity.setScale(model.transform[0], model.transform[1]);
                                // ModelCache.palette is passed only at detail level 0; any other
                                // detail level passes null.
                                model.draw(ctx, 0, entryX, centerY,
                                        listener.count == 0 ? WidgetManager.renderer : null);
                            }
                            if (showLevel) {
                                int[] box = model.getTextBounds(1);
                                // The label and value are centred on the horizontal middle of
                                // bounds(1), at its top edge. The value is the level the current
                                // character has reached on the selected entry.
                                TextLayout3.drawLabelled(ctx, entryX + (box[0] + box[2] >> 1), centerY + box[1],
                                        303, 62, 6, 6, SaveManager.readPlanetStat(GameEngine.levelIndex, GameEngine.stage),
                                        7, -6, false, false);
                                // The value drawBadge returns, plus 2, becomes the marker's x. The
                                // badge itself starts 12 pixels in from the right edge of
                                // bounds(1).
                                SideMenu.drawSideFrame(ctx,
                                        SideMenu.drawSideBar(ctx, box[2] + entryX - 12, box[1] + centerY - 3) + 2,
                                        box[1] + centerY - 2);
                            }
                            // On screen 5, an entry with flag 2 set, level 0 for the current
                            // character and pair flag 4 gets an extra label 100 pixels above the
                            // vertical middle of bounds(1). Unlike the level panel, this applies
                            // to every visible entry, not just the selected one.
                            if (screen == 5 && SaveManager.hasItemFlag(entry, 2, SaveManager.saveData)
                                    && SaveManager.readPlanetStat(GameEngine.levelIndex, entry) == 0
                                    && SaveManager.hasSlotBits(GameEngine.levelIndex, entry, 4)) {
                                int[] box = model.getTextBounds(1);
                                int boxTop = box[1];
                                TextLayout3.drawLine(ctx, 303, 65, entryX,
                                        (box[3] + boxTop >> 1) + centerY - (TextLayout3.glyphHeight(0) >> 1) - 100,
                                        0, 0, 0, 1, 0);
                            }
                        }
                        // Fixed pitch between slots. Changing it also changes how far scrollX must
                        // move to bring the next entry onto the centre line.
                        entryX += 400;
                    }
                    break;
                }
            // Character carousel with a 300-pixel pitch. The selected character's name is drawn
            // near the top unless overlay 72 is open.
            case 7:
                {
                    int centerY = SpriteUtil.areaHeight >> 1;
                    // Assets.scratch is reused as the list of eight overlay ids passed to anyOpen,
                    // and the models are drawn only when none of those overlays is open. The
                    // buffer is overwritten again later in paint, so it holds these ids only until
                    // this check.
                    SpriteManager.spriteParams[0] = 8;
                    SpriteManager.spriteParams[1] = 9;
                    SpriteManager.spriteParams[2] = 10;
                    SpriteManager.spriteParams[3] = 20;
                    SpriteManager.spriteParams[4] = 16;
                    SpriteManager.spriteParams[5] = 72;
                    SpriteManager.spriteParams[6] = 64;
                    SpriteManager.spriteParams[7] = 65;
                    if (!listener.containsAny(SpriteManager.spriteParams, 8)) {
                        int centerX = SpriteUtil.areaWidth >> 1;
                        // Two 450-pixel gradients meet at centerX. The left one takes its colour
                        // pairs in the reverse order of the right one, giving a 96-pixel band
                        // mirrored about the centre.
                        Renderer2.drawGradientRect(ctx, centerX - 450, centerY - 48, 450, 96, 0, 0, -16777216,
                                -16777216);
                        Renderer2.drawGradientRect(ctx, centerX, centerY - 48, 450, 96, -16777216, -16777216, 0, 0);
                        // x starts at the scrolled centre, just as startX does in the stage
                        // carousel, but it advances 300 pixels per entry.
                        int x = (SpriteUtil.areaWidth >> 1) + dragStartX;
                        // Only pass 0 reaches the drawing code. During that pass x grows by 300
                        // for each counted entry, whether or not the entry is on screen.
                        for (int pass = 0; pass <= 1; pass++) {
                            for (int index = GameCanvas.columnCount; index < GameCanvas.frameCounter; index++) {
                                // Entries past the count in save slot 3 neither draw nor move x,
                                // so counted entries stay packed together.
                                if (index < GameCanvas.columnCount + SaveManager.saveData[SaveManager.getStatsMark(3)]) {
                                    // Culling here is strict to the visible width: an entry whose
                                    // x is 0, or exactly the screen width, is not drawn.
                                    if (x > 0 && x < SpriteUtil.areaWidth) {
                                        int character = index - GameCanvas.columnCount;
                                        if (pass != 0) {
                                            continue;
                                        }
                                        SequenceWidget model = (SequenceWidget) WidgetManager.widgets[index];
                                        model.bAnimate = false;
                                        // Non-selected models are reset to animation 0 on every
                                        // frame, while the selected model keeps whatever animation
                                        // it is already playing.
                                        if (character == GameEngine.levelIndex) {
                                            model.bAnimate = true;
                                        } else {
                                            model.pBaseEntity.setFrame(0);
                                        }
                                        // Same distance-based scaling as the stage carousel, but
                                        // with 131072 as the first argument and the distance
                                        // divided by 7 instead of shifted by 4. Both axes and the
                                        // animation get the same value.
                                        model.transform[0] = Math.abs(MathUtils.sinScaled(131072L, ((SpriteUtil.areaWidth >> 1) - x) / 7));
                                        model.transform[1] = model.transform[0];
                                        model.pBaseEntity.setScale(model.transform[0], model.transform[1]);
                                        model.bAnimate = listener.count == 0;
                                        // When the selected character has flag bit 1 set, it is
                                        // drawn raised by Screen.height - Hud.panelTop; every
                                        // other character is drawn at centerY.
                                        model.draw(ctx, 0, x,
                                                character == GameEngine.levelIndex
                                                        && SaveManager.hasPlanetFlag(GameEngine.levelIndex, 1,
                                                                SaveManager.saveData)
                                                        ? centerY - (SpriteUtil.areaHeight - HangarMenu.panelOffsetA) : centerY,
                                                listener.count == 0 ? WidgetManager.renderer : null);
                                        // The tint is assigned after draw, so the value set here
                                        // is what the model holds the next time it is drawn, not
                                        // what this call used. Characters without bit 2 end up
                                        // with the dimmer value.
                                        if (SaveManager.hasPlanetFlag(character, 2, SaveManager.saveData)) {
                                            model.tintColor = -1;
                                        } else {
                                            model.tintColor = -8355712;
                                        }
                                        if (!SaveManager.hasPlanetFlag(character, 2, SaveManager.saveData)
                                                || !SaveManager.hasPlanetFlag(character, 1, SaveManager.saveData)) {
                                            // Reached when bit 2 or bit 1 is missing. If bit 4 is
                                            // also set, a label goes 100 pixels above the centre
                                            // line.
                                            if (SaveManager.hasPlanetFlag(character, 4, SaveManager.saveData)) {
                                                TextLayout3.drawCentered(ctx, 303, 65, x, centerY - 100, 0);
                                            }
                                            // locked and not selected: grey it out and draw the lock image
                                            if (!SaveManager.hasPlanetFlag(character, 2, SaveManager.saveData)
                                                    && GameEngine.levelIndex != index - GameCanvas.columnCount) {
                                                model.tintColor = -8355712;
                                                // The lock image is placed in absolute coordinates
                                                // like the fills, while the model was drawn at a
                                                // screen-relative x.
                                                int lockX = SpriteUtil.originX + x;
                                                int lockY = SpriteUtil.originY + centerY;
                                                int imageId = SpriteManager.modelHandles[8];
                                                SpriteUtil.drawSpriteFrames(ctx, lockX, lockY, 1939, 0, 0,
                                                        (byte[]) ResourceCache.values[imageId]);
                                            }
                                        }
                                    }
                                    x += 300;
                                }
                            }
                        }
                    }
                    // The name label is drawn even when the carousel was hidden by one of the
                    // eight overlays above. Only overlay 72 suppresses it.
                    if (!listener.containsId(72)) {
                        int centerX = SpriteUtil.areaWidth >> 1;
                        int top;
                        // Raised by Screen.height - Hud.labelTop when the selected character has
                        // bit 1, to go with the raised model.
                        if (SaveManager.hasPlanetFlag(GameEngine.levelIndex, 1, SaveManager.saveData)) {
                            top = 100 - (SpriteUtil.areaHeight - HangarMenu.panelOffsetB);
                        } else {
                            top = 100;
                        }
                        int lineHeight = TextLayout3.glyphHeight(7);
                        // Translucent strip 304 pixels wide, centred on centerX, starting 4 pixels
                        // below top and one line of font 7 tall.
                        Renderer2.drawColorRect(ctx, SpriteUtil.originX + centerX - 152, SpriteUtil.originY + top + 4, 304,
                                lineHeight, -16777216, 80);
                        TextLayout3.drawCentered(ctx, 309, GameEngine.levelIndex, centerX, top, 7);
                    }
                    break;
                }
            case 8:
                {
                    // Statistics panel. Each page first fills fixed layout parts, then draws a
                    // clipped list whose row count and columns the page sets. page is read once,
                    // so both halves of this case use the same page.
                    int page = ItemSelector.currentMode;
                    // The layer given by layoutId is drawn first, and the closing layer 7 or 8 at
                    // the end of this case goes over everything.
                    ItemSelector.drawFrame(ctx, ItemSelector.styleIndex);
                    int centerX = SpriteUtil.areaWidth >> 1;
                    int centerY = SpriteUtil.areaHeight >> 1;
                    // The layout is reset to layoutId because the page 0 list rows switch it to
                    // animation 2. Without this reset, the parts loop could read row-cell bounds
                    // left over from the last list draw.
                    ItemSelector.graphics.setFrame(ItemSelector.styleIndex);
                    ItemSelector.graphics.setActive(true);
                    int rowCount;
                    int columns;
                    switch (page) {
                        case 0:
                            // Parts 5 to 13 are the summary fields. Bounds come back in
                            // Assets.scratch as left, top, right, bottom relative to the centre
                            // and scaled by 256. Each value is shifted right by 8 and offset by
                            // centerX or centerY; the midpoints use a shift that binds after the
                            // sum.
                            for (int part = 5; part <= 13; part++) {
                                TextLayout3.setClip(-1, -1, -1, -1);
                                ItemSelector.graphics.loadBounds(part, SpriteManager.spriteParams, 0);
                                int left = centerX + (SpriteManager.spriteParams[0] >> 8);
                                int top = centerY + (SpriteManager.spriteParams[1] >> 8);
                                int right = centerX + (SpriteManager.spriteParams[2] >> 8);
                                int bottom = (SpriteManager.spriteParams[3] >> 8) + centerY;
                                int midX = left + right >> 1;
                                int midY = bottom + top >> 1;
                                switch (part) {
                                    case 5:
                                        {
                                            // Sum of three score parts, each computed with false.
                                            // Part 7 repeats the same sum with true.
                                            int score = SaveManager.readStatB(false, SaveManager.saveData)
                                                    + SaveManager.readStatC(false, SaveManager.saveData)
                                                    + SaveManager.readStatE(false, SaveManager.saveData);
                                            top += 4;
                                            TextLayout3.drawLine(ctx, 303, 189, left, top, 0, 0, 0, 1, 10);
                                            int color;
                                            // StatsPanel.highlightMask is a set of bits read
                                            // across the whole panel. Bits 8 and 0x10 mark the two
                                            // summary scores, 1, 2 and 4 mark the three count
                                            // fields, and 32 through 0x400 mark list cells on page
                                            // 0. A set bit replaces -1 with -65536 as the value
                                            // colour.
                                            if ((ItemSelector.scrollX & 8) != 0) {
                                                color = -65536;
                                            } else {
                                                color = -1;
                                            }
                                            TextLayout3.setClip(color, color, color, color);
                                            // The score is right-aligned: its measured width plus
                                            // a 16-pixel margin is subtracted from right. The
                                            // measuring call has a null context but the same font
                                            // and colour arguments as the real draw.
                                            TextLayout3.drawNumberPadded(ctx, score,
                                                    right - (TextLayout3.drawNumberPadded(null, score, 0, 0, 0, 10, color, false)
                                                            + 16), top, 0, 10, color, false);
                                            break;
                                        }
                                    case 6:
                                        {
                                            int secondary = SaveManager.readStatD(false, SaveManager.saveData);
                                            top += 4;
                                            TextLayout3.drawLine(ctx, 303, 190, left, top, 0, 0, 0, 1, 10);
                                            TextLayout3.drawNumberPadded(ctx, secondary,
                                                    right - (TextLayout3.drawNumberPadded(null, secondary, 0, 0, 0, 10, -1, false)
                                                            + 16), top, 0, 10, -1, false);
                                            break;
                                        }
                                    case 7:
                                        {
                                            // Same three-part score as part 5, this time computed
                                            // with true, under highlight bit 0x10 instead of 8.
                                            int score = SaveManager.readStatB(true, SaveManager.saveData)
                                                    + SaveManager.readStatC(true, SaveManager.saveData)
                                                    + SaveManager.readStatE(true, SaveManager.saveData);
                                            top += 4;
                                            TextLayout3.drawLine(ctx, 303, 189, left, top, 0, 0, 0, 1, 10);
                                            int color;
                                            if ((ItemSelector.scrollX & 0x10) != 0) {
                                                color = -65536;
                                            } else {
                                                color = -1;
                                            }
                                            TextLayout3.setClip(color, color, color, color);
                                            // The right margin here is 28 instead of the 16 used
                                            // in the first column.
                                            TextLayout3.drawNumberPadded(ctx, score,
                                                    right - (TextLayout3.drawNumberPadded(null, score, 0, 0, 0, 10, color, false)
                                                            + 28), top, 0, 10, color, false);
                                            break;
                                        }
                                    case 8:
                                        {
                                            int secondary = SaveManager.readStatD(true, SaveManager.saveData);
                                            top += 4;
                                            TextLayout3.drawLine(ctx, 303, 190, left, top, 0, 0, 0, 1, 10);
                                            TextLayout3.drawNumberPadded(ctx, secondary,
                                                    right - (TextLayout3.drawNumberPadded(null, secondary, 0, 0, 0, 10, -1, false)
                                                            + 28), top, 0, 10, -1, false);
                                            break;
                                        }
                                    case 9:
                                        {
                                            // The rank chooses a vertical nudge and scale for its
                                            // badge. Ranks 0 to 5 use offset 10 and scale 95,
                                            // except rank 4, which uses 12 and 92. Any other rank
                                            // gets offset 8 if it is 8, 11 or 14, otherwise 0,
                                            // always at scale 95.
                                            int rank = SaveManager.readLevelByte(SaveManager.saveData);
                                            int offsetY;
                                            int scale;
                                            if (rank >= 0 && rank < 6) {
                                                if (rank == 4) {
                                                    offsetY = 12;
                                                    scale = 92;
                                                } else {
                                                    offsetY = 10;
                                                    scale = 95;
                                                }
                                            } else {
                                                offsetY = rank != 8 && rank != 11 && rank != 14 ? 0 : 8;
                                                scale = 95;
                                            }
                                            int y = midY + offsetY;
                                            int[] ids = SpriteManager.modelHandles;
                                            // The frame drawn is rank + 17, so rank 4 draws frame
                                            // 21 at midY + 12 and scale 92. The sheet arguments 22
                                            // and 1900 match those of the page 2 list icons.
                                            rank += 17;
                                            SpriteUtil.drawSpriteScaled(ctx, midX, y, ids, 22, 1900, rank, -1, scale);
                                            break;
                                        }
                                    case 10:
                                        {
                                            String name = SaveManager.getNameSlot2();
                                            // The whole name is drawn, from index 0 to its length.
                                            // A null playerName makes the length() call throw
                                            // NullPointerException.
                                            TextLayout3.drawText(ctx, name, 0, name.length(), left, top + 4, 10);
                                            break;
                                        }
                                    case 11:
                                        {
                                            // Shows unlocked characters over the total from save
                                            // slot 3, with highlight bit 1.
                                            int unlocked = SaveManager.countPlanetFlagged1(SaveManager.saveData);
                                            byte total = SaveManager.saveData[SaveManager.getStatsMark(3)];
                                            top += 4;
                                            TextLayout3.drawLine(ctx, 303, 192, left, top, 0, 0, 0, 1, 10);
                                            TextLayout3.drawChar(ctx, ':', left + TextLayout3.labelWidth(10, 192), top,
                                                    10, false);
                                            // Chained right alignment. The reserved width covers
                                            // the unlocked value, one separator character and the
                                            // total, so the group ends at right. Each draw's
                                            // return value is passed as the next one's x, carrying
                                            // unlocked into the separator and then into the total.
                                            int valueEnd = TextLayout3.drawNumberPadded(ctx, unlocked,
                                                    right - (TextLayout3.drawNumberPadded(null, unlocked, 0, 0, 0, 10, -1, false)
                                                            + TextLayout3.charWidth(10, 47)
                                                            + TextLayout3.drawNumberPadded(null, total, 0, 0, 0, 10, -1, false)),
                                                    top, 0, 10, (ItemSelector.scrollX & 1) != 0 ? -65536 : -1,
                                                    false);
                                            // The colours go back to -1 before the separator and
                                            // total, whatever colour the value just used.
                                            TextLayout3.setClip(-1, -1, -1, -1);
                                            TextLayout3.drawNumberPadded(ctx, total,
                                                    TextLayout3.drawChar(ctx, '/', valueEnd, top, 10, false), top, 0,
                                                    10, -1, false);
                                            break;
                                        }
                                    case 12:
                                        {
                                            // Same layout as part 11, with unlocked items over the
                                            // count in save slot 2 and highlight bit 2.
                                            int unlocked = SaveManager.countFlagged2(SaveManager.saveData);
                                            byte total = SaveManager.saveData[SaveManager.getStatsMark(2)];
                                            top += 4;
                                            TextLayout3.drawLine(ctx, 303, 194, left, top, 0, 0, 0, 1, 10);
                                            TextLayout3.drawChar(ctx, ':', left + TextLayout3.labelWidth(10, 194), top,
                                                    10, false);
                                            int valueEnd = TextLayout3.drawNumberPadded(ctx, unlocked,
                                                    right - (TextLayout3.drawNumberPadded(null, unlocked, 0, 0, 0, 10, -1, false)
                                                            + TextLayout3.charWidth(10, 47)
                                                            + TextLayout3.drawNumberPadded(null, total, 0, 0, 0, 10, -1, false)),
                                                    top, 0, 10, (ItemSelector.scrollX & 2) != 0 ? -65536 : -1,
                                                    false);
                                            TextLayout3.setClip(-1, -1, -1, -1);
                                            TextLayout3.drawNumberPadded(ctx, total,
                                                    TextLayout3.drawChar(ctx, '/', valueEnd, top, 10, false), top, 0,
                                                    10, -1, false);
                                            break;
                                        }
                                    case 13:
                                        {
                                            // Adds up owned and total across the three collection
                                            // groups, then shows them as a single owned/total pair
                                            // with highlight bit 4.
                                            int total = 0;
                                            int owned = 0;
                                            for (int group = 0; group < 3; group++) {
                                                owned += UnitMenu.indexInGroup(group, SaveManager.saveData);
                                                total += UnitMenu.countInGroup(group);
                                            }
                                            top += 4;
                                            TextLayout3.drawLine(ctx, 303, 195, left, top, 0, 0, 0, 1, 10);
                                            TextLayout3.drawChar(ctx, ':', left + TextLayout3.labelWidth(10, 195), top,
                                                    10, false);
                                            int valueEnd = TextLayout3.drawNumberPadded(ctx, owned,
                                                    right - (TextLayout3.drawNumberPadded(null, owned, 0, 0, 0, 10, -1, false)
                                                            + TextLayout3.charWidth(10, 47)
                                                            + TextLayout3.drawNumberPadded(null, total, 0, 0, 0, 10, -1, false)),
                                                    top, 0, 10, (ItemSelector.scrollX & 4) != 0 ? -65536 : -1,
                                                    false);
                                            TextLayout3.setClip(-1, -1, -1, -1);
                                            TextLayout3.drawNumberPadded(ctx, total,
                                                    TextLayout3.drawChar(ctx, '/', valueEnd, top, 10, false), top, 0,
                                                    10, -1, false);
                                            break;
                                        }
                                    default:
                                        break;
                                }
                            }
                            TextLayout3.setClip(-1, -1, -1, -1);
                            rowCount = ItemSelector.filteredCount;
                            columns = 1;
                            break;
                        case 1:
                            {
                                // selected is the entry id found through StatsPanel.entries at the
                                // cursor position, not the cursor position itself.
                                int selected = ItemSelector.selectedIndices[ItemSelector.cursorPosition];
                                for (int part = 7; part <= 13; part++) {
                                    ItemSelector.graphics.loadBounds(part, SpriteManager.spriteParams, 0);
                                    int left = centerX + (SpriteManager.spriteParams[0] >> 8);
                                    int top = centerY + (SpriteManager.spriteParams[1] >> 8);
                                    int right = centerX + (SpriteManager.spriteParams[2] >> 8);
                                    int bottom = (SpriteManager.spriteParams[3] >> 8) + centerY;
                                    int midX = left + right >> 1;
                                    int midY = bottom + top >> 1;
                                    switch (part) {
                                        case 7:
                                        case 8:
                                        case 9:
                                            {
                                                // Parts 7 to 9 map to stats 0 to 2 and to label ids
                                                // 50 to 52.
                                                int stat = part - 7;
                                                int value = SaveManager.computeShare(selected, stat, true);
                                                int max = SaveManager.computeShareBase(selected, stat);
                                                if (stat == 0) {
                                                    value *= 10;
                                                    max *= 10;
                                                }
                                                // Example: value 7 and max 30 give scaled 700, and
                                                // 700/30 is 23 with remainder 10, so percent is 24.
                                                // statMax must be non-zero here, or the division
                                                // throws ArithmeticException.
                                                int scaled = value * 100;
                                                // percentage rounded up
                                                int percent = scaled / max + (scaled % max > 0 ? 1 : 0);
                                                top += 4;
                                                TextLayout3.drawLine(ctx, 303, stat + 50, left, top, 0, 0, 0, 1, 10);
                                                TextLayout3.drawChar(ctx, ':',
                                                        left + TextLayout3.labelWidth(10, stat + 50), top, 10, false);
                                                // At 100 percent or more, label 200 is drawn
                                                // right-aligned in place of the number.
                                                if (percent < 100) {
                                                    TextLayout3.drawFraction(ctx,
                                                            right - TextLayout3.drawFraction(null, 0, 0, percent, 100, 10),
                                                            top, percent, 100, 10);
                                                } else {
                                                    TextLayout3.drawLine(ctx, 303, 200,
                                                            right - TextLayout3.labelWidth(10, 200), top, 0, 0, 0, 1,
                                                            10);
                                                }
                                                break;
                                            }
                                        case 10:
                                            {
                                                // Sheet and frame come from spriteInfo with id
                                                // selected + 104. The position is nudged by two
                                                // per-entry offsets held at positions 10 and 11 of a
                                                // 13-value row in GameData.iconOffsets.
                                                int id = selected + 104;
                                                int sheet = getSlotValue(id, 0);
                                                int frame = getSlotValue(id, 1);
                                                SpriteUtil.drawSpriteScaled(ctx, midX + SaveManager.activeShapeTable[selected * 13 + 10],
                                                        midY + SaveManager.activeShapeTable[selected * 13 + 11],
                                                        SpriteManager.modelHandles, sheet, frame, 0, -1, 100);
                                                break;
                                            }
                                        case 11:
                                            {
                                                top += 4;
                                                TextLayout3.drawLine(ctx, 309, selected, left, top, 0, 0, 0, 1, 10);
                                                break;
                                            }
                                        case 12:
                                            {
                                                // Each entry owns 12 values in skillSlots, read in
                                                // steps of 3 for four slots; for selected 2, the
                                                // slots are 24, 27, 30 and 33. A slot holding -1 is
                                                // empty and counts toward neither number.
                                                int slots = 0;
                                                int learned = SaveManager.computeShare(selected, 3, true);
                                                int base = selected * 12;
                                                int unlocked = 0;
                                                for (int slot = 0; slot < 4; slot++) {
                                                    short skill = SaveManager.activeCellTable[slot * 3 + base];
                                                    if (skill != -1) {
                                                        // A skill counts as unlocked only when its bit is
                                                        // set in stat 3 and bit 0x100 is set in the value
                                                        // Screen.readInt gives for save slot 23. While that
                                                        // bit is clear, unlocked stays 0.
                                                        if ((1 << skill & learned) != 0
                                                                && (SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23))
                                                                        & 0x100) != 0) {
                                                            unlocked++;
                                                        }
                                                        slots++;
                                                    }
                                                }
                                                top += 4;
                                                TextLayout3.drawLine(ctx, 303, 191, left, top, 0, 0, 0, 1, 10);
                                                TextLayout3.drawChar(ctx, ':', left + TextLayout3.labelWidth(10, 191),
                                                        top, 10, false);
                                                // The nested calls draw unlocked, the separator,
                                                // then slots, right-aligned as one group in the same
                                                // way as the summary counts.
                                                TextLayout3.drawNumberPadded(ctx, slots,
                                                        TextLayout3.drawChar(ctx, '/',
                                                        TextLayout3.drawNumberPadded(ctx, unlocked,
                                                        right - (TextLayout3.drawNumberPadded(null, unlocked, 0, 0, 0, 10, -1, false)
                                                        + TextLayout3.charWidth(10, 47)
                                                        + TextLayout3.drawNumberPadded(null, slots, 0, 0, 0, 10, -1, false)), top,
                                                        0, 10, -1, false), top, 10, false), top, 0, 10, -1, false);
                                                break;
                                            }
                                        case 13:
                                            {
                                                int matched = 0;
                                                // Counts items, up to GameData.tableSizes[6], that
                                                // have entry flag 1 and pair flag 128 with the
                                                // selected entry, shown against the count in save
                                                // slot 2.
                                                for (int item = 0; item < SaveManager.activeParams[6]; item++) {
                                                    if (SaveManager.hasItemFlag(item, 1, SaveManager.saveData)
                                                            && SaveManager.hasSlotBits(selected, item, 128)) {
                                                        matched++;
                                                    }
                                                }
                                                byte total = SaveManager.saveData[SaveManager.getStatsMark(2)];
                                                top += 4;
                                                TextLayout3.drawLine(ctx, 303, 194, left, top, 0, 0, 0, 1, 10);
                                                TextLayout3.drawChar(ctx, ':', left + TextLayout3.labelWidth(10, 194),
                                                        top, 10, false);
                                                TextLayout3.drawNumberPadded(ctx, total,
                                                        TextLayout3.drawChar(ctx, '/',
                                                        TextLayout3.drawNumberPadded(ctx, matched,
                                                        right - (TextLayout3.drawNumberPadded(null, matched, 0, 0, 0, 10, -1, false)
                                                        + TextLayout3.charWidth(10, 47)
                                                        + TextLayout3.drawNumberPadded(null, total, 0, 0, 0, 10, -1, false)), top,
                                                        0, 10, -1, false), top, 10, false), top, 0, 10, -1, false);
                                                break;
                                            }
                                        default:
                                            break;
                                    }
                                }
                                ItemSelector.drawButtons(ctx, centerX, centerY);
                                rowCount = ItemSelector.itemCount;
                                columns = 4;
                                break;
                            }
                        case 2:
                            {
                                int selected = ItemSelector.selectedIndices[ItemSelector.cursorPosition];
                                for (int part = 7; selected >= 0 && part <= 13; part++) {
                                    TextLayout3.setClip(-1, -1, -1, -1);
                                    ItemSelector.graphics.loadBounds(part, SpriteManager.spriteParams, 0);
                                    int left = centerX + (SpriteManager.spriteParams[0] >> 8);
                                    int top = centerY + (SpriteManager.spriteParams[1] >> 8);
                                    int right = centerX + (SpriteManager.spriteParams[2] >> 8);
                                    int bottom = (SpriteManager.spriteParams[3] >> 8) + centerY;
                                    int midX = left + right >> 1;
                                    int midY = bottom + top >> 1;
                                    switch (part) {
                                        case 7:
                                            {
                                                top += 4;
                                                TextLayout3.drawLine(ctx, 303, 26, left, top, 0, 0, 0, 1, 10);
                                                // The entry number is shown 1-based, 8 pixels past
                                                // the end of the label.
                                                TextLayout3.drawNumberPadded(ctx, selected + 1,
                                                        left + (TextLayout3.labelWidth(10, 26) + 8), top, 2, 10, -1,
                                                        false);
                                                break;
                                            }
                                        case 8:
                                            {
                                                int matched = 0;
                                                // Counts characters with flag 1 that are paired with
                                                // this entry through pair flag 128, shown against
                                                // the character count in save slot 3.
                                                for (int character = 0;
                                                        character < SaveManager.saveData[SaveManager.getStatsMark(3)]; character++) {
                                                    if (SaveManager.hasPlanetFlag(character, 1, SaveManager.saveData)
                                                            && SaveManager.hasSlotBits(character, selected, 128)) {
                                                        matched++;
                                                    }
                                                }
                                                byte total = SaveManager.saveData[SaveManager.getStatsMark(3)];
                                                top += 4;
                                                TextLayout3.drawLine(ctx, 303, 193, left, top, 0, 0, 0, 1, 10);
                                                TextLayout3.drawChar(ctx, ':', left + TextLayout3.labelWidth(10, 193),
                                                        top, 10, false);
                                                TextLayout3.drawNumberPadded(ctx, total,
                                                        TextLayout3.drawChar(ctx, '/',
                                                        TextLayout3.drawNumberPadded(ctx, matched,
                                                        right - (TextLayout3.drawNumberPadded(null, matched, 0, 0, 0, 10, -1, false)
                                                        + TextLayout3.charWidth(10, 47)
                                                        + TextLayout3.drawNumberPadded(null, total, 0, 0, 0, 10, -1, false)), top,
                                                        0, 10, -1, false), top, 10, false), top, 0, 10, -1, false);
                                                break;
                                            }
                                        case 9:
                                        case 10:
                                            {
                                                // character with the highest level for this entry
                                                int bestIndex = 0;
                                                // The comparison is strict, so ties keep the
                                                // earliest character. If no character qualifies, or
                                                // every level is 0, the result stays at index 0 with
                                                // level 0.
                                                int bestLevel = 0;
                                                for (int character = 0;
                                                        character < SaveManager.saveData[SaveManager.getStatsMark(3)]; character++) {
                                                    if (SaveManager.hasPlanetFlag(character, 1, SaveManager.saveData)
                                                            && SaveManager.hasSlotBits(character, selected, 128)) {
                                                        int level = SaveManager.readPlanetStat(character, selected);
                                                        if (level > bestLevel) {
                                                            bestIndex = character;
                                                            bestLevel = level;
                                                        }
                                                    }
                                                }
                                                // The result is stored for the list rows drawn later
                                                // in this same case, which mark the row whose id
                                                // equals it. The parts loop therefore has to run
                                                // before the list. Parts 9 and 10 each compute the
                                                // same value.
                                                ItemSelector.selectedIndexTemp = bestIndex;
                                                top += 4;
                                                // Part 9 shows the best level right-aligned and
                                                // stops there. Part 10 shows the best character's
                                                // name right-aligned instead.
                                                if (part == 9) {
                                                    TextLayout3.drawLine(ctx, 303, 196, left, top, 0, 0, 0, 1, 10);
                                                    TextLayout3.drawChar(ctx, ':',
                                                            left + TextLayout3.labelWidth(10, 196), top, 10, false);
                                                    TextLayout3.drawNumberPadded(ctx, bestLevel,
                                                            right - TextLayout3.drawNumberPadded(null, bestLevel, 0, 0, 0, 10, -1,
                                                                    false), top, 0, 10, -1, false);
                                                    break;
                                                }
                                                TextLayout3.drawLine(ctx, 309, bestIndex,
                                                        right - TextLayout3.lineWidthIn(10, bestIndex, 309), top, 0, 0, 0,
                                                        1, 10);
                                                break;
                                            }
                                        case 11:
                                            {
                                                // The icon uses id selected + 153 with variant
                                                // selected & 7 at scale 48; the page 1 list uses the
                                                // same id scheme per row at scale 50.
                                                int id = selected + 153;
                                                int sheet = getSlotValue(id, 0);
                                                int frame = getSlotValue(id, 1);
                                                SpriteUtil.drawSpriteScaled(ctx, midX, midY - 1, SpriteManager.modelHandles, sheet, frame,
                                                        selected & 7, -1, 48);
                                                break;
                                            }
                                        case 12:
                                            {
                                                top += 4;
                                                TextLayout3.drawLine(ctx, 305, selected, left, top, 0, 0, 0, 1, 10);
                                                break;
                                            }
                                        case 13:
                                            {
                                                // The price is field 3 of a 7-value row in
                                                // GameData.itemTable. It is placed at right minus
                                                // the widths of the price and the suffix label, and
                                                // the suffix follows 4 pixels after the x that
                                                // drawInt returns.
                                                short price = SaveManager.activeSpriteTable[selected * 7 + 3];
                                                top += 4;
                                                TextLayout3.drawLine(ctx, 302, 19, left, top, 0, 0, 0, 1, 10);
                                                TextLayout3.drawChar(ctx, ':', left + TextLayout3.labelWidth(10, 19),
                                                        top, 10, false);
                                                TextLayout3.drawLine(ctx, 302, 20,
                                                        TextLayout3.drawNumberPadded(ctx, price,
                                                        right - (TextLayout3.drawNumberPadded(null, price, 0, 0, 0, 10, -1, false)
                                                        + TextLayout3.lineWidthIn(10, 20, 302)),
                                                        top, 0, 10, -1, false) + 4, top, 0, 0, 0, 1, 10);
                                                break;
                                            }
                                        default:
                                            break;
                                    }
                                }
                                TextLayout3.setClip(-1, -1, -1, -1);
                                ItemSelector.drawButtons(ctx, centerX, centerY);
                                // Page 2 lists the filteredCount rows in five columns; page 0
                                // lists filteredCount (there equal to itemCount) in one column
                                // and page 1 the itemCount missions in four.
                                rowCount = ItemSelector.filteredCount;
                                columns = 5;
                                break;
                            }
                        default:
                            // An unknown page draws no rows, but still sets the clip and draws the
                            // scrollbar and the closing layer.
                            rowCount = 0;
                            columns = 1;
                            break;
                    }
                    // The bounds of part 1 give the list's clip rectangle. The +1 makes right and
                    // bottom inclusive, so bounds 10 to 20 give a width of 11.
                    ItemSelector.graphics.loadBounds(1, SpriteManager.spriteParams, 0);
                    int clipLeft = (SpriteManager.spriteParams[0] >> 8) + centerX;
                    int clipTop = centerY + (SpriteManager.spriteParams[1] >> 8);
                    int clipRight = (SpriteManager.spriteParams[2] >> 8) + centerX;
                    int clipBottom = centerY + (SpriteManager.spriteParams[3] >> 8);
                    Renderer2.drawTextureRect(ctx, clipLeft, clipTop, clipRight - clipLeft + 1, clipBottom - clipTop + 1);
                    // Rows start half a row below StatsPanel.listTop and move with the scroller
                    // offset, so y is always a row's vertical centre.
                    int rowHeight = ItemSelector.rowHeight;
                    int halfRow = rowHeight >> 1;
                    int firstRowY = ItemSelector.originX + halfRow + ItemSelector.renderer.currentY;
                    int row = 0;
                    int rowY = firstRowY;
                    // draws only the rows inside the clip area
                    while (row < rowCount) {
                        // Rows fill the columns left to right, and y moves down by one rowHeight
                        // only when a new line starts. With 4 columns, rows 0 to 3 share firstRowY
                        // and rows 4 to 7 sit one rowHeight lower.
                        int column = row % columns;
                        int y;
                        if (row > 0 && column == 0) {
                            y = rowY + rowHeight;
                        } else {
                            y = rowY;
                        }
                        // A row is skipped while its lower half is above clipTop. The loop stops
                        // at the first row whose top is at or below clipBottom; since y never
                        // decreases, no later row could be visible.
                        if (y + halfRow >= clipTop) {
                            if (y - halfRow >= clipBottom) {
                                break;
                            }
                            switch (page) {
                                case 0:
                                    {
                                        // Each row reuses the shared layout: it switches to
                                        // animation 2 and places it at the row's top. Cell bounds
                                        // 0 to 8 are then read relative to that top instead of the
                                        // centre.
                                        int entryId = ItemSelector.filteredIndices[row];
                                        int rowTop = y - (ItemSelector.rowHeight >> 1);
                                        ItemSelector.graphics.setFrame(2);
                                        ItemSelector.graphics.setActive(true);
                                        ItemSelector.graphics.setPosition(0, centerX, rowTop);
                                        ItemSelector.graphics.setColors(-1, -1, -1, -1);
                                        BaseEntity.setColorAt(-1, centerX, rowTop);
                                        ItemSelector.graphics.drawModel(ctx, centerX, rowTop, SpriteManager.modelHandles, SpriteManager.modelIds,
                                                null);
                                        for (int cell = 0; cell <= 8; cell++) {
                                            TextLayout3.setClip(-1, -1, -1, -1);
                                            ItemSelector.graphics.loadBounds(cell, SpriteManager.spriteParams, 0);
                                            int cellX = centerX + (SpriteManager.spriteParams[0] >> 8);
                                            int cellY = rowTop + (SpriteManager.spriteParams[1] >> 8);
                                            switch (cell) {
                                                case 1:
                                                    {
                                                        cellX += 8;
                                                        // Row number, 1-based, drawn 8 pixels into cell 1.
                                                        TextLayout3.drawNumberPadded(ctx, row + 1, cellX, cellY, 2, 6, -1, false);
                                                        break;
                                                    }
                                                case 2:
                                                    {
                                                        TextLayout3.drawLine(ctx, 309, entryId, cellX + 8, cellY, 0, 0,
                                                                0, 1, 6);
                                                        break;
                                                    }
                                                case 3:
                                                case 4:
                                                case 5:
                                                    {
                                                        // Cells 3 to 5 use stat masks 1, 2 and 4. They are
                                                        // highlighted only when their bit 32, 64 or 128 is
                                                        // in highlightMask and the row's id equals
                                                        // StatsPanel.highlightedId. Only cell 3 also draws
                                                        // the separator and the slot 2 count.
                                                        int valueEnd = TextLayout3.drawNumberPadded(ctx,
                                                                SaveManager.countPlanetsWith(entryId, 1 << (cell - 3)), cellX, cellY,
                                                                0, 6,
                                                                ((32 << (cell - 3)) & ItemSelector.scrollX) != 0
                                                                        && ItemSelector.scrollY == entryId ? -65536
                                                                        : -1, false);
                                                        if (cell == 3) {
                                                            byte total = SaveManager.saveData[SaveManager.getStatsMark(2)];
                                                            TextLayout3.setClip(-1, -1, -1, -1);
                                                            TextLayout3.drawNumberPadded(ctx, total,
                                                                    TextLayout3.drawChar(ctx, '/', valueEnd, cellY, 6,
                                                                            false), cellY, 0, 6, -1, false);
                                                        }
                                                        break;
                                                    }
                                                case 6:
                                                case 7:
                                                    {
                                                        // Cells 6 and 7 use masks 8 and 16 with highlight
                                                        // bits 256 and 512, and always show the slot 2 count
                                                        // after the value.
                                                        int value = SaveManager.countPlanetsWith(entryId, 1 << (cell - 3));
                                                        byte total = SaveManager.saveData[SaveManager.getStatsMark(2)];
                                                        int valueEnd = TextLayout3.drawNumberPadded(ctx, value, cellX, cellY, 0, 6,
                                                                ((256 << (cell - 6)) & ItemSelector.scrollX) != 0
                                                                        && ItemSelector.scrollY == entryId ? -65536
                                                                        : -1, false);
                                                        TextLayout3.setClip(-1, -1, -1, -1);
                                                        TextLayout3.drawNumberPadded(ctx, total,
                                                                TextLayout3.drawChar(ctx, '/', valueEnd, cellY, 6, false),
                                                                cellY, 0, 6, -1, false);
                                                        break;
                                                    }
                                                case 8:
                                                    {
                                                        // Cell 8 uses mask 64 and highlight bit 0x400, and
                                                        // is otherwise laid out like cells 6 and 7.
                                                        int value = SaveManager.countPlanetsWith(entryId, 64);
                                                        byte total = SaveManager.saveData[SaveManager.getStatsMark(2)];
                                                        int valueEnd = TextLayout3.drawNumberPadded(ctx, value, cellX, cellY, 0, 6,
                                                                (ItemSelector.scrollX & 0x400) != 0
                                                                        && ItemSelector.scrollY == entryId ? -65536
                                                                        : -1, false);
                                                        TextLayout3.setClip(-1, -1, -1, -1);
                                                        TextLayout3.drawNumberPadded(ctx, total,
                                                                TextLayout3.drawChar(ctx, '/', valueEnd, cellY, 6, false),
                                                                cellY, 0, 6, -1, false);
                                                        break;
                                                    }
                                                default:
                                                    break;
                                            }
                                        }
                                        break;
                                    }
                                case 1:
                                    {
                                        // The bounds of parts 5 and 6 are averaged with a shift of
                                        // 9, which halves the sum and removes the 256 scaling in
                                        // one step. Their distance is the column pitch: with
                                        // centres 40 and 100 relative to centerX, column 2 lands
                                        // 160 pixels right of centerX.
                                        ItemSelector.graphics.loadBounds(5, SpriteManager.spriteParams, 0);
                                        int startX = (SpriteManager.spriteParams[0] + SpriteManager.spriteParams[2] >> 9) + centerX;
                                        int iconY = (SpriteManager.spriteParams[1] + SpriteManager.spriteParams[3] >> 9) + y;
                                        ItemSelector.graphics.loadBounds(6, SpriteManager.spriteParams, 0);
                                        int nextX = (SpriteManager.spriteParams[0] + SpriteManager.spriteParams[2] >> 9) + centerX;
                                        int cellHeight = SpriteManager.spriteParams[3] - SpriteManager.spriteParams[1] >> 8;
                                        // Each row's icon uses id row + 153 and variant row & 7,
                                        // the same scheme as part 11 of page 2.
                                        int id = row + 153;
                                        int sheet = getSlotValue(id, 0);
                                        int frame = getSlotValue(id, 1);
                                        int variant = row & 7;
                                        int iconX = column * (nextX - startX) + startX;
                                        int selected = ItemSelector.selectedIndices[ItemSelector.cursorPosition];
                                        int color;
                                        // A row whose entry flag 1 is clear, or that the selected
                                        // entry is not paired with through flag 128, uses the
                                        // second colour instead of -1 for both icon and caption.
                                        if (SaveManager.hasItemFlag(row, 1, SaveManager.saveData)
                                                && SaveManager.hasSlotBits(selected, row, 128)) {
                                            color = -1;
                                        } else {
                                            color = -2139062144;
                                        }
                                        SpriteUtil.drawSpriteScaled(ctx, iconX, iconY, SpriteManager.modelHandles, sheet, frame, variant,
                                                color, 50);
                                        // The caption is label 26 plus the 1-based row number,
                                        // centred under the icon. The shift binds last, so
                                        // halfWidth is half of the label width plus the number
                                        // width.
                                        int labelWidth = TextLayout3.lineWidthIn(6, 26, 303) + 8;
                                        int halfWidth = TextLayout3.drawNumberPadded(null, row + 1, 0, 0, 2, 6, color, false)
                                                + labelWidth >> 1;
                                        int labelY = (cellHeight >> 1) + y - TextLayout3.glyphHeight(6) - 2;
                                        TextLayout3.setClip(color, color, color, color);
                                        TextLayout3.drawLine(ctx, 303, 26, iconX - halfWidth, labelY, 0, 0, 0, 1, 6);
                                        TextLayout3.setClip(-1, -1, -1, -1);
                                        TextLayout3.drawNumberPadded(ctx, row + 1, iconX - halfWidth + labelWidth, labelY, 2, 6,
                                                color, false);
                                        break;
                                    }
                                case 2:
                                    {
                                        // Rows here come from rowIds, so the icon frame is itemId
                                        // + 23 rather than being based on the row number.
                                        int itemId = ItemSelector.filteredIndices[row];
                                        ItemSelector.graphics.loadBounds(5, SpriteManager.spriteParams, 0);
                                        int startX = (SpriteManager.spriteParams[0] + SpriteManager.spriteParams[2] >> 9) + centerX;
                                        int iconY = (SpriteManager.spriteParams[1] + SpriteManager.spriteParams[3] >> 9) + y;
                                        ItemSelector.graphics.loadBounds(6, SpriteManager.spriteParams, 0);
                                        int iconX = column
                                                * ((SpriteManager.spriteParams[0] + SpriteManager.spriteParams[2] >> 9) + centerX - startX)
                                                + startX;
                                        // The row whose id equals StatsPanel.bestIndex, set by
                                        // parts 9 and 10 above, gets an extra image drawn beneath
                                        // its icon.
                                        if (itemId == ItemSelector.selectedIndexTemp) {
                                            int imageId = SpriteManager.modelHandles[20];
                                            SpriteUtil.drawSpriteFrames(ctx, iconX, iconY, 5147, 0, 0,
                                                    (byte[]) ResourceCache.values[imageId]);
                                        }
                                        int frame = itemId + 23;
                                        SpriteUtil.drawSpriteScaled(ctx, iconX, iconY, SpriteManager.modelHandles, 22, 1900, frame, -1, 100);
                                        break;
                                    }
                                default:
                                    break;
                            }
                        }
                        // rowY keeps the y of the row just handled, so the next row either shares
                        // it or moves down one line.
                        row++;
                        rowY = y;
                    }
                    // The scrollbar is hidden when there are no rows or StatsPanel.showScrollbar
                    // is false. The first argument is true only at detail level 0.
                    ItemSelector.renderer.draw(ctx, listener.count == 0,
                            rowCount > 0 && ItemSelector.needsRedraw);
                    // The clip is reset before the closing layer, so that layer is not confined to
                    // the list area.
                    Renderer2.flush(ctx);
                    // Bit 4 of GameData.modeFlags() selects layer 8; without it, layer 7 is drawn.
                    if ((SaveManager.getFlags() & 4) != 0) {
                        ItemSelector.drawFrame(ctx, 8);
                        break;
                    }
                    ItemSelector.drawFrame(ctx, 7);
                    break;
                }
            case 9:
                UnitMenu.render(ctx);
                break;
            case 11:
                // Background first, then foreground, so the foreground draws over it.
                TabbedListScreen.paint(ctx);
                TabbedListScreen.paintOverlay(ctx);
                break;
            case 12:
            case 13:
                // Only while DialogPanel.visible. A translucent box covers part 8 of layout
                // animation 5, extended 40 pixels upward and 2 pixels narrower than the part.
                if (HudPanel.fullVersion) {
                    int centerX = SpriteUtil.areaWidth >> 1;
                    int centerY = SpriteUtil.areaHeight >> 1;
                    HudPanel.painter.setFrame(5);
                    HudPanel.painter.setActive(true);
                    HudPanel.painter.loadBounds(8, SpriteManager.spriteParams, 0);
                    int left = centerX + (SpriteManager.spriteParams[0] >> 8);
                    int top = centerY + (SpriteManager.spriteParams[1] >> 8);
                    int right = centerX + (SpriteManager.spriteParams[2] >> 8);
                    int bottom = centerY + (SpriteManager.spriteParams[3] >> 8);
                    Renderer2.drawColorRect(ctx, SpriteUtil.originX + left, SpriteUtil.originY + top - 40, right - left - 2,
                            bottom - top + 40, -16777216, 100);
                }
                break;
            case 14:
                {
                    // Dims the whole screen first, then tiles a band along the top edge, starting
                    // 8 pixels above the origin.
                    Renderer2.drawColorRect(ctx, SpriteUtil.originX, SpriteUtil.originY, SpriteUtil.areaWidth, SpriteUtil.areaHeight,
                            -16777216, 172);
                    int bandHeight = 90;
                    int tileHeight = 30;
                    // Small screens halve both heights. gap is the band height minus two tiles: 90
                    // - 60 = 30 normally, 45 - 30 = 15 on a small screen.
                    if (ResourceReader.isLowQuality()) {
                        bandHeight = 45;
                        tileHeight = 15;
                    }
                    int gap = bandHeight - (tileHeight << 1);
                    int left = SpriteUtil.originX;
                    int top = SpriteUtil.originY - 8;
                    int originX = SpriteUtil.originX;
                    int right = SpriteUtil.areaWidth + originX;
                    int bottom = SpriteUtil.originY + 90 - 8;
                    int imageId = SpriteManager.modelHandles[2];
                    // Tiles are 30 wide and tileHeight tall, span the full screen width, and are
                    // drawn from the image at Assets.imageIds[2], with gap as the last argument.
                    SpriteUtil.drawNinePatch(ctx, left, top, right, bottom, 30, tileHeight, 544, 0,
                            (byte[]) ResourceCache.values[imageId], null, gap);
                    break;
                }
            default:
                break;
        }
    }

    /*
     * Draws the menu-style screens for the current frame, choosing a layout from GameBase.lastFrame.
     * State 7 is a message panel with an optional tip strip. States 12 and 13 are a level view with
     * two star animations and a HUD overlay. State 14 is a shop grid built from 15-int catalog
     * records, with a countdown to the end of the week. State 15 is a stats page, and state 16 is a
     * monthly reward calendar with a detail box for the selected day. Frame bounds and node positions
     * come back in the shared scratch array SpriteManager.spriteParams, which every query overwrites, so each value
     * is copied into a local before the next query. Some draws also change HangarMenu.panelY, widget
     * enablement and shop item state, so rendering here has side effects.
     */

    /**
     * drawFrame reads state almost entirely from other classes' statics; the static fields declared here
     * are shared by every instance.
     */

    /**
     * Draws one frame for GameBase.lastFrame; any state not listed in the switch draws nothing.
     * Every branch takes sizes from SpriteUtil.areaWidth and SpriteUtil.areaHeight, so the layout follows the
     * current screen size.
     */
    @Override
    public final void drawFrame(Renderer2 canvas) {
        switch (GameBase.lastFrame) {
            default:
                break;

            case 7: {
                // The panel is half the screen width plus 32. Because - binds tighter than >>, the
                // next line computes (width - panelWidth) / 2, which centres the panel; for
                // example, width 800 gives a panel 432 wide at x 184.
                int panelWidth = (SpriteUtil.areaWidth >> 1) + 32;
                int panelX = SpriteUtil.areaWidth - panelWidth >> 1;
                // panelTop is read before panelY can be reassigned below, so a panel drawn in this
                // frame still uses the old y and the new y only takes effect next frame.
                int panelTop = HangarMenu.panelY;
                // In state 0 the panel is drawn only when the check below passes; in any other
                // state it is drawn every frame together with the layered bar and title strip.
                if (HangarMenu.phase == 0) {
                    // The four control ids are packed into the shared scratch array because
                    // Controls.anyPressed takes an array and a count, here 4.
                    SpriteManager.spriteParams[0] = 8;
                    SpriteManager.spriteParams[1] = 9;
                    SpriteManager.spriteParams[2] = 10;
                    SpriteManager.spriteParams[3] = 6;
                    // Both conditions must hold: flag bit 4 must be set and none of the four
                    // controls may be held.
                    boolean canAfford = ((SaveManager.getFlags() & 4) != 0
                            && !listener.containsAny(SpriteManager.spriteParams, 4));
                    // Without an active session, the player must also own the
                    // selected plane (GameEngine.levelIndex).
                    if (!Analytics2.session.ready) {
                        canAfford = canAfford
                                && SaveManager.hasPlanetFlag(GameEngine.levelIndex, 1, SaveManager.saveData);
                    }
                    if (canAfford) {
                        // Moves the panel 100 px above the bottom edge of the screen; the draw on
                        // the next line still uses the panelTop read earlier.
                        HangarMenu.panelY = SpriteUtil.areaHeight - 100;
                        HangarMenu.drawPanel(canvas, panelX, panelTop, panelWidth, true);
                    }
                } else {
                    HangarMenu.drawPanel(canvas, panelX, panelTop, panelWidth, false);
                    // The bar starts 100 px below the panel top, and its height is the panel's
                    // bottom minus 100.
                    int barY = HangarMenu.panelY + 100;
                    int barW = SpriteUtil.areaWidth;
                    int barH = HangarMenu.getScrollStep() - 100;
                    // Three full-width fills are stacked at y offsets 0, 2 and 4, so each later
                    // fill leaves a 2 px band of the one beneath it visible along the top.
                    Renderer2.drawGradientRect(canvas, 0, barY, barW, barH, -16777216,
                            -16777216, -16777216, -16777216);
                    Renderer2.drawGradientRect(canvas, 0, barY + 2, barW, barH, -1, -1, -1,
                            -1);
                    Renderer2.drawGradientRect(canvas, 0, barY + 4, barW, barH, -4275746,
                            -1379845, -1379845, -4275746);
                    int textX = (SpriteUtil.areaWidth >> 1) + HangarMenu.scrollPos;
                    // A 200 px fill centred horizontally, with the same (width - 200) >> 1
                    // precedence as the panel.
                    Renderer2.drawGradientRect(canvas, SpriteUtil.areaWidth - 200 >> 1, barY + 2, 200, barH,
                            -65794, -919812, -919812, -65794);
                    // The 408-wide fill starts 4 px left of the 400-wide strip drawn next and 4 px
                    // higher, leaving a 4 px border on the left, right and top.
                    Renderer2.drawGradientRect(canvas, (SpriteUtil.areaWidth - 400 >> 1) - 4, barY - 12, 408,
                            30, -1379845, -1, -1, -1379845);
                    Renderer2.drawGradientRect(canvas, SpriteUtil.areaWidth - 400 >> 1, barY - 8, 400, 22,
                            -16777216, -12699811, -12699811, -16777216);
                    // The value returned by the text box is passed straight on as the third
                    // argument of the centred draw below.
                    int messageHeight = HangarMenu.drawSlotList(canvas, textX, barY + 20, 210, 0,
                            -1, 100, false);
                    TextLayout3.drawCentered(canvas, 301, messageHeight, SpriteUtil.areaWidth >> 1, barY - 16, 6);
                }
                // The tip strip is drawn over whichever panel branch ran above.
                if (HangarMenu.animPhase != 0) {
                    int tipText;
                    int tipIndex;
                    // TabbedListScreen.pendingFlags bit 2 chooses between text 202 with the secondary value and text
                    // 201 with the primary value.
                    if ((TabbedListScreen.pendingFlags & 2) != 0) {
                        tipIndex = TabbedListScreen.scrollY;
                        tipText = 202;
                    } else {
                        tipText = 201;
                        tipIndex = TabbedListScreen.scrollX;
                    }
                    // Replaces the ~1 placeholder in the chosen text with the value before it is
                    // drawn from table 303.
                    TextLayout3.findText(tipText, "~1", tipIndex, null, 0, false, 303);
                    int tipHeight = TextLayout3.getLeading(3);
                    int tipY = SpriteUtil.originY + HangarMenu.animOffset;
                    int lineX = SpriteUtil.originX;
                    int lineWidth = SpriteUtil.areaWidth;
                    // A semi-transparent backing at alpha 128 spans the full screen width, one
                    // line of font 3 tall, placed behind the tip text.
                    Renderer2.drawColorRect(canvas, lineX, tipY, lineWidth, tipHeight, -16777216, 128);
                    TextLayout3.drawCentered(canvas, 303, tipText, SpriteUtil.areaWidth >> 1, tipY, 6);
                }
                break;
            }

            case 12:
            case 13: {
                int centerX = SpriteUtil.areaWidth >> 1;
                int centerY = SpriteUtil.areaHeight >> 1;
                // drawContentAt is 1 only when Controls.inputMode is 0; the star paints below pass
                // Widgets.highlight only in that case.
                int drawContentAt = listener.count == 0 ? 1 : 0;
                // The slots of the current layer are drawn first, so the HUD, the text box and the
                // stars all paint over them.
                HudPanel.drawSlotButton(canvas, centerX, centerY, HudPanel.slotBase, true);
                // Both branches draw the HUD. An unfinished level also switches the viewport to
                // layer 6 and fills a text box fitted to nodes 8, 9 and 10.
                if (HudPanel.fullVersion) {
                    HudPanel.drawHud(canvas, centerX, centerY);
                } else {
                    HudPanel.drawHud(canvas, centerX, centerY);
                    // The layer is switched to 6 so that the node bounds below are read from that
                    // layer; the line after the branch restores LevelView.layer before the star
                    // positions are read.
                    HudPanel.painter.setFrame(6);
                    HudPanel.painter.setActive(true);
                    HudPanel.painter.loadBounds(8, SpriteManager.spriteParams, 0);
                    // Node bounds are fixed-point values with 8 fraction bits, so >> 8 gives
                    // pixels. selectLeft and selectTop are used only as bases for the width and
                    // height differences below.
                    int selectLeft = SpriteManager.spriteParams[0] >> 8;
                    int selectTop = SpriteManager.spriteParams[1] >> 8;
                    // (tmp[0] + tmp[2]) >> 9 is half the sum of the first and third values, with
                    // the 8 fraction bits dropped in the same shift. It is added to centerX so the
                    // box is placed relative to the screen centre.
                    int selectRight = centerX + (SpriteManager.spriteParams[0] + SpriteManager.spriteParams[2] >> 9);
                    int selectBottom = centerY + (SpriteManager.spriteParams[1] >> 8);
                    HudPanel.painter.loadBounds(9, SpriteManager.spriteParams, 0);
                    // The box width is the x of node 9 minus the x of node 8, and its height, two
                    // lines below, is the y of node 10 minus the y of node 8.
                    int selectWidth = (SpriteManager.spriteParams[0] >> 8) - selectLeft;
                    HudPanel.painter.loadBounds(10, SpriteManager.spriteParams, 0);
                    int selectHeight = (SpriteManager.spriteParams[1] >> 8) - selectTop;
                    HangarMenu.drawSlotList(canvas, selectRight, selectBottom, selectWidth, selectHeight, 5,
                            58, true);
                }
                HudPanel.painter.setFrame(HudPanel.slotBase);
                // getNodePosition writes x into tmp[1] and y into tmp[2], which are copied out at
                // once because the next query reuses the same array.
                HudPanel.painter.readElement(0, SpriteManager.spriteParams);
                int stars1X = SpriteManager.spriteParams[1];
                int stars1Y = SpriteManager.spriteParams[2];
                // Only firstStar is restarted with play, using flags 259 once the level is
                // finished and 89 otherwise.
                int animFlags = HudPanel.fullVersion ? 259 : 89;
                HudPanel.cursorA.renderFlags = animFlags;
                HudPanel.cursorA.setSeq(HudPanel.cursorA.normalFrame, 0);
                // While Hud.cooldown is above 0, each star is drawn with a translucent tint and
                // opaque set to false; at 0 or below it gets tint -1 and is opaque.
                if (TabbedListScreen.flashTimer <= 0) {
                    HudPanel.cursorA.tintColor = -1;
                    HudPanel.cursorA.visible = true;
                } else {
                    HudPanel.cursorA.tintColor = 1677721600;
                    HudPanel.cursorA.visible = false;
                }
                HudPanel.cursorA.draw(canvas, 0, centerX + stars1X, stars1Y + centerY, drawContentAt != 0 ? WidgetManager.renderer : null);
                HudPanel.painter.readElement(1, SpriteManager.spriteParams);
                int stars2X = SpriteManager.spriteParams[1];
                int stars2Y = SpriteManager.spriteParams[2];
                if (TabbedListScreen.flashTimer <= 0) {
                    HudPanel.cursorB.tintColor = -1;
                    HudPanel.cursorB.visible = true;
                } else {
                    HudPanel.cursorB.tintColor = 1677721600;
                    HudPanel.cursorB.visible = false;
                }
                HudPanel.cursorB.draw(canvas, 0, centerX + stars2X, stars2Y + centerY, drawContentAt != 0 ? WidgetManager.renderer : null);
                // A finished level draws the layer-8 slots again after the stars, so they appear
                // on top of them.
                if (HudPanel.fullVersion) {
                    HudPanel.drawSlotButton(canvas, centerX, centerY, 8, false);
                }
                TabbedListScreen.paintOverlay(canvas);
                break;
            }

            // In the shop, the layout constants depend on the tab. An unknown tab leaves
            // everything at 0; itemsPerRow 0 then makes every item start a new row at x = width /
            // 2.
            case 14: {
                int tabIndex = Selection.selectedIndex;
                int rowCount = 0;
                int headerTextId = 0;
                int extraTop = 0;
                int columnSpacing = 0;
                int itemsPerRow = 0;
                // each tab has its own banner frame, header text, top gap and grid layout
                switch (tabIndex) {
                    case 0:
                        rowCount = 4;
                        itemsPerRow = 3;
                        columnSpacing = 300;
                        headerTextId = 6;
                        break;

                    case 1:
                        rowCount = 3;
                        itemsPerRow = 3;
                        columnSpacing = 300;
                        headerTextId = 3;
                        break;

                    case 2:
                        rowCount = 2;
                        itemsPerRow = 3;
                        columnSpacing = 300;
                        headerTextId = 5;
                        break;

                    case 3:
                        rowCount = 4;
                        itemsPerRow = 4;
                        columnSpacing = 225;
                        headerTextId = 23;
                        break;

                    // Tab 4 is the only tab that adds extra top space, 50 px. Its rowCount of 0 is
                    // only the banner frame argument.
                    case 4:
                        rowCount = 0;
                        itemsPerRow = 6;
                        columnSpacing = 160;
                        headerTextId = 26;
                        extraTop = 50;
                        break;
                }
                boolean tabUnlocked = Analytics2.session.hasSlot(tabIndex);
                int panelX = SpriteUtil.originX;
                int headerX = (SpriteUtil.areaWidth >> 1) + panelX;
                int headerY = SpriteUtil.originY + 112 - 50;
                int headerIcon = SpriteManager.modelHandles[2];
                // rowCount is used only as the frame argument of the banner sprite.
                SpriteUtil.drawSpriteFrames(canvas, headerX, headerY, 553, rowCount, 0,
                        (byte[]) ResourceCache.values[headerIcon]);
                // A tab that is not open shows only its header, in font 11 at y 96. An open tab
                // shows the header at y 88, a countdown at y 136 and, further down, the owner
                // names.
                if (!tabUnlocked) {
                    TextLayout3.drawCentered(canvas, 307, headerTextId, SpriteUtil.areaWidth >> 1, 96, 11);
                } else {
                    TextLayout3.drawCentered(canvas, 307, headerTextId, SpriteUtil.areaWidth >> 1, 88, 0);
                    // countdownX is the width of text 233 plus a 16 px gap, which is where the
                    // time string starts.
                    int countdownX = TextLayout3.lineWidthIn(11, 233, 303) + 16;
                    // The line is centred using the width of this fixed template, not the live
                    // string, so its start x stays put as the digits change.
                    String countdownText = "0d:00:00:00";
                    int countdownWidth = TextLayout3.measureRange(11, countdownText, 0, countdownText.length())
                            + countdownX;
                    int countdownStartX = SpriteUtil.areaWidth - countdownWidth >> 1;
                    TextLayout3.drawLine(canvas, 303, 233, countdownStartX, 136, 0, 0, 0, 1,
                            11);
                    // The remaining time is the week start plus 604800000 ms (7 × 24 × 3600 ×
                    // 1000) minus now, formatted by Screen.formatDuration.
                    String timeLeft = SpriteUtil.formatDuration(AppUtils.getTimerTotal() + 604800000L
                            - AppUtils.currentTimeMillis(), false);
                    TextLayout3.drawText(canvas, timeLeft, 0, timeLeft.length(),
                            countdownStartX + countdownX, 136, 11);
                }
                // Items start three font-11 lines below y 112, plus 44 px and the tab's extra top
                // space.
                int itemTopY = TextLayout3.getLeading(11) * 3 + 112 + (extraTop + 44);
                // This is the x of the first column centre, chosen so the row is centred: for
                // example, width 1280 with 3 items 300 apart gives (1280 - 600) / 2 = 340, so the
                // columns sit at 340, 640 and 940.
                int itemX = SpriteUtil.areaWidth - (itemsPerRow - 1) * columnSpacing >> 1;
                // catalog records are 15 ints each
                int recordCount = PurchaseManager.recordTable.length / 15;
                // itemOffset moves 15 ints for every record, including skipped ones, so it always
                // points at record i.
                int itemOffset = 0;
                int itemInRow = 0;
                // Despite their names, priceColor is the y offset and priceOffsetY the x offset of
                // the grey overlay sprite drawn for disabled items. They are set only on the paths
                // that disable an item.
                int priceColor = 0;
                int priceOffsetY = 0;
                // Fields read from each record: +0 tab, +1 amount, +2 rich-text argument, +3 owner
                // index, +4 name gate, +5 kind, +7 state, +8 to +10 label, +11 to +13 description,
                // +14 name index.
                for (int i = 0; i < recordCount; i++) {
                    int type = PurchaseManager.recordTable[itemOffset + 0];
                    // A record is drawn only if it belongs to the current tab and Catalog.isHidden
                    // rejects its kind (field +5).
                    if (type == tabIndex
                            && !PurchaseManager.isRestoreMode(PurchaseManager.recordTable[itemOffset + 5])) {
                        // Widgets are indexed by record number, not by visible position, so the
                        // widget for record i is always firstWidget + i even when earlier records
                        // were skipped.
                        SequenceWidget slot = (SequenceWidget) WidgetManager.widgets[Selection.selectedSlot + i];
                        // The slot's state is refreshed from getSlotValue and field +7 before it
                        // is drawn, so a change shows in the same frame.
                        int slotValue = getSlotValue(slot.textureIndex, 1);
                        slot.setSeq(slotValue, PurchaseManager.recordTable[itemOffset + 7]);
                        boolean disabled = false;
                        // Type 3 items have their own disable rules: widget 238 is disabled once
                        // the player holds its offer item, and widget 237 once flag bit 4 is set.
                        if (type == 3) {
                            if (slot.textureIndex == 238) {
                                // Offers take 4 ints each in Player.offerData; the item id is the
                                // second of the four, so amount 2 reads offerData[9].
                                int optionId = PurchaseManager.recordTable[itemOffset + 1] * 4;
                                disabled = SaveManager.hasPlanetFlag(SaveManager.activeMappingPairs[optionId + 1], 1,
                                        SaveManager.saveData);
                            } else if (slot.textureIndex == 237) {
                                disabled = (SaveManager.getFlags() & 4) != 0;
                            }
                            priceColor = 50;
                            priceOffsetY = 0;
                        } else if (PurchaseManager.recordTable[itemOffset + 5] == 12 && SaveManager.isTutorialDone()) {
                            disabled = true;
                            priceColor = 34;
                            priceOffsetY = 75;
                        }
                        // Widgets are only ever disabled here, never re-enabled.
                        if (disabled) {
                            setWidgetEnabled(Selection.selectedSlot + i, false);
                        }
                        slot.draw(canvas, 0, itemX, itemTopY,
                                listener.count == 0 ? WidgetManager.renderer : null);
                        // Widget 238 also draws its model's current frame as a sprite tinted with
                        // one colour on all four corners, grey when disabled and -1 otherwise.
                        if (type == 3 && slot.textureIndex == 238) {
                            int drawColor = -1;
                            int[] framePos = SpriteManager.spriteParams;
                            slot.pBaseEntity.tick();
                            // readFrame fills Sprites.tmp. The model id, size and position are
                            // copied out before tmp[0..3] are overwritten with the tint colour,
                            // since the tint reuses the same array.
                            slot.pBaseEntity.readElement(0, framePos);
                            int modelIndex = SpriteManager.findModelIndex(SpriteManager.spriteParams[8]);
                            int modelWidth = SpriteManager.spriteParams[9];
                            int modelHeight = SpriteManager.spriteParams[10];
                            int modelX = SpriteManager.spriteParams[1];
                            int modelY = SpriteManager.spriteParams[2];
                            if (disabled) {
                                drawColor = -8355712;
                            }
                            // All four corner colours are set to drawColor, giving a flat tint.
                            SpriteManager.spriteParams[0] = drawColor;
                            SpriteManager.spriteParams[1] = SpriteManager.spriteParams[0];
                            SpriteManager.spriteParams[2] = SpriteManager.spriteParams[0];
                            SpriteManager.spriteParams[3] = SpriteManager.spriteParams[0];
                            int modelSprite = SpriteManager.modelHandles[modelIndex];
                            SpriteUtil.drawSpriteParts(canvas, itemX + modelX, itemTopY + modelY, modelWidth, modelHeight, true,
                                    (byte[]) ResourceCache.values[modelSprite], SpriteManager.spriteParams, null, 0, null, 0);
                        }
                        // Bounds entries are left, top, right, bottom relative to the slot origin;
                        // index 1 is the label area.
                        int[] boundsRect = slot.getTextBounds(1);
                        int boundsHeight = TextLayout3.getLeading(0);
                        int offsetY = boundsHeight;
                        // This centres one line of font 0 vertically: (top + bottom - lineHeight)
                        // / 2.
                        offsetY = (boundsRect[1] + boundsRect[3] - offsetY) >> 1;
                        // Kinds other than 0 and 1 get a wrapped text label. Kinds 0 and 1 get a
                        // right-aligned amount and an optional line of extra text.
                        if (PurchaseManager.recordTable[itemOffset + 5] != 0
                                && PurchaseManager.recordTable[itemOffset + 5] != 1) {
                            // Kind 23 clears the text arguments and applies its item before the
                            // label is drawn, so the label can use the values applyItem sets.
                            if (PurchaseManager.recordTable[itemOffset + 5] == 23) {
                                PageList.reset();
                                Selection.applyItem(i);
                            }
                            int labelColor = PurchaseManager.recordTable[itemOffset + 8];
                            int labelIndex = PurchaseManager.recordTable[itemOffset + 9];
                            if (labelIndex != -1) {
                                int labelWidth = boundsRect[2] - boundsRect[0] + 1;
                                int labelHeight = boundsRect[3] - boundsRect[1] + 1;
                                // Kind 21 switches to font 3 when TextLayout3.mode is 5; every
                                // other case uses the font stored in field +10.
                                int labelFont = PurchaseManager.recordTable[itemOffset + 5] == 21
                                        && TextLayout3.mode == 5
                                        ? 3
                                        : PurchaseManager.recordTable[itemOffset + 10];
                                if (disabled) {
                                    TextLayout3.setClip(-8355712, -8355712, -8355712, -8355712);
                                } else {
                                    TextLayout3.resetClip();
                                }
                                int labelX = itemX + (boundsRect[0] + boundsRect[2] >> 1);
                                int labelY = itemTopY + (boundsRect[3] + boundsRect[1] >> 1);
                                // The label is drawn only if selectCache accepts field +8; the
                                // clip is reset afterwards either way.
                                if (TextLayout3.selectCache(labelColor)) {
                                    // measuring pass first: the high half holds the text height
                                    int labelMetrics = TextLayout3.drawRowsLimited(null, labelIndex, labelX, labelY,
                                            0x1000000 | 0xffff & labelWidth, labelHeight, labelFont, labelX);
                                    // The text is raised by half its measured height so that it is
                                    // centred on labelY; the height is read as a signed short, so
                                    // a height of 40 raises it by 20.
                                    TextLayout3.drawRowsLimited(canvas, labelIndex, labelX,
                                            labelY - ((short) (labelMetrics >> 16) >> 1),
                                            0x1000000 | 0xffff & labelWidth, labelHeight, labelFont, labelX);
                                }
                                TextLayout3.resetClip();
                            }
                            // The overlay sprite is drawn only on this label path; disabled kind 0
                            // or 1 items get no overlay.
                            if (disabled) {
                                int priceIcon = SpriteManager.modelHandles[20];
                                SpriteUtil.drawSpriteFrames(canvas, itemX + priceOffsetY, itemTopY + priceColor, 4988, 0, 0,
                                        (byte[]) ResourceCache.values[priceIcon]);
                            }
                        } else {
                            // Amounts are stored scaled down: kind 0 is multiplied by 1000 and
                            // kind 1 by 10, so a stored 5 shows 5000 or 50. Zero and negative
                            // amounts are not drawn.
                            int amount = PurchaseManager.recordTable[itemOffset + 1];
                            if (amount > 0) {
                                if (PurchaseManager.recordTable[itemOffset + 5] == 0) {
                                    amount *= 1000;
                                } else {
                                    amount *= 10;
                                }
                                // The first call passes a null surface to measure the width, and
                                // the second draws the number so that it ends at the right edge of
                                // the bounds.
                                int rightInset = TextLayout3.drawNumberPadded(null, amount, 0, 0, 0, 0, -1, true);
                                TextLayout3.drawNumberPadded(canvas, amount, itemX + (boundsRect[2] - rightInset), itemTopY + offsetY, 0, 0, -1, true);
                            }
                            int extraTextId = PurchaseManager.recordTable[itemOffset + 8];
                            int extraColor = PurchaseManager.recordTable[itemOffset + 9];
                            // Field +9 set to -1 means there is no extra text.
                            if (extraColor != -1) {
                                int extraBaseX = boundsRect[0];
                                int extraHeight = TextLayout3.getLeading(PurchaseManager.recordTable[itemOffset + 10]);
                                // Centres one line of the record's font vertically inside the
                                // label bounds.
                                int extraTopY = boundsRect[1] + boundsRect[3] - extraHeight >> 1;
                                int extraX = itemX + extraBaseX;
                                int extraY = itemTopY + extraTopY;
                                TextLayout3.drawLine(canvas, extraTextId, extraColor, extraX, extraY, 0, 0, 16777216, 1, PurchaseManager.recordTable[itemOffset + 10]);
                            }
                        }
                        // The name is drawn only when field +14 is not -1, field +4 is 0 and
                        // Player.texts has a string at that index.
                        int nameIndex = PurchaseManager.recordTable[itemOffset + 14];
                        if (nameIndex != -1 && PurchaseManager.recordTable[itemOffset + 4] == 0) {
                            String itemName = SaveManager.featureNames[nameIndex];
                            if (itemName != null) {
                                int[] nameBounds = slot.getTextBounds(0);
                                // Kind 23 gets a dark fill at alpha 172 behind the name, starting
                                // 2 px lower than the bounds.
                                if (PurchaseManager.recordTable[itemOffset + 5] == 23) {
                                    int clearWidth = nameBounds[2] - nameBounds[0];
                                    int clearHeight = nameBounds[3] - nameBounds[1];
                                    int clearX = itemX + nameBounds[0];
                                    int clearY = itemTopY + nameBounds[1] + 2;
                                    Renderer2.drawColorRect(canvas, clearX, clearY, clearWidth, clearHeight, -16777216, 172);
                                }
                                int nameHeight = TextLayout3.getLeading(5);
                                // The name is centred in both directions inside bounds 0, using
                                // the midpoint of the edges minus half the text size.
                                int nameY = nameBounds[1] + nameBounds[3] - nameHeight >> 1;
                                int nameWidth = TextLayout3.measureRange(5, itemName, 0, itemName.length());
                                int nameX = nameBounds[0] + nameBounds[2] - nameWidth >> 1;
                                TextLayout3.drawText(canvas, itemName, 0, itemName.length(), itemX + nameX, itemTopY + nameY,
                                        5);
                            }
                        }
                        // An owner name appears only for kinds 0, 1, 12 and 22, only on an open
                        // tab, and only when Shop.instance.ownerNames has an entry for field +3.
                        if (PurchaseManager.recordTable[itemOffset + 5] == 0
                                || PurchaseManager.recordTable[itemOffset + 5] == 12
                                || PurchaseManager.recordTable[itemOffset + 5] == 1
                                || PurchaseManager.recordTable[itemOffset + 5] == 22) {
                            int ownerIndex = PurchaseManager.recordTable[itemOffset + 3];
                            if (ownerIndex != -1 && tabUnlocked) {
                                String ownerName = Analytics2.session.slotTexts[ownerIndex];
                                if (ownerName != null) {
                                    int[] ownerBounds = slot.getTextBounds(3);
                                    int ownerHeight = TextLayout3.getLeading(11);
                                    int ownerY = ownerBounds[1] + ownerBounds[3] - ownerHeight >> 1;
                                    int ownerWidth = TextLayout3.measureRange(11, ownerName, 0, ownerName.length());
                                    int ownerX = ownerBounds[0] + ownerBounds[2] - ownerWidth >> 1;
                                    TextLayout3.drawText(canvas, ownerName, 0, ownerName.length(), itemX + ownerX, itemTopY + ownerY, 11);
                                    // strike the old label through with a red double line
                                    String xpLabel = nameIndex != -1 ? SaveManager.featureNames[nameIndex] : null;
                                    if (xpLabel != null) {
                                        int[] xpBounds = slot.getTextBounds(0);
                                        int xpWidth = TextLayout3.measureRange(5, xpLabel, 0, xpLabel.length());
                                        int xpY = xpBounds[1] + xpBounds[3] >> 1;
                                        Renderer2.setColor(canvas, -65536);
                                        // Two 2 px red rules 4 px apart, as wide as the name in
                                        // font 5, centred on itemX and drawn through the vertical
                                        // middle of bounds 0.
                                        Renderer2.fillRect(canvas, itemX - (xpWidth >> 1), itemTopY + xpY, xpWidth, 2);
                                        Renderer2.fillRect(canvas, itemX - (xpWidth >> 1), itemTopY + xpY + 4, xpWidth, 2);
                                        Renderer2.setColor(canvas, -1);
                                    }
                                }
                            }
                        }
                        // Field +12 is passed as the text index and field +11 as the table id to
                        // the drawing calls; -1 in field +12 means no description.
                        int descriptionId = PurchaseManager.recordTable[itemOffset + 11];
                        int descriptionColor = PurchaseManager.recordTable[itemOffset + 12];
                        if (descriptionColor != -1) {
                            int[] descBounds = slot.getTextBounds(2);
                            int descFont = PurchaseManager.recordTable[itemOffset + 13];
                            int descHeight = TextLayout3.getLeading(descFont);
                            int descTopY = descBounds[1] + descBounds[3] - descHeight >> 1;
                            int descX = descBounds[0] + descBounds[2] >> 1;
                            // Text indexes 10, 11, 14 and 15 contain a ~1 placeholder that is
                            // filled from field +1.
                            if (descriptionColor == 11
                                    || descriptionColor == 10
                                    || descriptionColor == 15
                                    || descriptionColor == 14) {
                                PageList.reset();
                                // The value is scaled the same way as the shown amount, ×1000 for
                                // kind 0 and ×10 for kind 1, but other kinds keep the raw value
                                // here.
                                int prereqAmount = PurchaseManager.recordTable[itemOffset + 1];
                                if (prereqAmount > 0) {
                                    if (PurchaseManager.recordTable[itemOffset + 5] == 0) {
                                        prereqAmount *= 1000;
                                    } else if (PurchaseManager.recordTable[itemOffset + 5] == 1) {
                                        prereqAmount *= 10;
                                    }
                                }
                                TextLayout3.selectCache(descriptionId);
                                TextLayout3.findText(descriptionColor, "~1", prereqAmount, null, 0, false,
                                        descriptionId);
                                TextLayout3.drawLine(canvas, descriptionId, descriptionColor, itemX + descX,
                                        itemTopY + descTopY, 11, 0, 0, 1, descFont);
                            } else if (descriptionColor == 20) {
                                // Text index 20 is drawn as rich text, with field +2 as an extra
                                // argument.
                                TextLayout3.drawLabelled(canvas, itemX + descX, itemTopY + descTopY, descriptionId,
                                        descriptionColor, descFont, 10, PurchaseManager.recordTable[itemOffset + 2], descFont, 0, true,
                                        true);
                            } else {
                                TextLayout3.drawLine(canvas, descriptionId, descriptionColor, itemX + descX, itemTopY + descTopY,
                                        11, 0, 0, 1, descFont);
                            }
                        }
                        // After itemsPerRow items the row wraps: x goes back to the first column
                        // and y moves down by the slot height plus 16 px. Otherwise x moves right
                        // by columnSpacing.
                        itemInRow++;
                        if (itemInRow >= itemsPerRow) {
                            itemInRow = 0;
                            itemX = SpriteUtil.areaWidth - (itemsPerRow - 1) * columnSpacing >> 1;
                            itemTopY += slot.height + 16;
                        } else {
                            itemX = columnSpacing + itemX;
                        }
                    }
                    itemOffset += 15;
                }
                // Each tab except 0 gets a footer text 32 px above the bottom edge of the screen;
                // tabs 2 and 3 share one.
                switch (tabIndex) {
                    default:
                        break;

                    case 1: {
                        TextLayout3.drawCentered(canvas, 303, 168, SpriteUtil.areaWidth >> 1, SpriteUtil.areaHeight - 32, 6);
                        break;
                    }

                    case 2:
                    case 3: {
                        TextLayout3.drawCentered(canvas, 303, 179, SpriteUtil.areaWidth >> 1, SpriteUtil.areaHeight - 32, 6);
                        break;
                    }

                    case 4: {
                        TextLayout3.drawCentered(canvas, 303, 235, SpriteUtil.areaWidth >> 1, SpriteUtil.areaHeight - 32, 6);
                    }
                }
                break;
            }

            case 15: {
                // All of state 15 is drawn by StatsScreen.
                RaidController.render(canvas);
                break;
            }

            case 16: {
                // The calendar has four panels, each taken from frame bounds of sprite 6571 (0
                // grid header, 1 day cell, 2 pay summary, 3 selected day). Every panel is placed
                // relative to the screen centre.
                int[] calFrame = SpriteManager.spriteParams;
                int calBgSprite = SpriteManager.modelHandles[20];
                SpriteUtil.readSpriteBounds(0, calFrame, 6571,
                        0, (byte[]) ResourceCache.values[calBgSprite]);
                int calFrameLeft = SpriteManager.spriteParams[0] >> 8;
                int calFrameTop = SpriteManager.spriteParams[1] >> 8;
                int calFrameRight = SpriteManager.spriteParams[2] >> 8;
                int calFrameBottom = SpriteManager.spriteParams[3] >> 8;
                int calFrameWidth = calFrameRight - calFrameLeft;
                int daysPerWeek = 7;
                // Integer division splits the header into 7 columns; a width of 700 gives 100 px
                // columns, with names centred at +50, +150 and so on.
                int cellWidth = calFrameWidth / daysPerWeek;
                int calX = calFrameLeft + (SpriteUtil.areaWidth >> 1);
                int calY = calFrameTop + (SpriteUtil.areaHeight >> 1);
                Renderer2.drawColorRect(canvas, calX, calY, calFrameWidth, calFrameBottom - calFrameTop,
                        -16777216, 80);
                int headerY = calY;
                int headerX = calX + (cellWidth >> 1);
                int dayIndex = 0;
                // Day name text ids are 236 to 242, one per column; the selected-day header below
                // uses the same numbering.
                while (dayIndex < 7) {
                    TextLayout3.drawCentered(canvas, 303, dayIndex + 236, headerX, headerY - 4, 6);
                    dayIndex++;
                    headerX += cellWidth;
                }
                // The current week is capped at 5, which also caps the weekly rewards summed below
                // at five entries, 54 to 58.
                int currentWeek = AppUtils.getWeekCount(AppUtils.currentTimeMillis());
                if (currentWeek > 5) {
                    currentWeek = 5;
                }
                int basePayrate = 0;
                // Reward entries 48 to 53 are the six daily rewards of a week. Their sum times the
                // current week is the target on the first bar.
                for (int i = 1; i <= 6; i++) {
                    basePayrate += SaveManager.getSlotPrice(SaveManager.activeParams[48 + i - 1]);
                }
                int mealAllotment = basePayrate * currentWeek;
                int booster = 0;
                // booster sums the weekly rewards of weeks 1 to currentWeek; it is the target of
                // the second bar.
                for (int j = 1; j <= currentWeek; j++) {
                    booster += SaveManager.getSlotPrice(SaveManager.activeParams[54 + j - 1]);
                }
                int workedPay = 0;
                int overtimePay = 0;
                // Only cells 1 to 41 are counted. In a completed cell, a multiple of 7 adds that
                // week's reward to workedPay, and any other cell adds the reward for its position
                // in the week to overtimePay; for example, day 9 adds entry 48 + 2 - 1 = 49.
                for (int day = 1; day < 42; day++) {
                    if (SaveManager.isPlanetOwned(day)) {
                        // every seventh day pays the weekly reward, the others the daily one
                        if (day % 7 == 0) {
                            // Cells 7, 14, 21, 28 and 35 map to weeks 1 to 5; the cap is kept
                            // because weekNumber indexes entries 54 to 58.
                            int weekNumber = day / 7;
                            if (weekNumber > 5) {
                                weekNumber = 5;
                            }
                            workedPay += SaveManager.getSlotPrice(SaveManager.activeParams[54 + weekNumber
                                    - 1]);
                        } else {
                            overtimePay += SaveManager.getSlotPrice(SaveManager.activeParams[48 + day % 7
                                    - 1]);
                        }
                    }
                }
                // The summary panel is drawn first, then two rows, each with a heading line, a
                // progress bar and centred "value / target" numbers.
                int[] summaryFrame = SpriteManager.spriteParams;
                int summarySprite = SpriteManager.modelHandles[20];
                SpriteUtil.readSpriteBounds(2, summaryFrame, 6571,
                        0, (byte[]) ResourceCache.values[summarySprite]);
                int summaryLeft = SpriteManager.spriteParams[0] >> 8;
                int summaryTop = SpriteManager.spriteParams[1] >> 8;
                int summaryRight = SpriteManager.spriteParams[2] >> 8;
                int summaryBottom = SpriteManager.spriteParams[3] >> 8;
                int summaryX = summaryLeft + (SpriteUtil.areaWidth >> 1);
                int summaryY = summaryTop + (SpriteUtil.areaHeight >> 1);
                int summaryWidth = summaryRight - summaryLeft;
                Renderer2.drawColorRect(canvas, summaryX, summaryY, summaryWidth, summaryBottom - summaryTop,
                        -16777216, 80);
                int textHeight = TextLayout3.getLeading(6);
                TextLayout3.drawLine(canvas, 307, 2, summaryX + 4, summaryY, 0, 0, 0, 1, 6);
                int bonusY = summaryY + textHeight;
                // The first bar compares overtimePay with mealAllotment, and the second compares
                // workedPay with booster.
                SpriteUtil.drawProgressBar(canvas, overtimePay, mealAllotment, summaryX + 1, bonusY + 6, summaryWidth - 2,
                        textHeight, -256, -1, true);
                int bonusWidth = TextLayout3.drawNumberPadded(null, overtimePay, 0, 0, 0, 6, -1, true);
                // The text is centred from its measured width: first number, 8 px, the slash width
                // (47 is the code of '/'), 8 px and the second number, all measured with a null
                // surface.
                int bonusText = bonusWidth + 8 + (TextLayout3.charWidth(6, 47) + 8);
                int bonusTextX = summaryX + (summaryWidth
                        - (TextLayout3.drawNumberPadded(null, mealAllotment, 0, 0, 0, 6, -1, true) + bonusText) >> 1);
                // Each draw returns the x where it ended, which the next piece starts from with an
                // 8 px gap.
                bonusTextX = TextLayout3.drawNumberPadded(canvas, overtimePay, bonusTextX, bonusY, 0, 6, -1,
                        true);
                bonusTextX = TextLayout3.drawChar(canvas, '/', bonusTextX + 8, bonusY, 6, false);
                TextLayout3.drawNumberPadded(canvas, mealAllotment, bonusTextX + 8, bonusY, 0, 6, -1,
                        true);
                bonusY += textHeight;
                TextLayout3.drawLine(canvas, 307, 4, summaryX + 4, bonusY, 0, 0, 0, 1, 6);
                int overtimeY = bonusY + textHeight;
                SpriteUtil.drawProgressBar(canvas, workedPay, booster, summaryX + 1, overtimeY + 6, summaryWidth - 2,
                        textHeight, -16711846, -1, true);
                // The second row measures and draws with drawInt where the first row used
                // drawNumber; its centring works the same way.
                bonusWidth = TextLayout3.drawNumber(null, workedPay, 0, 0, 0, -1,
                        6);
                bonusText = bonusWidth + 8 + (TextLayout3.charWidth(6, 47) + 8);
                bonusWidth = TextLayout3.drawNumber(null, booster, 0, 0, 0, -1, 6);
                bonusTextX = summaryX
                        + (summaryWidth - (bonusText + bonusWidth) >> 1);
                bonusTextX = TextLayout3.drawNumber(canvas, workedPay, bonusTextX, overtimeY, 0, -1,
                        6);
                bonusTextX = TextLayout3.drawChar(canvas, '/', bonusTextX + 8, overtimeY, 6, false);
                TextLayout3.drawNumber(canvas, booster, bonusTextX + 8, overtimeY, 0, -1,
                        6);
                int[] bodyFrame = SpriteManager.spriteParams;
                int bodySprite = SpriteManager.modelHandles[20];
                SpriteUtil.readSpriteBounds(1, bodyFrame, 6571, 0, (byte[]) ResourceCache.values[bodySprite]);
                int bodyLeft = SpriteManager.spriteParams[0] >> 8;
                int bodyTop = SpriteManager.spriteParams[1] >> 8;
                int bodyRight = SpriteManager.spriteParams[2] >> 8;
                int bodyBottom = SpriteManager.spriteParams[3] >> 8;
                int bodyWidth = bodyRight - bodyLeft;
                int bodyHeight = bodyBottom - bodyTop;
                // bodyX is the centre of the first cell, because the left edge is offset by half a
                // cell width.
                int bodyX = bodyLeft + (SpriteUtil.areaWidth >> 1) + (bodyWidth >> 1);
                // cellEndX is the x just past the seventh cell centre; reaching it starts a new
                // row, which gives 7 cells per row.
                int cellEndX = bodyX + bodyWidth * daysPerWeek;
                // bodyY is the vertical centre of the first row. The label loops below move bodyY
                // down in place as they wrap rows.
                int bodyY = (SpriteUtil.areaHeight >> 1) + bodyTop + (bodyHeight >> 1);
                int drawY = bodyY;
                int drawX = bodyX;
                // six weeks of cells; the last row is skipped when the month fits in five
                for (int cell = 1; cell <= 42; cell++) {
                    // The wrap is checked before drawing, so the eighth cell goes to the start of
                    // the next row.
                    if (drawX >= cellEndX) {
                        drawY += bodyHeight;
                        drawX = bodyX;
                    }
                    // The sixth row (cells 36 to 42) is skipped when firstDay + daysInMonth is
                    // below 36; for example, with firstDay 5 and 30 days the month ends in cell 34
                    // and drawing stops after cell 35.
                    if (cell == 36 && DailyBonusScreen.dayCursor + DailyBonusScreen.bonusSlot < 36) {
                        break;
                    }
                    // Each seventh cell uses sprite 6554 and the others 6537. The selected cell
                    // gets its own colour, cells from firstDay to currentDay get -1, and all
                    // others are grey.
                    int cellSprite = cell % 7 == 0 ? 6554 : 6537;
                    int cellColor = DailyBonusScreen.currentDay == cell ? -16711846
                            : cell >= DailyBonusScreen.dayCursor && cell <= DailyBonusScreen.claimedDay ? -1 : -8355712;
                    SpriteUtil.drawSpriteScaled(canvas, drawX, drawY, SpriteManager.modelHandles, 20, cellSprite, 0, cellColor, 100);
                    // Only past days of this month that are not completed show a progress bar; the
                    // current day and future days have none.
                    if (cell >= DailyBonusScreen.dayCursor && cell < DailyBonusScreen.claimedDay && !SaveManager.isPlanetOwned(cell)) {
                        int[] cellFrame = SpriteManager.spriteParams;
                        int cellFrameSprite = SpriteManager.modelHandles[20];
                        SpriteUtil.readSpriteBounds(1, cellFrame, 6537, 0, (byte[]) ResourceCache.values[cellFrameSprite]);
                        int cellLeft = SpriteManager.spriteParams[0] >> 8;
                        int cellTop = SpriteManager.spriteParams[1] >> 8;
                        int cellRight = SpriteManager.spriteParams[2] >> 8;
                        int cellBottom = SpriteManager.spriteParams[3] >> 8;
                        // The bar is inset by 1 px from the cell frame's width and height.
                        int cellDrawWidth = cellRight - cellLeft - 1;
                        int cellDrawHeight = cellBottom - cellTop - 1;
                        int progressValue;
                        int progressColor;
                        // Bonus days measure progress against bonusGoal with one colour, and other
                        // days against dayGoal with another.
                        if (DailyBonusScreen.isBonusDay(cell)) {
                            progressValue = DailyBonusScreen.getCycleReward(cell);
                            progressColor = -16711846;
                        } else {
                            progressValue = DailyBonusScreen.getWeekReward(cell);
                            progressColor = -256;
                        }
                        SpriteUtil.drawProgressBar(canvas, SaveManager.getSlotValue(cell), progressValue, drawX + cellLeft, drawY + cellTop,
                                cellDrawWidth, cellDrawHeight, progressColor, -8388421, true);
                    }
                    drawX += bodyWidth;
                }
                int leadingDaysHalfHeight = TextLayout3.getLeading(6) >> 1;
                // Takes the day-of-month of the day before the month start and steps back firstDay
                // - 1 days. With a 30-day month and firstDay 4 this gives 27, and cells 1 to 3
                // then show 28, 29 and 30.
                int prevMonthDay = AppUtils.getDayOfMonth(AppUtils.getTimeStamp() - 86400000L)
                        - (DailyBonusScreen.dayCursor - 1);
                int day = 1;
                int labelCellX = bodyX;
                // trailing days of the previous month
                while (day < DailyBonusScreen.dayCursor) {
                    // Each number is centred on its cell by subtracting half its measured width,
                    // then moved 2 px left; y sits half a line plus 4 px above the cell centre.
                    TextLayout3.drawNumber(canvas, prevMonthDay + 1,
                            labelCellX - (TextLayout3.drawNumber(null, prevMonthDay + 1, 0, 0, 0, -1, 6) >> 1) - 2,
                            bodyY - leadingDaysHalfHeight - 4, 0, -1, 6);
                    prevMonthDay++;
                    day++;
                    labelCellX += bodyWidth;
                }
                // Month days start at cell firstDay, in the first row.
                int labelX = bodyX + (DailyBonusScreen.dayCursor - 1) * bodyWidth;
                int visibleDay;
                for (visibleDay = 0; visibleDay < DailyBonusScreen.bonusSlot; visibleDay++) {
                    if (labelX >= cellEndX) {
                        bodyY += bodyHeight;
                        labelX = bodyX;
                    }
                    TextLayout3.drawNumber(canvas, visibleDay + 1,
                            labelX - (TextLayout3.drawNumber(null, visibleDay + 1, 0, 0, 0, -1, 6) >> 1) - 2,
                            bodyY - leadingDaysHalfHeight - 4, 0, -1, 6);
                    labelX += bodyWidth;
                }
                // The next-month numbering starts at the cell just after the last day of the month
                // and restarts at 1.
                int trailingDay = visibleDay + DailyBonusScreen.dayCursor;
                int nextDay = 1;
                // leading days of the next month
                for (; trailingDay <= 42; trailingDay++) {
                    if (labelX >= cellEndX) {
                        bodyY += bodyHeight;
                        labelX = bodyX;
                    }
                    // The same sixth-row cut-off as the cell sprites, so numbers never appear in
                    // cells that were not drawn.
                    if (trailingDay == 36 && DailyBonusScreen.dayCursor + DailyBonusScreen.bonusSlot < 36) {
                        break;
                    }
                    TextLayout3.drawNumber(canvas, nextDay,
                            labelX - (TextLayout3.drawNumber(null, nextDay, 0, 0, 0, -1, 6) >> 1) - 2,
                            bodyY - leadingDaysHalfHeight - 4, 0, -1, 6);
                    nextDay++;
                    labelX += bodyWidth;
                }
                // selectedDay -1 means no day is selected, and no detail box is drawn.
                if (DailyBonusScreen.currentDay != -1) {
                    int selectedDay = DailyBonusScreen.currentDay;
                    int bonusGoal;
                    int dayGoal;
                    int bonusProgress;
                    int dayProgress;
                    // Only one goal is left nonzero, and that picks the section shown below. A
                    // completed day shows progress equal to its goal; otherwise Player.dayProgress
                    // is shown.
                    if (DailyBonusScreen.isBonusDay(selectedDay)) {
                        bonusGoal = DailyBonusScreen.getCycleReward(selectedDay);
                        if (SaveManager.isPlanetOwned(selectedDay)) {
                            dayGoal = 0;
                            bonusProgress = bonusGoal;
                            dayProgress = 0;
                        } else {
                            bonusProgress = SaveManager.getSlotValue(selectedDay);
                            dayGoal = 0;
                            dayProgress = 0;
                        }
                    } else {
                        dayGoal = DailyBonusScreen.getWeekReward(selectedDay);
                        if (SaveManager.isPlanetOwned(selectedDay)) {
                            bonusGoal = 0;
                            bonusProgress = 0;
                            dayProgress = dayGoal;
                        } else {
                            dayProgress = SaveManager.getSlotValue(selectedDay);
                            bonusGoal = 0;
                            bonusProgress = 0;
                        }
                    }
                    int[] selectionFrame = SpriteManager.spriteParams;
                    int selectionSprite = SpriteManager.modelHandles[20];
                    SpriteUtil.readSpriteBounds(3, selectionFrame, 6571, 0, (byte[]) ResourceCache.values[selectionSprite]);
                    int selectionLeft = SpriteManager.spriteParams[0] >> 8;
                    int selectionTop = SpriteManager.spriteParams[1] >> 8;
                    int selectionRight = SpriteManager.spriteParams[2] >> 8;
                    int selectionBottom = SpriteManager.spriteParams[3] >> 8;
                    int selectionX = selectionLeft + (SpriteUtil.areaWidth >> 1);
                    int selectionY = selectionTop + (SpriteUtil.areaHeight >> 1);
                    int selectionWidth = selectionRight - selectionLeft;
                    Renderer2.drawColorRect(canvas, selectionX, selectionY, selectionWidth, selectionBottom - selectionTop,
                            -16777216, 80);
                    // The box shows the day name, then the date, then one progress section.
                    int tipHeight = TextLayout3.getLeading(6);
                    // date packed as (month << 16) | day of month
                    int packedDate;
                    // Cells before firstDay belong to the previous month. Using the same example
                    // (30 days, firstDay 4), cell 2 gives 30 - 4 + 1 + 2 = 29.
                    if (selectedDay < DailyBonusScreen.dayCursor) {
                        long previousMonthEnd = AppUtils.getTimeStamp() - 86400000L;
                        int lastDay = AppUtils.getDayOfMonth(previousMonthEnd);
                        int monthBits = (AppUtils.getMonthValue(previousMonthEnd) & 0xffff) << 16;
                        // + binds before & and & before |, so the day is masked to 16 bits before
                        // the month bits are ORed in.
                        packedDate = lastDay - DailyBonusScreen.dayCursor + 1 + selectedDay & 0xffff | monthBits;
                    } else {
                        int currentMonth = AppUtils.getMonthValue(0L);
                        // A cell inside the month maps to day selectedDay - firstDay + 1, so cell
                        // firstDay is day 1.
                        if (selectedDay < DailyBonusScreen.dayCursor + DailyBonusScreen.bonusSlot) {
                            packedDate = (currentMonth & 0xffff) << 16 | selectedDay - DailyBonusScreen.dayCursor + 1 & 0xffff;
                        } else {
                            // Cells after the month belong to the next month; month 13 wraps to 1,
                            // and the first cell after the month is day 1.
                            packedDate = ((++currentMonth > 12 ? 1 : currentMonth) & 0xffff) << 16
                                    | selectedDay - (DailyBonusScreen.dayCursor + DailyBonusScreen.bonusSlot) + 1 & 0xffff;
                        }
                    }
                    // The packed value is split back into month (high 16 bits) and day (low 16
                    // bits).
                    short month = (short) (packedDate >> 16);
                    short dayOfMonth = (short) packedDate;
                    // (selectedDay - 1) % 7 gives the column, so the day name matches the grid
                    // header text for that cell.
                    TextLayout3.drawLine(canvas, 303, (selectedDay - 1) % 7 + 236, selectionX + 4, selectionY, 0, 0, 0, 1, 6);
                    int dayNameWidth = TextLayout3.lineWidthIn(6, (selectedDay - 1) % 7 + 236, 303);
                    // Mode 0 writes name, comma, month text (244 plus month - 1) and day number;
                    // any other mode writes name, dot, day number and month text.
                    if (TextLayout3.mode == 0) {
                        int commaX = TextLayout3.drawChar(canvas, ',', selectionX + 4 + dayNameWidth, selectionY + 1, 6, false);
                        TextLayout3.drawLine(canvas, 303, month - 1 + 244, commaX + 8, selectionY, 0, 0, 0, 1, 6);
                        TextLayout3.drawNumber(canvas, dayOfMonth, TextLayout3.lineWidthIn(6, month - 1 + 244, 303) + 8 + commaX + 8,
                                selectionY, 0, -1, 6);
                    } else {
                        int dotX = TextLayout3.drawChar(canvas, '.', selectionX + 4 + dayNameWidth, selectionY + 1, 6, false);
                        int dayEndX = TextLayout3.drawNumber(canvas, dayOfMonth, dotX + 8, selectionY, 0, -1, 6);
                        TextLayout3.drawLine(canvas, 303, month - 1 + 244, dayEndX + 8, selectionY, 0, 0, 0, 1, 6);
                    }
                    int detailY = selectionY + tipHeight;
                    // A day-goal section uses heading 2 and the dayGoal bar colour, while a bonus
                    // section uses heading 4 and the bonus colour. If both goals are 0, no section
                    // is drawn.
                    if (dayGoal > 0) {
                        TextLayout3.drawLine(canvas, 307, 2, selectionX + 4, detailY, 0, 0, 0, 1, 6);
                        int barY = detailY + tipHeight;
                        SpriteUtil.drawProgressBar(canvas, dayProgress, dayGoal, selectionX + 1, barY + 7, selectionWidth - 2,
                                tipHeight, -256, -1, true);
                        // The "progress / goal" text is centred on the box from its measured total
                        // width, with 8 px gaps around the slash.
                        int valueWidth = TextLayout3.drawNumberPadded(null, dayProgress, 0, 0, 0, 6, -1, true) + 8
                                + (TextLayout3.charWidth(6, 47) + 8)
                                + TextLayout3.drawNumberPadded(null, dayGoal, 0, 0, 0, 6, -1, true);
                        int valueX = TextLayout3.drawNumberPadded(canvas, dayProgress, selectionX + (selectionWidth - valueWidth >> 1),
                                barY + 1, 0, 6, -1, true);
                        valueX = TextLayout3.drawChar(canvas, '/', valueX + 8, barY + 1, 6, false);
                        TextLayout3.drawNumberPadded(canvas, dayGoal, valueX + 8, barY + 1, 0, 6, -1, true);
                        SequenceWidget slot = (SequenceWidget) WidgetManager.widgets[DailyBonusScreen.lastDay];
                        // The first button is enabled only while the day is unfinished and lies in
                        // the past part of this month (firstDay ≤ day < currentDay); it is drawn 8
                        // px left of its own x.
                        setWidgetEnabled(DailyBonusScreen.lastDay, dayProgress < dayGoal
                                && selectedDay >= DailyBonusScreen.dayCursor && selectedDay < DailyBonusScreen.claimedDay);
                        slot.draw(canvas, 0, slot.posX - 8, slot.posY, listener.count == 0 ? WidgetManager.renderer : null);
                    } else if (bonusGoal > 0) {
                        TextLayout3.drawLine(canvas, 307, 4, selectionX + 4, detailY, 0, 0, 0, 1, 6);
                        int barY = detailY + tipHeight;
                        SpriteUtil.drawProgressBar(canvas, bonusProgress, bonusGoal, selectionX + 1, barY + 7, selectionWidth - 2,
                                tipHeight, -16711846, -1, true);
                        int valueWidth = TextLayout3.drawNumber(null, bonusProgress, 0, 0, 0, -1, 6) + 8
                                + (TextLayout3.charWidth(6, 47) + 8)
                                + TextLayout3.drawNumber(null, bonusGoal, 0, 0, 0, -1, 6);
                        int valueX = TextLayout3.drawNumber(canvas, bonusProgress, selectionX + (selectionWidth - valueWidth >> 1),
                                barY + 1, 0, -1, 6);
                        valueX = TextLayout3.drawChar(canvas, '/', valueX + 8, barY + 1, 6, false);
                        TextLayout3.drawNumber(canvas, bonusGoal, valueX + 8, barY + 1, 0, -1, 6);
                        SequenceWidget slot = (SequenceWidget) WidgetManager.widgets[DailyBonusScreen.lastDay + 1];
                        // The bonus section uses the next widget, firstButton + 1, with the same
                        // enable rule applied to the bonus values.
                        setWidgetEnabled(DailyBonusScreen.lastDay + 1, bonusProgress < bonusGoal
                                && selectedDay >= DailyBonusScreen.dayCursor && selectedDay < DailyBonusScreen.claimedDay);
                        slot.draw(canvas, 0, slot.posX - 8, slot.posY, listener.count == 0 ? WidgetManager.renderer : null);
                    }
                }
                break;
            }
        }
    }
}
