package unnamed;

/**
 * Tracks paused/focused state and forwards lifecycle changes to GameBase.
 */
public class GameContext {

    // =========================================================================
    // ===== STATE FIELDS =======================================================
    // =========================================================================

    protected boolean running;
    protected boolean paused;  // set on pause, cleared once the game is resumed
    protected boolean focused; // true while the window has focus

    public  String name;
    public  GameApp   app;

    // =========================================================================
    // ===== CONSTRUCTOR ========================================================
    // =========================================================================

    protected GameContext(GameApp app) {
        this.app = app;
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
            GameBase.context.app.social.start();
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
                    ServiceStarter.tick();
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
