// Stands in for the engine (obfuscated libGDX): a 2D vector.
package unnamed;

public class FloatPoint
{
	public float x;
	public float y;
}
