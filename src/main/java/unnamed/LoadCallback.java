package unnamed;

/**
 * Gets PictureCallback results keyed by the id given to its constructor.
 */
public interface LoadCallback
{
    void onFailed(final int p0);
    
    void onUrlReady(final int p0, final String p1);
}
