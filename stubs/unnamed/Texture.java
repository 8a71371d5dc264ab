// Stands in for the engine (obfuscated libGDX): a texture (nothing is uploaded, as nothing is drawn).
package unnamed;

public class Texture
{
	public enum Filter
	{
		Linear
	}

	public enum Wrap
	{
		ClampToEdge
	}

	private final int width;
	private final int height;
	private Filter minFilter;
	private Filter magFilter;
	private Wrap uWrap;
	private Wrap vWrap;

	/** A texture of the pixmap's size; the pixmap is not kept. */
	public Texture(Pixmap pixmap)
	{
		width = pixmap.size.width;
		height = pixmap.size.height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setFilter(Filter minFilter, Filter magFilter)
	{
		this.minFilter = minFilter;
		this.magFilter = magFilter;
	}

	public void setWrap(Wrap u, Wrap v)
	{
		uWrap = u;
		vWrap = v;
	}

	public void dispose()
	{
	}
}
