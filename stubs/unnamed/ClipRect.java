// Stands in for the engine (obfuscated libGDX): a rectangle.
package unnamed;

public class ClipRect
{
	public float x;
	public float y;
	public float width;
	public float height;
}
