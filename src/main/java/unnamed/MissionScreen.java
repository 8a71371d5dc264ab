/*
 * Runs a stack of modal dialogs, each named by a slot id that indexes a 40-int record in
 * DialogTables.slotRecords, and both animates and paints them. applyIds clears all per-slot state
 * and builds pools of 11 widgets per element type. put or addAll opens a slot off screen, claims
 * pool widgets for its elements and pushes its id on GameCanvas.listener. Each frame lookup moves
 * every open slot through its phases (sliding in, open, sliding out), handles taps and close
 * requests and lists the visible slots in draw order; draw then paints that list and records the
 * top slot, which the next lookup reads to decide which slot may close. When a slot finishes
 * closing, runSlotAction applies its result, removeSlot hands back its widgets, and a menu queued
 * in pendingMenuId opens once no dialog is left.
 */
package unnamed;

/**
 * All state is static and shared across instances. The constructor sizes this object's inherited
 * ids and tempIds lists, while the static code reads and writes the lists of GameCanvas.listener:
 * ids in opening order, and tempIds holding the slot draw put on top.
 */
public final class MissionScreen extends IdList
        implements Drawable, LookupTables, Disposable, Resettable, DeviceModels {

    /**
     * Index in WidgetManager.widgets of the first of the 11 list widgets applyIds creates for
     * element type 27. An element's widget is this base plus the pool index stored in its slot's
     * state words 9 and up; the other four bases work the same way.
     */
    static int panelWidgetBase;
    /**
     * Ids array last passed to applyIds. Every pooled sequence, button and list widget is
     * initialised with it, both when the pools are built and when put or draw set a widget up
     * again.
     */
    public static int[] scriptData;
    /**
     * Fetched from AppUtils the first time configureWidget fills slot 3's panel text and reused
     * after, as is appVersion below.
     */
    public static String appName;
    public static String appVersion;
    /**
     * Number of type-15 pool widgets handed out. put takes the widget at labelWidgetBase plus this
     * count and then increments it; removeSlot disables the highest one and decrements. The text,
     * button, toggle and panel counts below work the same way, and applyIds sets all five to 0.
     */
    static int labelWidgetCount;
    static int textWidgetCount;
    static int buttonWidgetCount;
    static int toggleWidgetCount;
    static int panelWidgetCount;
    /**
     * Set by lookup when slot 29, 30 or 31 finishes sliding in. drawSlotExtras spends it on a
     * single particle burst over the current day or week tile and clears it, so the burst shows
     * once per opening.
     */
    static boolean highlightPending;
    /**
     * Slot that lookup opens, with pendingMenuArg as its value, on the first frame it finds the
     * listener empty; -1 means nothing is queued. runSlotAction sets it so that one dialog follows
     * another after the first has fully closed.
     */
    static int pendingMenuId;
    static int pendingMenuArg;
    /**
     * Non-null only after an applyIds run while GameBase.lastFrame is 7, until reset() disposes
     * it. put and lookup use it for slot 64, and draw reads currentX from it.
     */
    static ScrollController scroller;
    /**
     * First of the 27 strip widgets created for slot 64; item i of the strip uses widget
     * scrollerWidgetBase + i.
     */
    public static int scrollerWidgetBase;
    /**
     * Pixel distance between neighbouring strip items, measured by put from the layout rects when
     * slot 64 opens.
     */
    static int itemSpacing;
    /**
     * Level byte read from the save when slot 64 opens. It sets the strip's starting scroll
     * position, and runSlotAction writes its current value back when slot 64 closes confirmed.
     */
    public static int scrollLimit;
    /**
     * scrollOffset, scrollRemaining and scrollStep drive the eased scroll lookup runs for slot 64
     * while scrollRemaining is positive; put zeroes all three on opening.
     */
    static int scrollOffset;
    static int scrollSnapIndex;
    public static int scrollRemaining;
    public static int scrollStep;
    /**
     * False while the strip item under the centre is locked. draw updates it each frame, and
     * configureWidget uses it to enable element 2 of slot 64.
     */
    static boolean selectionUnlocked;
    public static boolean scrollActive;
    /**
     * Sprite for slot 69's save comparison panel. Non-null only between createOverlay and
     * releaseOverlay, and drawSaveSummary needs it to be set.
     */
    static BaseEntity overlaySprite;
    /**
     * Bit 1 means the share text of slots 70 and 71 has been built; put clears it when either
     * opens and lookup sets it. Bits 2 and 4 are only read here, by configureWidget, to force
     * certain elements of slots 17 to 19, 61, 62, 70, 71 and 87 to 89 off.
     */
    public static int uiFlags;
    /**
     * Text input shared by slots 70 and 71. configureWidget binds it to element 2's widget each
     * frame, and lookup reads its text once fitTextToWidth reports true.
     */
    public static TextInputField buttonWidget;
    /**
     * Message shown by slots 70 and 71 after lookup builds it; displayTextLength holds its length
     * for the counter slot 71 draws.
     */
    public static String displayText;
    /**
     * Slot records of 40 ints: word 0 is the layout frame, 34 to 36 the anchor flags for start,
     * open and close positions, 37 the draw flags, 38 a text table or -1, 39 a backdrop index or
     * -1. Every slot count in this class is its length divided by 40.
     */
    public static int[] entityData;
    /**
     * Backdrop records of 4 ints: model handle index, base frame, a word not read here, and the
     * divisor draw uses to size the backdrop to rect 9.
     */
    public static int[] spriteRefs;
    /**
     * Text item records of 6 ints: text table, text id, font, alignment, colour and text flags, in
     * that order. draw reads them for text and label elements by content index.
     */
    public static int[] itemTable;
    /**
     * List id per panel content index; put initialises each panel widget with the entry for its
     * element's frame.
     */
    public static short[] rewardIds;
    /**
     * Reward index per cycle; slot 6 reads it at GameCanvas.cycleIndex - 1.
     */
    public static short[] levelIcons;
    /**
     * Shared layout sprite over model 20 at base 744; setFrame picks a slot's layout, whose
     * elements come from readElement and rects from loadBounds. Since every slot shares it, each
     * reading depends on the frame set last.
     */
    public static BaseEntity spriteSheet;
    public static BaseEntity secondarySprite;
    /**
     * Number of valid pairs in pendingOrder for the current frame, counted by lookup and read by
     * draw.
     */
    public static int selectedCount;
    /**
     * Next draw order number. put stamps it into word 8 and increments it; applyIds, and
     * removeSlot once the listener is empty, set it back to 0. Later openings therefore sort above
     * earlier ones.
     */
    static int orderCounter;
    // 25 ints per slot: 0 id, 1 phase, 2-3 position, 4-5 open target, 6-7 close target,
    // 8 draw order, 9.. widget indices, 22-24 parameters
    public static int[] slotState;
    /**
     * One [draw order, slot id] pair per slot being drawn, filled and sorted by lookup. draw
     * paints them from first to last, so the last pair is the top dialog. lookup sorts by swapping
     * the inner arrays, so each row keeps its pair together.
     */
    public static int[][] pendingOrder;
    // 3 ints per slot: close request, confirmed flag, origin
    public static int[] unitFlags;
    /**
     * closeTop sets it to 8; runSlotAction checks for 7 when slots 7, 53 and 54 close confirmed.
     */
    public static int screenState;
    static int labelWidgetBase;
    static int textWidgetBase;
    static int buttonWidgetBase;
    static int toggleWidgetBase;
    public static int displayTextLength;
    /**
     * Widget index of slot 81's element 7, stored by configureWidget when it configures that
     * element; put sets it to -1 when slot 81 opens.
     */
    public static int selectedSlot;
    public static int[] spareBuffer;
    /**
     * Text typed into slot 57. put creates it when slot 57 opens and runSlotAction sets it to null
     * when that slot closes, so any outside caller has to check for null, as moveCursor and
     * updateTextScroll do.
     */
    public static StringBuffer inputBuffer;
    /**
     * Caret index into inputBuffer, kept between 0 and the buffer length by moveCursor; put resets
     * it to 0.
     */
    public static int cursorPos;
    /**
     * Index of the first character the text box draws, set by updateTextScroll so that the end of
     * long text stays visible.
     */
    private static int textScrollStart;
    /**
     * Text box width in pixels, taken from element 1's bounds during draw. It is 0 until slot 57
     * has been drawn once, and updateTextScroll does nothing while it is 0.
     */
    private static int textAreaWidth;

    static {
        // Binds the shared DialogTables arrays and sizes every per-slot array from the slot count.
        // slotState is filled with -1 so that word 0 reads as closed for every slot before any
        // dialog opens.
        entityData = DialogTables.slotRecords;
        itemTable = DialogTables.textItems;
        spriteRefs = DialogTables.backdrops;
        levelIcons = DialogTables.cycleCards;
        rewardIds = DialogTables.listIds;
        // Example: 3600 record ints give 90 slots, hence 2250 state words, 270 flag words and 90
        // order pairs.
        int slots = entityData.length / 40;
        slotState = new int[slots * 25];
        java.util.Arrays.fill(slotState, -1);
        unitFlags = new int[slots * 3];
        pendingOrder = new int[slots][2];
        spareBuffer = new int[8];
        spriteSheet = new BaseEntity();
        secondarySprite = new BaseEntity();
        buttonWidget = new TextInputField();
        // -1 means no dialog is queued for lookup to open.
        pendingMenuId = -1;
    }

    /**
     * The stack holds at most one entry per slot.
     */
    public MissionScreen() {
        // Both inherited lists get one cell per slot, which suffices because put never pushes a
        // slot that is already open.
        ids = new int[entityData.length / 40];
        tempIds = new int[entityData.length / 40];
        clearAll();
        // A new game starts with no dialog open.
        java.util.Arrays.fill(slotState, -1);
        selectedCount = 0;
        orderCounter = 0;
        pendingMenuId = -1;
    }

    /**
     * Resets the whole dialog system for a new ids array: every slot is closed without running its
     * action, the listener is cleared, per-slot flags return to their defaults and new widget
     * pools are built. Each pool base is read from WidgetManager.lastIndex + 1 right before its 11
     * widgets are created, so pool widgets are addressed as base plus 0 to 10.
     */
    @Override
    public final void applyIds(int[] ids) {
        scriptData = ids;
        // Clears the bit that lookup raises while an open slot carries draw flag 0x4000.
        GameCanvas.stateFlags[43] &= ~0x80;
        GameCanvas.listener.clearAll();
        // All five pool counts go back to 0 because the pools built below are new; widgets claimed
        // from earlier pools are no longer tracked.
        orderCounter = 0;
        selectedCount = 0;
        labelWidgetCount = 0;
        textWidgetCount = 0;
        buttonWidgetCount = 0;
        toggleWidgetCount = 0;
        panelWidgetCount = 0;
        pendingMenuId = -1;
        pendingMenuArg = 0;
        if (slotState != null) {
            for (int i = 0; i < slotState.length; i++) {
                slotState[i] = -1;
            }
        }
        int count = entityData.length / 40;
        int flagBase = 0;
        int slot = 0;
        while (slot < count) {
            if (pendingOrder != null) {
                for (int i = 0; i < 2; i++) {
                    pendingOrder[slot][i] = -1;
                }
            }
            // Defaults per slot: no close request, confirmed, origin 0. put writes the same three
            // values whenever a slot opens.
            unitFlags[flagBase + 0] = 0;
            unitFlags[flagBase + 1] = 1;
            unitFlags[flagBase + 2] = 0;
            slot++;
            flagBase += 3;
        }
        SoundSlotManager.release(68, 0);
        // Only types 8, 9, 10, 15 and 27 get pools; running over 0 to 28 visits them in ascending
        // order, so in WidgetManager the text pool comes first and the panel pool last.
        for (int type = 0; type < 29; type++) {
            switch (type) {
                case 8:
                    textWidgetBase = WidgetManager.lastIndex + 1;
                    for (int i = 0; i < 11; i++) {
                        WidgetManager.createWidget(8);
                    }
                    break;
                case 9:
                    buttonWidgetBase = WidgetManager.lastIndex + 1;
                    for (int i = 0; i < 11; i++) {
                        WidgetManager.createSequenceWidget(0, scriptData, false);
                    }
                    break;
                case 10:
                    toggleWidgetBase = WidgetManager.lastIndex + 1;
                    for (int i = 0; i < 11; i++) {
                        WidgetManager.createStartedSequence(-1, 0, scriptData, false);
                    }
                    break;
                case 15:
                    labelWidgetBase = WidgetManager.lastIndex + 1;
                    for (int i = 0; i < 11; i++) {
                        WidgetManager.createWidget(15);
                    }
                    break;
                case 27:
                    panelWidgetBase = WidgetManager.lastIndex + 1;
                    for (int i = 0; i < 11; i++) {
                        WidgetManager.createListWidget(0, scriptData, false);
                    }
                    break;
                default:
                    break;
            }
        }
        // The scroller and its 27 strip widgets exist only when GameBase.lastFrame is 7. Slot 64
        // uses them without a check, so it may only open after such an applyIds.
        if (GameBase.lastFrame == 7) {
            scroller = new ScrollController(scriptData);
            scrollerWidgetBase = WidgetManager.lastIndex + 1;
            for (int i = 0; i < 27; i++) {
                WidgetManager.createSequenceWidget(223, SpriteManager.modelHandles, true);
            }
        }
    }

    /**
     * Disposes and drops the strip scroller. The widget pools and slot state are left untouched,
     * so an open slot 64 would be left without its scroller.
     */
    @Override
    public final void reset() {
        if (scroller != null) {
            scroller.cleanup();
            scroller = null;
        }
    }

    /**
     * Opens slot id with slotValue as parameter 0 (word 22). The close flags are reset even when
     * the slot is already open, but everything else runs only for a closed slot, so a repeated
     * call neither duplicates the id in the listener nor claims more widgets. On opening it
     * computes the three anchor positions, sets the layout frame, runs per-slot setup, claims one
     * pool widget per pooled element, stamps the draw order and pushes id on GameCanvas.listener.
     */
    @Override
    public final void put(int id, int slotValue) {
        int stateBase = id * 25;
        int dataBase = id * 40;
        int flagBase = id * 3;
        unitFlags[flagBase + 0] = 0;
        unitFlags[flagBase + 1] = 1;
        unitFlags[flagBase + 2] = 0;
        // Word 0 is -1 exactly while the slot is closed; storing the id marks it open, and phase 0
        // makes lookup start the slide-in.
        if (slotState[stateBase + 0] == -1) {
            slotState[stateBase + 0] = id;
            slotState[stateBase + 21] = 0;
            slotState[stateBase + 22] = slotValue;
            slotState[stateBase + 1] = 0;
            SoundSlotManager.acquireSlot(37, 0);
            // start position, open target and close target from the three anchor flag words
            int idx = stateBase;
            int stage = 0;
            while (stage < 3) {
                int flags = entityData[dataBase + 34];
                int w;
                int h;
                // Stage 1 is the resting position, so its margin is 0 and the dialog sits on an
                // edge or the centre; stages 0 and 2 add a whole area width or height so the
                // dialog starts and ends beyond the edge. Example with areaWidth 800: flag 8 gives
                // x -800 at start and close but 0 when open, and flag 2 gives 1600 and 800.
                if (stage == 1) {
                    w = 0;
                    h = 0;
                } else {
                    w = SpriteUtil.areaWidth;
                    h = SpriteUtil.areaHeight;
                }
                // Bits 2 and 8 together centre horizontally (800 wide gives 400) and bits 1 and 4
                // together centre vertically. When neither bit of an axis is set, the word keeps
                // its old value, which is -1 for a closed slot.
                if ((flags & 0xa) == 10) {
                    slotState[idx + 2] = SpriteUtil.areaWidth >> 1;
                } else if ((flags & 8) != 0) {
                    slotState[idx + 2] = -w;
                } else if ((flags & 2) != 0) {
                    slotState[idx + 2] = w + SpriteUtil.areaWidth;
                }
                if ((flags & 5) == 5) {
                    slotState[idx + 3] = SpriteUtil.areaHeight >> 1;
                } else if ((flags & 4) != 0) {
                    slotState[idx + 3] = h + SpriteUtil.areaHeight;
                } else if ((flags & 1) != 0) {
                    slotState[idx + 3] = -h;
                }
                // idx moves two words per stage, so stages 0, 1 and 2 fill words 2-3, 4-5 and 6-7,
                // while dataBase moves one word so they read flag words 34, 35 and 36.
                idx += 2;
                stage++;
                dataBase++;
            }
            int widgetBase = id * 25;
            BaseEntity sheet = spriteSheet;
            // The layout sprite is model handle 20 from the resource cache at base 744, showing
            // the frame in the slot's record word 0; records is that frame's element count, which
            // drives the widget claiming below.
            int handle = SpriteManager.modelHandles[20];
            sheet.data = (byte[]) ResourceCache.values[handle];
            spriteSheet.setBase(744);
            spriteSheet.setFrame(entityData[id * 40 + 0]);
            int records = BaseEntity.recordCount(spriteSheet);
            // Word 24 is the third parameter from addAll. Slot 57 uses it as the initial
            // capacity of the input buffer, and draw counts it down as the characters left under
            // the text box.
            int capacity = slotState[id * 25 + 24];
            // Setup specific to a slot, run once per opening before its widgets are claimed.
            switch (id) {
                case 17:
                case 18:
                case 19:
                case 61:
                case 62:
                case 87:
                case 88:
                case 89:
                    // Slots 17 to 19, 61, 62 and 87 to 89 reset SceneFlow and TwitterShare state
                    // each time they open.
                    SceneFlow.reset();
                    TwitterShare.reset();
                    break;
                case 57:
                    // A fresh buffer on every opening, so typed text never carries over. draw and
                    // runSlotAction call methods on it while slot 57 is open or closing, so it
                    // must stay non-null until then.
                    inputBuffer = null;
                    inputBuffer = new StringBuffer(capacity);
                    cursorPos = 0;
                    textScrollStart = 0;
                    textAreaWidth = 0;
                    break;
                case 64:
                    {
                        spriteSheet.loadBounds(0, SpriteManager.spriteParams, 0);
                        int firstLeft = SpriteManager.spriteParams[0];
                        int firstRight = SpriteManager.spriteParams[2];
                        spriteSheet.loadBounds(1, SpriteManager.spriteParams, 0);
                        // spacing is the pixel distance between the centres of rects 0 and 1: each
                        // sum is twice a centre in 1/256 pixel units, so shifting the difference
                        // right by 9 halves it and removes the scale. Example: rects spanning 0 to
                        // 100 and 120 to 220 pixels give (87040 - 25600) >> 9 = 120.
                        int spacing = SpriteManager.spriteParams[0] + SpriteManager.spriteParams[2]
                                - (firstLeft + firstRight) >> 9;
                        itemSpacing = spacing;
                        ScrollController list = scroller;
                        list.scrollXMax = 0;
                        // The range is the length of the 27-item strip minus the visible width;
                        // with spacing 120 and areaWidth 800 it is 3240 - 800 = 2440.
                        list.scrollXRange = spacing * 27 - (SpriteUtil.areaWidth + 0);
                        scroller.reset();
                        scrollLimit = SaveManager.readLevelByte(SaveManager.saveData);
                        // Starts scrolled so that item scrollLimit stands where item 0 would; with
                        // spacing 120 and a saved byte of 5 the position is -600.
                        scroller.setPosition(spacing * -scrollLimit, 0);
                        // Unlocked until draw finds a locked item under the centre; the eased
                        // scroll is stopped and zeroed.
                        selectionUnlocked = true;
                        scrollOffset = 0;
                        scrollSnapIndex = -1;
                        scrollRemaining = 0;
                        scrollStep = 0;
                        scrollActive = false;
                        break;
                    }
                case 69:
                    // The overlay used by slot 69's save summaries is created here; runSlotAction
                    // releases it when slot 69 closes, confirmed or not.
                    createOverlay(5878);
                    break;
                case 70:
                case 71:
                    // Clearing bit 1 makes slots 70 and 71 show their placeholder text and
                    // switches element 4 off until lookup builds the share text again.
                    uiFlags &= ~1;
                    buttonWidget.dirty = false;
                    break;
                case 81:
                    selectedSlot = -1;
                    break;
                default:
                    break;
            }
            // Claims widgets: for each element of a pooled type, the next free widget of that pool
            // is enabled and its pool index is stored in word 9 + e, where lookup and draw look it
            // up. Elements of other types leave their word at -1. Each pool holds 11 widgets, so
            // all open slots together can use at most 11 elements of one type.
            for (int e = 0; e < records; e++) {
                spriteSheet.readElement(e, SpriteManager.spriteParams);
                int frame = SpriteManager.spriteParams[7];
                int type = SpriteManager.spriteParams[11];
                int resource = SpriteManager.spriteParams[8];
                int arg1 = SpriteManager.spriteParams[9];
                int arg2 = SpriteManager.spriteParams[10];
                switch (type) {
                    case 8:
                        {
                            int widget = textWidgetBase + textWidgetCount;
                            WidgetManager.widgets[widget].setEnabled(true);
                            slotState[widgetBase + 9 + e] = textWidgetCount;
                            textWidgetCount++;
                            break;
                        }
                    case 9:
                        {
                            int widget = buttonWidgetBase + buttonWidgetCount;
                            SequenceWidget button = (SequenceWidget) WidgetManager.widgets[widget];
                            // defaultFrame changes only panel frames of slots 4 and 5, so buttons
                            // keep their element frame as content. A negative content leaves the
                            // widget claimed but disabled until draw enables it.
                            int content = defaultFrame(id, type, frame);
                            if (content >= 0) {
                                button.setEnabled(true);
                                // Tile records in GameCanvas.entryData are 9 shorts and word 4 is
                                // the sequence. textureIndex remembers the content, so draw
                                // reinitialises the widget only when its content changes.
                                button.initSequence(GameCanvas.entryData[content * 9 + 4], SpriteManager.textureSlots[resource],
                                        arg1, arg1, scriptData);
                                WidgetManager.widgets[widget].textureIndex = content;
                            }
                            slotState[widgetBase + 9 + e] = buttonWidgetCount;
                            buttonWidgetCount++;
                            break;
                        }
                    case 10:
                        {
                            int widget = toggleWidgetBase + toggleWidgetCount;
                            SequenceWidget toggle = (SequenceWidget) WidgetManager.widgets[widget];
                            int content = defaultFrame(id, type, frame);
                            if (content >= 0) {
                                toggle.setEnabled(true);
                                int tileBase = content * 9;
                                short kind = GameCanvas.entryData[tileBase + 5];
                                short sequence = GameCanvas.entryData[tileBase + 4];
                                short option = GameCanvas.entryData[tileBase + 2];
                                // Word 5 of the tile is the toggle kind and word 2 the option
                                // value compared with the language code below.
                                toggle.initButton(kind, sequence, SpriteManager.textureSlots[resource], arg1, arg2, arg2 + 1,
                                        scriptData);
                                WidgetManager.widgets[widget].textureIndex = content;
                                boolean pressed;
                                // The toggle's first state comes from live settings. Kind 0 is
                                // pressed when its tile word 2 equals SaveManager.languageCode.
                                // Kinds 1 and 2 are pressed when sound channel 2 or 1 is not
                                // muted. Any other kind starts released.
                                switch (kind) {
                                    case 0:
                                        pressed = SaveManager.languageCode == option;
                                        break;
                                    case 1:
                                        pressed = !SoundSlotManager.isMuted(2);
                                        break;
                                    case 2:
                                        pressed = !SoundSlotManager.isMuted(1);
                                        break;
                                    default:
                                        pressed = false;
                                        break;
                                }
                                if (pressed) {
                                    toggle.press();
                                } else {
                                    toggle.OFF();
                                }
                            }
                            slotState[widgetBase + 9 + e] = toggleWidgetCount;
                            toggleWidgetCount++;
                            break;
                        }
                    case 15:
                        {
                            int widget = labelWidgetBase + labelWidgetCount;
                            WidgetManager.widgets[widget].setEnabled(true);
                            slotState[widgetBase + 9 + e] = labelWidgetCount;
                            labelWidgetCount++;
                            break;
                        }
                    case 27:
                        {
                            int widget = panelWidgetBase + panelWidgetCount;
                            ListWidget panel = (ListWidget) WidgetManager.widgets[widget];
                            int content = defaultFrame(id, type, frame);
                            if (content >= 0) {
                                panel.setEnabled(true);
                                panel.init(rewardIds[content * 1 + 0], scriptData);
                                panel.textureIndex = -1;
                            }
                            slotState[widgetBase + 9 + e] = panelWidgetCount;
                            panelWidgetCount++;
                            break;
                        }
                    default:
                        break;
                }
            }
            // Stamps the draw order; for example, with two dialogs opened since the listener was
            // last empty, this one gets 2 and sorts above both.
            slotState[stateBase + 8] = orderCounter++;
            // Pushing onto the listener keeps its list in opening order; removeSlot takes the id
            // out again when the slot closes.
            IdList list = GameCanvas.listener;
            if (id != -1) {
                list.ids[list.count++] = id;
            }
        }
    }

    /**
     * Opens a slot with several parameters: params[0] becomes word 22 through put, and params[1]
     * to params[count - 1] go to words 23 onwards. They are written before put so that setup in
     * put, such as slot 57's capacity from word 24, already sees them. Example: params {3, 7, 20}
     * with count 3 give words 22 = 3, 23 = 7, 24 = 20. Words 23 onwards are written even when the
     * slot is already open, though put then changes nothing else.
     */
    @Override
    public final void addAll(int id, int[] params, int count) {
        int stateBase = id * 25;
        for (int i = 1; i < count; i++) {
            slotState[stateBase + 22 + i] = params[i];
        }
        put(id, params[0]);
    }

    /**
     * Posts a close request for lookup. flag 1 asks for a slide-out, 3 for an immediate close and
     * 0 clears the request; flag 2 instead gives request 1 to every slot in the listener and
     * ignores which slot was passed. confirmed false makes runSlotAction treat the close as
     * cancelled and skip its confirmed actions. Origin becomes -1, and slot -1 does nothing. A
     * request of 1 only acts while the slot is open and was drawn on top.
     */
    public static void setUnitFlag(int slot, int flag, boolean confirmed) {
        if (slot != -1) {
            if (flag == 2) {
                int count = entityData.length / 40;
                int flagBase = 0;
                int i = 0;
                while (i < count) {
                    if (GameCanvas.listener.containsId(i)) {
                        unitFlags[flagBase + 0] = 1;
                        unitFlags[flagBase + 1] = confirmed ? 1 : 0;
                        unitFlags[flagBase + 2] = -1;
                    }
                    i++;
                    flagBase += 3;
                }
            } else {
                int flagBase = slot * 3;
                unitFlags[flagBase + 0] = flag;
                unitFlags[flagBase + 1] = confirmed ? 1 : 0;
                unitFlags[flagBase + 2] = -1;
            }
        }
    }

    /**
     * Closes slot id at once, without animation or action: it hands back widgets, sets its state
     * words to -1 except word 20 and removes id from the listener. Widgets are released per
     * element type from the top of each pool, not by the indices stored for this slot, and the
     * element count comes from whatever frame spriteSheet holds at the time.
     */
    private static void removeSlot(int id) {
        int stateBase = id * 25;
        int records = BaseEntity.recordCount(spriteSheet);
        for (int e = 0; e < records; e++) {
            spriteSheet.readElement(e, SpriteManager.spriteParams);
            switch (SpriteManager.spriteParams[11]) {
                case 8:
                    {
                        int widget = textWidgetBase + textWidgetCount - 1;
                        WidgetManager.widgets[widget].setEnabled(false);
                        textWidgetCount--;
                        break;
                    }
                case 9:
                    {
                        int widget = buttonWidgetBase + buttonWidgetCount - 1;
                        WidgetManager.widgets[widget].setEnabled(false);
                        buttonWidgetCount--;
                        break;
                    }
                case 10:
                    {
                        int widget = toggleWidgetBase + toggleWidgetCount - 1;
                        WidgetManager.widgets[widget].setEnabled(false);
                        toggleWidgetCount--;
                        break;
                    }
                case 15:
                    {
                        int widget = labelWidgetBase + labelWidgetCount - 1;
                        WidgetManager.widgets[widget].setEnabled(false);
                        labelWidgetCount--;
                        break;
                    }
                case 27:
                    {
                        int widget = panelWidgetBase + panelWidgetCount - 1;
                        WidgetManager.widgets[widget].setEnabled(false);
                        panelWidgetCount--;
                        break;
                    }
                default:
                    break;
            }
        }
        // Word 20 survives closing; every other word returns to -1, so word 0 reads as closed and
        // the anchors and widget indices read as unset for the next opening.
        for (int i = 0; i < 25; i++) {
            if (i != 20) {
                slotState[stateBase + i] = -1;
            }
        }
        IdList list = GameCanvas.listener;
        if (id != -1) {
            // Removes the first matching id by shifting later ids down one place and writing -1
            // into the freed last cell. Example: ids [4, 9, 12] with 9 removed become [4, 12, -1]
            // and count 2.
            for (int i = 0; i < list.count; i++) {
                if (list.ids[i] == id) {
                    int[] ids = list.ids;
                    i++;
                    int count = list.count;
                    for (; i < count; i++) {
                        ids[i - 1] = ids[i];
                    }
                    ids[count - 1] = -1;
                    list.count--;
                    break;
                }
            }
        }
        // Once nothing is open the draw order numbering restarts at 0, keeping the stamps small.
        if (GameCanvas.listener.count == 0) {
            orderCounter = 0;
        }
    }

    /**
     * Selects the slot's text table (record word 38) in TextLayout3 unless it is -1, and returns
     * it. lookup and draw call it before working on each slot because the selected table is shared
     * state that other slots and textIdFor change.
     */
    private static int loadSlotText(int id) {
        int textTable = entityData[id * 40 + 38];
        if (textTable != -1) {
            TextLayout3.selectCache(textTable);
        }
        return textTable;
    }

    /**
     * Advances every open slot by one frame, in slot id order, and builds the draw list for draw.
     * Request 3 closes a slot at once; otherwise phase 0 eases in, phase 1 runs buttons and
     * per-slot logic and may start a close, and phase 2 slides out, then runs the action and
     * removes the slot. inputFlags goes to the scroller and its bit 2 can trigger an automatic
     * close. Returns the listener count taken before any queued menu opens.
     */
    @Override
    public final int lookup(int inputFlags) {
        // These four flags are set once per call and are not reset between slots.
        boolean offScreen = false;
        boolean autoClose = false;
        boolean closeAll = false;
        boolean anyClosed = false;
        // The draw list and the 0x80 bit of state flag 43 are rebuilt from scratch each frame.
        selectedCount = 0;
        GameCanvas.stateFlags[43] &= ~0x80;
        int count = entityData.length / 40;
        int flagBase = 0;
        int dataBase = 0;
        int stateBase = 0;
        for (int slot = 0; slot < count; slot++) {
            if (slotState[stateBase + 0] != -1) {
                int flags = entityData[dataBase + 37];
                // Request 3 skips the slide-out: the phase is forced to 1, the action runs with
                // the stored confirmed flag and the slot closes in this frame, so it is not added
                // to the draw list.
                if (unitFlags[flagBase + 0] == 3) {
                    slotState[stateBase + 1] = 1;
                    runSlotAction(slot);
                    removeSlot(slot);
                    SoundSlotManager.release(68, 0);
                    unitFlags[flagBase + 0] = 0;
                } else {
                    switch (slotState[stateBase + 1]) {
                        case 0:
                            {
                                // sliding in
                                loadSlotText(slot);
                                // Halves the distance to the open target each frame. Example from
                                // x -800 toward 400: -200, 100, 250, 325, 362, 381, 390, 395, 397,
                                // 398, 399, then phase 1 since it is within 1. The shift rounds
                                // toward minus infinity and can stop one short from below, which
                                // the tolerance of 1 accepts.
                                slotState[stateBase + 2] = slotState[stateBase + 2] + slotState[stateBase + 4] >> 1;
                                slotState[stateBase + 3] = slotState[stateBase + 3] + slotState[stateBase + 5] >> 1;
                                if (Math.abs(slotState[stateBase + 2] - slotState[stateBase + 4]) <= 1
                                        && Math.abs(slotState[stateBase + 3] - slotState[stateBase + 5]) <= 1) {
                                    slotState[stateBase + 1] = 1;
                                    // Arrival side effects: slots 8 to 10 hide the video ad, and
                                    // slots 29 to 31 arm highlightPending for one burst in
                                    // drawSlotExtras.
                                    switch (slot) {
                                        case 8:
                                        case 9:
                                        case 10:
                                            VideoAdHandler.hideAd();
                                            break;
                                        case 29:
                                        case 30:
                                        case 31:
                                            highlightPending = true;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // A slot that is sliding in is still drawn, so it joins the draw
                                // list with its order stamp from word 8.
                                pendingOrder[selectedCount][0] = slotState[slot * 25 + 8];
                                pendingOrder[selectedCount][1] = slot;
                                selectedCount++;
                                break;
                            }
                        case 1:
                            {
                                // open
                                loadSlotText(slot);
                                // Draw flag 0x4000 on any open slot raises bit 0x80 of state flag
                                // 43 for this frame only, since the next lookup clears it first.
                                if ((flags & 0x4000) != 0) {
                                    GameCanvas.stateFlags[43] |= 0x80;
                                }
                                int base = slot * 25;
                                int records = BaseEntity.recordCount(spriteSheet);
                                // Each element's widget is found from its pool index; buttons,
                                // toggles and panels are updated every frame, and the index lets a
                                // button be matched against GameCanvas.currentTarget.
                                for (int e = 0; e < records; e++) {
                                    spriteSheet.readElement(e, SpriteManager.spriteParams);
                                    int type = SpriteManager.spriteParams[11];
                                    int widget = -1;
                                    switch (type) {
                                        case 8:
                                            widget = textWidgetBase + slotState[base + 9 + e];
                                            break;
                                        case 9:
                                            widget = buttonWidgetBase + slotState[base + 9 + e];
                                            WidgetManager.widgets[widget].update();
                                            break;
                                        case 10:
                                            widget = toggleWidgetBase + slotState[base + 9 + e];
                                            WidgetManager.widgets[widget].update();
                                            break;
                                        case 15:
                                            widget = labelWidgetBase + slotState[base + 9 + e];
                                            break;
                                        case 27:
                                            widget = panelWidgetBase + slotState[base + 9 + e];
                                            WidgetManager.widgets[widget].update();
                                            break;
                                        default:
                                            break;
                                    }
                                    // Buttons with content 80 or 83 act when tapped (the frame's
                                    // target), or all at once while SpriteUtil.phase is 28. Only the
                                    // tapped one also starts the slide out.
                                    if (type == 9 && (widget == GameCanvas.currentTarget || SpriteUtil.phase == 28)) {
                                        switch (WidgetManager.widgets[widget].textureIndex) {
                                            case 80:
                                                if (widget == GameCanvas.currentTarget) {
                                                    slotState[base + 1] = 2;
                                                }
                                                // Slots 8 to 10 activate unit slot 0 to 2; any other
                                                // slot applies a card action priced from the card
                                                // state at slot - 8. Each continue moves on to the
                                                // next element.
                                                switch (slot) {
                                                    case 8:
                                                    case 9:
                                                    case 10:
                                                        UnitMenu.activateSlot(slot - 8 + 0);
                                                        continue;
                                                    default:
                                                        SaveManager.applyCardAction(SaveManager.getLevelCost(
                                                                SaveManager.readCardState(slot - 8 + 0, SaveManager.saveData)), 1);
                                                        continue;
                                                }
                                            case 83:
                                                // Content 83 marks unit slot 0 to 2 ready for slots
                                                // 8 to 10; for other slots it only starts the
                                                // slide-out when tapped.
                                                switch (slot) {
                                                    case 8:
                                                    case 9:
                                                    case 10:
                                                        UnitMenu.markSlotReady(slot - 8 + 0);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                if (widget == GameCanvas.currentTarget) {
                                                    slotState[base + 1] = 2;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                // Per-slot behaviour while open, run after all elements have been
                                // handled.
                                switch (slot) {
                                    case 61:
                                    case 62:
                                        // Slots 61 and 62 page only while state flag 13 is 2;
                                        // otherwise every open dialog is asked to close,
                                        // confirmed.
                                        if (GameCanvas.stateFlags[13] != 2) {
                                            setUnitFlag(slot, 2, true);
                                            break;
                                        }
                                        // Pages are 400 pixels apart and numbered 0 to 29. Without
                                        // a drag the cursor snaps to page p at -400p; while
                                        // dragging, the page follows the cursor with a 200 pixel
                                        // offset. Example: cursorX2 -950 gives -(-1150 / 400) = 2,
                                        // so page 2, and after release the cursor snaps to -800.
                                        if (!GameCanvas.dragging) {
                                            GameCanvas.cursorX2 = -GameCanvas.stateFlags[0] * 400;
                                        } else {
                                            GameCanvas.stateFlags[0] = -((GameCanvas.cursorX2 - 200) / 400);
                                            if (GameCanvas.stateFlags[0] < 0) {
                                                GameCanvas.stateFlags[0] = 0;
                                            } else if (GameCanvas.stateFlags[0] >= 30) {
                                                GameCanvas.stateFlags[0] = 29;
                                            }
                                        }
                                        // dragStartX moves halfway to cursorX2 each frame and
                                        // snaps once within 1; drawSlotExtras positions the page
                                        // labels from it.
                                        if (Math.abs(GameCanvas.cursorX2 - GameCanvas.dragStartX) <= 1) {
                                            GameCanvas.dragStartX = GameCanvas.cursorX2;
                                            break;
                                        }
                                        GameCanvas.dragStartX = GameCanvas.cursorX2 + GameCanvas.dragStartX >> 1;
                                        break;
                                    case 64:
                                        {
                                            // The scroller gets the eased offset each frame. While
                                            // scrollRemaining is positive the offset grows by
                                            // scrollStep, the step halves but keeps a magnitude of
                                            // at least 1, and the halved step is taken off the
                                            // remainder. Example: remaining 100 and step 40 add
                                            // 40, 20, 10, 5 and 2 while the remainder drops to 62,
                                            // then 1 per frame for 62 more frames. When it runs
                                            // out, all scroll state goes to 0 and scrollActive is
                                            // cleared.
                                            int offset = scrollOffset;
                                            scroller.scroll(false, offset, -1, -1, inputFlags, scrollActive);
                                            if (scrollRemaining > 0) {
                                                scrollOffset += scrollStep;
                                                int half = scrollStep / 2;
                                                if (half == 0) {
                                                    half = scrollStep;
                                                }
                                                scrollStep = half;
                                                scrollRemaining -= Math.abs(scrollStep);
                                                break;
                                            }
                                            scrollActive = false;
                                            scrollStep = 0;
                                            scrollRemaining = 0;
                                            scrollOffset = 0;
                                            break;
                                        }
                                    case 70:
                                    case 71:
                                        // The share text is built only once the input field
                                        // reports that its text fits. Slot 70 uses the typed text
                                        // as is; slot 71 wraps it in a status line whose title and
                                        // value depend on GameEngine.mode. Setting uiFlags bit 1
                                        // then lets configureWidget enable element 4.
                                        if (buttonWidget.fitTextToWidth()) {
                                            if (slot == 70) {
                                                displayText = buttonWidget.text;
                                            } else if (GameEngine.mode == 0) {
                                                String title = TextLayout3.decodeLineOf(303, 221);
                                                displayText = TwitterShare.buildStatus(9, buttonWidget.text, -1, title,
                                                        RaidController.scoreA);
                                            } else {
                                                String title = TextLayout3.decodeLineOf(305, GameEngine.stage + 0);
                                                displayText = TwitterShare.buildStatus(8, buttonWidget.text,
                                                        GameEngine.stage + 1, title, RaidController.totalCollected);
                                            }
                                            displayTextLength = displayText.length();
                                            uiFlags |= 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Bit 2 of inputFlags closes a slot with flag 0x10000 or 0x20000
                                // when no widget has focus.
                                if ((inputFlags & 2) != 0 && WidgetManager.focusedIndex == -1 && (0x30000 & flags) != 0) {
                                    autoClose = true;
                                }
                                // A close starts only for the slot that draw put on top last
                                // frame, as read by peekTemp, and only with request 1 or an
                                // automatic close; any other slot stays open and is listed for
                                // drawing.
                                if (unitFlags[flagBase + 0] != 1 && !autoClose || GameCanvas.listener.peekTemp() != slot) {
                                    pendingOrder[selectedCount][0] = slotState[slot * 25 + 8];
                                    pendingOrder[selectedCount][1] = slot;
                                    selectedCount++;
                                    break;
                                }
                                // Starting the slide-out clears the request and sets anyClosed;
                                // slot flag 0x20000 also asks for every slot to slide out after
                                // the loop.
                                slotState[stateBase + 1] = 2;
                                SoundSlotManager.acquireSlot(36, 0);
                                closeAll = (0x20000 & flags) != 0 ? true : closeAll;
                                unitFlags[flagBase + 0] = 0;
                                anyClosed = true;
                                pendingOrder[selectedCount][0] = slotState[slot * 25 + 8];
                                pendingOrder[selectedCount][1] = slot;
                                selectedCount++;
                                break;
                            }
                        case 2:
                            {
                                // sliding out
                                loadSlotText(slot);
                                // Moves a seventh of the remaining distance per axis and at least
                                // one pixel, so the dialog starts fast and slows near the close
                                // target. Example from 400 toward -800: -1200 / 7 = -171 gives
                                // 229, then -1029 / 7 = -147 gives 82.
                                int stepX = (slotState[stateBase + 6] - slotState[stateBase + 2]) / 7;
                                if (stepX == 0) {
                                    if (slotState[stateBase + 2] > slotState[stateBase + 6]) {
                                        stepX = -1;
                                    } else if (slotState[stateBase + 2] < slotState[stateBase + 6]) {
                                        stepX = 1;
                                    }
                                }
                                slotState[stateBase + 2] = stepX + slotState[stateBase + 2];
                                int stepY = (slotState[stateBase + 7] - slotState[stateBase + 3]) / 7;
                                if (stepY == 0) {
                                    if (slotState[stateBase + 3] > slotState[stateBase + 7]) {
                                        stepY = -1;
                                    } else if (slotState[stateBase + 3] < slotState[stateBase + 7]) {
                                        stepY = 1;
                                    }
                                }
                                slotState[stateBase + 3] = stepY + slotState[stateBase + 3];
                                // Rect 8 of the slot's layout, shifted out of 1/256 units and
                                // scaled from 1024 by 600 layout coordinates to SpriteUtil.scaleX
                                // and scaleY, gives the dialog's extent; it counts as gone once
                                // that rect lies fully outside the area.
                                spriteSheet.setFrame(entityData[dataBase + 0]);
                                spriteSheet.loadBounds(8, SpriteManager.spriteParams, 0);
                                int left = SpriteManager.spriteParams[0] >> 8;
                                int top = SpriteManager.spriteParams[1] >> 8;
                                int right = SpriteManager.spriteParams[2] >> 8;
                                int bottom = SpriteManager.spriteParams[3] >> 8;
                                int x1 = left * SpriteUtil.scaleX / 1024;
                                int y1 = top * SpriteUtil.scaleY / 600;
                                int x2 = right * SpriteUtil.scaleX / 1024;
                                int y2 = bottom * SpriteUtil.scaleY / 600;
                                if (x1 + slotState[stateBase + 2] >= SpriteUtil.areaWidth
                                        || slotState[stateBase + 3] + y1 >= SpriteUtil.areaHeight
                                        || slotState[stateBase + 2] + x2 < 0 || slotState[stateBase + 3] + y2 < 0) {
                                    offScreen = true;
                                }
                                // The slot stays in phase 2 and on the draw list until it is off
                                // screen or within 2 pixels of its close target on both axes; then
                                // the phase returns to 1, the action runs and the slot is removed.
                                if (!offScreen && (Math.abs(slotState[stateBase + 2] - slotState[stateBase + 6]) > 2
                                        || Math.abs(slotState[stateBase + 3] - slotState[stateBase + 7]) > 2)) {
                                    pendingOrder[selectedCount][0] = slotState[slot * 25 + 8];
                                    pendingOrder[selectedCount][1] = slot;
                                    selectedCount++;
                                    break;
                                }
                                slotState[stateBase + 1] = 1;
                                runSlotAction(slot);
                                removeSlot(slot);
                                SoundSlotManager.release(68, 0);
                                break;
                            }
                        default:
                            pendingOrder[selectedCount][0] = slotState[slot * 25 + 8];
                            pendingOrder[selectedCount][1] = slot;
                            selectedCount++;
                            break;
                    }
                }
            }
            flagBase += 3;
            dataBase += 40;
            stateBase += 25;
        }
        // Every slot's phase is set to 2, closed ones included. Closed slots are skipped anyway
        // because word 0 is -1, and put resets the phase on opening.
        if (closeAll) {
            int base = 0;
            int i = 0;
            while (i < count) {
                slotState[base + 1] = 2;
                i++;
                base += 25;
            }
        }
        // sort by draw order, then by slot id
        for (int i = 0; i < selectedCount - 1; i++) {
            for (int j = i + 1; j < selectedCount; j++) {
                boolean swap = false;
                int[] first = pendingOrder[i];
                int[] second = pendingOrder[j];
                // On equal draw orders the larger slot id moves first. The sorted list ends with
                // the highest order, the most recent opening, which draw treats as the top dialog.
                if (first[0] == second[0]) {
                    if (first[1] <= second[1]) {
                        swap = true;
                    }
                } else if (first[0] > second[0]) {
                    swap = true;
                }
                if (swap) {
                    pendingOrder[i] = second;
                    pendingOrder[j] = first;
                }
            }
        }
        if (anyClosed) {
            // Any slide-out started during this pass resets SpriteUtil state once.
            SpriteUtil.resetState();
        }
        // The count is taken before the queued menu opens, so a caller sees 0 on the frame the
        // last dialog closed even though a queued one replaces it in the same call.
        int remaining = GameCanvas.listener.count;
        // Queued menus open only when the listener is empty; the queue is cleared after put so
        // that each queued dialog opens once.
        if (GameCanvas.listener.count == 0 && pendingMenuId != -1) {
            GameCanvas.listener.put(pendingMenuId, pendingMenuArg);
            pendingMenuId = -1;
            pendingMenuArg = 0;
        }
        return remaining;
    }

    /**
     * Paints the slots listed by the last lookup, first to last. For each: dimming under the top
     * slot, an optional backdrop, an optional shaded rect, the layout model, slot 64's strip,
     * decorations drawn with front true, every element through its pooled widget with per-slot
     * overrides, then decorations drawn with front false. Only the top slot passes
     * WidgetManager.renderer to its widgets, and only its id goes into the listener's temp list
     * for the next lookup.
     */
    @Override
    public final void draw(Renderer2 renderer) {
        // Clearing first means peekTemp sees only this frame's top slot; with nothing listed the
        // temp list stays empty.
        GameCanvas.listener.clearTemp();
        if (selectedCount > 0) {
            int last = selectedCount - 1;
            int lastSlot = pendingOrder[last][1];
            int topFlags = entityData[lastSlot * 40 + 37];
            for (int n = 0; n < selectedCount; n++) {
                int slot = pendingOrder[n][1];
                int slotFlags = entityData[slot * 40 + 37];
                boolean isTop;
                if (n == selectedCount - 1) {
                    IdList list = GameCanvas.listener;
                    if (slot != -1) {
                        list.tempIds[list.tempCount++] = slot;
                    }
                    // Draw flag 1 on the top slot darkens the whole area beneath it with black at
                    // alpha 172.
                    if ((slotFlags & 1) != 0) {
                        Renderer2.drawColorRect(renderer, SpriteUtil.originX, SpriteUtil.originY, SpriteUtil.areaWidth,
                                SpriteUtil.areaHeight, -16777216, 172);
                        isTop = true;
                    } else {
                        isTop = true;
                    }
                } else {
                    // Flag 0x80000 on the top slot hides every slot beneath it.
                    if ((0x80000 & topFlags) != 0) {
                        continue;
                    }
                    isTop = false;
                }
                // The slot's text table is selected before any of its text is drawn, since the
                // previous slot may have selected another.
                loadSlotText(slot);
                int stateBase = slot * 25;
                int dataBase = slot * 40;
                int x = slotState[stateBase + 2];
                int y = slotState[stateBase + 3];
                int frame = entityData[dataBase + 0];
                int drawFlags = entityData[dataBase + 37];
                spriteSheet.setFrame(frame);
                spriteSheet.setActive(true);
                // Word 39 picks a backdrop: with flag 0x20 it is scaled to rect 9, with 0x800 to
                // double size, else to 1.0 (65536). Example for 0x20: a rect 51200 wide, which is
                // 200 pixels in 1/256 units, and divisor 100 give 512 << 8 = 131072, twice the
                // size. It is painted only under flag 0x20 or 0x400, centred on rect 9 or, with
                // zero bounds, at the slot position.
                int backdrop = entityData[dataBase + 39];
                if (backdrop != -1) {
                    int refBase = backdrop * 4;
                    BaseEntity back = secondarySprite;
                    int handle = SpriteManager.modelHandles[spriteRefs[refBase + 0]];
                    back.data = (byte[]) ResourceCache.values[handle];
                    secondarySprite.setBase(spriteRefs[refBase + 1]);
                    secondarySprite.setFrame(0);
                    secondarySprite.setActive(true);
                    int left;
                    int top;
                    int right;
                    int bottom;
                    int scaleX;
                    int scaleY;
                    if ((drawFlags & 0x20) != 0) {
                        spriteSheet.loadBounds(9, SpriteManager.spriteParams, 0);
                        left = SpriteManager.spriteParams[0];
                        top = SpriteManager.spriteParams[1];
                        right = SpriteManager.spriteParams[2];
                        bottom = SpriteManager.spriteParams[3];
                        scaleX = (right - left) / spriteRefs[refBase + 3] << 8;
                        scaleY = (bottom - top) / spriteRefs[refBase + 3] << 8;
                    } else if ((drawFlags & 0x800) != 0) {
                        scaleY = 131072;
                        bottom = 0;
                        right = 0;
                        top = 0;
                        left = 0;
                        scaleX = 131072;
                    } else {
                        scaleY = 65536;
                        bottom = 0;
                        right = 0;
                        top = 0;
                        left = 0;
                        scaleX = 65536;
                    }
                    secondarySprite.setScale(scaleX, scaleY);
                    if ((drawFlags & 0x420) != 0) {
                        int centerX = left + right >> 9;
                        int centerY = top + bottom >> 9;
                        secondarySprite.setPosition(0, x + centerX, y + centerY);
                        secondarySprite.paint(renderer, centerX + x, centerY + y);
                    }
                }
                // Flag 0x14 places rect 9 on screen, and flags 0x40 and 0x80 stretch it to the
                // full width or height; only flag 4 fills it, in black at alpha 172.
                if ((drawFlags & 0x14) != 0) {
                    spriteSheet.loadBounds(9, SpriteManager.spriteParams, 0);
                    int left = SpriteManager.spriteParams[0] >> 8;
                    int top = SpriteManager.spriteParams[1] >> 8;
                    int right = SpriteManager.spriteParams[2] >> 8;
                    int bottom = SpriteManager.spriteParams[3] >> 8;
                    int scaledLeft = left * SpriteUtil.scaleX / 1024;
                    int scaledTop = top * SpriteUtil.scaleY / 600;
                    int scaledRight = SpriteUtil.scaleX * right / 1024;
                    int scaledBottom = SpriteUtil.scaleY * bottom / 600;
                    int shadeLeft;
                    int shadeRight;
                    if ((drawFlags & 0x40) != 0) {
                        shadeLeft = 0;
                        shadeRight = SpriteUtil.areaWidth;
                    } else {
                        shadeLeft = scaledLeft + x;
                        shadeRight = scaledRight + x;
                    }
                    int shadeTop;
                    int shadeBottom;
                    if ((drawFlags & 0x80) != 0) {
                        shadeTop = 0;
                        shadeBottom = SpriteUtil.areaHeight;
                    } else {
                        shadeTop = scaledTop + y;
                        shadeBottom = scaledBottom + y;
                    }
                    if ((drawFlags & 4) != 0) {
                        Renderer2.drawColorRect(renderer, shadeLeft, shadeTop, shadeRight - shadeLeft, shadeBottom - shadeTop,
                                -16777216, 172);
                    }
                }
                spriteSheet.setPosition(0, x, y);
                spriteSheet.drawModel(renderer, x, y, SpriteManager.modelHandles, SpriteManager.modelIds, null);
                switch (slot) {
                    case 64:
                        {
                            // horizontally scrolling stage list
                            spriteSheet.loadBounds(9, SpriteManager.spriteParams, 0);
                            // The strip is clipped to rect 9. Items sit itemSpacing apart,
                            // starting from the centre of rect 0 shifted by scroller.currentX. An
                            // item counts as centred when its x lies within half a spacing of the
                            // clip centre, and only that item is drawn at full scale with the
                            // second text set.
                            int clipLeft = x + (SpriteManager.spriteParams[0] >> 8);
                            int clipRight = x + (SpriteManager.spriteParams[2] >> 8);
                            int clipTop = (SpriteManager.spriteParams[1] >> 8) + y;
                            int clipBottom = (SpriteManager.spriteParams[3] >> 8) + y;
                            int center = clipLeft + clipRight >> 1;
                            Renderer2.drawTextureRect(renderer, clipLeft, clipTop, clipRight - clipLeft + 1, clipBottom - clipTop + 1);
                            spriteSheet.loadBounds(0, SpriteManager.spriteParams, 0);
                            // startX is item 0's centre: rect 0's centre, plus the slot x, plus
                            // the scroller's current offset. rowY is rect 0's vertical centre.
                            int startX = (SpriteManager.spriteParams[0] + SpriteManager.spriteParams[2] >> 9) + x
                                    + scroller.currentX;
                            int rowY = y + (SpriteManager.spriteParams[1] + SpriteManager.spriteParams[3] >> 9);
                            int half = itemSpacing >> 1;
                            int step = 0;
                            int item = 0;
                            while (item < 27) {
                                int itemX = startX + step;
                                // Items more than half a spacing outside the clip are skipped.
                                // Items 3 to 19 have widgets; the others draw nothing but still
                                // count as unlocked when centred.
                                if (itemX + half > clipLeft && itemX - half < clipRight) {
                                    boolean locked;
                                    if (item >= 3 && item < 20) {
                                        SequenceWidget entry = (SequenceWidget) WidgetManager.widgets[scrollerWidgetBase + item];
                                        int scale;
                                        // The centred item uses the second sequence set, item - 3
                                        // + 17, at scale 100, and the rest the first set at 75.
                                        // Example with spacing 120: an item 50 pixels right of
                                        // centre is centred, being within 60, and one 70 pixels
                                        // right is not.
                                        if (itemX > center - half && itemX <= center + half) {
                                            entry.setSeq(-1, item - 3 + 17);
                                            scale = 100;
                                        } else {
                                            entry.setSeq(-1, item - 3);
                                            scale = 75;
                                        }
                                        entry.draw(renderer, 0, itemX, rowY, WidgetManager.renderer);
                                        // Items 9 to 19 whose planet flag at index item - 9, bit
                                        // 1, is missing get a lock icon scaled like the item and
                                        // count as locked; the lock scale 65536 * scale / 100 is
                                        // 49152 for side items.
                                        if (item >= 9 && item <= 19 && !SaveManager.hasPlanetFlag(item - 9, 1, SaveManager.saveData)) {
                                            SpriteManager.spriteParams[0] = 65536 * scale / 100;
                                            SpriteManager.spriteParams[1] = SpriteManager.spriteParams[0];
                                            int handle = SpriteManager.modelHandles[8];
                                            SpriteUtil.drawSpriteParts(renderer, itemX, rowY, 1939, 0, true,
                                                    (byte[]) ResourceCache.values[handle], null, null, 0,
                                                    SpriteManager.spriteParams, 0);
                                            locked = true;
                                        } else {
                                            locked = false;
                                        }
                                    } else {
                                        locked = false;
                                    }
                                    if (itemX > center - half && itemX <= center + half) {
                                        selectionUnlocked = !locked;
                                    }
                                }
                                item++;
                                step = itemSpacing + step;
                            }
                            Renderer2.flush(renderer);
                            // With a locked item centred, a message from text table 303 is centred
                            // in rect 7.
                            if (!selectionUnlocked) {
                                spriteSheet.loadBounds(7, SpriteManager.spriteParams, 0);
                                TextLayout3.drawCentered(renderer, 303, 165,
                                        x + (SpriteManager.spriteParams[0] + SpriteManager.spriteParams[2] >> 9),
                                        y + (SpriteManager.spriteParams[1] + SpriteManager.spriteParams[3] >> 9)
                                                - (TextLayout3.glyphHeight(6) >> 1), 6);
                            }
                            break;
                        }
                    default:
                        break;
                }
                drawDecorations(renderer, x, y, slot, true);
                // Element loop: bounds and anchor from readElement are used unshifted and offset
                // by the slot position, and x2 and y2 are the inclusive right and bottom edges.
                int records = BaseEntity.recordCount(spriteSheet);
                for (int e = 0; e < records; e++) {
                    spriteSheet.readElement(e, SpriteManager.spriteParams);
                    int content = SpriteManager.spriteParams[7];
                    int width = SpriteManager.spriteParams[5];
                    int height = SpriteManager.spriteParams[6];
                    int left = SpriteManager.spriteParams[3];
                    int top = SpriteManager.spriteParams[4];
                    int anchorX = SpriteManager.spriteParams[1];
                    int anchorY = SpriteManager.spriteParams[2];
                    int ax = anchorX + x;
                    int ay = anchorY + y;
                    int x1 = left + x;
                    int y1 = top + y;
                    int x2 = left + width - 1 + x;
                    int y2 = top + height - 1 + y;
                    int type = SpriteManager.spriteParams[11];
                    int resource = SpriteManager.spriteParams[8];
                    int arg1 = SpriteManager.spriteParams[9];
                    int arg2 = SpriteManager.spriteParams[10];
                    TextLayout3.resetClip();
                    int param0 = slotState[stateBase + 22];
                    int param1 = slotState[stateBase + 23];
                    int param2 = slotState[stateBase + 24];
                    // Per-slot overrides may change content before the widget draws; -1 suppresses
                    // the widget while any custom drawing done here stays on screen.
                    switch (slot) {
                        case 1:
                            // Slot 1 hides element 6 on restricted platforms.
                            if (Platform.isRestricted() && e == 6) {
                                content = -1;
                            }
                            break;
                        case 2:
                            switch (content) {
                                case 124:
                                case 256:
                                    content = Analytics2.session.filterFlag(content, content);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 6:
                            switch (e) {
                                case 5:
                                    // Slot 6 element 5 shows the reward listed for the current
                                    // cycle.
                                    drawReward(renderer, x1, y1, x2, y2, levelIcons[GameCanvas.cycleIndex - 1], 1, false);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 8:
                        case 9:
                        case 10:
                            {
                                // Slots 8 to 10 show unit card slot - 8; its record is 15 shorts
                                // in SaveManager.activeRecordData at the card state times 15.
                                int unit = SaveManager.readCardState(slot - 8, SaveManager.saveData);
                                int unitBase = unit * 15;
                                switch (e) {
                                    case 1:
                                        {
                                            // Element 1 draws the unit's icon left of the element
                                            // and its name, whose text id is activeFlagTable2 at
                                            // the record's word 0, positioned by rect 0 of the
                                            // slot's layout.
                                            short model = SaveManager.activeRecordData[unitBase + 0];
                                            short name = SaveManager.activeFlagTable2[model];
                                            int iconHandle = SpriteManager.modelHandles[22];
                                            SpriteUtil.drawSpriteFrames(renderer, x1 - 52, y1 + y2 >> 1, 0, name, 0,
                                                    (byte[]) ResourceCache.values[iconHandle]);
                                            int sheetHandle = SpriteManager.modelHandles[20];
                                            SpriteUtil.readSpriteBounds(0, SpriteManager.spriteParams, 744,
                                                    entityData[dataBase + 0], (byte[]) ResourceCache.values[sheetHandle]);
                                            int offsetX = SpriteManager.spriteParams[0] >> 8;
                                            int offsetY = (SpriteManager.spriteParams[1] >> 8) + 3;
                                            TextLayout3.drawLine(renderer, 296, name, slotState[stateBase + 2] + offsetX,
                                                    slotState[stateBase + 3] + offsetY, 0, 0, 0, 1, 6);
                                            break;
                                        }
                                    case 2:
                                    case 3:
                                        {
                                            TextLayout3.selectCache(310);
                                            int weapon;
                                            if (e == 2) {
                                                weapon = 0;
                                            } else {
                                                weapon = 1;
                                            }
                                            // Elements 2 and 3 show weapons 0 and 1; each weapon
                                            // takes 4 shorts starting at word 3 of the unit
                                            // record, and type -1 hides the element.
                                            int recordBase = weapon * 4 + unitBase;
                                            if (SaveManager.activeRecordData[recordBase + 3] == -1) {
                                                content = -1;
                                                break;
                                            }
                                            int iconX = x1 - 52;
                                            int iconY = y1 + y2 >> 1;
                                            int unitIndex = slot - 8;
                                            int record = SaveManager.readCardState(unitIndex, SaveManager.saveData) * 15 + 3 + weapon * 4;
                                            short[] unitRecords = SaveManager.activeRecordData;
                                            int next = record + 1;
                                            short weaponType = unitRecords[record];
                                            if (weaponType != -1) {
                                                int maxValue = UnitMenu.scaleForType(weaponType, SaveManager.activeRecordData[next]);
                                                short icon = SaveManager.activeRecordData[next + 1 + 1];
                                                int level = SaveManager.readCardField(unitIndex, weapon);
                                                int handle = SpriteManager.modelHandles[22];
                                                SpriteUtil.drawSpriteFrames(renderer, iconX, iconY, 1783, 0, 0,
                                                        (byte[]) ResourceCache.values[handle]);
                                                int iconHandle = SpriteManager.modelHandles[22];
                                                SpriteUtil.drawSpriteFrames(renderer, iconX, iconY, 220, icon, 0,
                                                        (byte[]) ResourceCache.values[iconHandle]);
                                                if (UnitMenu.meetsRequirement(unitIndex, weapon)) {
                                                    int readyHandle = SpriteManager.modelHandles[22];
                                                    SpriteUtil.drawSpriteFrames(renderer, iconX + 484, iconY + 8, 1800, 0, 0,
                                                            (byte[]) ResourceCache.values[readyHandle]);
                                                }
                                                // For weapon types outside the listed set, shows
                                                // level / max: the widths of the level, 12 pixels
                                                // and the max are summed and halved to centre the
                                                // pair on the icon.
                                                if (level >= 0 && weaponType != 35 && weaponType != 36 && weaponType != 8
                                                        && weaponType != 9 && weaponType != 10 && weaponType != 11
                                                        && weaponType != 8 && weaponType != 12 && weaponType != 21) {
                                                    int textY = iconY + 8;
                                                    int afterLevel = TextLayout3.drawNumber(renderer, level,
                                                            iconX - (TextLayout3.drawNumber(null, level, 0, 0, 0, -1, 3) + 12
                                                            + TextLayout3.drawNumber(null, maxValue, 0, 0, 0, -1, 6) >> 1),
                                                            textY, 0, -1, 3);
                                                    int slashY = textY + 8;
                                                    TextLayout3.drawChar(renderer, '/', afterLevel, slashY, 6, true);
                                                    TextLayout3.drawNumber(renderer, maxValue, afterLevel + 12, slashY, 0, -1, 6);
                                                }
                                            }
                                            break;
                                        }
                                    case 5:
                                        drawReward(renderer, x1, y1, x2, y2, unit, 1, true);
                                        break;
                                    // Element 6 becomes button content 80 when card bit 4 is set
                                    // and 83 otherwise; lookup reads this back from the button's
                                    // textureIndex to pick the action.
                                    case 6:
                                        if (SaveManager.hasCardBit(slot - 8, 4)) {
                                            content = 80;
                                            break;
                                        }
                                        content = 83;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }
                        case 16:
                            switch (e) {
                                case 2:
                                case 4:
                                    {
                                        // Slot 16 hides elements 2 and 4 on frame 4, for
                                        // parameters 44 to 51, or on frame 5 when the stage needs
                                        // an item flag not yet set: stages 17 to 23 need flag 16,
                                        // stages above 24 need flag 24.
                                        boolean midLocked = GameEngine.stage > 16 && GameEngine.stage < 24
                                                && !SaveManager.hasItemFlag(16, 2, SaveManager.saveData);
                                        boolean lateLocked = GameEngine.stage > 24
                                                && !SaveManager.hasItemFlag(24, 2, SaveManager.saveData);
                                        if (GameBase.lastFrame != 4 && (param0 < 44 || param0 > 51)
                                                && (GameBase.lastFrame != 5 || !midLocked && !lateLocked)) {
                                            break;
                                        }
                                        content = -1;
                                        break;
                                    }
                                default:
                                    break;
                            }
                            break;
                        case 17:
                            break;
                        case 18:
                        case 19:
                            break;
                        case 20:
                            if (e == 2) {
                                drawReward(renderer, x1, y1, x2, y2, param0, param1, false);
                            }
                            break;
                        case 21:
                        case 22:
                        case 23:
                        case 83:
                        case 84:
                            if (e == 2) {
                                // Slots 23 and 84 use icon frame 1 and, after the tutorial, centre
                                // the number plus text 16 of table 307 after it; slots 21, 22 and
                                // 83, and those two before the tutorial, centre the number alone.
                                boolean premium;
                                if (slot != 23 && slot != 84) {
                                    premium = false;
                                } else {
                                    premium = true;
                                }
                                int iconFrame = premium ? 1 : 0;
                                int midY = y1 + y2 >> 1;
                                int handle = SpriteManager.modelHandles[22];
                                SpriteUtil.drawSpriteFrames(renderer, x2, midY, 52, iconFrame, 0,
                                        (byte[]) ResourceCache.values[handle]);
                                int textOffset = (TextLayout3.glyphHeight(1) >> 1) + TextLayout3.getAscent(1);
                                int valueWidth = TextLayout3.drawNumberPadded(null, param0, 0, 0, 0, 1, -1, true);
                                if (premium && SaveManager.isTutorialDone()) {
                                    TextLayout3.drawLine(renderer, 307, 16,
                                            TextLayout3.drawNumberPadded(renderer, param0,
                                            x1 + x2 - (valueWidth + TextLayout3.lineWidthIn(0, 16, 307)) >> 1,
                                            (y1 + y2 >> 1) - textOffset, 0, 1, -1, true), (y1 + y2 >> 1) - 8, 0, 0, 0, 1,
                                            0);
                                    break;
                                }
                                TextLayout3.drawNumberPadded(renderer, param0, x1 + x2 - valueWidth >> 1, (y1 + y2 >> 1) - textOffset,
                                        0, 1, -1, true);
                            }
                            break;
                        case 24:
                        case 25:
                        case 26:
                        case 82:
                            if (e == 2) {
                                // Icon frame 0 for slot 24, 22 for slot 82 and 1 for slots 25 and
                                // 26; slot 26 shows a fixed text instead of the number.
                                int iconFrame = slot == 24 ? 0 : slot == 82 ? 22 : 1;
                                int midY = y1 + y2 >> 1;
                                int handle = SpriteManager.modelHandles[22];
                                SpriteUtil.drawSpriteFrames(renderer, x2, midY, 52, iconFrame, 0,
                                        (byte[]) ResourceCache.values[handle]);
                                if (slot == 26) {
                                    TextLayout3.drawLine(renderer, 307, 21, x1 + x2 >> 1,
                                            y1 + y2 - TextLayout3.glyphHeight(7) >> 1, 15, 0, 0, 1, 7);
                                    break;
                                }
                                int textOffset = (TextLayout3.glyphHeight(1) >> 1) + TextLayout3.getAscent(1);
                                TextLayout3.drawNumberPadded(renderer, param0,
                                        x1 + x2 - TextLayout3.drawNumberPadded(null, param0, 0, 0, 0, 1, -1, true) >> 1,
                                        (y1 + y2 >> 1) - textOffset, 0, 1, -1, true);
                            }
                            break;
                        case 27:
                            if (e == 2) {
                                TextLayout3.drawLine(renderer, 307, 24, x1 + x2 >> 1,
                                        y1 + y2 - TextLayout3.glyphHeight(7) >> 1, 15, 0, 0, 1, 7);
                            }
                            break;
                        case 28:
                            if (e == 2) {
                                // Slot 28 reads reward record param0 from activeMappingPairs, 4
                                // shorts of kind, amount, icon and text, and shows its icon and
                                // text.
                                int rewardBase = param0 * 4;
                                short text = SaveManager.activeMappingPairs[rewardBase + 3];
                                short icon = SaveManager.activeMappingPairs[rewardBase + 2];
                                int handle = SpriteManager.modelHandles[22];
                                SpriteUtil.drawSpriteFrames(renderer, x2, y1 + y2 >> 1, 52, icon, 0,
                                        (byte[]) ResourceCache.values[handle]);
                                TextLayout3.drawLine(renderer, 309, text, x1 + x2 >> 1,
                                        y1 + y2 - TextLayout3.glyphHeight(7) >> 1, 15, 0, 0, 1, 7);
                            }
                            break;
                        case 57:
                            switch (e) {
                                case 0:
                                    {
                                        // Element 0 shows text param1 of table param0 in place of
                                        // its widget.
                                        String label = TextLayout3.decodeLineOf(param0, param1);
                                        TextLayout3.drawText(renderer, label, 0, label.length(), x1, y1, 2);
                                        content = -1;
                                        break;
                                    }
                                case 1:
                                    {
                                        // text entry box with blinking caret and remaining character count
                                        textAreaWidth = x2 - x1;
                                        Renderer2.drawColorRect(renderer, x1 - 4, y1, textAreaWidth + 8, y2 - y1 + 1,
                                                -16777216, 100);
                                        if (inputBuffer.length() > 0) {
                                            int caretHeight = TextLayout3.glyphHeight(2);
                                            int index = textScrollStart;
                                            int caretX = x1;
                                            for (; index < inputBuffer.length(); index++) {
                                                // The caret shows on one frame in 15, before the
                                                // character at cursorPos or after the last one when
                                                // cursorPos equals the length; characters before
                                                // textScrollStart are not drawn, and neither is a
                                                // caret there.
                                                if (index == cursorPos && GameBase.frameTick % 15 == 0) {
                                                    Renderer2.fillRect(renderer, caretX, y1, 2, caretHeight);
                                                }
                                                caretX = TextLayout3.drawChar(renderer, inputBuffer.charAt(index), caretX, y1, 2,
                                                        true);
                                            }
                                            if (index == cursorPos && GameBase.frameTick % 15 == 0) {
                                                Renderer2.fillRect(renderer, caretX, y1, 2, caretHeight);
                                            }
                                            // With typed text present the placeholder widget is
                                            // suppressed.
                                            content = -1;
                                        }
                                        // Characters left are the capacity in word 24 minus the
                                        // length, drawn right-aligned just above the box; 20 with
                                        // 7 typed shows 13.
                                        int remaining = param2 - inputBuffer.length();
                                        int countHeight = TextLayout3.glyphHeight(10);
                                        int countWidth = TextLayout3.drawNumber(null, remaining, 0, 0, 0, -1, 10);
                                        TextLayout3.setClip(-16761986, -16761986, -16761986, -16761986);
                                        TextLayout3.drawNumber(renderer, remaining, x2 - countWidth, y1 - countHeight, 0, -1, 10);
                                        TextLayout3.setClip(-1, -1, -1, -1);
                                        break;
                                    }
                                default:
                                    break;
                            }
                            break;
                        case 68:
                            switch (e) {
                                case 0:
                                    // Slot 68 replaces the contents of elements 0 and 1 with fixed
                                    // tiles; slots 73 and 74 to 76 below do the same.
                                    content = 57;
                                    break;
                                case 1:
                                    content = 58;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 70:
                        case 71:
                            if (e == 1) {
                                // Element 1 of slots 70 and 71 shows a centred score line instead
                                // of its widget: in mode 0 a label, RaidController.scoreA and a
                                // suffix; in mode 1 the stage name and the collected total. Widths
                                // are measured first through null-renderer calls, then startX
                                // centres the whole line.
                                switch (GameEngine.mode) {
                                    case 0:
                                        {
                                            TextLayout3.uppercase = true;
                                            int labelWidth = TextLayout3.lineWidthIn(2, 17, 303) + 32;
                                            TextLayout3.uppercase = false;
                                            int total = TextLayout3.drawLabelled(null, 0, 0, 311, 22, 2, 8,
                                                    RaidController.scoreA, 2, 0, false, false) + labelWidth + 8;
                                            int suffixWidth = TextLayout3.lineWidthIn(2, 63, 303);
                                            int fullWidth = total + suffixWidth;
                                            int startX = x1 + x2 - fullWidth >> 1;
                                            TextLayout3.uppercase = true;
                                            TextLayout3.drawLine(renderer, 303, 17, startX, y1, 0, 0, 0, 1, 2);
                                            TextLayout3.uppercase = false;
                                            int valueX = startX + labelWidth;
                                            int valueWidth = fullWidth - (labelWidth + 8 + suffixWidth);
                                            TextLayout3.drawLabelled(renderer, valueX + (valueWidth >> 1), y1, 311, 22, 2, 8,
                                                    RaidController.scoreA, 7, -6, false, false);
                                            TextLayout3.drawLine(renderer, 303, 63, valueWidth + valueX + 8, y1, 0, 0, 0, 1,
                                                    2);
                                            break;
                                        }
                                    case 1:
                                        {
                                            TextLayout3.uppercase = true;
                                            int labelWidth = TextLayout3.lineWidthIn(2, GameEngine.stage + 0, 305) + 32;
                                            TextLayout3.uppercase = false;
                                            int fullWidth = labelWidth + TextLayout3.drawLabelled(null, 0, 0, 311, 21, 2, 8,
                                                    RaidController.totalCollected, 2, 0, false, false);
                                            int startX = x1 + x2 - fullWidth >> 1;
                                            TextLayout3.uppercase = true;
                                            TextLayout3.drawLine(renderer, 305, GameEngine.stage + 0, startX, y1, 0, 0, 0,
                                                    1, 2);
                                            TextLayout3.uppercase = false;
                                            TextLayout3.drawLabelled(renderer, startX + labelWidth + (fullWidth - labelWidth >> 1),
                                                    y1, 311, 21, 2, 8, RaidController.totalCollected, 7, -6, false, false);
                                            break;
                                        }
                                    default:
                                        break;
                                }
                                content = -1;
                            }
                            break;
                        case 72:
                            if (e == 1) {
                                // Slot 72 element 1 shows the level's text centred in the element,
                                // 3 pixels above centre, instead of its widget.
                                int textHeight = TextLayout3.glyphHeight(7);
                                TextLayout3.drawCentered(renderer, 309, GameEngine.levelIndex, x1 + x2 >> 1,
                                        (y1 + y2 - textHeight >> 1) - 3, 7);
                                content = -1;
                            }
                            break;
                        case 73:
                            switch (e) {
                                case 0:
                                    content = 68;
                                    break;
                                case 1:
                                    content = 69;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 74:
                        case 75:
                        case 76:
                            switch (e) {
                                case 0:
                                    content = 70;
                                    break;
                                case 1:
                                    content = -1;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    // Content picks the record: an item record for text and label elements, a tile
                    // for buttons and toggles, and for panels only whether to draw.
                    if (content >= 0) {
                        switch (type) {
                            case 8:
                                {
                                    // Text elements use item record content, 6 ints. When
                                    // textIdFor gives no override, the record's own text id and
                                    // table are used.
                                    int itemBase = content * 6;
                                    int font = itemTable[itemBase + 2];
                                    int align = itemTable[itemBase + 3];
                                    int textFlags = itemTable[itemBase + 5];
                                    int color = itemTable[itemBase + 4];
                                    int textId = textIdFor(slot, e);
                                    if (textId == -1) {
                                        textId = itemTable[itemBase + 1];
                                        TextLayout3.selectCache(itemTable[itemBase + 0]);
                                    }
                                    int widget = textWidgetBase + slotState[stateBase + 9 + e];
                                    TextWidget textWidget = (TextWidget) WidgetManager.widgets[widget];
                                    textWidget.setEnabled(true);
                                    configureWidget(slot, e, widget, type);
                                    textWidget.setContent(textId, width, textFlags, font, TextLayout3.getLeading(font), height,
                                            align);
                                    // Text flag 0x2000 positions the text at the anchor instead of
                                    // the left edge, and the text is centred vertically within the
                                    // element height.
                                    WidgetManager.widgets[widget].posX = (textFlags & 0x2000) != 0 ? ax : x1;
                                    WidgetManager.widgets[widget].posY = (height - textWidget.getTextHeight() >> 1) + y1;
                                    TextLayout3.setClip(color, color, color, color);
                                    ((TextWidget) WidgetManager.widgets[widget]).render(renderer,
                                            WidgetManager.widgets[widget].posX, WidgetManager.widgets[widget].posY,
                                            isTop ? WidgetManager.renderer : null);
                                    TextLayout3.setClip(-1, -1, -1, -1);
                                    drawSlotExtras(renderer, slot, e, widget, x1, y1, x2, y2, content);
                                    break;
                                }
                            case 9:
                                {
                                    int widget = buttonWidgetBase + slotState[stateBase + 9 + e];
                                    SequenceWidget button = (SequenceWidget) WidgetManager.widgets[widget];
                                    button.setEnabled(true);
                                    int tileBase = content * 9;
                                    // Buttons and toggles are reinitialised only when their
                                    // content changed, as when slot 8's element 6 switches between
                                    // 80 and 83.
                                    if (button.textureIndex != content) {
                                        button.initSequence(GameCanvas.entryData[tileBase + 4],
                                                SpriteManager.textureSlots[resource], arg1, arg1, scriptData);
                                        button.textureIndex = content;
                                    }
                                    configureWidget(slot, e, widget, type);
                                    int textId = textIdFor(slot, e);
                                    if (textId != -1) {
                                        button.setText(textId, button.textFonts[0], 0);
                                    }
                                    WidgetManager.widgets[widget].posX = ax;
                                    WidgetManager.widgets[widget].posY = ay;
                                    button.draw(renderer, 0, WidgetManager.widgets[widget].posX,
                                            WidgetManager.widgets[widget].posY, isTop ? WidgetManager.renderer : null);
                                    drawSlotExtras(renderer, slot, e, widget, x1, y1, x2, y2, content);
                                    break;
                                }
                            case 10:
                                {
                                    int tileBase = content * 9;
                                    short kind = GameCanvas.entryData[tileBase + 5];
                                    int widget = toggleWidgetBase + slotState[stateBase + 9 + e];
                                    SequenceWidget toggle = (SequenceWidget) WidgetManager.widgets[widget];
                                    toggle.setEnabled(true);
                                    if (toggle.textureIndex != content) {
                                        toggle.initButton(kind, GameCanvas.entryData[tileBase + 4],
                                                SpriteManager.textureSlots[resource], arg1, arg2, arg2 + 1, scriptData);
                                        toggle.textureIndex = content;
                                    }
                                    configureWidget(slot, e, widget, type);
                                    WidgetManager.widgets[widget].posX = ax;
                                    WidgetManager.widgets[widget].posY = ay;
                                    toggle.draw(renderer, 0, WidgetManager.widgets[widget].posX,
                                            WidgetManager.widgets[widget].posY, isTop ? WidgetManager.renderer : null);
                                    drawSlotExtras(renderer, slot, e, widget, x1, y1, x2, y2, content);
                                    break;
                                }
                            case 15:
                                {
                                    int itemBase = content * 6;
                                    int font = itemTable[itemBase + 2];
                                    int color = itemTable[itemBase + 4];
                                    int ascent = TextLayout3.getAscent(font);
                                    int textId = textIdFor(slot, e);
                                    if (textId == -1) {
                                        textId = itemTable[itemBase + 1];
                                        TextLayout3.selectCache(itemTable[itemBase + 0]);
                                    }
                                    int widget = labelWidgetBase + slotState[stateBase + 9 + e];
                                    WidgetManager.widgets[widget].setEnabled(true);
                                    WidgetManager.widgets[widget].posX = ax;
                                    // Labels are placed by baseline, so posY is the anchor minus
                                    // the font ascent.
                                    WidgetManager.widgets[widget].posY = ay - ascent;
                                    TextLayout3.setClip(color, color, color, color);
                                    WidgetManager.widgets[widget].drawSpriteAt(renderer, 24576, WidgetManager.widgets[widget].posX,
                                            WidgetManager.widgets[widget].posY, textId, font, width);
                                    TextLayout3.setClip(-1, -1, -1, -1);
                                    drawSlotExtras(renderer, slot, e, widget, x1, y1, x2, y2, content);
                                    break;
                                }
                            case 27:
                                {
                                    int widget = panelWidgetBase + slotState[stateBase + 9 + e];
                                    ((ListWidget) WidgetManager.widgets[widget]).setEnabled(true);
                                    configureWidget(slot, e, widget, type);
                                    WidgetManager.widgets[widget].posX = ax;
                                    WidgetManager.widgets[widget].posY = ay;
                                    ((ListWidget) WidgetManager.widgets[widget]).drawAt(renderer,
                                            WidgetManager.widgets[widget].posX, WidgetManager.widgets[widget].posY);
                                    drawSlotExtras(renderer, slot, e, widget, x1, y1, x2, y2, content);
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                }
                drawDecorations(renderer, x, y, slot, false);
                // Scales return to 1.0 because both sprites are shared by every slot drawn after
                // this one.
                spriteSheet.setScale(65536, 65536);
                if (backdrop != -1) {
                    secondarySprite.setScale(65536, 65536);
                }
            }
        }
    }

    /**
     * Draws extra content on a slot's rects, once with front true before the elements and once
     * with front false after them. It loops over as many rect indices as spriteSheet's frame has
     * records, shifts each rect from 1/256 units, offsets it by the slot position and acts only
     * for certain slot and rect pairs; several fills add SpriteUtil's origin, which the other
     * drawing here does not.
     */
    private static void drawDecorations(Renderer2 renderer, int x, int y, int slot, boolean front) {
        int rects = BaseEntity.recordCount(spriteSheet);
        for (int r = 0; r < rects; r++) {
            spriteSheet.loadBounds(r, SpriteManager.spriteParams, 0);
            int left = x + (SpriteManager.spriteParams[0] >> 8);
            int top = y + (SpriteManager.spriteParams[1] >> 8);
            int right = x + (SpriteManager.spriteParams[2] >> 8);
            int bottom = y + (SpriteManager.spriteParams[3] >> 8);
            TextLayout3.resetClip();
            if (front) {
                int param0 = slotState[slot * 25 + 22];
                switch (slot) {
                    // Slot 16 tints rect 0 and shows the effect of parameter param0 in rect 1.
                    case 16:
                        if (r == 0) {
                            Renderer2.drawColorRect(renderer, SpriteUtil.originX + left, SpriteUtil.originY + top,
                                    right - left, bottom - top, -16761986, 80);
                            break;
                        }
                        if (r == 1) {
                            short icon;
                            int offsetX;
                            int offsetY;
                            int alpha;
                            short frame;
                            short model;
                            // Effect kind 3 is a reward: its icon comes from reward record word 2,
                            // a black copy is drawn 2 pixels further down and right, and the icon
                            // follows at offset 8 with alpha 75. Other kinds take model, frame and
                            // icon from effect record words 2 to 4 at full alpha, and model -1
                            // draws nothing.
                            if (SaveManager.activeEffectTable[param0 * 7 + 0] == 3) {
                                short rewardIndex = SaveManager.activeEffectTable[param0 * 7 + 1];
                                icon = SaveManager.activeMappingPairs[rewardIndex * 4 + 2];
                                offsetX = 8;
                                SpriteUtil.drawSpriteScaled(renderer, (left + right >> 1) + 8 + 2, (top + bottom >> 1) + 8 + 2,
                                        SpriteManager.modelHandles, 22, 52, icon, -16777216, 75);
                                offsetY = 8;
                                alpha = 75;
                                frame = 52;
                                model = 22;
                            } else {
                                model = SaveManager.activeEffectTable[param0 * 7 + 2];
                                frame = SaveManager.activeEffectTable[param0 * 7 + 3];
                                icon = SaveManager.activeEffectTable[param0 * 7 + 4];
                                alpha = 100;
                                offsetY = 0;
                                offsetX = 0;
                            }
                            if (model != -1) {
                                SpriteUtil.drawSpriteScaled(renderer, (left + right >> 1) + offsetX, (top + bottom >> 1) + offsetY,
                                        SpriteManager.modelHandles, model, frame, icon, -1, alpha);
                            }
                        }
                        break;
                    case 72:
                        switch (r) {
                            case 0:
                            case 2:
                                Renderer2.drawColorRect(renderer, SpriteUtil.originX + left, SpriteUtil.originY + top,
                                        right - left, bottom - top, -16761986, 80);
                                continue;
                            default:
                                continue;
                        }
                    case 78:
                    case 85:
                        if (r == 0) {
                            Renderer2.drawColorRect(renderer, SpriteUtil.originX + left, SpriteUtil.originY + top,
                                    right - left, bottom - top, -16761986, 80);
                        }
                        break;
                    case 79:
                        switch (r) {
                            case 0:
                                Renderer2.drawColorRect(renderer, SpriteUtil.originX + left, SpriteUtil.originY + top,
                                        right - left, bottom - top, -16761986, 80);
                                continue;
                            case 1:
                                {
                                    // grid of granted units, six per row
                                    int rowY = (top + bottom >> 1) + 12;
                                    // Cells are a sixth of the rect wide. Each unit whose bit is
                                    // set in Analytics2.session.flagBits takes the next cell, and
                                    // the row moves 64 pixels down once the next centre reaches
                                    // the right edge minus half a cell.
                                    int cellWidth = (right - left) / 6;
                                    int cellX = left + (cellWidth >> 1);
                                    for (int unit = 0; unit < SaveManager.activeParams[1]; unit++) {
                                        if ((Analytics2.session.flagBits & 1 << unit) != 0) {
                                            SpriteUtil.drawSpriteScaled(renderer, cellX, rowY, SpriteManager.modelHandles, 20,
                                                    4350, unit, -1, 50);
                                            cellX += cellWidth;
                                            if (cellX >= right - (cellWidth >> 1)) {
                                                rowY += 64;
                                                cellX = left + (cellWidth >> 1);
                                            }
                                        }
                                    }
                                    continue;
                                }
                            default:
                                continue;
                        }
                    default:
                        break;
                }
            } else {
                int param0 = slotState[slot * 25 + 22];
                switch (slot) {
                    // Slot 69 fills rect 0 black, then shows the backup save under the session
                    // label in rect 1 and the current save under name slot 2 in rect 2. Both
                    // summaries share tempParams, so loadSummary runs right before each
                    // drawSaveSummary.
                    case 69:
                        switch (r) {
                            case 0:
                                Renderer2.setColor(renderer, -16777216);
                                Renderer2.fillRect(renderer, left, top, right - left, bottom - top);
                                Renderer2.setColor(renderer, -1);
                                continue;
                            case 1:
                                {
                                    String label = Analytics2.session.label;
                                    int labelWidth = TextLayout3.measureRange(6, label, 0, label.length());
                                    TextLayout3.drawText(renderer, label, 0, label.length(), left + right - labelWidth >> 1,
                                            top, 6);
                                    loadSummary(SaveManager.backupData);
                                    drawSaveSummary(renderer, left, top);
                                    continue;
                                }
                            case 2:
                                {
                                    String label = SaveManager.getNameSlot2();
                                    int labelWidth = TextLayout3.measureRange(6, label, 0, label.length());
                                    TextLayout3.drawText(renderer, label, 0, label.length(), left + right - labelWidth >> 1,
                                            top, 6);
                                    loadSummary(SaveManager.saveData);
                                    drawSaveSummary(renderer, left, top);
                                    continue;
                                }
                            default:
                                continue;
                        }
                    case 70:
                    case 71:
                        if (r == 0) {
                            // In mode 1 rect 0 shows the stage's item, activeParams[8] + stage,
                            // using its slot values as model and frame and entryData word 2 mod 8
                            // as the variant; mode 0 shows a fixed sprite.
                            if (GameEngine.mode == 1) {
                                int item = SaveManager.activeParams[8] + GameEngine.stage;
                                int model = GameCanvas.getSlotValue(item, 0);
                                int frame = GameCanvas.getSlotValue(item, 1);
                                int variant = GameCanvas.entryData[item * 9 + 2] % 8;
                                int handle = SpriteManager.modelHandles[model];
                                SpriteUtil.drawSpriteFrames(renderer, left + right >> 1, top + bottom >> 1, frame, variant, 0,
                                        (byte[]) ResourceCache.values[handle]);
                                break;
                            }
                            if (GameEngine.mode == 0) {
                                int handle = SpriteManager.modelHandles[1];
                                SpriteUtil.drawSpriteFrames(renderer, left + right >> 1, top + bottom >> 1, 17, 0, 0,
                                        (byte[]) ResourceCache.values[handle]);
                            }
                            break;
                        }
                        if (r == 1) {
                            // Rect 1 holds the message box: placeholder text until uiFlags bit 1
                            // is set, then the wrapped displayText; slot 71 adds the character
                            // count at the bottom right.
                            Renderer2.drawColorRect(renderer, SpriteUtil.originX + left, SpriteUtil.originY + top,
                                    right - left, bottom - top, -16777216, 80);
                            if ((uiFlags & 1) == 0) {
                                TextLayout3.drawLine(renderer, 303, 216, left + right >> 1, top, 11, right - left - 16, 1,
                                        0, 10);
                            } else {
                                TextLayout3.setClip(-16761986, -16761986, -16761986, -16761986);
                                String text = displayText;
                                TextLayout3.drawWrapped(renderer, text, left, top, 9, right - left, 2);
                                TextLayout3.setClip(-1, -1, -1, -1);
                            }
                            if (slot == 71) {
                                int countWidth = TextLayout3.drawNumber(null, displayTextLength, 0, 0, 0, -1, 8);
                                TextLayout3.drawNumber(renderer, displayTextLength, right - countWidth, bottom - 6, 0, -1, 8);
                            }
                        }
                        break;
                    case 72:
                        switch (r) {
                            case 3:
                                // Slot 72 rect 3 previews the ship offset by effect record words 5
                                // and 6.
                                HangarMenu.drawShipPreview(renderer, SaveManager.activeEffectTable[param0 * 7 + 5] + (left + right >> 1),
                                        SaveManager.activeEffectTable[param0 * 7 + 6] + (top + bottom >> 1), 100);
                                continue;
                            // Rects 4 to 6 each show a label followed by max + 1 plus signs, max
                            // coming from words 3 to 5 of the level's 13-short shape record; a max
                            // of 2 draws three signs.
                            case 4:
                                {
                                    TextLayout3.drawLine(renderer, 303, 50, left, top, 0, 0, 0, 1, 2);
                                    short max = SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 3];
                                    int plusX = (left + right >> 1) + 48;
                                    for (int k = 1; k <= max + 1; k++) {
                                        plusX = TextLayout3.drawChar(renderer, '+', plusX, top, 2, true);
                                    }
                                    continue;
                                }
                            case 5:
                                {
                                    TextLayout3.drawLine(renderer, 303, 51, left, top, 0, 0, 0, 1, 2);
                                    short max = SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 4];
                                    int plusX = (left + right >> 1) + 48;
                                    for (int k = 1; k <= max + 1; k++) {
                                        plusX = TextLayout3.drawChar(renderer, '+', plusX, top, 2, true);
                                    }
                                    continue;
                                }
                            case 6:
                                {
                                    TextLayout3.drawLine(renderer, 303, 52, left, top, 0, 0, 0, 1, 2);
                                    short max = SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 5];
                                    int plusX = (left + right >> 1) + 48;
                                    for (int k = 1; k <= max + 1; k++) {
                                        plusX = TextLayout3.drawChar(renderer, '+', plusX, top, 2, true);
                                    }
                                    continue;
                                }
                            default:
                                continue;
                        }
                    case 74:
                    case 75:
                    case 76:
                        if (r == 0) {
                            // vertically centred message lines
                            TextLayout3.setClip(-16761986, -16761986, -16761986, -16761986);
                            // Measures every line first through null-renderer calls to centre the
                            // block vertically, then draws each and moves down by its wrapped row
                            // count times the glyph height. Example: lines of 1 and 2 rows with
                            // glyph height 20 in a 200 pixel rect start 70 below the top.
                            int totalHeight = 0;
                            for (int i = 0; i < GameCanvas.menuLabels.length; i++) {
                                String line = GameCanvas.menuLabels[i];
                                totalHeight += TextLayout3.drawWrapped(null, line, 0, 0, 11, right - left, 0)
                                        * TextLayout3.glyphHeight(10);
                            }
                            int lineY = top + (bottom - top - totalHeight >> 1);
                            for (int i = 0; i < GameCanvas.menuLabels.length; i++) {
                                String line = GameCanvas.menuLabels[i];
                                TextLayout3.drawWrapped(renderer, line, left + right >> 1, lineY, 11, right - left, 0);
                                String measured = GameCanvas.menuLabels[i];
                                lineY += TextLayout3.drawWrapped(null, measured, 0, 0, 11, right - left, 0)
                                        * TextLayout3.glyphHeight(10);
                            }
                            TextLayout3.setClip(-1, -1, -1, -1);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns the frame to use as content: panel elements (type 27) of slots 4 and 5 turn frame 0
     * into 1 or 2, and every other case passes through unchanged. put uses the result for buttons,
     * toggles and panels, and a negative result leaves the widget disabled.
     */
    private static int defaultFrame(int slot, int type, int frame) {
        if (type == 27) {
            switch (slot) {
                case 4:
                    if (frame == 0) {
                        frame = 1;
                    }
                    break;
                case 5:
                    if (frame == 0) {
                        frame = 2;
                    }
                    break;
                default:
                    break;
            }
        }
        return frame;
    }

    /**
     * Applies per-slot state to an element's widget right before draw paints it, every frame.
     * Branches that compute enabled break out to setWidgetEnabled at the end; all others return,
     * having done their own setup or nothing.
     */
    private static void configureWidget(int slot, int element, int widget, int type) {
        boolean enabled;
        switch (slot) {
            case 1:
                if (element == 5) {
                    // Slot 1 element 5 stays enabled while purchase flag 0x20 is clear.
                    if ((PurchaseManager.purchaseFlags & 0x20) == 0) {
                        enabled = true;
                        break;
                    }
                    enabled = false;
                    break;
                }
                return;
            case 3:
                if (type == 27) {
                    // Slot 3's panel fills placeholders ~1, ~2 and ~3 of texts 20, 22 and 29 in
                    // table 315 with the upper-case app name, the year and the app version, each
                    // while visibleChars is at most 20, 22 or 29 respectively.
                    int visible = ((ListWidget) WidgetManager.widgets[widget]).visibleChars;
                    if (visible <= 20) {
                        if (appName == null) {
                            appName = AppUtils.getString("AppName");
                        }
                        TextLayout3.findText(20, "~1", 0, appName.toUpperCase(), appName.length(), false, 315);
                    }
                    if (visible <= 22) {
                        TextLayout3.findText(22, "~2", AppUtils.getYear(0L), null, 0, false, 315);
                    }
                    if (visible <= 29) {
                        if (appVersion == null) {
                            appVersion = AppUtils.getString("AppVersion");
                        }
                        TextLayout3.findText(29, "~3", 0, appVersion, appVersion.length(), false, 315);
                        return;
                    }
                }
                return;
            case 6:
                switch (element) {
                    case 2:
                        {
                            SequenceWidget item = (SequenceWidget) WidgetManager.widgets[widget];
                            // Slot 6 pins elements 2 and 3 to still sequences, element 3 showing
                            // the current cycle.
                            item.setSeq(0, 0);
                            item.bAnimate = false;
                            return;
                        }
                    case 3:
                        {
                            SequenceWidget item = (SequenceWidget) WidgetManager.widgets[widget];
                            item.bAnimate = false;
                            item.setSeq(4435, GameCanvas.cycleIndex - 1);
                            return;
                        }
                    default:
                        return;
                }
            case 16:
                if (element == 1) {
                    GameCanvas.previewItem(slotState[slot * 25 + 22]);
                }
                return;
            case 17:
            case 18:
            case 19:
                switch (element) {
                    case 2:
                        // Slots 17 to 19: element 2 goes off once save flag 4 is set, element 4
                        // while uiFlags bit 2 is set, and element 5 needs a TwitterAuth api object
                        // and uiFlags bit 4 clear. Slots 61, 62 and 87 to 89 apply the last two
                        // rules to other element numbers.
                        GameCanvas.setWidgetEnabled(widget, (SaveManager.getFlags() & 4) == 0);
                        return;
                    case 4:
                        GameCanvas.setWidgetEnabled(widget, (uiFlags & 2) == 0);
                        return;
                    case 5:
                        GameCanvas.setWidgetEnabled(widget, TwitterAuth.api != null && (uiFlags & 4) == 0);
                        return;
                    default:
                        return;
                }
            case 29:
                switch (element) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        {
                            SequenceWidget day = (SequenceWidget) WidgetManager.widgets[widget];
                            // Day tiles 1 to 6 are set to still frame element - 1 and marked not
                            // visible; drawSlotExtras draws their amounts, labels and marks.
                            day.setSeq(0, element - 1);
                            day.bAnimate = false;
                            day.visible = false;
                            return;
                        }
                    default:
                        return;
                }
            case 30:
            case 31:
                switch (element) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        {
                            SequenceWidget week = (SequenceWidget) WidgetManager.widgets[widget];
                            week.setSeq(145, element - 1);
                            week.bAnimate = false;
                            week.visible = false;
                            return;
                        }
                    default:
                        return;
                }
            case 61:
                switch (element) {
                    case 3:
                        GameCanvas.setWidgetEnabled(widget, (uiFlags & 2) == 0);
                        return;
                    case 4:
                        GameCanvas.setWidgetEnabled(widget, TwitterAuth.api != null && (uiFlags & 4) == 0);
                        return;
                    default:
                        return;
                }
            case 62:
                switch (element) {
                    case 2:
                        GameCanvas.setWidgetEnabled(widget, (uiFlags & 2) == 0);
                        return;
                    case 3:
                        GameCanvas.setWidgetEnabled(widget, TwitterAuth.api != null && (uiFlags & 4) == 0);
                        return;
                    default:
                        return;
                }
            case 64:
                switch (element) {
                    case 2:
                        // The strip's element 2 is only enabled while the centred item is
                        // unlocked.
                        GameCanvas.setWidgetEnabled(widget, selectionUnlocked);
                        return;
                    default:
                        return;
                }
            case 70:
            case 71:
                if (element == 2) {
                    // Slots 70 and 71 bind the shared text input to element 2's widget. Element 4
                    // is enabled once the share text exists, uiFlags bit 1, but forced off when
                    // that slot's own bit is set: bit 2 for slot 70, bit 4 for slot 71.
                    SequenceWidget field = (SequenceWidget) WidgetManager.widgets[widget];
                    field.setSeq(-1, 0);
                    field.bAnimate = false;
                    buttonWidget.configure(widget, 2, 10);
                    return;
                }
                if (element == 4) {
                    if (slot == 70 && (uiFlags & 2) == 0 || slot == 71 && (uiFlags & 4) == 0) {
                        GameCanvas.setWidgetEnabled(widget, (uiFlags & 1) != 0);
                        return;
                    }
                    enabled = false;
                    break;
                }
                return;
            case 72:
                if (element == 2) {
                    GameCanvas.previewItem(slotState[slot * 25 + 22]);
                }
                return;
            case 81:
                if (element > 0 && element <= 6) {
                    ((SequenceWidget) WidgetManager.widgets[widget]).visible = false;
                    PurchaseManager.handleTap(widget, PurchaseManager.findRecordById(4) + (element - 1));
                    return;
                }
                if (element == 7) {
                    selectedSlot = widget;
                }
                return;
            case 87:
            case 88:
            case 89:
                switch (element) {
                    case 1:
                        GameCanvas.setWidgetEnabled(widget, (uiFlags & 2) == 0);
                        return;
                    case 2:
                        GameCanvas.setWidgetEnabled(widget, TwitterAuth.api != null && (uiFlags & 4) == 0);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
        GameCanvas.setWidgetEnabled(widget, enabled);
    }

    /**
     * Returns the text id an element should show instead of its item record's default, selecting
     * the matching TextLayout3 table as a side effect, or -1 to keep the default. draw calls it
     * for text, label and button elements every frame, and for buttons -1 leaves the widget's text
     * as it was. Some branches also fill placeholders, refreshed on each call.
     */
    private static int textIdFor(int slot, int element) {
        int textId = -1;
        int param0 = slotState[slot * 25 + 22];
        switch (slot) {
            case 1:
                if (element == 6) {
                    // Slot 1 element 6 shows text 182 when purchase flag 2 is set and 153
                    // otherwise.
                    textId = (PurchaseManager.purchaseFlags & 2) != 0 ? 182 : 153;
                    break;
                }
                if (element == 6) {
                    textId = (PurchaseManager.purchaseFlags & 0x20) != 0 ? 204 : 203;
                }
                break;
            case 8:
            case 9:
            case 10:
                {
                    // Slots 8 to 10 name their unit from record word 0 in table 313 or 298. Weapon
                    // elements use type + 5 in table 310 and fill its placeholders through
                    // fillUpgradeText from record words 4 and 5 of that weapon.
                    int unitBase = SaveManager.readCardState(slot - 8, SaveManager.saveData) * 15;
                    switch (element) {
                        case 0:
                            {
                                TextLayout3.selectCache(313);
                                textId = SaveManager.activeRecordData[unitBase + 0];
                                break;
                            }
                        case 1:
                            {
                                TextLayout3.selectCache(298);
                                textId = SaveManager.activeRecordData[unitBase + 0];
                                break;
                            }
                        case 2:
                        case 3:
                            {
                                TextLayout3.selectCache(310);
                                int record = unitBase + (element != 2 ? 1 : 0) * 4;
                                short weaponType = SaveManager.activeRecordData[record + 3];
                                if (weaponType == -1) {
                                    textId = -1;
                                    break;
                                }
                                textId = weaponType + 5;
                                int maxValue = UnitMenu.scaleForType(weaponType, SaveManager.activeRecordData[record + 4]);
                                fillUpgradeText(maxValue, SaveManager.activeRecordData[record + 5], textId);
                                break;
                            }
                        default:
                            textId = -1;
                            break;
                    }
                    break;
                }
            case 15:
                switch (element) {
                    case 0:
                        {
                            TextLayout3.selectCache(303);
                            // Slot 15: element 0 gives 138 for parameter 1 or 5, 139 for 2 or 6
                            // and otherwise -1; element 1 gives 136, 137, 184 or 185 for 1, 2, 5
                            // or 6, or 261 on restricted platforms.
                            if (param0 != 1 && param0 != 5) {
                                if (param0 != 2 && param0 != 6) {
                                    break;
                                }
                                textId = 139;
                                break;
                            }
                            textId = 138;
                            break;
                        }
                    case 1:
                        {
                            TextLayout3.selectCache(303);
                            if (Platform.isRestricted()) {
                                textId = 261;
                                break;
                            }
                            if (param0 == 1) {
                                textId = 136;
                                break;
                            }
                            if (param0 == 2) {
                                textId = 137;
                                break;
                            }
                            if (param0 == 5) {
                                textId = 184;
                                break;
                            }
                            if (param0 == 6) {
                                textId = 185;
                            }
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 16:
                if (element == 1) {
                    TextLayout3.selectCache(303);
                    short kind = SaveManager.activeEffectTable[param0 * 7 + 0];
                    // Text id 93 + 2 * kind of effect param0, except kind 6, which uses 93; kind 3
                    // gives 99.
                    textId = (kind != 6 ? kind * 2 : 0) + 93;
                }
                break;
            case 20:
                // Slot 20 element 0 uses text 55 of table 302 for parameters 91 to 98.
                if (element == 0 && 91 <= param0 && param0 <= 98) {
                    TextLayout3.selectCache(302);
                    textId = 55;
                }
                break;
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 82:
                if (element == 1) {
                    TextLayout3.selectCache(303);
                    textId = 180;
                }
                break;
            case 32:
                if (element == 1) {
                    TextLayout3.selectCache(302);
                    if (param0 == 0) {
                        // Slot 32 element 1: parameter 0 gives 96 + GameEngine.subState, so 98 for
                        // subState 2, and parameter 11 gives 103.
                        textId = GameEngine.subState - 1 + 97;
                        break;
                    }
                    if (param0 == 11) {
                        textId = 103;
                    }
                }
                break;
            case 33:
                switch (element) {
                    case 0:
                        {
                            TextLayout3.selectCache(303);
                            textId = 123;
                            break;
                        }
                    case 1:
                        {
                            TextLayout3.selectCache(303);
                            textId = 126;
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 34:
                switch (element) {
                    case 0:
                        {
                            TextLayout3.selectCache(303);
                            textId = 154;
                            break;
                        }
                    case 1:
                        {
                            TextLayout3.selectCache(303);
                            textId = param0;
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 38:
                switch (element) {
                    case 0:
                        {
                            TextLayout3.selectCache(311);
                            textId = 11;
                            break;
                        }
                    case 1:
                        {
                            TextLayout3.selectCache(311);
                            textId = 23;
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 39:
            case 40:
            case 41:
                switch (element) {
                    case 0:
                        {
                            TextLayout3.selectCache(303);
                            textId = slot == 39 ? 173 : slot == 40 ? 71 : 183;
                            break;
                        }
                    case 1:
                        {
                            TextLayout3.selectCache(311);
                            textId = slot == 39 ? 16 : slot == 40 ? 17 : 18;
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 67:
                switch (element) {
                    case 0:
                        {
                            TextLayout3.selectCache(303);
                            textId = 198;
                            break;
                        }
                    case 1:
                        {
                            TextLayout3.selectCache(303);
                            textId = 199;
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 70:
            case 71:
                // Slot 70 uses texts 19 and 218 for elements 0 and 4, slot 71 uses 20 and 219.
                if (slot == 70) {
                    if (element == 0) {
                        TextLayout3.selectCache(311);
                        textId = 19;
                        break;
                    }
                    if (element == 4) {
                        TextLayout3.selectCache(303);
                        textId = 218;
                    }
                    break;
                }
                if (element == 0) {
                    TextLayout3.selectCache(311);
                    textId = 20;
                    break;
                }
                if (element == 4) {
                    TextLayout3.selectCache(303);
                    textId = 219;
                }
                break;
            case 72:
                if (element == 2) {
                    TextLayout3.selectCache(303);
                    short kind = SaveManager.activeEffectTable[param0 * 7 + 0];
                    textId = (kind != 6 ? kind * 2 : 0) + 93;
                }
                break;
            case 73:
                if (element == 1) {
                    // Slot 73 fills placeholders with the server host and player name but returns
                    // -1, so the element keeps its item record's text.
                    TextLayout3.findText(279, "~1", 0, GameCanvas.serverHost, GameCanvas.serverHost.length(), false,
                            303);
                    TextLayout3.findText(282, "~2", 0, GameCanvas.playerName, GameCanvas.playerName.length(), false,
                            303);
                }
                break;
            case 77:
                switch (element) {
                    case 0:
                        {
                            TextLayout3.selectCache(303);
                            textId = 205;
                            break;
                        }
                    case 1:
                        {
                            TextLayout3.selectCache(303);
                            textId = 230;
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 80:
                switch (element) {
                    case 0:
                        {
                            TextLayout3.selectCache(303);
                            textId = 127;
                            break;
                        }
                    case 1:
                        {
                            TextLayout3.selectCache(303);
                            textId = 232;
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 85:
                switch (element) {
                    case 0:
                        {
                            TextLayout3.selectCache(303);
                            textId = 256;
                            break;
                        }
                    case 1:
                        {
                            TextLayout3.selectCache(303);
                            textId = 257;
                            break;
                        }
                    case 4:
                        {
                            TextLayout3.selectCache(310);
                            textId = 4;
                            break;
                        }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return textId;
    }

    /**
     * Draws per-slot overlays on an element after its widget, given the element's inclusive screen
     * bounds and content; param0 and param1 come from words 22 and 23.
     */
    private static void drawSlotExtras(Renderer2 renderer, int slot, int element, int widget, int x1, int y1, int x2,
            int y2, int content) {
        int paramBase = slot * 25;
        int param0 = slotState[paramBase + 22];
        int param1 = slotState[paramBase + 23];
        switch (slot) {
            case 2:
                switch (content) {
                    case 10:
                    case 11:
                    case 123:
                    case 124:
                    case 256:
                        {
                            GameEvents session = Analytics2.session;
                            // Slot 2 marks news elements whose content has a text in
                            // Analytics2.session.newsTexts, at the widget's position.
                            int index = Analytics2.findSlotValue(0, content);
                            if (index != -1 && session.newsTexts[index] != null) {
                                SpriteUtil.drawCenteredText(renderer, WidgetManager.widgets[widget].posX + 2,
                                        WidgetManager.widgets[widget].posY - 4, widget, 1, 1, 6, 2, -1, false);
                            }
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 16:
                if (element == 4) {
                    GameCanvas.drawItemIcon(renderer, widget);
                }
                break;
            case 29:
                switch (element) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        {
                            // daily reward tile
                            SequenceWidget day = (SequenceWidget) WidgetManager.widgets[widget];
                            int centerX = x1 + x2 >> 1;
                            int centerY = y1 + y2 >> 1;
                            // Day element n shows the price of activeParams[47 + n] right-aligned
                            // in text bounds 0 and label text 145 + n of table 303 centred in
                            // bounds 1.
                            int amount = SaveManager.getSlotPrice(SaveManager.activeParams[element - 1 + 48]);
                            int[] bounds = day.getTextBounds(0);
                            int amountWidth = TextLayout3.drawNumberPadded(null, amount, 0, 0, 0, 3, -1, true);
                            int amountHeight = TextLayout3.glyphHeight(3);
                            TextLayout3.drawNumberPadded(renderer, amount, bounds[2] + centerX - amountWidth,
                                    centerY + (bounds[1] + bounds[3] - amountHeight >> 1), 0, 3, -1, true);
                            int[] labelBounds = day.getTextBounds(1);
                            int labelHeight = TextLayout3.glyphHeight(6);
                            int labelWidth = TextLayout3.lineWidthIn(6, element - 1 + 146, 303);
                            int labelX = (labelBounds[0] + labelBounds[2] - labelWidth >> 1) + centerX;
                            int labelTop = labelBounds[1];
                            TextLayout3.drawLine(renderer, 303, element - 1 + 146, labelX,
                                    (labelBounds[3] + labelTop - labelHeight >> 1) + centerY - 4, 0, 0, 0, 1, 6);
                            // Days up to today's calendar field get a mark: one sprite when bit n
                            // - 1 of getPendingCount is set, another otherwise. highlightPending
                            // fires one burst on today's tile and is then cleared.
                            int today = AppUtils.getCalendarField();
                            if (element <= today) {
                                if ((SaveManager.getPendingCount() & 1 << element - 1) != 0) {
                                    int handle = SpriteManager.modelHandles[20];
                                    SpriteUtil.drawSpriteFrames(renderer, centerX + 10, centerY + 35, 4988, 0, 0,
                                            (byte[]) ResourceCache.values[handle]);
                                } else {
                                    int handle = SpriteManager.modelHandles[20];
                                    SpriteUtil.drawSpriteFrames(renderer, centerX, centerY, 4664, 0, 0,
                                            (byte[]) ResourceCache.values[handle]);
                                }
                                if (highlightPending && element == today) {
                                    highlightPending = false;
                                    ParticleSystem.spawnBurst(day.posX << 8, day.posY << 8, 8960, 10240, 16);
                                }
                            }
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 30:
            case 31:
                switch (element) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        {
                            // weekly reward tile
                            SequenceWidget week = (SequenceWidget) WidgetManager.widgets[widget];
                            int centerX = x1 + x2 >> 1;
                            int centerY = y1 + y2 >> 1;
                            // Week element n shows the price of activeParams[53 + n] and, after
                            // the tutorial, text 16 of table 307 placed 16 or 32 pixels right
                            // depending on whether the amount has two digits.
                            int amount = SaveManager.getSlotPrice(SaveManager.activeParams[element - 1 + 54]);
                            int[] bounds = week.getTextBounds(0);
                            int amountWidth = TextLayout3.drawNumberPadded(null, amount, 0, 0, 0, 3, -1, true);
                            int amountHeight = TextLayout3.glyphHeight(3);
                            TextLayout3.drawNumberPadded(renderer, amount, bounds[2] + centerX - amountWidth,
                                    centerY + (bounds[1] + bounds[3] - amountHeight >> 1), 0, 3, -1, true);
                            if (SaveManager.isTutorialDone()) {
                                TextLayout3.drawLine(renderer, 307, 16,
                                        bounds[2] + centerX - amountWidth + (amount >= 10 ? 32 : 16),
                                        (bounds[1] + bounds[3] - amountHeight >> 1) + centerY + 38, 0, 0, 0, 1, 3);
                            }
                            int[] labelBounds = week.getTextBounds(1);
                            int labelWidth = TextLayout3.lineWidthIn(6, 152, 303);
                            int totalWidth = labelWidth + TextLayout3.drawNumber(null, element, 0, 0, 0, -1, 6);
                            int labelHeight = TextLayout3.glyphHeight(6);
                            TextLayout3.drawLine(renderer, 303, 152,
                                    centerX + (labelBounds[0] + labelBounds[2] - totalWidth >> 1),
                                    (labelBounds[1] + labelBounds[3] - labelHeight >> 1) + centerY - 4, 0, 0, 0, 1, 6);
                            TextLayout3.drawNumber(renderer, element,
                                    (labelBounds[0] + labelBounds[2] - totalWidth >> 1) + centerX + labelWidth,
                                    (labelBounds[1] + labelBounds[3] - labelHeight >> 1) + centerY - 4, 0, -1, 6);
                            // Weeks beyond 5 count as 5, so with 7 weeks elapsed all five tiles
                            // are marked and the burst goes to week 5.
                            int weeks = AppUtils.getWeekCount(0L);
                            if (weeks > 5) {
                                weeks = 5;
                            }
                            if (element <= weeks) {
                                if ((SaveManager.getPendingFlags() & 1 << element - 1) != 0) {
                                    int handle = SpriteManager.modelHandles[20];
                                    SpriteUtil.drawSpriteFrames(renderer, centerX + 50, centerY + 35, 4988, 0, 0,
                                            (byte[]) ResourceCache.values[handle]);
                                } else {
                                    int handle = SpriteManager.modelHandles[20];
                                    SpriteUtil.drawSpriteFrames(renderer, centerX, centerY, 4664, 0, 0,
                                            (byte[]) ResourceCache.values[handle]);
                                }
                                if (highlightPending && element == weeks) {
                                    highlightPending = false;
                                    ParticleSystem.spawnBurst(centerX << 8, centerY << 8, 8960, 10240, 16);
                                }
                            }
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 32:
                if (element == 1) {
                    if (param0 == 0) {
                        // energy bar
                        int maxValue = SaveManager.computeShareBase(GameEngine.levelIndex, 2);
                        int barWidth = SpriteManager.sprites[GameEngine.playerSlot].maxHealth * 250 / maxValue;
                        int barX = x1 + x2 - barWidth >> 1;
                        int barY = (y1 + y2 >> 1) + 60;
                        Renderer2.setColor(renderer, -1);
                        Renderer2.fillRect(renderer, SpriteUtil.originX + barX, SpriteUtil.originY + barY, barWidth, 20);
                        Renderer2.setColor(renderer, -16777216);
                        Renderer2.fillRect(renderer, SpriteUtil.originX + barX + 2, SpriteUtil.originY + barY + 2, barWidth - 4,
                                17);
                        int target = (GameEngine.subState == 2 ? 100 : 50) * SpriteManager.sprites[GameEngine.playerSlot].maxHealth
                                / 100;
                        int energy = SpriteManager.sprites[GameEngine.playerSlot].maxHealth;
                        barWidth -= 7;
                        SpriteUtil.drawProgressBar(renderer, target, energy, barX + 4, barY + 4, barWidth, 13, -16711846, 0, false);
                        int measureHandle = SpriteManager.modelHandles[24];
                        // The null-renderer call for the same sprite comes just before
                        // SpriteUtil.maxY is read to place the icon, as SpriteUtil.maxX is in the
                        // parameter 11 branch below.
                        SpriteUtil.drawSpriteFrames(null, 0, 0, 67, 1, 0, (byte[]) ResourceCache.values[measureHandle]);
                        int iconY = barY - SpriteUtil.maxY;
                        int handle = SpriteManager.modelHandles[24];
                        SpriteUtil.drawSpriteFrames(renderer, barX, iconY, 67, 1, 0, (byte[]) ResourceCache.values[handle]);
                        break;
                    }
                    if (param0 == 11) {
                        int rowY = (y1 + y2 >> 1) + 60;
                        int measureHandle = SpriteManager.modelHandles[24];
                        SpriteUtil.drawSpriteFrames(null, 0, 0, 67, 23, 0, (byte[]) ResourceCache.values[measureHandle]);
                        int iconWidth = SpriteUtil.maxX;
                        int startX = (x1 + x2 >> 1) - (TextLayout3.drawNumber(null, SaveManager.readCounterA(SaveManager.saveData), 0, 0, 0, -1, 6) + iconWidth >> 1);
                        int iconX = startX + (SpriteUtil.maxX >> 1);
                        int handle = SpriteManager.modelHandles[24];
                        SpriteUtil.drawSpriteFrames(renderer, iconX, rowY + 30, 67, 23, 0, (byte[]) ResourceCache.values[handle]);
                        int textHeight = TextLayout3.glyphHeight(6);
                        TextLayout3.drawNumber(renderer, SaveManager.readCounterA(SaveManager.saveData),
                                SpriteUtil.maxX + startX + 8, rowY + 30 - textHeight - 12, 0, -1, 6);
                    }
                }
                break;
            case 61:
            case 62:
                {
                    // page numbers along the bottom edge
                    int labelX = SpriteUtil.areaWidth / 2 - 220 + GameCanvas.dragStartX;
                    for (int page = 0; page < 30; page++) {
                        if (labelX > -SpriteUtil.areaWidth && labelX < SpriteUtil.areaWidth * 2) {
                            TextLayout3.drawLine(renderer, 306, page, labelX, SpriteUtil.areaHeight - 100, 0, 0, 0, 1, 6);
                        }
                        labelX += 400;
                    }
                    break;
                }
            case 78:
            case 79:
                switch (element) {
                    case 2:
                        {
                            // Slots 78 and 79 show session touchX and touchY as amounts
                            // right-aligned 32 pixels left of an icon at x2.
                            int amount = Analytics2.session.touchX;
                            TextLayout3.drawNumberPadded(renderer, amount,
                                    x2 - (TextLayout3.drawNumberPadded(null, amount, 0, 0, 0, 7, -1, true) + 32), y1, 0, 7, -1, true);
                            SpriteUtil.drawSpriteScaled(renderer, x2, (y1 + y2 >> 1) + 4, SpriteManager.modelHandles, 2, 553, 7,
                                    -1, 100);
                            break;
                        }
                    case 3:
                        {
                            int amount = Analytics2.session.touchY;
                            TextLayout3.drawNumberPadded(renderer, amount,
                                    x2 - (TextLayout3.drawNumberPadded(null, amount, 0, 0, 0, 7, -1, true) + 32), y1, 0, 7, -1, true);
                            SpriteUtil.drawSpriteScaled(renderer, x2, (y1 + y2 >> 1) + 4, SpriteManager.modelHandles, 2, 553, 6,
                                    -1, 100);
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 81:
                if (element > 0 && element <= 6) {
                    // store product tile
                    int centerX = x1 + x2 >> 1;
                    int centerY = y1 + y2 >> 1;
                    // Product records are 15 ints. For an item not yet owned, the feature name
                    // from word 14 is shown in a dark box when word 4 is 0, and the icon from
                    // words 8 to 10 when word 9 is not -1.
                    int productBase = (element - 1 + PurchaseManager.findRecordById(4)) * 15;
                    if (!PurchaseManager.hasItemOwned(PurchaseManager.recordTable[productBase + 5])) {
                        SequenceWidget product = (SequenceWidget) WidgetManager.widgets[widget];
                        int effect = PurchaseManager.recordTable[productBase + 14];
                        if (effect != -1 && PurchaseManager.recordTable[productBase + 4] == 0) {
                            String effectName = SaveManager.featureNames[effect];
                            if (effectName != null) {
                                int[] bounds = product.getTextBounds(0);
                                int boxWidth = bounds[2] - bounds[0];
                                int boxHeight = bounds[3] - bounds[1];
                                Renderer2.drawColorRect(renderer, centerX + bounds[0], bounds[1] + centerY + 2, boxWidth,
                                        boxHeight, -16777216, 172);
                                int textHeight = TextLayout3.glyphHeight(5);
                                int textY = bounds[1] + bounds[3] - textHeight >> 1;
                                int textWidth = TextLayout3.measureRange(5, effectName, 0, effectName.length());
                                int textX = bounds[0] + bounds[2] - textWidth >> 1;
                                TextLayout3.drawText(renderer, effectName, 0, effectName.length(), centerX + textX,
                                        centerY + textY, 5);
                            }
                        }
                        product.getTextBounds(1);
                        int iconFrame = PurchaseManager.recordTable[productBase + 8];
                        int iconModel = PurchaseManager.recordTable[productBase + 9];
                        if (iconModel != -1) {
                            SpriteUtil.drawAlignedText(renderer, centerX + 6, centerY, widget, 1, iconFrame, iconModel,
                                    PurchaseManager.recordTable[productBase + 10], 2);
                        }
                    }
                }
                break;
            case 85:
                switch (element) {
                    case 2:
                        {
                            // Slot 85 shows param0 and param1 the same way slots 78 and 79 show
                            // the touch values.
                            TextLayout3.drawNumberPadded(renderer, param0,
                                    x2 - (TextLayout3.drawNumberPadded(null, param0, 0, 0, 0, 7, -1, true) + 32), y1, 0, 7, -1, true);
                            SpriteUtil.drawSpriteScaled(renderer, x2, (y1 + y2 >> 1) + 4, SpriteManager.modelHandles, 2, 553, 7,
                                    -1, 100);
                            break;
                        }
                    case 3:
                        {
                            TextLayout3.drawNumberPadded(renderer, param1,
                                    x2 - (TextLayout3.drawNumberPadded(null, param1, 0, 0, 0, 7, -1, true) + 32), y1, 0, 7, -1, true);
                            SpriteUtil.drawSpriteScaled(renderer, x2, (y1 + y2 >> 1) + 4, SpriteManager.modelHandles, 2, 553, 6,
                                    -1, 100);
                            break;
                        }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies a dialog's result once it finishes closing; lookup is its caller. The first switch
     * runs whether or not the close was confirmed, the second only when unitFlags word 1 is
     * non-zero. Several cases queue another dialog through pendingMenuId, which lookup opens once
     * the listener is empty.
     */
    private static void runSlotAction(int slot) {
        int stateBase = slot * 25;
        int flagBase = slot * 3;
        int param0 = slotState[stateBase + 22];
        int param1 = slotState[stateBase + 23];
        int origin = unitFlags[flagBase + 2];
        boolean cancelled;
        if (unitFlags[flagBase + 1] == 0) {
            cancelled = true;
        } else {
            cancelled = false;
        }
        switch (slot) {
            case 0:
                GameCanvas.refreshWindows();
                break;
            case 11:
            case 12:
                // The pause dialog closed: the flight goes on.
                GameEngine.resumeGame();
                break;
            case 21:
            case 23:
                // Slots 21 to 25 and 83 to 85 change the enabled state of entry param0 in some
                // group; slot 23 enables it in group 3 while slot 21 disables it.
                GameCanvas.setSlotEnabled(param0, 3, slot == 23);
                break;
            case 22:
                GameCanvas.setSlotEnabled(param0, 4, false);
                break;
            case 24:
            case 25:
                GameCanvas.setSlotEnabled(param0, 1, slot == 25);
                SaveManager.addFlags(4);
                break;
            case 26:
                SaveManager.addFlags(4);
                SaveManager.setTutorialDone();
                break;
            case 27:
                SaveManager.addFlags(4);
                break;
            case 28:
                {
                    // Slot 28 marks the reward's model with planet flag 3, records it in
                    // ItemSelector and sends the flag string as an analytics event.
                    short model = SaveManager.activeMappingPairs[param0 * 4 + 1];
                    SaveManager.markPlanetFlag(model, 3, -1, true);
                    SaveManager.addFlags(4);
                    ItemSelector.scrollX |= 1;
                    ItemSelector.scrollY = model;
                    Analytics2.auxNames[0] = SaveManager.buildFlagString(SaveManager.saveData);
                    Analytics2.sendStringArrayEvent(7, Analytics2.auxNames, 1);
                    break;
                }
            case 32:
                // A cancelled slot 32 sets subState 3, clears the player's spawn delay and clears
                // TextLayout flag 0x100.
                if (cancelled) {
                    GameEngine.subState = 3;
                    SpriteManager.sprites[GameEngine.playerSlot].spawnDelay = 0;
                    TextLayout.flags &= ~0x100;
                    break;
                }
                // Parameter 0 reports an ad click, with 19 for subState 2 and 20 otherwise;
                // success marks the stage as retried, failure clears flag 0x100.
                if (param0 == 0) {
                    if (!AdSessionController.reportAdClick(GameEngine.subState == 2 ? 19 : 20, "SCR_LEVEL", false)) {
                        TextLayout.flags &= ~0x100;
                        break;
                    }
                    int stage = GameEngine.stage;
                    LevelState.retried[stage] = true;
                    break;
                }
                // Parameter 11 spends one of counter A to refill to 100. With none left it queues
                // slot 81, whose action on closing again spends a counter or queues slot 32 with
                // parameter 11.
                if (param0 == 11) {
                    if (SaveManager.readCounterA(SaveManager.saveData) > 0) {
                        SaveManager.adjustCounter(-1, 2, SaveManager.saveData);
                        SpriteManager.sprites[GameEngine.playerSlot].refill(100);
                        TextLayout.flags &= ~0x100;
                        break;
                    }
                    pendingMenuId = 81;
                    pendingMenuArg = 0;
                }
                break;
            case 57:
                if (cancelled) {
                    inputBuffer = null;
                }
                break;
            case 65:
                SaveManager.saveData[SaveManager.getStatsMark(51)] = 0;
                break;
            case 67:
                HangarMenu.pendingAction.requestFetch(263, 16);
                break;
            case 69:
                releaseOverlay();
                break;
            case 70:
            case 71:
                switch (GameEngine.mode) {
                    case 0:
                        if (Platform.isRestricted()) {
                            // Slots 70 and 71 queue the follow-up dialog by mode: 19 or 89 in mode
                            // 0, and 17, 18, 87 or 88 in mode 1 depending on RaidController.modeId
                            // and platform restriction.
                            pendingMenuId = 89;
                        } else {
                            pendingMenuId = 19;
                        }
                        pendingMenuArg = 0;
                        break;
                    case 1:
                        if (Platform.isRestricted()) {
                            if (RaidController.modeId == 36) {
                                pendingMenuId = 87;
                            } else {
                                pendingMenuId = 88;
                            }
                        } else if (RaidController.modeId == 36) {
                            pendingMenuId = 17;
                        } else {
                            pendingMenuId = 18;
                        }
                        pendingMenuArg = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 77:
                PurchaseManager.purchaseFlags &= ~0x20;
                break;
            case 78:
            case 79:
                // Slots 78 and 79 apply session touchX and touchY when positive; slot 79 also
                // marks every unit whose bit is set in flagBits.
                if (Analytics2.session.touchX > 0) {
                    GameCanvas.setSlotEnabled(Analytics2.session.touchX, 3, false);
                }
                if (Analytics2.session.touchY > 0) {
                    GameCanvas.setSlotEnabled(Analytics2.session.touchY, 3, true);
                }
                if (slot == 79 && Analytics2.session.flagBits != 0) {
                    for (int unit = 0; unit < SaveManager.activeParams[1]; unit++) {
                        if ((Analytics2.session.flagBits & 1 << unit) != 0) {
                            SaveManager.markPlanetFlag(unit, 3, -1, false);
                        }
                    }
                }
                PurchaseManager.purchaseFlags &= ~0x20;
                break;
            case 81:
                if (SaveManager.readCounterA(SaveManager.saveData) > 0) {
                    SaveManager.adjustCounter(-1, 2, SaveManager.saveData);
                    SpriteManager.sprites[GameEngine.playerSlot].refill(100);
                    TextLayout.flags &= ~0x100;
                    break;
                }
                pendingMenuId = 32;
                pendingMenuArg = 11;
                break;
            case 82:
                SaveManager.adjustCounter(param0, 1, SaveManager.saveData);
                SaveManager.addFlags(4);
                break;
            case 83:
            case 84:
                GameCanvas.setSlotEnabled(param0, 4, slot == 84);
                break;
            case 85:
                if (param0 > 0) {
                    GameCanvas.setSlotEnabled(param0, 4, false);
                }
                if (param1 > 0) {
                    GameCanvas.setSlotEnabled(param1, 4, true);
                }
                GameCanvas.paused2 = false;
                SaveManager.pendingFlag = 1;
                break;
            default:
                break;
        }
        // Actions below run only for a confirmed close.
        if (!cancelled) {
            switch (slot) {
                case 7:
                case 54:
                    // Slots 7 and 54 with screenState 7: on frame 21 the engine moves to state 16;
                    // on frame 3 the frame index becomes 22 and bit 2 of state flag 43 is raised.
                    if (screenState == 7) {
                        if (GameBase.lastFrame == 21) {
                            GameEngine.setState(16, -1);
                            break;
                        }
                        if (GameBase.lastFrame == 3) {
                            GameBase.frameIndex = 22;
                            GameCanvas.stateFlags[0] = GameBase.frameIndex;
                            GameCanvas.stateFlags[43] |= 2;
                        }
                    }
                    break;
                case 8:
                case 9:
                case 10:
                    // Slots 8 to 10 show a video ad on frames 4, 5, 7 or 9 when one is available
                    // and HangarMenu.phase is 0.
                    if ((GameBase.lastFrame == 4 || GameBase.lastFrame == 5 || GameBase.lastFrame == 7 || GameBase.lastFrame == 9)
                            && AdSessionController.checkAdAvailable(true) && HangarMenu.phase == 0) {
                        AdSessionController.showVideoAd("SCR_HANGAR");
                    }
                    break;
                case 13:
                    GameCanvas.stateFlags[0] = 7;
                    GameCanvas.stateFlags[43] |= 2;
                    break;
                case 14:
                    GameCanvas.stateFlags[0] = 5;
                    GameCanvas.stateFlags[43] |= 2;
                    GameEngine.mode = 1;
                    break;
                case 15:
                    if (!Platform.isRestricted() && (param0 == 1 || param0 == 2)) {
                        Selection.select(param0, -1);
                    }
                    break;
                case 33:
                    if (param0 == 0) {
                        GameEngine.subState = 3;
                        SpriteManager.sprites[GameEngine.playerSlot].spawnDelay = 0;
                    }
                    break;
                case 53:
                    if (screenState == 7) {
                        SaveManager.clearRateFlag();
                    }
                    // Slot 53 then asks every open dialog to close, confirmed.
                    setUnitFlag(slot, 2, true);
                    break;
                case 57:
                    // Non-empty input becomes the holder's name; the buffer is dropped either way,
                    // after which moveCursor and updateTextScroll stop acting.
                    if (inputBuffer.length() > 0) {
                        String message = inputBuffer.toString();
                        EventTracker.holder.setName(message);
                    }
                    inputBuffer = null;
                    break;
                case 61:
                case 62:
                    // Only origin 50 changes the menu state.
                    if (origin != 53 && origin == 50) {
                        GameCanvas.stateFlags[0] = GameCanvas.resolveMenuState();
                        GameCanvas.stateFlags[43] |= 2;
                    }
                    break;
                case 64:
                    // Saves scrollLimit back to the level byte put read it from.
                    SaveManager.setLevelByte(scrollLimit);
                    break;
                case 68:
                    {
                        SceneFlow.tryStart(param0);
                        break;
                    }
                case 69:
                    {
                        long saveTime = SaveManager.readSaveTime(SaveManager.spareSave);
                        SaveManager.checkSaveTime(SaveManager.spareSave, saveTime);
                        // releaseOverlay already ran in the first switch, so this call finds no
                        // overlay and does nothing.
                        releaseOverlay();
                        break;
                    }
                case 73:
                    AppUtils.openUrl("https://play.google.com/store/apps/details?id=com.example.app&rdid=com.example.app");
                    break;
                case 74:
                case 75:
                case 76:
                    SaveManager.writeNameBytes(GameCanvas.loginToken);
                    GameCanvas.resetSelection();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks for a cancelled slide-out of the dialog draw put on top last frame and sets screenState
     * 8; lookup starts the slide-out on its next pass.
     */
    public static void closeTop() {
        screenState = 8;
        setUnitFlag(GameCanvas.listener.peekTemp(), 1, false);
    }

    /**
     * Fills placeholders of text textId in table 310: ~1 with value as a number, ~3 and ~4 with
     * value's names from tables 305 and 314, ~2 with secondary's name from table 309. Each name is
     * used only when its index is non-negative and below the count the save stats hold at marks 2,
     * 4 and 3 respectively.
     */
    public static void fillUpgradeText(int value, int secondary, int textId) {
        // The page pool is refilled on every call, which runs on every frame the text shows.
        PageList.reset();
        TextLayout3.selectCache(310);
        TextLayout3.findText(textId, "~1", value, null, 0, false, 310);
        if (value >= 0 && value < SaveManager.saveData[SaveManager.getStatsMark(2)]) {
            String label = TextLayout3.decodeLineOf(305, value);
            TextLayout3.findText(textId, "~3", 0, label, label.length(), false, 310);
        }
        if (secondary >= 0 && secondary < SaveManager.saveData[SaveManager.getStatsMark(3)]) {
            String label = TextLayout3.decodeLineOf(309, secondary);
            TextLayout3.findText(textId, "~2", 0, label, label.length(), false, 310);
        }
        if (value >= 0 && value < SaveManager.saveData[SaveManager.getStatsMark(4)]) {
            String label = TextLayout3.decodeLineOf(314, value);
            TextLayout3.findText(textId, "~4", 0, label, label.length(), false, 310);
        }
    }

    /**
     * Draws a reward's icon at the right edge x2 and either a centred number or a centred text;
     * nothing is drawn for a negative reward.
     */
    private static void drawReward(Renderer2 renderer, int x1, int y1, int x2, int y2, int reward, int multiplier,
            boolean fromUnit) {
        if (reward >= 0) {
            int rewardBase;
            // fromUnit reads the reward index from word 11 of the unit's 15-short record;
            // otherwise reward is the index itself. Reward records are 4 shorts: kind, amount,
            // icon, text.
            if (fromUnit) {
                rewardBase = SaveManager.activeRecordData[reward * 15 + 11] * 4;
            } else {
                rewardBase = reward * 4;
            }
            short kind = SaveManager.activeMappingPairs[rewardBase + 0];
            short amount = SaveManager.activeMappingPairs[rewardBase + 1];
            short icon = SaveManager.activeMappingPairs[rewardBase + 2];
            short text = SaveManager.activeMappingPairs[rewardBase + 3];
            int table;
            // Kinds 1, 2, 3 and 6 show text from tables 305, 309, 299 and 314; the other kinds
            // show a number.
            switch (kind) {
                case 1:
                    table = 305;
                    break;
                case 2:
                    table = 309;
                    break;
                case 3:
                    table = 299;
                    break;
                case 6:
                    table = 314;
                    break;
                default:
                    table = 0;
                    break;
            }
            int midY = y1 + y2 >> 1;
            int handle = SpriteManager.modelHandles[22];
            SpriteUtil.drawSpriteFrames(renderer, x2, midY, 52, icon, 0, (byte[]) ResourceCache.values[handle]);
            switch (kind) {
                case 0:
                case 4:
                case 5:
                    {
                        int value;
                        // Kind 0 shows amount * 100, kind 5 amount * 5 and kind 4 amount *
                        // multiplier, so amount 3 of kind 0 shows 300.
                        if (kind == 0) {
                            value = amount * 100;
                        } else if (kind == 5) {
                            value = amount * 5;
                        } else if (kind == 4) {
                            value = amount * multiplier;
                        } else {
                            value = amount;
                        }
                        int textOffset = (TextLayout3.glyphHeight(1) >> 1) + TextLayout3.getAscent(1);
                        int valueWidth = TextLayout3.drawNumberPadded(null, value, 0, 0, 0, 1, -1, true);
                        // After the tutorial, kind 4 centres the number together with text 16 of
                        // table 307 drawn after it.
                        if (kind == 4 && SaveManager.isTutorialDone()) {
                            TextLayout3.drawLine(renderer, 307, 16,
                                    TextLayout3.drawNumberPadded(renderer, value,
                                    x1 + x2 - (valueWidth + TextLayout3.lineWidthIn(0, 16, 307)) >> 1,
                                    (y1 + y2 >> 1) - textOffset, 0, 1, -1, true), (y1 + y2 >> 1) - 8, 0, 0, 0, 1, 0);
                            break;
                        }
                        TextLayout3.drawNumberPadded(renderer, value, x1 + x2 - valueWidth >> 1, (y1 + y2 >> 1) - textOffset, 0, 1,
                                -1, true);
                        break;
                    }
                case 1:
                case 2:
                case 3:
                case 6:
                    {
                        TextLayout3.drawLine(renderer, table, text, x1 + x2 >> 1,
                                y1 + y2 - TextLayout3.glyphHeight(7) >> 1, 15, 0, 0, 1, 7);
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Makes a new overlay sprite over model handle 20 at base frameId and stores it in
     * overlaySprite; releaseOverlay disposes it.
     */
    public static void createOverlay(int frameId) {
        BaseEntity overlay = overlaySprite = new BaseEntity();
        int handle = SpriteManager.modelHandles[20];
        overlay.data = (byte[]) ResourceCache.values[handle];
        overlaySprite.setBase(frameId);
    }

    public static void releaseOverlay() {
        if (overlaySprite != null) {
            overlaySprite.dispose();
            overlaySprite = null;
        }
    }

    /**
     * Fills tempParams 0 to 12 with stats read from a save image for drawSaveSummary. Word 0 is
     * -1, so row 0 of the summary stays empty on this path.
     */
    private static void loadSummary(byte[] data) {
        SpriteManager.tempParams[0] = -1;
        SpriteManager.tempParams[1] = SaveManager.readStatA(false, data);
        SpriteManager.tempParams[2] = SaveManager.readStatA(true, data);
        SpriteManager.tempParams[3] = SaveManager.countFlagged8(data);
        SpriteManager.tempParams[4] = SaveManager.countFlagged2(data);
        SpriteManager.tempParams[5] = UnitMenu.globalIndex(data);
        SpriteManager.tempParams[6] = SaveManager.countPlanetFlagged1(data);
        SpriteManager.tempParams[7] = SaveManager.sumPlanetField(0, data);
        SpriteManager.tempParams[8] = SaveManager.sumPlanetField(1, data);
        SpriteManager.tempParams[9] = SaveManager.sumPlanetField(2, data);
        SpriteManager.tempParams[10] = SaveManager.sumPlanetTierField(3, data);
        SpriteManager.tempParams[11] = SaveManager.sumPlanetTierField(4, data);
        SpriteManager.tempParams[12] = SaveManager.sumPlanetTierField(6, data);
    }

    /**
     * Draws overlaySprite at (x, y), then rows 0 to 12, each placed by the overlay rect of the
     * same index and showing tempParams of that index: row 0 a packed tab entry, rows 1 to 6 a
     * label and right-aligned number, rows 7 to 12 a number at the rect's top left. createOverlay
     * and loadSummary must have run first.
     */
    public static void drawSaveSummary(Renderer2 renderer, int x, int y) {
        overlaySprite.setFrame(0);
        overlaySprite.setActive(true);
        overlaySprite.setPosition(0, x, y);
        overlaySprite.setColors(-1, -1, -1, -1);
        BaseEntity.setColorAt(-1, x, y);
        overlaySprite.drawModel(renderer, x, y, SpriteManager.modelHandles, SpriteManager.modelIds, null);
        int rowCount = BaseEntity.recordCount(overlaySprite);
        for (int row = 0; row <= 12; row++) {
            TextLayout3.setClip(-1, -1, -1, -1);
            overlaySprite.loadBounds(row, SpriteManager.spriteParams, 0);
            int left = x + (SpriteManager.spriteParams[0] >> 8);
            int top = y + (SpriteManager.spriteParams[1] >> 8);
            int right = x + (SpriteManager.spriteParams[2] >> 8);
            switch (row) {
                case 0:
                    {
                        int packed = SpriteManager.tempParams[row];
                        if (packed != -1) {
                            // Packed as group in the high 16 bits and index in the low 16;
                            // 0x00020005 would be tab 2, entry 5.
                            short group = (short) (packed >> 16);
                            short index = (short) packed;
                            String name = TabbedListScreen.tabs[group].titles[index];
                            int afterId = TextLayout3.drawNumber(renderer, TabbedListScreen.tabs[group].rows[index][0], left + 4,
                                    top - 4, 0, -1, 6);
                            TextLayout3.drawText(renderer, name, 0, name.length(), afterId + 16, top - 4, 6);
                        }
                        break;
                    }
                case 1:
                    {
                        int value = SpriteManager.tempParams[row];
                        int rowY = top + 4;
                        TextLayout3.drawLine(renderer, 307, 2, left, rowY, 0, 0, 0, 1, 10);
                        TextLayout3.setClip(-1, -1, -1, -1);
                        // Right-aligned with 28 pixels kept free at the rect's right edge; rows 3
                        // to 6 align flush right and put a colon after their label.
                        TextLayout3.drawNumberPadded(renderer, value,
                                right - (TextLayout3.drawNumberPadded(null, value, 0, 0, 0, 10, -1, false) + 28), rowY, 0, 10, -1,
                                false);
                        break;
                    }
                case 2:
                    {
                        int value = SpriteManager.tempParams[row];
                        int rowY = top + 4;
                        TextLayout3.drawLine(renderer, 307, 4, left, rowY, 0, 0, 0, 1, 10);
                        TextLayout3.setClip(-1, -1, -1, -1);
                        TextLayout3.drawNumberPadded(renderer, value,
                                right - (TextLayout3.drawNumberPadded(null, value, 0, 0, 0, 10, -1, false) + 28), rowY, 0, 10, -1,
                                false);
                        break;
                    }
                case 3:
                    {
                        int value = SpriteManager.tempParams[row];
                        int rowY = top + 4;
                        TextLayout3.drawLine(renderer, 303, 192, left, rowY, 0, 0, 0, 1, 10);
                        TextLayout3.drawChar(renderer, ':', left + TextLayout3.labelWidth(10, 192), rowY, 10, false);
                        TextLayout3.drawNumberPadded(renderer, value,
                                right - TextLayout3.drawNumberPadded(null, value, 0, 0, 0, 10, -1, false), rowY, 0, 10, -1, false);
                        break;
                    }
                case 4:
                    {
                        int value = SpriteManager.tempParams[row];
                        int rowY = top + 4;
                        TextLayout3.drawLine(renderer, 303, 194, left, rowY, 0, 0, 0, 1, 10);
                        TextLayout3.drawChar(renderer, ':', left + TextLayout3.labelWidth(10, 194), rowY, 10, false);
                        TextLayout3.drawNumberPadded(renderer, value,
                                right - TextLayout3.drawNumberPadded(null, value, 0, 0, 0, 10, -1, false), rowY, 0, 10, -1, false);
                        break;
                    }
                case 5:
                    {
                        int value = SpriteManager.tempParams[row];
                        int rowY = top + 4;
                        TextLayout3.drawLine(renderer, 303, 195, left, rowY, 0, 0, 0, 1, 10);
                        TextLayout3.drawChar(renderer, ':', left + TextLayout3.labelWidth(10, 195), rowY, 10, false);
                        TextLayout3.drawNumberPadded(renderer, value,
                                right - TextLayout3.drawNumberPadded(null, value, 0, 0, 0, 10, -1, false), rowY, 0, 10, -1, false);
                        break;
                    }
                case 6:
                    {
                        int value = SpriteManager.tempParams[row];
                        int rowY = top + 4;
                        TextLayout3.drawLine(renderer, 302, 19, left, rowY, 0, 0, 0, 1, 10);
                        TextLayout3.drawChar(renderer, ':', left + TextLayout3.labelWidth(10, 19), rowY, 10, false);
                        TextLayout3.drawNumberPadded(renderer, value,
                                right - TextLayout3.drawNumberPadded(null, value, 0, 0, 0, 10, -1, false), rowY, 0, 10, -1, false);
                        break;
                    }
                case 7:
                case 8:
                case 9:
                    {
                        TextLayout3.drawNumberPadded(renderer, SpriteManager.tempParams[row], left, top, 0, 6, -1, false);
                        break;
                    }
                case 10:
                case 11:
                    {
                        TextLayout3.drawNumberPadded(renderer, SpriteManager.tempParams[row], left, top, 0, 6, -1, false);
                        break;
                    }
                case 12:
                    {
                        TextLayout3.drawNumberPadded(renderer, SpriteManager.tempParams[row], left, top, 0, 6, -1, false);
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Moves the caret one character left for -1 or right for 1, within 0 and the buffer length,
     * and clicks only when it moves. It does nothing without typed text, and other direction
     * values are ignored.
     */
    public static void moveCursor(int direction) {
        if (inputBuffer != null && inputBuffer.length() != 0) {
            if (direction == -1) {
                if (cursorPos > 0) {
                    cursorPos--;
                    UiSound.playClick();
                }
            } else if (direction == 1 && cursorPos < inputBuffer.length()) {
                cursorPos++;
                UiSound.playClick();
            }
        }
    }

    /**
     * Sets textScrollStart so that the end of the text fits the box: widths are summed from the
     * last character back, each character but the last adding the font advance when its width is
     * positive. Example with box 100, characters 10 wide and advance 2: eight characters total 94
     * and a ninth 106, so drawing starts at the eighth-last character. When everything fits the
     * start is 0. It needs draw to have set textAreaWidth.
     */
    public static void updateTextScroll() {
        if (inputBuffer != null && textAreaWidth != 0) {
            // find the first character so that the text end fits the box
            int index;
            int last = index = inputBuffer.length() - 1;
            int totalWidth = 0;
            for (; index >= 0; index--) {
                int charWidth = TextLayout3.charWidth(2, inputBuffer.charAt(index));
                totalWidth += (charWidth > 0 && index != last ? TextLayout3.getAdvance(2) : 0) + charWidth;
                if (totalWidth > textAreaWidth) {
                    textScrollStart = index + 1;
                    return;
                }
                textScrollStart = 0;
            }
            return;
        }
    }
}
