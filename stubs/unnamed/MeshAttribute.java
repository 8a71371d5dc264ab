// Stands in for the engine (obfuscated libGDX): one attribute of a mesh vertex.
package unnamed;

public class MeshAttribute
{
	public final int usage;
	public final int numComponents;
	public final String alias;

	public MeshAttribute(int usage, int numComponents, String alias)
	{
		this.usage = usage;
		this.numComponents = numComponents;
		this.alias = alias;
	}
}
