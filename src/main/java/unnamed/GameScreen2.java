package unnamed;

/**
 * The concrete game: the screen driver under GameBase. GameBase.lastFrame is the screen showing.
 * Menu screens run through the menu controller (UiController.handler) with the dialog stack
 * (UiController.listener) on top. Screen 21 is the battle (GameEngine) and screen 22 leaves the
 * game. A menu screen asks for the next one with bit 2 of UiController.stateFlags[43] (the screen
 * in stateFlags[0]) or bit 4 (its back screen in stateFlags[1]); the battle asks through
 * GameEngine.updateState and GameBase.nextScreen.
 * <p>
 * Entering a screen sets frameIndex and flag 0x20000000. The next frame Renderer3 loads the
 * screen's resource groups (isKeyBlocked) and sets the screen up (onDestroy); while the flag is
 * set only onOverlay draws.
 */
public final class GameScreen2 extends GameBase {

    private static final int BATTLE = 21;
    private static final int EXIT = 22;
    private static final int KEY_BACK = 28;

    /** True once the current screen has been set up. */
    private boolean entered;
    /** True once the save is loaded and the battle tables are bound. */
    private boolean started;

    public GameScreen2(GameContext context) {
        super(context);
    }

    // =========================================================================
    // ===== START AND END ======================================================
    // =========================================================================

    @Override
    public void onAttach(GameContext context) {
        GameBase.context = context;
    }

    /**
     * Runs in GameBase.init once the tables are read: builds the menu controller and the dialog
     * stack, loads the save when the data is there, and asks for the start-up screen. With data
     * missing (flag 0x2000000) the first frame shows the engine's toast and finishes instead.
     */
    @Override
    public void onFinish() {
        // One zone record of 59 ints (menus use zone 0); no resource handle held yet.
        UiController.blockCount = 1;
        UiController.stateFlags = new int[59 * UiController.blockCount];
        UiController.tileFlags = new int[UiController.blockCount];
        java.util.Arrays.fill(UiController.tileFlags, -1);
        UiController.recentKeys = new int[2];
        // The sound slots exist from the start: a pause releases them even before any data.
        SoundSlotManager.init(SoundTables.soundFlags);
        UiController.handler = new GameCanvas();
        UiController.listener = new MissionScreen();
        // Touch tables 0 (menus, steering) and 1 (the battle HUD), three packed points each.
        PositionTable.rects = new int[2][3];
        PositionTable.flags = new int[2];
        PositionTable.startTicks = new int[2];
        PositionTable.endTicks = new int[2];
        // Without the resource index (h.bin) the data is missing: mark it the way
        // ResourceReader.loadChunk would on the first read, so onStart reads no tables.
        if (ResourceReader.indexBackup == null) {
            GameBase.flags |= 0x2000000;
        }
        if ((GameBase.flags & 0x2000000) == 0) {
            onStart();
        }
        changeScreen(1);
    }

    /**
     * Sizes the sprite handle tables, loads the save and binds the battle tables; once per run.
     * GameMessages' templates are already loaded by ResourceReader.loadTables.
     */
    @Override
    public void onStart() {
        // Model and texture handles start unloaded (-1); the id tables hold two shorts per entry.
        SpriteManager.modelHandles = new int[SpriteManager.modelIds.length / 2];
        java.util.Arrays.fill(SpriteManager.modelHandles, -1);
        SpriteManager.textureHandles = new int[SpriteManager.textureIds.length / 2];
        java.util.Arrays.fill(SpriteManager.textureHandles, -1);
        SpriteManager.spriteParams = new int[22];
        SpriteManager.tempParams = new int[15];
        SaveManager.init();
        SaveManager.load(SaveManager.detectLocaleIndex());
        GameEngine.startGame();
        started = true;
    }

    /**
     * The game ends (GameBase.suspendGame): the screen showing is left.
     */
    @Override
    public void onRestart() {
        if (entered && lastFrame != EXIT) {
            UiController.clearPending();
        }
        entered = false;
    }

    /**
     * Runs after onRestart when the game ends: the battle tables go, the save is written and
     * its tables dropped.
     */
    @Override
    public void onUpdate() {
        if (started) {
            GameEngine.releaseGame();
            SaveManager.flushPendingSave();
            SaveManager.clearAll();
            started = false;
        }
    }

    @Override
    public void onDetach(GameContext context) {
        UiController.handler = null;
        UiController.listener = null;
    }

