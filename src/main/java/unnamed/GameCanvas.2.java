/*
 * Sets up and then runs each menu screen through two overrides that share static state.
 * getScrollPos prepares the screen chosen by GameBase.lastFrame. It refreshes counters read from
 * the save, builds that screen's sequence widgets and restores scroll positions. It then scans
 * widgets in the cursorX..cursorY range and adjusts a few by texture index. getHeight is the
 * per-tick step for the same screen: it collects pending purchase, reward, advertising, survey and
 * share results and queues scripts on scriptRunner. One-shot flags set during setup (musicEnabled,
 * inputReady, paused, debugMode, lastMenuState) are consumed and cleared by later getHeight ticks,
 * so setup must run before a screen's updates.
 */
package unnamed;

import de.tomgrill.gdxtwitter.core.TwitterRequest;
import de.tomgrill.gdxtwitter.core.TwitterRequestType;

/**
 * The static fields carry state between the setup and tick methods and other menu classes.
 * stateFlags, entryData, handler, scriptRunner, cursorX and cursorY are used unqualified without
 * being declared here, so they are inherited from UiController or the implemented interfaces.
 */
public final class GameCanvas extends UiController implements ActionHandler, PurchaseConfig, AppConstants, Disposable, Resettable, ExtendedRefs
{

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
    static int cursorState;
    static int screenHeight;
    static int frameCount;
    /**
     * When set on an idle screen 3 tick with nothing else shown, script 73 runs once and the flag
     * clears. The AppVersion string is loaded first if ChangedSet has none yet.
     */
    public static boolean debugMode;
    public static String playerName;
    /**
     * Picks a one-shot script for screen 3: 1 runs 74, 2 runs 75 and any other non-zero value runs
     * 76. Zero means nothing to run, and the field returns to zero after use.
     */
    public static int lastMenuState;
    /**
     * When true, entering screen 3 sends batched analytics events of both kinds and a sales event,
     * and bumps a save counter.
     */
    public static boolean paused2;
    /**
     * One-shot flag for screen 6. The first qualifying tick clears it and takes the ad or service
     * branch. Later qualifying ticks go to the rewarded video check instead.
     */
    static boolean dragging;
    public static String[] labels;
    static Drawable2 activeList;
    /**
     * Horizontal carousel scroll in pixels, zero or negative. Screens 4 and 5 step 400 per entry
     * and screen 7 steps 300 per slot.
     */
    public static int cursorX2;
    public static int cursorY2;
    /**
     * Set together with cursorX2 on entry, so a drag starts from the restored position. On screen
     * 7 it keeps the unclamped value when cursorX2 is moved afterwards.
     */
    public static int dragStartX;
    static int dragY2;
    public static int hoverIndex;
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
     * Copy of SaveManager.menuIndex taken when screen 1 is entered.
     */
    public static int columnCount2;
    public static boolean bannerVisible;
    static int flagBits;
    /**
     * Receives the layer value of the widget with texture index 12 during setup's closing widget
     * scan.
     */
    static int cameraOffsetX;
    public static int cycleIndex;
    /**
     * Holds whether screen 1 entry saw a changed date. The next idle screen 3 tick tallies
     * unclaimed daily slots. The flag stays set when that tally queued a report script and clears
     * otherwise.
     */
    public static boolean inputReady;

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
            Camera.camX = (SpriteUtil.areaWidth / 2 - SpriteUtil.areaWidth / 8) << 8;
        }

        // These save-derived counts are recomputed on every entry so each screen reads current
        // totals.
        cursorState = SaveManager.countEntries(false, SaveManager.saveData);
        screenHeight = SaveManager.countEntries(true, SaveManager.saveData);
        frameCount = SaveManager.getFrameCount(SaveManager.saveData);
        // Keeps the stage below the count stored in stats section 2. With a count of 10, a stage
        // of 12 becomes 9, while a stage of 4 is left alone.
        if (GameEngine.stage >= SaveManager.saveData[SaveManager.statsSectionOffset(2)]) {
            GameEngine.stage = SaveManager.saveData[SaveManager.statsSectionOffset(2)] - 1;
        }

        HangarMenu.phase = 0;
        // Read before the switch, so this is the index the first screen-specific widget will get.
        columnCount = WidgetManager.lastIndex + 1;
        switch (GameBase.lastFrame) {
            case 0:
            case 6:
                // Screens 0 and 6 create nothing and return before the tail scan.
                return -1;
            case 1: {
                int sum = 0;
                // Bit 32 of menuFlags maps to value 2 and bit 64 maps to value 1. With both bits
                // set, updateFlagBits receives 3; with only bit 64 it receives 1.
                if ((SaveManager.menuFlags & 32) != 0) {
                    sum = 2;
                }

                updateFlagBits(false, (SaveManager.menuFlags & 64) != 0 ? sum | 1 : sum);
                columnCount2 = SaveManager.menuIndex;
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
                if (SaveManager.getSlotStatus(0, SaveManager.saveData) >= 5 && HangarMenu.isAnonymousPlayer()) {
                    HangarMenu.bonusEnabled = true;
                }

                return -1;
            }
            case 2:
                // Reporting is started only if it is not already on, so re-entering screen 2 does
                // not restart it.
                if (!Analytics2.isReportingEnabled()) {
                    Analytics2.startReporting(false);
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
                    count = SaveManager.saveData[SaveManager.statsSectionOffset(4)];
                    base = SaveManager.offsetTable[12];
                } else {
                    count = SaveManager.saveData[SaveManager.statsSectionOffset(2)];
                    base = SaveManager.offsetTable[8];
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
                        unlocked = SaveManager.isFlagSet(slot, 2);
                        frameModulo = 4;
                    } else {
                        unlocked = SaveManager.isSlotSet(slot, 1, SaveManager.saveData);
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
                    sprite.setFrame(-1, startFrame);
                    sprite.needsUpdate = false;
                    // Locked entries get a currentFrame other than the -1 that unlocked ones get.
                    // The first locked entry clears allUnlocked, which stops the stage count for
                    // every later entry.
                    if (!unlocked) {
                        ((SequenceWidget) WidgetManager.widgets[WidgetManager.lastIndex]).currentFrame = -8355712;
                        allUnlocked = false;
                    } else {
                        ((SequenceWidget) WidgetManager.widgets[WidgetManager.lastIndex]).currentFrame = -1;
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
                for (int slot = 0; slot < SaveManager.saveData[SaveManager.statsSectionOffset(3)]; ++slot) {
                    WidgetManager.createSequenceWidget(slot + 76, SpriteManager.modelHandles, true);
                    WidgetManager.widgets[WidgetManager.lastIndex].textureIndex = SaveManager.offsetTable[3] + slot;
                    WidgetManager.widgets[WidgetManager.lastIndex].visible = true;
                }

                // A slot 0 status of 2 or 3 forces the locked slot to 1 before the scroll is
                // derived.
                if (SaveManager.getSlotStatus(0, SaveManager.saveData) == 2 || SaveManager.getSlotStatus(0, SaveManager.saveData) == 3) {
                    GameEngine.lockedSlotX = 1;
                }

                // Scroll steps 300 per slot, so lockedSlotX 2 gives -600.
                dragStartX = cursorX2 = -GameEngine.lockedSlotX * 300;
                // A stored section 41 value below offsetTable[0] raises both lockedSlotX and the
                // stored byte to offsetTable[0]. Only cursorX2 follows; dragStartX keeps the
                // earlier position.
                if (SaveManager.saveData[SaveManager.statsSectionOffset(41)] < SaveManager.offsetTable[0]) {
                    GameEngine.lockedSlotX = SaveManager.offsetTable[0];
                    SaveManager.saveData[SaveManager.statsSectionOffset(41)] = (byte) GameEngine.lockedSlotX;
                    cursorX2 = -GameEngine.lockedSlotX * 300;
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
                SaveManager.fillStats(-2, SpriteManager.spriteParams);
                HangarMenu.idleTicks = SpriteManager.spriteParams[0];
                HangarMenu.pendingAction.dirty = false;
                HangarMenu.pendingAction.configure(firstButton, 1, 6);
                // Script 67 runs once when stats section 51 is zero and screen 1 set the bonus
                // flag. The flag is then cleared so the script does not repeat.
                if (SaveManager.saveData[SaveManager.statsSectionOffset(51)] == 0 && HangarMenu.bonusEnabled) {
                    scriptRunner.run(67, 0);
                    HangarMenu.bonusEnabled = false;
                }

                // With the tabbed list open and tab bit 2 or 4 set, the hangar begins a 60-tick
                // wait. Its animation starts one ascent above rest, using the value TextLayout3
                // returns for 3. Otherwise there is no wait and no animation.
                if (TabbedListScreen.open && (TabbedListScreen.tabFlags & 6) != 0) {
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
                SaveManager.flush();
                break;
            }
            case 8: {
                // Screen 8 builds the item selector. It uses a scroll controller, a graphics
                // entity that reads the cached resource named by modelHandles[20], a selection
                // widget and two buttons with models and textures 13 and 14.
                ItemSelector.renderer = new ScrollController(SpriteManager.modelHandles);
                BaseEntity graphics = ItemSelector.graphics = new BaseEntity();
                int resource = SpriteManager.modelHandles[20];
                graphics.data = (byte[]) ResourceCache.entries[resource];
                ItemSelector.graphics.setResource(5160);
                ItemSelector.selectionBitmap = (SequenceWidget) WidgetManager.createSequenceWidget(227, SpriteManager.modelHandles, true);
                ItemSelector.buttons = new SequenceWidget[2];

                for (int button = 0; button < 2; ++button) {
                    ItemSelector.buttons[button] = (SequenceWidget) WidgetManager.createSequenceWidget(button + 13, SpriteManager.modelHandles, true);
                    ItemSelector.buttons[button].textureIndex = button + 13;
                }

                int rows = SaveManager.getRowCount(SaveManager.saveData);
                int cols = SaveManager.getColCount(SaveManager.saveData);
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
                UnitMenu.reset();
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
                    HudPanel.slotMax = 5;
                } else {
                    HudPanel.slotMax = 6;
                }

                // Model lockedSlotX + 76 matches the numbering screen 7 uses for its slot widgets.
                WidgetManager.createSequenceWidget(GameEngine.lockedSlotX + 76, SpriteManager.modelHandles, true);
                BaseEntity viewport = HudPanel.viewport = new BaseEntity();
                int resource = SpriteManager.modelHandles[20];
                viewport.data = (byte[]) ResourceCache.entries[resource];
                HudPanel.viewport.setResource(6687);
                HudPanel.viewport.setDepth(5);
                // loadFrom fills spriteParams, and element 7 is an entry number whose model is at
                // entryData[entry * 9 + 4]. The second loadFrom overwrites the same buffer, so
                // entryA must be read before it.
                HudPanel.viewport.loadFrom(0, SpriteManager.spriteParams);
                int entryA = SpriteManager.spriteParams[7];
                SequenceWidget cursorA = (SequenceWidget) WidgetManager.createSequenceWidget(entryData[entryA * 9 + 4], SpriteManager.modelHandles, true);
                cursorA.textureIndex = entryA;
                HudPanel.cursorA = cursorA;
                HudPanel.viewport.loadFrom(1, SpriteManager.spriteParams);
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
                int nextSlot = ((HudPanel.slotHeight = SaveManager.saveData[SaveManager.statsSectionOffset(55)] & 255) + 1) % SaveManager.offsetTable[77];
                SaveManager.saveData[SaveManager.statsSectionOffset(55)] = (byte) nextSlot;
                HangarMenu.prepareSlots();
                HangarMenu.refreshSlots(true);
                // The three-element slot arrays are created before initSlots runs.
                HudPanel.slotBase = new int[3];
                HudPanel.slotFrame = new int[3];
                HudPanel.initSlots();
                TabbedListScreen.init();
                break;
            }
            case 14: {
                Selection.itemCount = 0;
                // selectedSlot is the index the first record widget will take.
                Selection.selectedSlot = WidgetManager.lastIndex + 1;
                // recordTable holds 15 ints per record, and field 6 is an entry number. A 45-value
                // table yields 3 widgets; a remainder below 15 is dropped by the integer division.
                int records = PurchaseManager.recordTable.length / 15;
                int offset = 0;
                int record = 0;

                while (record < records) {
                    Selection.itemCount++;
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
                SpriteUtil.readSpriteBounds(4, bounds, 6571, 0, (byte[]) ResourceCache.entries[resource]);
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
                    // Both buttons get the same centre, x in rotation and y in layer. The closing
                    // scan reads these same two fields as coordinates.
                    WidgetManager.widgets[WidgetManager.lastIndex].rotation = centerX;
                    WidgetManager.widgets[WidgetManager.lastIndex].layer = centerY;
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
                    cameraOffsetX = WidgetManager.widgets[widget].layer;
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
                        ParticleSystem.spawn(WidgetManager.widgets[widget].rotation << 8, WidgetManager.widgets[widget].layer - 64 << 8, 10240, 10240, 8);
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
                    if (!RewardCheck.isReady()) {
                    }
                    break;
                case 14:
                    if (Selection.selectedIndex == 1) {
                        RewardCheck.isReady();
                        RewardCheck.isReady();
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
            if (Playfield.getScroll(Camera.startX) + Playfield.getVisibleHeight(Camera.startX) + 3 >= Playfield.getContentHeight(Camera.startX)) {
                Camera.camX = (SpriteUtil.areaWidth / 2 - SpriteUtil.areaWidth / 8) << 8;
            } else {
                Camera.camX += 768;
            }

            Playfield.setColors(0, -16715521, -16715521, -16715521, -16715521);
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
                    scriptRunner.run(69, 0);
                    paused = false;
                } else if (scriptRunner.pendingScripts == 0) {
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
                                if (!SaveManager.isSlotClaimed(slot)) {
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
                                ChangedSet.args[0] = regular;
                                ChangedSet.args[1] = bonus;
                                scriptRunner.runWithData(85, ChangedSet.args, 2);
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
                            int milestone = SaveManager.getMilestone();
                            // Milestones of 105 and above run script 30, except 109 which runs 31.
                            // Milestones 99 to 104 run 29. Below 99 nothing runs, but musicEnabled
                            // still clears.
                            if (milestone >= 105) {
                                scriptRunner.run(milestone == 109 ? 31 : 30, milestone);
                            } else if (milestone >= 99) {
                                scriptRunner.run(29, milestone);
                            }

                            musicEnabled = false;
                            shown = true;
                        }
                    }

                    // The debug and menu-state scripts run only on a tick where neither the tally
                    // nor the milestone branch queued something.
                    if (!shown) {
                        if (debugMode) {
                            if (ChangedSet.appVersion == null) {
                                ChangedSet.appVersion = AppUtils.getString("AppVersion");
                            }

                            scriptRunner.run(73, 0);
                            debugMode = false;
                        }

                        if (lastMenuState != 0) {
                            int script = lastMenuState == 1 ? 74 : (lastMenuState == 2 ? 75 : 76);
                            scriptRunner.run(script, 0);
                            lastMenuState = 0;
                        }
                    }
                }

                // Bit 64 of purchaseFlags marks a pending code. It is acted on only once
                // EventTracker.holder has a value, and then the holder and the pending flag are
                // reset.
                if ((PurchaseManager.purchaseFlags & 64) != 0) {
                    String code = EventTracker.holder.value;
                    if (code != null) {
                        EventTracker.reset();
                        PurchaseManager.clearPendingFlag();
                        // A code whose length is not 12 runs script 77. A 12-character code is
                        // sent only when AppUtils.isMuted is true, items 1 and 2 are not owned and
                        // analytics reporting is on; otherwise script 33 runs with 1.
                        if (code.length() != 12) {
                            scriptRunner.run(77, 0);
                        } else if (AppUtils.isMuted() && !PurchaseManager.hasItemOwned(1) && !PurchaseManager.hasItemOwned(2) && Analytics2.session.enabled && Analytics2.isReportingEnabled()) {
                            // Bit 32 is set as soon as the code passes these checks, before the
                            // request is built.
                            PurchaseManager.purchaseFlags |= 32;
                            Analytics2.labels[0] = code;
                            String[] codes = Analytics2.labels;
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
                                    // PlayerSession$4 callback, not in this tick.
                                    builder.submit(new PlayerSession$4());
                                }
                            }
                        } else {
                            scriptRunner.run(33, 1);
                        }
                    }
                }

                // Pending analytics uploads and the scene flow advance on every screen 3 tick.
                Analytics2.processPendingUpload();
                SceneFlow.update();
                break;
            case 6:
                // Acts only when bit 16777216 of GameBase.flags is set and offsetY exceeds
                // soundVolume by at least 2.
                if ((GameBase.flags & 16777216) != 0 && SpriteUtil.offsetY - soundVolume >= 2) {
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
                                                GameBase.context.services.billing.restorePurchases();
                                            }
                                        } else if (StatsCounters.eventCount == 128 && CapabilityCheck.isFeatureEnabled()) {
                                            GameBase.flags |= 524288;
                                            if ((FeatureFlags.inputFlags & 128) != 0) {
                                                GameBase.context.services.feedback.show();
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
                                            ? AdSessionController.showInterstitialAd(0, "SCR_INTERSTITIAL_2_HANGAR", true)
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
                                            GameMessages.sendMessage(2, SaveManager.messageTable[75]);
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
                Analytics2.processPendingUpload();
                SceneFlow.update();
                break;
            case 12:
            case 13:
                Analytics2.processPendingUpload();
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
                    int reward = surveys * SaveManager.offsetTable[79];
                    scriptRunner.run(22, reward);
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
                switch (ShareScreen.mode) {
                    case 0:
                        // Results are polled as error, then cancel, then success, and the first
                        // one found ends the tick's check.
                        if (TwitterShare.pollError()) {
                            scriptRunner.run(33, 9);
                            finished = true;
                            break;
                        }
                        if (TwitterShare.pollCancelled()) {
                            GameMessages.sendSkillReport(59);
                            finished = true;
                            break;
                        }
                        if (TwitterShare.pollSuccess()) {
                            if (ShareScreen.nextScreen != -1) {
                                scriptRunner.run(39, 0);
                            }
                            GameMessages.sendSkillReport(58);
                            finished = true;
                            break;
                        }
                        finished = false;
                        break;
                    case 1: {
                        if (ShareScreen.loginPending) {
                            if (TwitterShare.pollError()) {
                                scriptRunner.run(33, 9);
                                // Every failure or cancel path in mode 1 clears bit 4 of
                                // ChangedSet.pendingFlags.
                                ChangedSet.pendingFlags &= ~4;
                                finished = true;
                                break;
                            }
                            if (TwitterShare.pollCancelled()) {
                                GameMessages.sendSkillReport(59);
                                ChangedSet.pendingFlags &= ~4;
                                finished = true;
                                break;
                            }
                            if (TwitterShare.pollSuccess()) {
                                ShareScreen.loginPending = false;
                                GameMessages.sendSkillReport(58);
                                if (ShareScreen.capture.imageData != null) {
                                    // upload the captured image first; the post follows once the media upload reports back
                                    ShareScreen.uploading = true;
                                    ShareScreen.mediaId = null;
                                    byte[] image = ShareScreen.capture.imageData;
                                    // The upload is sent only if service flag bit 8 is set and the
                                    // API is loaded and signed in. In every case uploading stays
                                    // true, so later ticks wait on the state bits.
                                    if ((FeatureFlags.serviceFlags & 8) != 0 && TwitterShare.twitterApi.isLoaded() && TwitterShare.twitterApi.isSignedin()) {
                                        // The image bytes are sent Base64 encoded in the
                                        // media_data field.
                                        char[] encoded = AppUtils.toBase64(image);
                                        String media = new String(encoded);
                                        TwitterShare.mediaId = null;
                                        // ~0x1c0 clears bits 0x40, 0x80 and 0x100, which the
                                        // uploading branch reads as success, cancel and failure
                                        // for this request.
                                        TwitterShare.state &= ~0x1c0;
                                        TwitterRequest request = new TwitterRequest(TwitterRequestType.POST,
                                                "https://upload.twitter.com/1.1/media/upload.json");
                                        request.put("media_data", media);
                                        TwitterShare.twitterApi.newAPIRequest(request, new TwitterShare$2());
                                    }
                                    // break screens leaves the outer switch, skipping the capture
                                    // refresh and the finished check for this tick.
                                    break screens;
                                }
                                // With no captured image, the post goes out right after sign-in,
                                // without any upload.
                                ShareScreen.uploading = false;
                                ShareScreen.post(ShareScreen.nextScreen, ShareScreen.postKind, ShareScreen.postTitle, ShareScreen.postBody, ShareScreen.postExtra, ShareScreen.postReward);
                                break screens;
                            }
                            finished = false;
                            break;
                        }
                        // Failure (0x100) and cancel (0x80) are read and cleared in that order. On
                        // success (0x40) the media id is copied and the post sent, and the screen
                        // stays open for the post result.
                        if (ShareScreen.uploading) {
                            boolean failed = (TwitterShare.state & 0x100) != 0;
                            TwitterShare.state &= ~0x100;
                            if (failed) {
                                scriptRunner.run(33, 3);
                                ChangedSet.pendingFlags &= ~4;
                                finished = true;
                                break;
                            }
                            boolean cancelled = (TwitterShare.state & 0x80) != 0;
                            TwitterShare.state &= ~0x80;
                            if (cancelled) {
                                GameMessages.sendSkillReport(63);
                                ChangedSet.pendingFlags &= ~4;
                                finished = true;
                                break;
                            }
                            // 0x40 is not cleared here, but uploading turns false, so this branch
                            // is not entered again.
                            if ((TwitterShare.state & 0x40) != 0) {
                                ShareScreen.uploading = false;
                                ShareScreen.mediaId = TwitterShare.mediaId;
                                ShareScreen.post(ShareScreen.nextScreen, ShareScreen.postKind, ShareScreen.postTitle, ShareScreen.postBody, ShareScreen.postExtra, ShareScreen.postReward);
                                finished = false;
                                break;
                            }
                            finished = false;
                            break;
                        }
                        // After any upload, the post result uses bits 0x20 for failure, 0x10 for
                        // cancel and 8 for success. On success, script 38 grants postReward.
                        boolean failed = (TwitterShare.state & 0x20) != 0;
                        TwitterShare.state &= ~0x20;
                        if (failed) {
                            scriptRunner.run(33, 3);
                            finished = true;
                            break;
                        }
                        boolean cancelled = (TwitterShare.state & 0x10) != 0;
                        TwitterShare.state &= ~0x10;
                        if (cancelled) {
                            GameMessages.sendSkillReport(62);
                            finished = true;
                            break;
                        }
                        if ((TwitterShare.state & 8) != 0) {
                            scriptRunner.run(38, ShareScreen.postReward);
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
                ShareScreen.capture.view.refresh();
                // nextScreen is read and opened before ShareScreen.close is called.
                if (finished) {
                    openScreen(ShareScreen.nextScreen, true);
                    ShareScreen.close();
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
}
