// Stands in for the engine (obfuscated libGDX): an off-screen frame buffer of the screen's size (draws nothing).
package unnamed;

import com.badlogic.gdx.Gdx;

public class FrameBuffer
{
	private final Texture colorTexture;

	private FrameBuffer(Pixmap.Format format)
	{
		Pixmap pixmap = new Pixmap(Gdx.graphics.b(), Gdx.graphics.c(), format);
		colorTexture = new Texture(pixmap);
		pixmap.dispose();
	}

	public static FrameBuffer create(Pixmap.Format format)
	{
		return new FrameBuffer(format);
	}

	/** Draws go to this buffer from now on (none are made). */
	public void begin()
	{
	}

	public Texture getColorTexture()
	{
		return colorTexture;
	}

	public void dispose()
	{
		colorTexture.dispose();
	}
}
