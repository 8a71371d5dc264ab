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

/**
 * Most fields are process-wide statics, so every screen sees the same values; of those declared
 * here, only activeList and fontRenderer are touched by the methods below.
 */
public final class GameCanvas extends UiController implements ActionHandler, PurchaseConfig, AppConstants, Disposable, Resettable, ExtendedRefs {
    public static boolean musicEnabled;
    public static boolean paused;
    static int cursorState;
    static int screenHeight;
    static int frameCount;
    public static boolean debugMode;
    public static String serverHost;
    public static String playerName;
    public static int lastMenuState;
    public static String loginToken;
    public static String[] menuLabels;
    public static boolean paused2;
    static boolean dragging;
    public static String[] labels;
    static Drawable2 activeList;
    public static int cursorX2;
    public static int cursorY2;
    public static int dragStartX;
    static int dragY2;
    public static int hoverIndex;
    public static int selectedIndex2;
    static BaseEntity fontRenderer;
    public static int columnCount;
    public static int frameCounter;
    public static int columnCount2;
    public static boolean bannerVisible;
    static int flagBits;
    static int cameraOffsetX;
    public static int cycleIndex;
    public static boolean inputReady;

    /**
     * Each zone's record starts at 59 * i in stateFlags, and later steps read zone 0's slots (2,
     * 3, 25, 31, 47) for session-wide decisions.
     */
    public static void resetSession() {
        cursorX2 = 0;
        cursorY2 = 0;
        dragY2 = 0;
        dragStartX = 0;
        int[] initialStates = SpriteManager.initialTileStates;
        lastClickedCode = -1;
        // tileStates takes the same array reference as SpriteManager.initialTileStates, so every
        // widget created below shares that array.
        tileStates = initialStates;
        highlightedCode = -1;
        clickedMenuIndex = -1;
        pressedMenuIndex = -1;
        // Clears the whole array, so the slots not filled from the tables (30, 31, 43 and others)
        // start at 0 in every record.
        for (int i = 0; i < stateFlags.length; i++) {
            stateFlags[i] = 0;
        }
        zoneLength = GameBase.lastFrame * 25;
        zoneArgLength = GameBase.lastFrame * 6;
        // each zone keeps a 59-int state record, filled from the frame tables in reverse order
        for (int i = 0; i < mapZoneCount; i++) {
            // With GameBase.lastFrame 3, zone 0 reads from 75 and 18, and zone 1 from 50 and 12,
            // walking the tables backwards.
            int metaBase = (GameBase.lastFrame - i) * 25;
            int metaArgOffset = (GameBase.lastFrame - i) * 6;
            stateFlags[59 * i + 0] = frameStringRef[metaBase + 0];
            stateFlags[59 * i + 1] = frameStringRef[metaBase + 1];
            stateFlags[59 * i + 3] = frameStringRef[metaBase + 2];
            stateFlags[59 * i + 10] = frameStringRef[metaBase + 3];
            stateFlags[59 * i + 47] = frameStringRef[metaBase + 4];
            stateFlags[59 * i + 48] = frameStringRef[metaBase + 5];
            stateFlags[59 * i + 49] = frameStringRef[metaBase + 6];
            stateFlags[59 * i + 51] = frameStringRef[metaBase + 7];
            stateFlags[59 * i + 25] = frameStringRef[metaBase + 8];
            stateFlags[59 * i + 7] = frameStringRef[metaBase + 9];
            stateFlags[59 * i + 39] = frameStringRef[metaBase + 10];
            stateFlags[59 * i + 40] = frameStringRef[metaBase + 11];
            stateFlags[59 * i + 34] = frameStringRef[metaBase + 12];
            // Only this slot is scaled: a table value of 2 is stored as 120.
            stateFlags[59 * i + 8] = frameStringRef[metaBase + 13] * 60;
            stateFlags[59 * i + 52] = frameStringRef[metaBase + 14];
            stateFlags[59 * i + 53] = frameStringRef[metaBase + 15];
            stateFlags[59 * i + 54] = frameStringRef[metaBase + 16];
            stateFlags[59 * i + 55] = frameStringRef[metaBase + 17];
            stateFlags[59 * i + 56] = frameStringRef[metaBase + 18];
            stateFlags[59 * i + 5] = frameStringRef[metaBase + 19];
            stateFlags[59 * i + 46] = frameStringRef[metaBase + 20];
            stateFlags[59 * i + 6] = frameStringRef[metaBase + 21];
            stateFlags[59 * i + 37] = frameStringRef[metaBase + 22];
            stateFlags[59 * i + 41] = frameStringRef[metaBase + 23];
            stateFlags[59 * i + 42] = frameStringRef[metaBase + 24];
            stateFlags[59 * i + 9] = frameStringMetaArgs[metaArgOffset + 0];
            stateFlags[59 * i + 57] = frameStringMetaArgs[metaArgOffset + 1];
            stateFlags[59 * i + 58] = frameStringMetaArgs[metaArgOffset + 2];
            stateFlags[59 * i + 50] = frameStringMetaArgs[metaArgOffset + 3];
            stateFlags[59 * i + 4] = frameStringMetaArgs[metaArgOffset + 4];
            stateFlags[59 * i + 2] = frameStringMetaArgs[metaArgOffset + 5];
            // Slot 43 is zeroed here so the bit changes at the end of the loop start from a known
            // value.
            stateFlags[59 * i + 43] = 0;
            // This is overwritten on every pass, so after the loop it holds the last zone's slot
            // 10.
            currentZoneMode = stateFlags[59 * i + 10];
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
                    tileFlags[i] = ResourceCache.acquire(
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
        textX = 1024;
        textY = 600;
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
                primaryItem.setup(null, 4, 0, 0, null);
                max = primaryItem.size;
            }
            if ((stateFlags[3] & 0x1) != 0) {
                secondaryItem = (SequenceWidget) WidgetManager
                        .createSequenceWidget(7, tileStates, true);
                secondaryItem.setup(null, 4, 0, 0, null);
                if (max < secondaryItem.size) {
                    max = secondaryItem.size;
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
                int action = handler.resolveAction(tileX, actionType);
                if (action != -1) {
                    // Each case creates a widget and then configures it through
                    // widgets[lastIndex]. Cases 4, 9 and 27 differ only in the creator called and
                    // the looping flag.
                    switch (action) {
                        case 4: {
                            WidgetManager
                                    .createSequenceWidget(actionArg, tileStates, true);
                            WidgetManager.widgets[WidgetManager.lastIndex]
                                    .looping = false;
                            break;
                        }
                        case 9: {
                            WidgetManager
                                    .createSequenceWidget(actionArg, tileStates, true);
                            WidgetManager.widgets[WidgetManager.lastIndex]
                                    .looping = true;
                            break;
                        }
                        case 5: {
                            WidgetManager.createWidget(5);
                            WidgetManager.widgets[WidgetManager.lastIndex]
                                    .param = actionArg;
                            break;
                        }
                        case 10: {
                            WidgetManager.createStartedSequence(
                                    UiController.entryData[tileX * 9 + 5], actionArg,
                                    tileStates, true);
                            WidgetManager.widgets[WidgetManager.lastIndex]
                                    .looping = true;
                            break;
                        }
                        case 6: {
                            WidgetManager.createWidget(6);
                            WidgetManager.widgets[WidgetManager.lastIndex]
                                    .param = actionArg;
                            break;
                        }
                        case 27: {
                            WidgetManager.createListWidget(actionArg,
                                    tileStates, true);
                            WidgetManager.widgets[WidgetManager.lastIndex]
                                    .looping = false;
                            break;
                        }
                        // The default branch creates nothing and writes param on
                        // WidgetManager.getCurrent().
                        default:
                            WidgetManager.getCurrent().param = actionArg;
                            break;
                    }
                    WidgetManager.widgets[WidgetManager.lastIndex].entryIndex = tileX;
                    // mapPosition writes its result into recentKeys, and elements 0 and 1 become
                    // the widget's x and y.
                    SpriteUtil.mapPosition(tileY, metaX, metaY, metaW, recentKeys);
                    WidgetManager.widgets[WidgetManager.lastIndex].x = recentKeys[0];
                    WidgetManager.widgets[WidgetManager.lastIndex].y = recentKeys[1];
                }
                tilesCount++;
                tileOffset += 13;
            }

            cursorY = WidgetManager.lastIndex + 1;
        }
        // The same stateFlags[47] check guards listener.unload in reset, so loads and unloads stay
        // paired.
        if (stateFlags[47] != -1) {
            listener.load(tileStates);
        }
        SoundSlotManager.acquireSlot(stateFlags[25], 0);
        handler.refresh();
        // The mask clears bit 24 (0x01000000) of GameBase.flags and leaves all other bits
        // unchanged.
        GameBase.flags &= 0xfeffffff;
        updateTicks = 0;
        SpriteUtil.resetState();
        idleTicks = 0;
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
            listener.unload();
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
                HangarMenu.pendingAction.parent = null;
                HangarMenu.pendingAction = null;
            }
            UnitMenu.dispose();
            if (TabbedListScreen.listPainter != null) {
                TabbedListScreen.listPainter.release();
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
                TabbedListScreen.itemPainter.parent = null;
                TabbedListScreen.itemPainter = null;
            }
            MissionScreen.releaseOverlay();
            RaidController.releaseBuffers();
            if (HudPanel.viewport != null) {
                HudPanel.viewport.dispose();
                HudPanel.viewport = null;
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
                    ItemSelector.renderer.release();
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
            // Only the listed frameIndex values release StageEffects. Frame 7 instead clears bit
            // 0x100 of zone 0's slot 43, and all others do nothing here.
            switch (GameBase.frameIndex) {
                case 3:
                case 6:
                case 12:
                case 13:
                case 14:
                case 16:
                case 21:
                    StageEffects.release();
                    break;

                case 7:
                    stateFlags[43] &= ~0x100;
                    break;
                default:
                    break;
            }
        }
    }

}
