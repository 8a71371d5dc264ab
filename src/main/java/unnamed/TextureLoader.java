/*
 * Strategy that fills a given TextureRegion from a byte array; TextureRegion.loadBytes hands its
 * bytes to the host's textureLoader.
 */
package unnamed;

public interface TextureLoader
{
    void load(TextureRegion obj_, byte[] data);
}
