package unnamed;

import com.badlogic.gdx.Gdx;

import de.tomgrill.gdxtwitter.core.TwitterConfig;
import de.tomgrill.gdxtwitter.core.TwitterSystem;

/**
 * Per-frame update lifecycle controller.
 */
public abstract class GameBase implements InputHandler, GestureEvent.Listener {

    // =========================================================================
    // ===== STATE FIELDS =======================================================
    // =========================================================================

    public static int inputMode;
    public static int pauseMask; // runFrame() does nothing while bits 0xC are set
    public static int lastState;

    // =========================================================================
    // ===== FRAME RATE =========================================================
    // =========================================================================

    public static int targetFps;
    public static int maxFps;

    // =========================================================================
    // ===== STATIC FIELDS ======================================================
    // =========================================================================

    protected static boolean running;       // set by init(), cleared by stopGame()
    public    static int prevState;         // previous lifecycle state
    public    static int currentState;      // current lifecycle state
    public    static String[] messages;
    protected static int defaultLevel = 1;
    protected static int pendingResult;   // result of the last frame processing
    public    static int lastFrame;
    public    static int frameIndex;
    public    static int elapsedTicks;
    public    static int stopReason;
    public    static boolean ready;
    public    static long startTime;
    public    static long endTime;
    public    static GameBase instance;
    public    static Renderer3 renderer;
    public    static GameContext context;
    public    static int frameTick;       // frame counter; -1 after init()
    public    static int nextScreen;      // the screen a finished battle asks for
    public    static int transition;      // the screen that battle leaves (21)
    /**
     * Bits used here: 0x1004 blocks all input, and 0x1000 also blocks suspend, pause, resume and
     * pollEvents. 0x2000 marks a pause, and 0x80000000 latches a frame result of 2.
     */
    public    static volatile int flags;  // engine state bitmask

    // =========================================================================
    // ===== PLATFORM FLAGS =====================================================
    // =========================================================================

    public final boolean isIos;      // platform == 1
    public final boolean isAndroid;  // platform == 0
    public final boolean usesTouch;     // isAndroid || isDesktop
    public final boolean needsScaling; // isAndroid || isIos || hasConfigA || hasConfigB || isWebGL || hasConfigD || isDesktop
    public final boolean hasConfigA; // from app.hasConfigA
    public final boolean hasConfigB; // from app.hasConfigB
    public final boolean hasConfigC; // from app.hasConfigC
    public final boolean isWebGL;    // platform == 5
    public final boolean hasConfigD; // from app.hasConfigD
    public final boolean isDesktop;  // platform == 6
    public final boolean hasConfigE; // from app.hasConfigE
    public final boolean enabled;    // always true
    public final boolean usesRelaxedInput; // same condition as needsScaling
    public boolean hidden;           // set while paused; the battle then skips its black clear
    // =========================================================================
    // ===== GAME-LOOP CONTROL ==================================================
    // =========================================================================

