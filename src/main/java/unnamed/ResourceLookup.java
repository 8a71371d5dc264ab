/*
 * ResourceReader reaches loadChunk and lookupObjectAt through GameBase.context.app.resources.
 */
package unnamed;

public interface ResourceLookup
{

	Object loadIndexFile(String chunkName);

	Object lookupObjectAt(String name, int index);

	TextureRegion loadChunk(int resourceId);

}