    /**
     * The activity goes to the background (GameContext.onPause): a running battle pauses and
     * the save is written.
     */
    @Override
    public void onFlush() {
        hidden = true;
        // Bit 2 of flags2 marks a battle already paused.
        if (entered && lastFrame == BATTLE && (GameEngine.flags2 & 2) == 0) {
            GameEngine.pauseGame();
        }
        if (started) {
            SaveManager.flushPendingSave();
        }
    }

    /**
     * A reset request (flag 0x800000): input and the set-up state are dropped, so the screen
     * loaded next starts afresh.
     */
    @Override
    public void onReset() {
        KeyModifiers.reset();
        entered = false;
    }

    /**
     * Flag 0x200: keys and touches start clean before the frame.
     */
    @Override
    public void onPrepare() {
        SpriteUtil.resetState();
    }

    /**
     * The language changed (GameCanvas.refreshWindows): the localized strings are read again.
     */
    @Override
    public void update() {
        AppUtils.releaseResources();
        AppUtils.initResources();
    }

    /**
     * The next frame draws the whole screen again.
     */
    @Override
    public void redraw() {
        hidden = false;
        GameBase.flags |= 0x40;
    }

    // =========================================================================
    // ===== SCREENS ============================================================
    // =========================================================================

    /**
     * Leaves the current screen and asks for screen to be loaded on the next frame. frameIndex
     * is set first, so the menu controller's reset keeps the new screen's resource groups.
     */
    private void changeScreen(int screen) {
        frameIndex = screen;
        if (entered) {
            UiController.clearPending();
        }
        // The request is consumed here; resetSession clears the rest of the record.
        UiController.stateFlags[43] &= ~6;
        lastFrame = screen;
        entered = false;
        GameBase.flags |= 0x20000000;
    }

    /**
     * Loads the resource groups of the screen being entered (Renderer3 also asks for it after the
     * GL context is made, with a reset). Loading is done at once, so it never asks to be called
     * again. Without the resource index the data is missing: that is marked as
     * ResourceReader.loadChunk does, and processFrame then ends the game.
     */
    @Override
    public boolean isKeyBlocked(int screen) {
        if (ResourceReader.indexBackup == null) {
            GameBase.flags |= 0x2000000;
        } else if (screen != EXIT) {
            // The font's pen is a texture, which is made only while the GL context exists.
            if (TextLayout3.pens == null) {
                TextLayout3.loadFonts();
            }
            SpriteManager.loadGroup(screen);
            SpriteManager.loadGroupTextures(screen);
        }
        return false;
    }

    /**
     * Sets up the screen whose resources were just loaded: the battle builds its level, a menu
     * screen its session and widgets.
     */
    @Override
    public void onDestroy() {
        if (lastFrame == BATTLE) {
            GameEngine.loadLevel();
        } else if (lastFrame != EXIT) {
            // The menus draw particles from their first frame, and a battle left releases them.
            ParticleSystem.init();
            // resetSession ends with the controller's screen set-up (getScrollPos).
            GameCanvas.resetSession();
        }
        entered = true;
        // A new screen draws in full on its first frame.
        GameBase.flags |= 0x40;
    }

    // =========================================================================
    // ===== FRAME ==============================================================
    // =========================================================================

    /**
     * 1 while paused (no tick runs), 2 on the first tick after a pause, else 0.
     */
    @Override
    public int getState() {
        if ((GameBase.flags & 0x2000) != 0) {
            return 1;
        }
        if ((GameBase.flags & 0x20) != 0) {
            hidden = false;
            return 2;
        }
        return 0;
    }

