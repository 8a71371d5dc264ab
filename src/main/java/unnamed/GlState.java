/*
 * Shared GL context, default depth and renderer string; resetState restores renderer defaults,
 * depth -5 and no size doubling.
 */
package unnamed;

public final class GlState
{
    public static GL20 glContext;
    protected static float defaultZ;
    public static String glVersion;

    public static void resetState()
    {
        Renderer2.init();
        defaultZ = -5.0F;
        TextureRegion.disable();
    }
}
