/*
 * Owns the static rendering objects and drives each frame. initialize creates the batches, shader,
 * projection, camera and, on WebGL, a frame buffer, then wraps them in the Renderer2 context that
 * later methods share, fixes GL state and sets GameBase flag bits. render runs one game step
 * through GameBase.runFrame and draws with renderOnce. Most platforms go through renderFrame,
 * which sleeps to pace frames; platform 5 skips early steps and can composite a captured frame.
 * processFrame and processFrameLight act on flag bits between frames and may call dispose, which
 * frees the objects and clears context.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;

public final class Renderer3
{
    public static Renderer2 context;
    public static int virtualWidth;
    public static int virtualHeight;
    public static float offsetX;
    public static float offsetY;
    public static float screenWidth;
    public static float screenHeight;
    public static float scaleX;
    public static float scaleY;
    /**
     * lastTime marks when platform 5 last ran a step; frameStart marks when drawing began after
     * that step.
     */
    protected static long lastTime;
    protected static long frameStart;
    protected static OrthoCamera camera;
    private static int pendingCount;
    private static SpriteBatch spriteBatch;
    private static VertexBatch shapeBatch;
    private static VertexAttributes vertexFormat;
    private static ShaderProgram shaderProgram;
    private static Matrix4 projection;
    private static FrameBuffer frameBuffer;
    /**
     * When true the logical canvas stays at 1024x600 and is scaled to the screen; otherwise it
     * matches the screen.
     */
    protected static boolean useVirtualSize = true;

    public static void initialize(GL20 gl)
    {
        frameStart = 0L;
        lastTime = 0L;
        pendingCount = 0;
        NullAnalytics.init();
        vertexFormat = new VertexAttributes(VertexAttributes.defaultFormat);
        spriteBatch = new SpriteBatch();
        shapeBatch = new VertexBatch();
        // The vertex shader multiplies alpha by 255/254, so an incoming alpha of 254/255 reaches
        // 1.0.
        String vertShaderSrc = "attribute vec4 a_position;    \n" +
"attribute vec4 a_color;\n" +
"uniform mat4 u_projTrans;\n" +
"varying vec4 v_color;" +
"void main()                  \n" +
"{                            \n" +
"   v_color = a_color;\n" +
"   v_color.a = v_color.a * (255.0/254.0);\n" +
"   gl_Position =  u_projTrans * a_position;  \n" +
"}                            \n";
        String fragShaderSrc = "#ifdef GL_ES\n" +
"precision mediump float;\n" +
"#endif\n" +
"varying vec4 v_color;\n" +
"void main()                                  \n" +
"{                                            \n" +
"  gl_FragColor = v_color;\n" +
"}";
        ShaderProgram shader = new ShaderProgram(vertShaderSrc, fragShaderSrc);
        // A shader that fails to compile is disposed and null is passed on; dispose checks for
        // that null.
        if (!shader.compiled)
        {
            shader.dispose();
            shader = null;
        }
        shaderProgram = shader;
        projection = new Matrix4();
        camera = new OrthoCamera();
        // Only WebGL gets a frame buffer, and dispose frees it under the same check.
        if (Platform.isWebGL())
        {
            frameBuffer = FrameBuffer.create(Pixmap.Format.RGB565);
        }
        else
        {
            frameBuffer = null;
        }
        context = Renderer2.create(gl, spriteBatch, shapeBatch, vertexFormat, shaderProgram, projection, frameBuffer);
        // Must come before the next lines, which read the GlState.glContext set here from
        // context.gl.
        TextureRegion.bindContext(context);
        if (GlState.glContext == null)
        {
            GlState.glVersion = null;
        }
        else
        {
            // Despite the field name, this stores the lowercased GL_RENDERER string.
            String glVer = GlState.glContext.glGetString(GL20.GL_RENDERER);
            glVer = glVer.toLowerCase();
            GlState.glVersion = glVer;
        }
        updateViewport();
        projection.a(1024.0F, 600.0F);
        projection.b(0.0F, 600.0F);
        projection.a(1.0F, -1.0F, 0.0F);
        camera.up.a(0.0F, -1.0F, 0.0F);
        camera.direction.a(0.0F, 0.0F, 1.0F);
        camera.position.a(camera.zoom * 1024.0F / 2.0F, camera.zoom * 600.0F / 2.0F, 0.0F);
        // The viewport matches the fixed 1024x600 canvas that updateViewport scales against.
        camera.viewportWidth = 1024.0F;
        camera.viewportHeight = 600.0F;
        camera.update();
        camera.update();
        // Culling, dithering, polygon offset, alpha-to-coverage, scissor, stencil and depth tests
        // are turned off; only blending stays on.
        gl.glDisable(GL20.GL_CULL_FACE);
        gl.glDisable(GL20.GL_DITHER);
        gl.glDisable(GL20.GL_POLYGON_OFFSET_FILL);
        gl.glDisable(GL20.GL_SAMPLE_ALPHA_TO_COVERAGE);
        gl.glDisable(GL20.GL_SCISSOR_TEST);
        gl.glDisable(GL20.GL_STENCIL_TEST);
        gl.glDisable(GL20.GL_DEPTH_TEST);
        gl.glEnable(GL20.GL_BLEND);
        // GL_ONE as the source factor expects colors with alpha already multiplied in; the other
        // branch is plain alpha blending.
        if (Platform.initialized)
        {
            gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
        else
        {
            gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
        // A set bit 0x10000000 is consumed along with pauseMask bits 0x4 and 0x8. Otherwise bits
        // 0x20000000 and 0x800000 are set, plus 0x08000000 when not on WebGL, and bits 0x02000000
        // and 0x8000 are cleared. These are the bits processFrame tests, so a following
        // processFrame call runs onReset and, when not on WebGL, also the GameServices resume and
        // finish calls.
        if ((GameBase.flags & 0x10000000) != 0)
        {
            TextureRegion.destroyHook();
            GameBase.flags &= ~0x10000000;
            GameBase.pauseMask &= ~0xc;
        }
        else
        {
            if (Platform.isWebGL())
            {
                GameBase.flags |= 0x20800000;
            }
            else
            {
                GameBase.flags |= 0x28800000;
            }
            GameBase.flags &= ~0x02008000;
        }
    }

    public static void render(GL20 gl)
    {
        // Platforms 0-4 and 6 pace frames in renderFrame by sleeping; platform 5 skips steps that
        // come too early instead; any other value does nothing.
        switch (Platform.platform)
        {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 6:
            renderFrame();
            break;
        case 5:
            // Bit 0x4000000 stays set while the frame runs. Each exit from this case clears it;
            // the early exits use the mask 0x24000000, which also clears 0x20000000.
            GameBase.flags |= 0x4000000;
            long now = AppUtils.currentTimeMillis();
            boolean skip = false;
            long diff = now - lastTime;
            // targetFps is compared with milliseconds, so it acts as a minimum step interval: with
            // 16, lastTime 1000 and now 1010 the step is skipped but drawing still happens.
            // lastTime only moves when a step runs.
            if (diff < GameBase.targetFps)
            {
                skip = true;
            }
            else
            {
                lastTime = now;
            }
            GameBase.frameTick++;
            // If bit 0x2000000 or 0x1000 is set, no step runs and nothing is drawn; with 0x2000000
            // pending events are polled, the game is stopped and storage is committed.
            if ((GameBase.flags & 0x2001000) != 0)
            {
                boolean saveData = (GameBase.flags & 0x2000000) != 0;
                if (saveData)
                {
                    AppUtils.pollEvents();
                    GameBase.stopGame();
                    AppUtils.commitStorage();
                }
                GameBase.flags &= ~0x24000000;
                break;
            }
            if (!skip)
            {
                // A true result stops the game and commits storage without drawing this frame.
                boolean paused = GameBase.runFrame();
                if (paused)
                {
                    GameBase.flags &= ~0x24000000;
                    GameBase.stopGame();
                    AppUtils.commitStorage();
                    break;
                }
            }
            long frameTime = AppUtils.currentTimeMillis();
            // startTime receives how long the step took, not a timestamp; frameStart becomes the
            // start of drawing for endTime below.
            GameBase.startTime = frameTime - now;
            frameStart = frameTime;
            if ((GameBase.flags & 0x400002) != 0)
            {
                // Bit 2 requests a capture: the scene is drawn once into frameBuffer, then bit 2
                // is traded for 0x400000. While 0x400000 stays set, each frame reuses that texture
                // instead of redrawing the scene.
                if ((GameBase.flags & 2) != 0)
                {
                    frameBuffer.begin();
                    renderOnce(context);
                    Viewport.apply(Gdx.graphics.d(), Gdx.graphics.e());
                    GameBase.flags &= ~2;
                    GameBase.flags |= 0x400000;
                }
                Renderer2.setMode(context, 1, 0, false);
                spriteBatch.setProjectionMatrix(camera.combined);
                shapeBatch.setProjectionMatrix(camera.combined);
                gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                SpriteBatch b = spriteBatch;
                Texture tex = (Texture) frameBuffer.getColorTexture();
                float w = tex.getWidth();
                float h = tex.getHeight();
                // Nothing here calls begin on the batch, so it must already be drawing at this
                // point.
                if (!b.drawing)
                {
                    throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
                }
                float[] vertices = b.vertices;
                Texture texture = tex;
                // A different texture is switched in through setTexture; with the same texture, a
                // full vertex array is flushed first.
                if (texture != b.lastTexture)
                {
                    b.setTexture(texture);
                }
                else if (b.vertexIndex == vertices.length)
                {
                    b.flush();
                }
                // Draw the frame buffer texture as a full quad (x, y, color, u, v per vertex)
                float x2 = 0.0F + w;
                float y2 = 0.0F + h;
                float color = b.colorBits;
                int idx = b.vertexIndex;
                // Each vertex is x, y, packed color, u, v. For a 1024x600 texture the corners are
                // (0,0) with v 1, (0,600) with v 0, (1024,600) with v 0 and (1024,0) with v 1,
                // which flips the image vertically.
                vertices[idx] = 0.0F;
                vertices[idx + 1] = 0.0F;
                vertices[idx + 2] = color;
                vertices[idx + 3] = 0.0F;
                vertices[idx + 4] = 1.0F;
                idx = idx + 5;
                vertices[idx] = 0.0F;
                vertices[idx + 1] = y2;
                vertices[idx + 2] = color;
                vertices[idx + 3] = 0.0F;
                vertices[idx + 4] = 0.0F;
                idx = idx + 5;
                vertices[idx] = x2;
                vertices[idx + 1] = y2;
                vertices[idx + 2] = color;
                vertices[idx + 3] = 1.0F;
                vertices[idx + 4] = 0.0F;
                idx = idx + 5;
                vertices[idx] = x2;
                vertices[idx + 1] = 0.0F;
                vertices[idx + 2] = color;
                vertices[idx + 3] = 1.0F;
                vertices[idx + 4] = 1.0F;
                idx = idx + 5;
                b.vertexIndex = idx;
                // The overlay is drawn over the captured image, and then the mode is reset.
                GameBase.instance.onOverlay(context);
                Renderer2.resetMode(context);
            }
            else
            {
                // Otherwise the scene is drawn fresh, except while bit 0x20000000 is set.
                if ((GameBase.flags & 0x20000000) == 0)
                {
                    renderOnce(context);
                }
            }
            now = AppUtils.currentTimeMillis();
            diff = now - frameStart;
            // endTime is the drawing time in milliseconds, measured from frameStart.
            GameBase.endTime = diff;
            GameBase.flags &= ~0x04000000;
            break;
        default:
            break;
        } // end of switch
    }

    /**
     * Same step and stop handling as platform 5 in render, but each call runs a step and then
     * sleeps out what remains of targetFps.
     */
    private static void renderFrame()
    {
        GameBase.flags |= 0x4000000;
        long now = AppUtils.currentTimeMillis();
        GameBase.frameTick++;
        if ((GameBase.flags & 0x2001000) != 0)
        {
            boolean saveData = (GameBase.flags & 0x2000000) != 0;
            if (saveData)
            {
                AppUtils.pollEvents();
                GameBase.stopGame();
                AppUtils.commitStorage();
            }
            GameBase.flags &= ~0x24000000;
        }
        else
        {
            boolean paused = GameBase.runFrame();
            if (paused)
            {
                GameBase.flags &= ~0x24000000;
                GameBase.stopGame();
                AppUtils.commitStorage();
            }
            else
            {
                // While bit 0x20000000 is set only the overlay is drawn, with no clear before it.
                if ((GameBase.flags & 0x20000000) == 0)
                {
                    renderOnce(context);
                }
                else
                {
                    spriteBatch.setProjectionMatrix(camera.combined);
                    shapeBatch.setProjectionMatrix(camera.combined);
                    GameBase.instance.onOverlay(context);
                    Renderer2.resetMode(context);
                }
                long diff = AppUtils.currentTimeMillis() - now;
                // A zero duration counts as 1 ms; with targetFps 33 and a 10 ms step plus draw,
                // delay(23) is called.
                if (diff == 0)
                {
                    diff = 1;
                }
                // Wait out the rest of the frame time
                if (diff < GameBase.targetFps)
                {
                    long waitTime = GameBase.targetFps - diff;
                    GameBase.context.host.timer.delay(waitTime);
                }
                GameBase.flags &= ~0x04000000;
            }
        }
    }

    /**
     * Does nothing until initialize has set context. It clears color and depth, calls onDraw and
     * clears bit 0x40 only when countVisible returns 0, and always resets the mode.
     */
    private static void renderOnce(Renderer2 ctx_)
    {
        if (context != null)
        {
            spriteBatch.setProjectionMatrix(camera.combined);
            shapeBatch.setProjectionMatrix(camera.combined);
            GL20 gl = ctx_.gl;
            gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            if (GameBase.instance.countVisible(ctx_) == 0)
            {
                GameBase.instance.onDraw(ctx_);
                GameBase.flags &= ~0x40;
            }
            Renderer2.resetMode(ctx_);
        }
    }

    /**
     * Returns at once if context is null, so repeat calls do nothing, or while bit 0x20000000 is
     * set; processFrame clears that bit before its dispose call, otherwise that call would return
     * at once.
     */
    public static void dispose()
    {
        if (context == null)
        {
            return;
        }
        if ((GameBase.flags & 0x20000000) != 0)
        {
            return;
        }
        // The game is paused and GlState.glContext is cleared before any GL object is freed.
        GameBase.onPauseGame();
        TextureRegion.pauseHook();
        TextureRegion.bindContext(null);
        GlState.glVersion = null;
        Renderer2.begin();
        if (spriteBatch != null)
        {
            spriteBatch.dispose();
            spriteBatch = null;
            shapeBatch.dispose();
            shapeBatch = null;
            vertexFormat = null;
            if (shaderProgram != null)
            {
                shaderProgram.dispose();
            }
            shaderProgram = null;
            projection = null;
            if (Platform.isWebGL())
            {
                frameBuffer.dispose();
                frameBuffer = null;
            }
        }
        context = null;
    }

    /**
     * Offsets are always 0. With useVirtualSize, a 2048x1200 screen gives scale 2.0 on both axes
     * and the virtual size stays 1024x600; otherwise the scale is 1 and the virtual size is the
     * screen size truncated to int.
     */
    public static void updateViewport()
    {
        offsetX = 0;
        offsetY = 0;
        screenWidth = Gdx.graphics.b();
        screenHeight = Gdx.graphics.c();
        if (useVirtualSize)
        {
            float scaledWidth = screenWidth / 1024.0F;
            float scaledHeight = screenHeight / 600.0F;
            scaleX = scaledWidth;
            scaleY = scaledHeight;
        }
        else
        {
            scaleX = 1;
            scaleY = 1;
        }
        if (useVirtualSize)
        {
            virtualWidth = 1024;
            virtualHeight = 600;
        }
        else
        {
            virtualWidth = (int) screenWidth;
            virtualHeight = (int) screenHeight;
        }
    }

    /**
     * Acts only while bit 0x20000000 is set and returns 0 otherwise. Calls run in a fixed order:
     * resume, onReset, the key check, finish, onDestroy. With bit 0x2000000 it returns 1 with
     * stopReason 3 and leaves 0x20000000 set, so later calls repeat the sequence. Otherwise it
     * collects garbage, turns 0x800000 into 0x8000, clears 0x20000000 and, when currentState is 5
     * or more, disposes and returns 4.
     */
    public static int processFrame()
    {
        int result = 0;
        if ((GameBase.flags & 0x20000000) != 0)
        {
            if ((GameBase.flags & 0x8000000) != 0)
            {
                GameServices.resume();
            }
            if ((GameBase.flags & 0x800000) != 0)
            {
                GameBase.instance.onReset();
                GameBase.stopReason = 2;
            }
            if ((GameBase.flags & 0x2000000) == 0)
            {
                // The result is ignored here, unlike in processFrameLight.
                GameBase.instance.isKeyBlocked(GameBase.frameIndex);
            }
            if ((GameBase.flags & 0x8000000) != 0)
            {
                GameBase.flags &= ~0x8000000;
                GameServices.finish();
            }
            if ((GameBase.flags & 0x2000000) == 0)
            {
                GameBase.instance.onDestroy();
            }
            if ((GameBase.flags & 0x2000000) != 0)
            {
                GameBase.stopReason = 3;
                GameBase.flags &= ~0x800000;
                result = 1;
            }
            else
            {
                AppUtils.collectGarbage();
                if ((GameBase.flags & 0x800000) != 0)
                {
                    GameBase.flags |= 0x8000;
                    GameBase.flags &= ~0x800000;
                }
                GameBase.flags &= ~0x20000000;
                if (GameBase.currentState >= 5)
                {
                    dispose();
                    result = 4;
                }
            }
        }
        return result;
    }

    /**
     * Same sequence without GameServices calls; bit 0x08000000 is only cleared, and onReset sets
     * 0x8000 at once. A true isKeyBlocked returns 3 before onDestroy and leaves 0x20000000 set, so
     * the next call retries. The result-1 path keeps 0x800000 set.
     */
    public static int processFrameLight()
    {
        int result = 0;
        if ((GameBase.flags & 0x20000000) != 0)
        {
            if ((GameBase.flags & 0x800000) != 0)
            {
                GameBase.instance.onReset();
                GameBase.stopReason = 2;
                GameBase.flags |= 0x8000;
            }
            if ((GameBase.flags & 0x2000000) == 0)
            {
                boolean blocked = GameBase.instance.isKeyBlocked(GameBase.frameIndex);
                if (blocked)
                {
                    GameBase.flags &= ~0x800000;
                    return 3;
                }
                GameBase.flags &= ~0x800000;
            }
            if ((GameBase.flags & 0x8000000) != 0)
            {
                GameBase.flags &= ~0x8000000;
            }
            if ((GameBase.flags & 0x2000000) == 0)
            {
                GameBase.instance.onDestroy();
            }
            if ((GameBase.flags & 0x2000000) != 0)
            {
                GameBase.stopReason = 3;
                result = 1;
            }
            else
            {
                AppUtils.collectGarbage();
                GameBase.flags &= ~0x20000000;
                if (GameBase.currentState >= 5)
                {
                    dispose();
                    result = 4;
                }
            }
        }
        return result;
    }

    public static boolean isVirtual()
    {
        return useVirtualSize;
    }
}
