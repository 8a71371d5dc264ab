/*
 * Turns packed resource data into TextureRegion objects or raw bytes. loadChunk reads a sprite at
 * an offset through the inherited readSprite and feeds its byte chunks into a new region, while
 * the other two loaders read whole files through Gdx.files.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

public final class ResourceLoader
		extends ResourceReader
		implements ResourceLookup
{
	/**
	 * The loader keeps no state beyond the current read, so there is nothing to set up.
	 */
	public final void init()
	{
	}

	/**
	 * Nothing is held between reads, so there is nothing to free.
	 */
	public final void dispose()
	{
	}

	@Override
	public final TextureRegion loadChunk(int offset)
	{
		// Cleared before readSprite so the value copied onto the region reflects only this read,
		// and cleared again afterwards so the next call starts from false.
		this.hasCompressedFlag = false;
		Object[] chunks = readSprite(offset);
		if (chunks == null) {
			// A failed read sets bit 33554432 (0x2000000) in the shared GameBase.flags and returns
			// null.
			GameBase.flags |= 33554432;
			return null;
		}
		TextureRegion texReg = new TextureRegion(offset);
		TextureRegion.clearFlag16(texReg);
		TextureRegion.setFlag(texReg, this.hasCompressedFlag);
		this.hasCompressedFlag = false;
		// Chunks load in array order, null slots are skipped, and each slot is nulled after use.
		for (int i = 0; i < chunks.length; i++) {
			if (chunks[i] != null)
			{
				TextureRegion.loadBytes(texReg, (byte[]) chunks[i]);
				chunks[i] = null;
			}
		}
		return texReg;
	}

	@Override
	public final Object loadIndexFile(String filename)
	{
		byte[] fileBytes = Gdx.files.a("res/raw/" + filename).readBytes();
		// Regions built from whole files get id -1 instead of an offset.
		TextureRegion localTextureRegion = new TextureRegion(-1);
		TextureRegion.clearFlag16(localTextureRegion);
		TextureRegion.loadBytes(localTextureRegion, fileBytes);
		return localTextureRegion;
	}

	@Override
	public final Object lookupObjectAt(String filename, int type)
	{
		byte[] fileBytes = Gdx.files.a(filename).readBytes();
		Object resource;
		// Only type 4 yields a TextureRegion; every other type returns the file bytes as read.
		if (type == 4) {
			TextureRegion texReg = new TextureRegion(-1);
			resource = texReg;
			TextureRegion.clearFlag16(texReg);
			TextureRegion.loadBytes(texReg, fileBytes);
		}
		else
		{
			resource = fileBytes;
		}
		return resource;
	}
}