    /**
     * One tick of the current screen. 1 ends the game, 0 asks for another tick in the same frame
     * (the battle runs two per frame), 3 ends the frame's ticks.
     */
    @Override
    public int getLastEvent() {
        if (lastFrame == EXIT) {
            return 1;
        }
        if (!entered) {
            return 3;
        }
        // The global tick that touch timing, blinks and waves count.
        SpriteUtil.offsetX++;
        PositionTable.updateEntry(0);
        int input = PositionTable.flags[0];
        int result = 3;
        if (lastFrame == BATTLE) {
            // The battle takes its keys from SpriteUtil.phase itself.
            GameEngine.handleInput();
            int state = GameEngine.updateState();
            GameEngine.pollInput();
            switch (state) {
                case 1:
                    result = 0;
                    break;
                case 4:
                    changeScreen(nextScreen);
                    break;
                case 2:
                case 5:
                    changeScreen(GameCanvas.resolveMenuState());
                    break;
                default:
                    break;
            }
        } else {
            UiController.handleInput(input, 0);
            if (UiController.listener.count > 0) {
                UiController.listener.lookup(input);
            }
            // A key (or the on-screen back/ok item, which handleInput turns into key 28/62) goes
            // to the controller first. When an ad, a dialog or the hangar panel takes it, the
            // controller clears the key state; a back key left over asks for the back screen
            // unless it opened a dialog (the main menu's quit question).
            if (SpriteUtil.wrapped) {
                int key = SpriteUtil.phase;
                UiController.handler.isEnabled(key);
                if (SpriteUtil.wrapped) {
                    SpriteUtil.wrapped = false;
                    if (key == KEY_BACK && UiController.listener.count == 0 && UiController.stateFlags[1] > 0) {
                        UiController.stateFlags[43] |= 4;
                    }
                }
            }
            UiController.handler.getHeight();
            // A screen with a time (slot 8, in ticks) goes on to its next screen when it runs out.
            if (UiController.stateFlags[8] > 0 && --UiController.stateFlags[8] == 0) {
                UiController.stateFlags[43] |= 2;
            }
            // Bit 2 asks for stateFlags[0], the next screen; bit 4 for stateFlags[1], the back
            // screen.
            if ((UiController.stateFlags[43] & 2) != 0) {
                changeScreen(UiController.stateFlags[0]);
            } else if ((UiController.stateFlags[43] & 4) != 0) {
                changeScreen(UiController.stateFlags[1]);
            }
        }
        PositionTable.resetFlags(0);
        KeyModifiers.flushModifiers();
        return result;
    }

    /**
     * 0 when the screen is to be drawn; a screen not yet set up draws nothing.
     */
    @Override
    public int countVisible(Renderer2 canvas) {
        return entered ? 0 : 1;
    }

    /**
     * Menu screens: background, the controller's panel, the widgets (filtered and decorated by
     * the controller), its frame, the dialogs and front particles, the title, the back particles.
     */
    @Override
    public void onDraw(Renderer2 canvas) {
        if (lastFrame == BATTLE) {
            GameEngine.render(canvas);
            return;
        }
        UiController handler = UiController.handler;
        QuadBuffer.clearQuads(WidgetManager.renderer);
        if (UiController.stateFlags[47] != -1) {
            for (int i = 0; i < 3; i++) {
                Playfield.drawLayer(i, canvas, SpriteUtil.drawDepth, SpriteUtil.tickX);
            }
        }
        handler.drawPanel(canvas);
        // Hit areas are registered only while no dialog is open.
        QuadBuffer quads = UiController.listener.count == 0 ? WidgetManager.renderer : null;
        for (int i = 0; i <= WidgetManager.lastIndex; i++) {
            int index = handler.getSlotCount(canvas, i);
            Drawable2 widget = index == -1 ? null : WidgetManager.widgets[index];
            // Widgets not set up (the dialogs' pools, which MissionScreen draws) are skipped; one
            // that is not visible is still drawn (greyed, or drawLayer's banner) but takes no taps.
            if (widget != null && (widget.renderFlags & 2) != 0) {
                if (widget instanceof SequenceWidget) {
                    ((SequenceWidget) widget).draw(canvas, 0, widget.posX, widget.posY, quads);
                } else if (widget instanceof TextWidget) {
                    ((TextWidget) widget).render(canvas, widget.posX, widget.posY, quads);
                }
                handler.drawLayer(canvas, index);
            }
        }
        handler.drawFrame(canvas);
        handler.setRedraw(canvas, false);
        UiController.drawOverlay(canvas);
        handler.setRedraw(canvas, true);
        // A menu frame was drawn: SpriteUtil.offsetY counts them, and the flag tells the screens
        // that wait for a drawn frame (screen 6's ad) that one was.
        SpriteUtil.offsetY++;
        GameBase.flags |= 0x1000000;
    }

    /**
     * Drawn while a screen loads: a black screen.
     */
    @Override
    public void onOverlay(Renderer2 canvas) {
        Renderer2.setColor(canvas, -16777216);
        Renderer2.fillRect(canvas, 0, 0, SpriteUtil.areaWidth, SpriteUtil.areaHeight);
    }

    // =========================================================================
    // ===== KEYS ===============================================================
    // =========================================================================

    /**
     * A key went down (already normalized: back is 28); the next tick handles it.
     */
    @Override
    public void onStateChange(int key) {
        KeyModifiers.setModifier(key, true);
    }

    /**
     * A key came up; held directions drop at the end of the next tick.
     */
    @Override
    public void onKeyAction(int key) {
        KeyModifiers.setModifier(key, false);
    }

    /**
     * Text comes through the platform prompt (DialogHolder), not typed into the game view.
     */
    @Override
    public boolean acceptsChar(char c) {
        return false;
    }
}
