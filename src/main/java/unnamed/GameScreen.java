/*
 * Drives the app lifecycle around GameBase. initialize wires in an input handler, starts the game
 * and arms firstFrame. The first onResize finishes start-up, and later resizes resume or restart
 * rendering. pause and resume pass state codes to GameContext.setState, and render applies pending
 * pause or resume requests from GameBase.flags before drawing each frame. On mobile, running2,
 * resumed and sameSize hold back a restart until a resize reports the size seen at start-up.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

public final class GameScreen extends GameContext implements Touchable, ResourceNames, AppCallbacks, Lifecycle {
    private boolean paused3;
    private boolean running2;
    private boolean firstFrame;
    private boolean resumed;
    private int width;
    private int height;
    private boolean sameSize;
    private GameScreen2 inputHandler;

    public GameScreen(GameCore aGame) {

        super(aGame);

        name = aGame.bridge.activity.getPackageName();
    }

    @Override
    public final void initialize() {

        // GameScreen2 receives input and is also published as GameBase.instance, which dispose
        // detaches and clears.
        inputHandler = new GameScreen2(this);
        (Gdx.input).a(inputHandler);
        (Gdx.input).a();
        (Gdx.input).c();

        GameBase.instance = inputHandler;

        GameBase.instance.onAttach(this);
        focused = false;
        paused = false;
        running = false;

        // State 1 is set before GameBase.init and the billing connect; resume later uses 2, pause
        // 6 and dispose 7.
        GameContext.setState(1);
        GameBase.init();
        GameBase.context.app.billing.connect();

        start();

        firstFrame = true;
        paused3 = false;
        running2 = false;

        resumed = false;
    }

    @Override
    public final void onResize(int aWidth, int aHeight) {

        // The first resize finishes start-up and stores the size that later mobile resizes are
        // compared against.
        if (firstFrame) {
            onResume();
            Renderer3.initialize(Gdx.gl);
            width = aWidth;
            height = aHeight;
            setFocused(true);
            firstFrame = false;
        } else if (Platform.isMobile()) {
            // For example, starting at 1080x1920 and resizing to 1920x1080 leaves sameSize false,
            // so resume skips the restart until the size matches again.
            sameSize = width == aWidth && height == aHeight;
            if (!running2 && resumed) {
                resume();
            }
        } else {
            // On other platforms every later resize restarts rendering with a full pause followed
            // by a resume.
            pause();
            resume();
        }
    }

    @Override
    public final void pause() {
        resumed = false;
        running2 = false;
        onPause();
        setFocused(false);
        FeatureGate.flush();
        // Audio is paused only when input flag 0x80 is set.
        if ((FeatureFlags.inputFlags & 0x80) != 0) {
            GameBase.context.app.adMob.pause();
        }
        GameContext.setState(6);
        Dispatcher.pause();
        AppUtils.collectGarbage();
        paused3 = true;
    }

    @Override
    public final void dispose() {
        // While running is set, only the queue is flushed and the teardown is skipped.
        if (running) {
            AppUtils.flushQueue();
        } else {
            GameContext.setState(7);
            GameBase.dispose();
            GameBase.context.app.billing.disconnect();
            GameBase.instance.onDetach(this);
            GameBase.instance = null;
            AppUtils.flushQueue();
        }
    }

    @Override
    public final void resume() {
        // On mobile the restart runs only once the sizes match; resumed is set either way, so a
        // later onResize can retry it.
        if ((sameSize) || !Platform.isMobile()) {
            AppUtils.collectGarbage();
            GameContext.setState(2);
            GameBase.flags |= 0x10000000;
            start();
            onResume();
            Renderer3.initialize(Gdx.gl);
            setFocused(true);
            running2 = true;
        }
        resumed = true;
        paused3 = false;
    }

    @Override
    public final void render() {

        // A pause request (0x80) wins over a resume request (1) in the same frame; the resume bit
        // stays set and is handled on the next frame.
        if ((GameBase.flags & 0x80) != 0) {
            GameBase.onPauseGame();
            GameBase.flags &= ~0x80;
        } else if ((GameBase.flags & 1) != 0) {
            GameBase.onResumeGame();
            GameBase.flags &= ~1;
        }

        Renderer3.render(Gdx.gl);
    }
}
