// Stands in for the engine (obfuscated libGDX): a sprite batch that fills its vertex array but draws nothing.
package unnamed;

import com.badlogic.gdx.math.Matrix4;

/**
 * Each sprite is a quad of four vertices of five floats (x, y, packed colour, u, v). A flush,
 * which would draw the quads, only empties the array.
 */
public class SpriteBatch
{
	private static final int MAX_SPRITES = 1000;

	public final float[] vertices = new float[MAX_SPRITES * 20];
	public int vertexIndex;
	public Texture lastTexture;
	public boolean drawing;
	/** The packed tint of the next sprites (opaque white to start with). */
	public float colorBits = VertexAttributes.defaultFormat.toFloatBits();
	public final Matrix4 transformMatrix = new Matrix4();
	private final Matrix4 projectionMatrix = new Matrix4();

	public void begin()
	{
		if (drawing) {
			throw new IllegalStateException("SpriteBatch.end must be called before begin.");
		}
		drawing = true;
	}

	public void end()
	{
		if (!drawing) {
			throw new IllegalStateException("SpriteBatch.begin must be called before end.");
		}
		flush();
		lastTexture = null;
		drawing = false;
	}

	/** Draws the quads collected so far (nothing is drawn) and empties the array. */
	public void flush()
	{
		vertexIndex = 0;
	}

	/** Flushes, then takes the texture for the next quads. */
	public void setTexture(Texture texture)
	{
		flush();
		lastTexture = texture;
	}

	public void setProjectionMatrix(Matrix4 projection)
	{
		if (drawing) {
			flush();
		}
		projectionMatrix.set(projection);
	}

	/**
	 * Adds a quad for the source rectangle of the texture, placed at (x, y), scaled and rotated
	 * (degrees) around (x + originX, y + originY).
	 */
	public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight,
			boolean flipX, boolean flipY)
	{
		if (!drawing) {
			throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
		}
		if (texture != lastTexture) {
			setTexture(texture);
		} else if (vertexIndex == vertices.length) {
			flush();
		}
		float worldOriginX = x + originX;
		float worldOriginY = y + originY;
		float[] cornersX = {-originX, -originX, width - originX, width - originX};
		float[] cornersY = {-originY, height - originY, height - originY, -originY};
		float cos = (float) Math.cos(Math.toRadians(rotation));
		float sin = (float) Math.sin(Math.toRadians(rotation));
		float u = (float) srcX / texture.getWidth();
		float v = (float) (srcY + srcHeight) / texture.getHeight();
		float u2 = (float) (srcX + srcWidth) / texture.getWidth();
		float v2 = (float) srcY / texture.getHeight();
		if (flipX) {
			float swap = u;
			u = u2;
			u2 = swap;
		}
		if (flipY) {
			float swap = v;
			v = v2;
			v2 = swap;
		}
		float[] us = {u, u, u2, u2};
		float[] vs = {v, v2, v2, v};
		for (int i = 0; i < 4; i++) {
			float px = cornersX[i] * scaleX;
			float py = cornersY[i] * scaleY;
			vertices[vertexIndex++] = cos * px - sin * py + worldOriginX;
			vertices[vertexIndex++] = sin * px + cos * py + worldOriginY;
			vertices[vertexIndex++] = colorBits;
			vertices[vertexIndex++] = us[i];
			vertices[vertexIndex++] = vs[i];
		}
	}

	public void dispose()
	{
		vertexIndex = 0;
		lastTexture = null;
	}
}
