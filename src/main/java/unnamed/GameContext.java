package unnamed;

/**
 * Tracks paused/focused state and forwards lifecycle changes to GameBase.
 */
public abstract class GameContext implements com.badlogic.gdx.ApplicationListener {

    // =========================================================================
    // ===== STATE FIELDS =======================================================
    // =========================================================================

    protected boolean running;
    protected boolean paused;  // set on pause, cleared once the game is resumed
    protected boolean focused; // true while the window has focus

    public  String name;
    public  GameCore  app;

    // Groups that hold the same objects as app, under the names the game reads them by.
    public  Services  services;
    public  Host      host;
    public  Files     files;
    public  Tracking  analytics;
    public  Backend   platform;
    public  AdNetworks adNetworks;

    // =========================================================================
    // ===== CONSTRUCTOR ========================================================
    // =========================================================================

    protected GameContext(GameCore app) {
        this.app = app;
        services = new Services(app);
        host = new Host(app);
        files = new Files(app);
        analytics = new Tracking(app);
        platform = new Backend(app);
        adNetworks = new AdNetworks(app);
    }

    /** Ad, purchase and survey services. */
    public static final class Services {
        public final AppodealAds gameSink, billing, videoAd;
        public final AdMobAds feedback, offerWall;
        public final ChartboostAds ads, achievements;
        public final StorageManager pollfish;
        public final GameDialogs dialogs;

        Services(GameCore app) {
            gameSink = billing = videoAd = app.appodeal;
            feedback = offerWall = app.adMob;
            ads = achievements = app.chartboost;
            pollfish = app.storageManager;
            dialogs = app.gameDialogs;
        }
    }

    /** Services the host platform gives the game. */
    public static final class Host {
        public final ParcelDecoder textureLoader;
        public final ThreadHelper timer;
        public final DialogHolder eventSink;
        public final ProgressDialogController gameEvents;
        public final StorageManager rewards;
        public final AnalyticsBridge bridge;

        Host(GameCore app) {
            textureLoader = app.parcelDecoder;
            timer = app.threadHelper;
            eventSink = app.dialogHolder;
            gameEvents = app.progressDialog;
            rewards = app.storageManager;
            bridge = app.eventBridge;
        }
    }

    /** The save file's stream helpers. */
    public static final class Files {
        public final AndroidPlatform storage;

        Files(GameCore app) {
            storage = app.bridge;
        }
    }

    /** The push token and topics. */
    public static final class Tracking {
        public final EventBridge tracker;

        Tracking(GameCore app) {
            tracker = app.eventBridge;
        }
    }

    /** Compression of the cloud save and the store. */
    public static final class Backend {
        public final AndroidPlatform codec;
        public final BillingService billing;

        Backend(GameCore app) {
            codec = app.bridge;
            billing = app.billing;
        }
    }

    /** The ad networks by the names the ad controllers use. */
    public static final class AdNetworks {
        public final AdMobAds admob;
        public final AppodealAds appodeal;
        public final ChartboostAds kongregate;
        public final StorageManager pollfish;

        AdNetworks(GameCore app) {
            admob = app.adMob;
            appodeal = app.appodeal;
            kongregate = app.chartboost;
            pollfish = app.storageManager;
        }
    }

    // =========================================================================
    // ===== STATIC METHODS =====================================================
    // =========================================================================

    /**
     * Sets the lifecycle state to 3, stops the Dispatcher, starts the social service
     * if input flag 0x40 is set, and resets the session client and restarts its worker thread.
     */
    public static void start() {
        // The state changes to 3 before the Dispatcher stops.
        setState(3);
        Dispatcher.stop();
        if ((FeatureFlags.inputFlags & 0x40) != 0) {
            // This reads GameBase.context rather than this, so a context must already be
            // registered.
            GameBase.context.app.chartboost.startSession();
        }
        if (PlayerSession.gameClient != null) {
            PlayerSession.gameClient.reset();
            AdUnit client = PlayerSession.gameClient;
            client.reset();
            // Every call builds and starts a new worker thread and stores it in client.worker.
            client.worker = new Thread(client.new Worker((byte) 0));
            client.worker.start();
        }
    }

    // =========================================================================
    // ===== INSTANCE METHODS ===================================================
    // =========================================================================

    /**
     * Called when the activity returns to foreground. Sets the lifecycle state to 4.
     * Coming from state 5 while focused: disposes the renderer if engine flag 0x20000 is set,
     * otherwise calls GameBase.onResumeGame().
     */
    public final void onResume() {
        // This context becomes the global one before any lifecycle work runs.
        GameBase.context = this;
        setState(4);
        // Only a return from state 5, which onPause sets, does resume work. prevState holds the
        // state from before setState(4).
        if (GameBase.prevState == 5) {
            if ((GameBase.flags & 0x8000) != 0) {
                GameBase.flags |= 0x10000000;
            }
            // While unfocused, resuming is left to setFocused(true), which checks paused.
            if (focused) {
                if ((GameBase.flags & 0x20000) != 0) {
                    Renderer3.dispose();
                } else {
                    GameBase.onResumeGame();
                    // Clearing paused stops setFocused from resuming a second time.
                    paused = false;
                }
            }
        }
    }

    /**
     * Called when the activity moves to background. Sets the lifecycle state to 5.
     * Unless pendingResult is 2: outside WebGL, ticks the ServiceStarter while engine flag
     * 0x4000000 is set, then polls GameBase events and disposes the renderer if unfocused.
     */
    public final void onPause() {
        setState(5);
        // When the last frame result is 2, only the lifecycle state changes.
        if (GameBase.pendingResult != 2) {
            paused = true;
            if (!Platform.isWebGL()) {
                // Blocks the calling thread, ticking ServiceStarter until flag 0x4000000 is
                // cleared. WebGL skips this loop.
                while ((GameBase.flags & 0x4000000) != 0) {
                    ServiceStarter.start();
                }
            }
            GameBase.pollEvents();
            if (!focused) {
                Renderer3.dispose();
            }
        }
    }

    /**
     * Called when the window gains or loses focus. Ignored if pendingResult is 2.
     * Focus gained: resumes the game if the state is at most 4 and the context is paused.
     * Focus lost: disposes the renderer if the state is above 4.
     */
    public final void setFocused(boolean focused) {
        if (GameBase.pendingResult != 2) {
            this.focused = focused;
            if (this.focused) {
                // A state of 4 or less means start or onResume has run.
                if (GameBase.currentState <= 4 && paused) {
                    GameBase.onResumeGame();
                    paused = false;
                }
            } else if (GameBase.currentState > 4) {
                Renderer3.dispose();
            }
        }
    }

    // =========================================================================
    // ===== INTERNAL HELPERS ===================================================
    // =========================================================================

    /** Sets GameBase.currentState, saving the old value in GameBase.prevState. No-op if already in requested state. */
    protected static void setState(int newState) {
        // A repeated request leaves prevState alone, so onResume still sees 5 after a doubled
        // onPause.
        if (GameBase.currentState != newState) {
            GameBase.prevState = GameBase.currentState;
            GameBase.currentState = newState;
        }
    }
}
