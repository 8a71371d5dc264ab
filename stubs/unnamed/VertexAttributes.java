// Stands in for the engine (obfuscated libGDX): an RGBA colour with components 0..1.
package unnamed;

public class VertexAttributes
{
	/** Opaque white. */
	public static final VertexAttributes defaultFormat = new VertexAttributes(1f, 1f, 1f, 1f);

	public float r;
	public float g;
	public float b;
	public float a;

	public VertexAttributes()
	{
	}

	public VertexAttributes(VertexAttributes color)
	{
		this(color.r, color.g, color.b, color.a);
	}

	private VertexAttributes(float r, float g, float b, float a)
	{
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	/** The colour packed as ABGR into a float; the lowest alpha bit is dropped so the float is never a NaN. */
	public float toFloatBits()
	{
		return toFloatBits((int) (255 * r), (int) (255 * g), (int) (255 * b), (int) (255 * a));
	}

	/** The components 0..255 packed as ABGR into a float, as toFloatBits(). */
	public static float toFloatBits(int r, int g, int b, int a)
	{
		int bits = (a << 24) | (b << 16) | (g << 8) | r;
		return Float.intBitsToFloat(bits & 0xfeffffff);
	}

	/** Sets the colour from an ARGB int. */
	public static void setArgb(VertexAttributes color, int argb)
	{
		color.a = ((argb >>> 24) & 0xff) / 255f;
		color.r = ((argb >>> 16) & 0xff) / 255f;
		color.g = ((argb >>> 8) & 0xff) / 255f;
		color.b = (argb & 0xff) / 255f;
	}
}
