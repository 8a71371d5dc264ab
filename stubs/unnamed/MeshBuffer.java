// Stands in for the engine (obfuscated libGDX): a mesh whose vertices are kept but never drawn.
package unnamed;

public class MeshBuffer
{
	private final float[] vertices;
	private int count;

	/** Room for maxVertices vertices of the attributes. */
	public MeshBuffer(int maxVertices, MeshAttribute[] attributes)
	{
		int floatsPerVertex = 0;
		for (MeshAttribute attribute : attributes) {
			// A packed colour (usage 4) holds its four bytes in one float.
			floatsPerVertex += attribute.usage == 4 ? 1 : attribute.numComponents;
		}
		vertices = new float[maxVertices * floatsPerVertex];
	}

	/** Copies the first count floats of the array. */
	public void setVertices(float[] source, int count)
	{
		if (count > vertices.length) {
			throw new aat("Too many vertices: " + count + " floats, room for " + vertices.length);
		}
		System.arraycopy(source, 0, vertices, 0, count);
		this.count = count;
	}

	/** Draws count vertices as the primitive with the shader (nothing is drawn). */
	public void draw(ShaderProgram shader, int primitiveType, int count)
	{
	}

	public void dispose()
	{
		count = 0;
	}
}
