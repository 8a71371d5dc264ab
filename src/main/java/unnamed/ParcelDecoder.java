package unnamed;

public final class ParcelDecoder
		implements TextureLoader
{
	@Override
	public final void load(TextureRegion texReg, byte[] texBytes)
	{
		// The pixmap is disposed right after loadPixmap, so the region must not keep using it.
		Pixmap pixmap = new Pixmap(texBytes, texBytes.length);
		TextureRegion.loadPixmap(texReg, pixmap);
		pixmap.dispose();
	}
}