    public static boolean runFrame() {
        boolean result;
        // Either pauseMask bit 0x4 or 0x8 skips the frame and returns false.
        if (((pauseMask & 0xC) != 0 ? 1 : 0) != 0) {
            result = false;
        } else {
            // Flag 0x200 requests a single onPrepare before the frame; -513 is ~0x200.
            if ((flags & 0x200) != 0) {
                instance.onPrepare();
                flags &= -513;
            }
            // WebGL takes the lighter frame path.
            if (Platform.isWebGL()) {
                pendingResult = Renderer3.processFrameLight();
            } else {
                pendingResult = Renderer3.processFrame();
            }
            // A result of 0 means keep going: the game is asked for its next event until one is
            // non-zero, and frameTick rises once per pass. State 1 forces 3, which ends the loop.
            // A game that keeps answering 0 keeps the loop running.
            while (pendingResult == 0) {
                int state = instance.getState();
                int next;
                if (state != 1) {
                    SoundSlotManager.retryPending();
                    next = instance.getLastEvent();
                    if (state == 2) {
                        // -33 is ~0x20.
                        flags &= -33;
                    }
                    // Results other than 1 and 2 flush sounds, collect garbage if 0x10 is set, and
                    // clear 0x10 and 0x4. Input stays blocked while 0x1000 remains set.
                    if (next != 1 && next != 2) {
                        SoundSlotManager.flush();
                        if ((flags & 0x10) != 0) {
                            AppUtils.collectGarbage();
                        }
                        flags &= -17;
                        flags &= -5;
                    }
                } else {
                    next = 3;
                }
                pendingResult = next;
                frameTick++;
            }
            // Once a result of 2 sets 0x80000000, every later frame takes this branch and returns
            // true. suspendGame runs unless 0x2000000 is set, and it does nothing after its first
            // run because it sets 0x1000.
            if (pendingResult == 1 || pendingResult == 2 || (flags & 0x80000000) != 0) {
                if (pendingResult == 2) {
                    flags |= 0x80000000;
                }
                if ((flags & 0x2000000) == 0) {
                    suspendGame();
                }
                result = true;
            } else if ((flags & 0x800) != 0) {
                // Flag 0x800 requests a single storage flush; -2049 is ~0x800.
                flags &= -2049;
                AppUtils.flushStorage();
                result = false;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Clears the running flag, sets stopReason to 3 and notifies AppUtils.
     */
    public static void stopGame() {
        running = false;
        stopReason = 3;
        AppUtils.onAppStop();
    }

    // =========================================================================
    // ===== CONSTRUCTOR ========================================================
    // =========================================================================

    protected GameBase(GameContext context) {
        boolean z = false;
        GameBase.context = context;
        // Platform ids are Android 0, iOS 1, WebGL 5 and Desktop 6, with anything else -1.
        // Platform.isMobile counts only 0 to 4, so WebGL and desktop get the non-mobile setup in
        // init.
        switch (Gdx.app.getType()) {
            case Android:
                Platform.platform = 0;
                break;
            case iOS:
                Platform.platform = 1;
                break;
            case WebGL:
                Platform.platform = 5;
                break;
            case Desktop:
                Platform.platform = 6;
                break;
            default:
                Platform.platform = -1;
                break;
        }
        isAndroid = Platform.platform == 0;
        isIos = Platform.platform == 1;
        // context and context.app must be non-null here.
        hasConfigA = GameBase.context.app.hasConfigA;
        hasConfigB = GameBase.context.app.hasConfigB;
        hasConfigC = GameBase.context.app.hasConfigC;
        isWebGL = Platform.platform == 5;
        hasConfigD = GameBase.context.app.hasConfigD;
        isDesktop = Platform.platform == 6;
        hasConfigE = GameBase.context.app.hasConfigE;
        enabled = true;
        usesTouch = isAndroid || isDesktop;
        needsScaling = isAndroid || isIos || hasConfigA || hasConfigB || isWebGL || hasConfigD || isDesktop;
        usesRelaxedInput = isAndroid || isIos || hasConfigA || hasConfigB || isWebGL || hasConfigD || isDesktop ? true : z;
        Platform.initialized = true;
    }

    // =========================================================================
    // ===== STATIC INITIALISATION (engine boot sequence) =======================
    // =========================================================================

    /**
     * Bootstraps all engine subsystems in order, sets up the feature flags, the optional
     * Twitter API, the key router, the enabled subsystems and the player session client.
     */
    public static void init() {
        AppUtils.collectGarbage();
        NullAnalytics.init();
        // Each init replaces the renderer.
        renderer = new Renderer3();
        // Starts at -1 so the first loop pass in runFrame brings it to 0.
        frameTick = -1;
        flags = 0;
        inputMode = 0;
        pauseMask = 0;
        lastState = -1;
        // Mobile targets 33 and other platforms 30; the cap is 33 everywhere.
        if (Platform.isMobile()) {
            targetFps = 33;
            maxFps = 33;
        } else {
            targetFps = 30; // default for non-mobile platforms
            maxFps = 33;
        }
        lastFrame = -1;
        // The viewport must be current before its virtual size is read, because that size becomes
        // the TileLayer clip limit below.
        Renderer3.updateViewport();
        int virtualW = Renderer3.virtualWidth;
        int virtualH = Renderer3.virtualHeight;
        AppUtils.initResources();
        context.app.resources.init();
        // All three registers are zeroed first, so a repeated init starts clean. On mobile this
        // leaves renderFlags 8192|16|32768|128 = 41104 and inputFlags 1|64|128|256 = 449.
        // Elsewhere inputFlags stays 0, so none of the subsystem init calls below run.
        FeatureFlags.featureFlags = 0;
        FeatureFlags.inputFlags = 0;
        FeatureFlags.renderFlags = 0;
        FeatureFlags.renderFlags = 8192;
        if (Platform.isMobile()) {
            FeatureFlags.renderFlags |= 16;
            FeatureFlags.renderFlags |= 32768;
            FeatureFlags.renderFlags |= 128;
        }
        if (Platform.isMobile()) {
            FeatureFlags.inputFlags |= 1;
            FeatureFlags.inputFlags |= 64;
            FeatureFlags.inputFlags |= 128;
            FeatureFlags.inputFlags |= 256;
        }
        // featureFlags ends as 9, and bit 8 enables the Twitter setup below.
        FeatureFlags.featureFlags |= 1;
        FeatureFlags.featureFlags |= 8;
        Dispatcher.start();
        ResourceReader.loadTables();
        MathUtils.initTables();
        TileLayer.setMaxSize(virtualW, virtualH);
        SpriteUtil.areaWidth = virtualW;
        SpriteUtil.areaHeight = virtualH;
        NullAnalytics.init();
        NullAnalytics.init();
        // There are two save slots plus a separate current slot; dispose expects currentSlot to
        // exist.
        SlotTable.slots = new Slot[2];
        for (int i = 0; i < SlotTable.slots.length; i++) {
            SlotTable.slots[i] = new Slot();
        }
        SlotControl.currentSlot = new Slot();
        SlotControl.busy = false;
        NullAnalytics.init();
        StringUtils.scratchBuffer = new StringBuffer(512);
        // One login handler hears both social logins: Twitter through authListener, Facebook
        // through the login manager's callback.
        TwitterAuth.authListener = new ActionResultHandler();
        SocialLoginManager.loginManager = new alh();
        SocialLoginManager.callback = TwitterAuth.authListener;
        if ((FeatureFlags.featureFlags & 8) != 0) {
            TwitterConfig config = new TwitterConfig();
            config.TWITTER_CONSUMER_KEY = TwitterAuth.accessToken;
            config.TWITTER_CONSUMER_SECRET = TwitterAuth.tokenSecret;
            config.TWITTER_CALLBACK_URL = TwitterAuth.authCallbackUrl;
            config.TWITTER_REQUEST_TIMEOUT = TwitterAuth.authState;
            // When no API object comes back, bit 8 is cleared so later code, dispose included,
            // treats the integration as off.
            if ((TwitterAuth.api = new TwitterSystem(config).getTwitterAPI()) == null) {
                FeatureFlags.featureFlags &= -9;
            }
        }
        EventTracker.init();
        // The router is created once; a repeated init keeps the existing one and its listeners.
        if (KeyRouter.instance == null) {
            InputRegistry.register(KeyRouter.instance = new KeyRouter());
            KeyRouter.broadcastAll = false;
        }
        AppUtils.clearCache();
        // This feeds Platform.isTouchAllowed, which returns it only on mobile. When it is false,
        // the touch handlers accept only pointer 0.
        Platform.touchAllowed = Gdx.input.a(wb.b.MultitouchScreen);
        GlState.resetState();
        // instance must already be assigned, because init calls into it here.
        instance.onFinish();
        running = true;
        stopReason = 0;
        ready = true;
        AppUtils.onAppStart();
        StatsCounters.sessionCount = 0;
        StatsCounters.eventCount = 0;
        StatsCounters.nonSkippableAdLoaded = 0;
        StatsCounters.skippableAdLoaded = 0;
        // Each subsystem starts only if its inputFlags bit is set (the app initializer's bit is in
        // renderFlags); dispose, onResumeGame and onPauseGame test these bits too.
        if ((FeatureFlags.inputFlags & 128) != 0) {
            context.app.adMob.initialize();
        }
        if ((FeatureFlags.inputFlags & 1) != 0) {
            context.app.appodeal.initialize();
        }
        if ((FeatureFlags.inputFlags & 64) != 0) {
            context.app.chartboost.initialize();
        }
        if ((FeatureFlags.renderFlags & 32768) != 0) {
            context.app.appInitializer.init();
        }
        if ((FeatureFlags.inputFlags & 256) != 0) {
            context.app.storageManager.init();
        }
        PlayerSession.loginFlags = 0;
        // The client may be null. Each callback is attached only to a non-null client, and only
        // when its UI or leaderboard listener exists.
        PlayerSession.gameClient = context.app.adUnitFactory.createAccount(PlayerSession.serverUrl, PlayerSession.shareUrl);
        if (PlayerSession.uiListener != null && PlayerSession.gameClient != null) {
            PlayerSession.gameClient.toggleCallback = new ToggleCallback();
        }
        if (PlayerSession.leaderboardListener != null) {
            if (PlayerSession.gameClient != null) {
                PlayerSession.gameClient.api.globalRankCallback = new GlobalRankCallback();
            }
            if (PlayerSession.gameClient != null) {
                PlayerSession.gameClient.api.playerRankCallback = new PlayerRankCallback();
            }
            if (PlayerSession.gameClient != null) {
                PlayerSession.gameClient.api.uploadCallback = new UploadCallback();
            }
        }
        PlayerSession.pendingCount = 0;
        PlayerSession.connection = new ResponseHolder(1);
    }

    // =========================================================================
    // ===== DESTROY (engine shutdown) ==========================================
    // =========================================================================

    /**
     * Suspends the game and tears down the engine subsystems, releasing slots,
     * Twitter credentials, the key router and the enabled subsystems.
     */
    public static void dispose() {

        // Suspend first so the game's onRestart and onUpdate run while the subsystems still exist.
        suspendGame();
        MathUtils.clearTables();
        BitReader.release();
        TileLayer.reset();
        if (SlotTable.slots != null) {
            for (int i = 0; i < SlotTable.slots.length; i++) {
                SlotTable.slots[i].history = null;
                SlotTable.slots[i] = null;
            }
            SlotTable.slots = null;
        }
        // Assumes init ran, since currentSlot is dereferenced without a null check.
        SlotControl.currentSlot.history = null;
        SlotControl.currentSlot = null;
        StringUtils.scratchBuffer = null;
        // Cleared only if bit 8 survived init.
        if ((FeatureFlags.featureFlags & 8) != 0) {
            TwitterAuth.screenName = null;
            TwitterAuth.userId = null;
            TwitterAuth.accessToken = null;
            TwitterAuth.tokenSecret = null;
            TwitterAuth.api = null;
            TwitterAuth.token = null;
            TwitterAuth.authListener = null;
        }
        EventTracker.release();
        ResourceReader.releaseTables();
        context.app.resources.dispose();
        // Unregister before nulling the list, because onKeyDown and onKeyUp call
        // listeners.contains.
        if (KeyRouter.instance != null) {
            InputRegistry.unregister(KeyRouter.instance);
            KeyRouter router = KeyRouter.instance;
            router.listeners.clear();
            router.listeners = null;
            KeyRouter.instance = null;
        }
        AppUtils.closeSession();
        AppUtils.releaseResources();
        TextureRegion.resumeHook();
        Renderer2.dispose();
        if ((FeatureFlags.inputFlags & 128) != 0) {
            context.app.adMob.destroy();
        }
        if ((FeatureFlags.inputFlags & 1) != 0) {
            context.app.appodeal.release();
        }
        if ((FeatureFlags.inputFlags & 64) != 0) {
            context.app.chartboost.destroySession();
        }
        if ((FeatureFlags.inputFlags & 256) != 0) {
            context.app.storageManager.dispose();
        }
        renderer = null;
    }

    // =========================================================================
    // ===== LIFECYCLE CALLBACKS (public — called from within package) ==========
    // =========================================================================

    /**
     * Calls onFlush() on the game instance unless engine flag 0x1000 is set.
     */
    public static void pollEvents() {
        if ((flags & 0x1000) == 0) {
            instance.onFlush();
        }
    }

    // =========================================================================
    // ===== PAUSE / RESUME (private) ===========================================
    // =========================================================================

    /**
     * Unless engine flag 0x1000 is set: sets flags 0x1004, clears 0x60,
     * releases all sounds and calls onRestart() then onUpdate().
     */
    private static void suspendGame() {
        if ((flags & 0x1000) == 0) {
            // Sets 0x1004 and clears 0x60 (-97 is ~0x60). While 0x1000 stays set, this runs only
            // once, and later pollEvents, onResumeGame and onPauseGame calls do nothing.
            flags = (flags |= 0x1004) & -97;
            SoundSlotManager.release(-1, 0);
            instance.onRestart();
            instance.onUpdate();
        }
    }

    // =========================================================================
    // ===== ACCESSORS ==========================================================
    // =========================================================================

    public static GameContext getContext() {return context;}

    // =========================================================================
    // ===== RESUME / PAUSE (public -- called from os-specific states) =============
    // =========================================================================

    /**
     * Resume sequence; skipped when engine flag 0x1000 is set.
     * <p>
     * Clears flag 0x2000; if flag 0x80000 is set, clears 0x80020 and sets 0x48.
     * Then resumes the enabled subsystems: audio → tasks → social → storage.
     */
    public static void onResumeGame() {
        if ((flags & 0x1000) != 0) {
            return;
        }
        // -8193 is ~0x2000, which undoes the pause mark. With 0x80000 set, 0x82020 becomes
        // 0x80020, then 0, then 0x48.
        if (((flags &= -8193) & 0x80000) != 0) {
            flags = (flags &= ~0x80020) | 0x48;
        }
        if ((FeatureFlags.inputFlags & 0x80) != 0) {
            context.app.adMob.resume();
        }
        if ((FeatureFlags.inputFlags & 1) != 0) {
            context.app.appodeal.resumeBanner();
        }
        if ((FeatureFlags.inputFlags & 0x40) != 0) {
            context.app.chartboost.resumeSession();
        }
        if ((FeatureFlags.inputFlags & 0x100) != 0) {
            context.app.storageManager.resume();
        }
    }

    /**
     * Pause sequence; skipped when engine flags 0x3000 are set.
     * <p>
     * Sets flags 0x2020, releases all active sounds with flags=512 and pauses
     * the enabled subsystems: audio → social → storage.
     * On iOS (platform==1), calls pollEvents() afterwards.
     */
    public static void onPauseGame() {
        // 0x3000 covers both a suspend and a pause not yet resumed, so a second pause does
        // nothing.
        if ((flags & 0x3000) != 0) {
            return;
        }
        // onResumeGame clears 0x2000 again.
        flags |= 0x2020;
        SoundSlotManager.release(-1, 512);
        if ((FeatureFlags.inputFlags & 0x80) != 0) {
            context.app.adMob.pause();
        }
        if ((FeatureFlags.inputFlags & 0x40) != 0) {
            context.app.chartboost.pauseSession();
        }
        if ((FeatureFlags.inputFlags & 0x100) != 0) {
            context.app.storageManager.pause();
        }
        // On iOS (platform 1), events are flushed right after pausing.
        if (Platform.platform == 1) {
            pollEvents();
        }
    }

    // =========================================================================
    // ===== INPUT HANDLING (public — called by libGDX event dispatcher) ========
    // =========================================================================

    /**
     * Touch-down. Skipped if engine flags 0x1004 are set, button != 0, or the pointer is not primary (and multi-touch not allowed). Converts screen coords to game coords (subtracts {@link Renderer3#offsetX}/{@link Renderer3#offsetY}, divides by {@link Renderer3#scaleX}/{@link Renderer3#scaleY}) and writes to {@link SlotControl#writeSlot(int, int, int, int)} with eventType=1. Returns true unless skipped.
     */
    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean handled = false;
        // Only button 0 counts, and only pointer 0 or below unless multi-touch is allowed. Blocked
        // events return false.
        if ((flags & 0x1004) == 0 && (button == 0) && (Platform.isTouchAllowed() || pointer <= 0)) {
            float worldX = screenX;
            float worldY = (float) screenY;
            // Left and top edges are inclusive, right and bottom exclusive. Touches outside the
            // viewport are reported as handled but not written. Example: offsetX 80, scaleX 2.0
            // and screenX 280 give gameX 100.
            if (!(worldX < (float) Renderer3.offsetX) && worldX < (float) (Renderer3.offsetX + Renderer3.screenWidth) && !(worldY < (float) Renderer3.offsetY) && worldY < (float) (Renderer3.offsetY + Renderer3.screenHeight)) {
                int gameX = (int) ((worldX - (float) Renderer3.offsetX) / Renderer3.scaleX);
                int gameY = (int) ((worldY - (float) Renderer3.offsetY) / Renderer3.scaleY);
                SlotControl.writeSlot(pointer, gameX, gameY, 1);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Touch-up. Same gating as touchDown(). Converts and submits with eventType=0. Returns true unless skipped.
     */
    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean handled = false;
        // The gate and conversion must match touchDown so a press and its release map to the same
        // game point.
        if ((flags & 0x1004) == 0 && (button == 0) && (Platform.isTouchAllowed() || pointer <= 0)) {
            float worldX = screenX;
            float worldY = (float) screenY;
            if (!(worldX < (float) Renderer3.offsetX) && worldX < (float) (Renderer3.offsetX + Renderer3.screenWidth) && !(worldY < (float) Renderer3.offsetY) && worldY < (float) (Renderer3.offsetY + Renderer3.screenHeight)) {
                int gameX = (int) ((worldX - (float) Renderer3.offsetX) / Renderer3.scaleX);
                int gameY = (int) ((worldY - (float) Renderer3.offsetY) / Renderer3.scaleY);
                SlotControl.writeSlot(pointer, gameX, gameY, 0);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Touch-drag. Same gating as touchDown() but no button check. Converts and submits with eventType=2. Returns true unless skipped.
     */
    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        boolean handled = false;
        // There is no button test because touchDragged receives no button.
        if ((flags & 0x1004) == 0 && (Platform.isTouchAllowed() || pointer <= 0)) {
            float worldX = screenX;
            float worldY = (float) screenY;
            if (!(worldX < (float) Renderer3.offsetX) && worldX < (float) (Renderer3.offsetX + Renderer3.screenWidth) && !(worldY < (float) Renderer3.offsetY) && worldY < (float) (Renderer3.offsetY + Renderer3.screenHeight)) {
                int x = (int) ((worldX - (float) Renderer3.offsetX) / Renderer3.scaleX);
                int y = (int) ((worldY - (float) Renderer3.offsetY) / Renderer3.scaleY);
                SlotControl.writeSlot(pointer, x, y, 2);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Looks the gesture up in SoundSlotManager unless engine flag 0x1000 is set; the result is not used.
     */
    @Override
    public final void onGesture(GestureEvent gesture) {
        if ((flags & 0x1000) != 0 || SoundSlotManager.findIndex(gesture) < 0) {
        }
    }

    // =========================================================================
    // ===== INTERNAL HELPERS ===================================================
    // =========================================================================

    /**
     * Key-down. Consumed without action if engine flags 0x1004 are set. Otherwise translates the code with {@link AppUtils#normalizeCode(int)}, passes it to {@link GameBase#onStateChange(int)} and returns {@link AppUtils#isSpecialCode(int)} for the original code.
     */
    @Override
    public final boolean keyDown(int keycode) {
        boolean siphon;
        // While input is blocked, the key is reported as handled without reaching the game.
        if ((flags & 0x1004) != 0) {
            siphon = true;
        } else {
            int keyCode = AppUtils.normalizeCode(keycode);
            instance.onStateChange(keyCode);
            // The return value is computed from the raw keycode, not the normalized one.
            siphon = AppUtils.isSpecialCode(keycode);
        }
        return siphon;
    }

    /**
     * Mirror of keyDown() for release events; forwards to {@link GameBase#onKeyAction(int)} instead of onStateChange().
     */
    @Override
    public final boolean keyUp(int keycode) {
        boolean siphon;
        if ((flags & 0x1004) != 0) {
            siphon = true;
        } else {
            int keyCode = AppUtils.normalizeCode(keycode);
            instance.onKeyAction(keyCode);
            siphon = AppUtils.isSpecialCode(keycode);
        }
        return siphon;
    }

    /**
     * Key-typed. Consumed if engine flags 0x1004 are set; otherwise returns acceptsChar() of the game instance.
     */
    @Override
    public final boolean keyTyped(char character) {
        // Blocked characters are reported as handled.
        return (flags & 0x1004) != 0 ? true : instance.acceptsChar(character);
    }
    // =========================================================================
    // ===== ABSTRACT INTERFACE =================================================
    // =========================================================================

    public abstract int countVisible(Renderer2 canvas);

    public abstract void onStart();

    public abstract void onStateChange(int state);

    public abstract void onAttach(GameContext context);

    public abstract boolean acceptsChar(char c);

    public abstract void onUpdate();

    public abstract void onKeyAction(int key);

    public abstract void onDraw(Renderer2 canvas);

    public abstract void onDetach(GameContext context);

    public abstract int getState();

    public abstract void onOverlay(Renderer2 canvas);

    public abstract boolean isKeyBlocked(int key);

    public abstract void onFinish();

    public abstract void onRestart();

    public abstract int getLastEvent();

    public abstract void onPrepare();

    public abstract void onFlush();

    public abstract void onReset();

    public abstract void onDestroy();

    public abstract void update();

    public abstract void redraw();

}
