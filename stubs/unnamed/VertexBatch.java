// Stands in for the engine (obfuscated libGDX): a shape renderer that collects vertices but draws nothing.
package unnamed;

import com.badlogic.gdx.math.Matrix4;

public class VertexBatch
{
	public enum ShapeType
	{
		Line, Filled
	}

	/** Collects vertices of three floats (x, y, packed colour); a flush, which would draw them, empties it. */
	public static final class VertexRenderer
	{
		final float[] vertices = new float[5000 * 3];
		int numVertices;
		private float colorBits;

		public void color(float colorBits)
		{
			this.colorBits = colorBits;
		}

		public void color(float r, float g, float b, float a)
		{
			colorBits = VertexAttributes.toFloatBits((int) (255 * r), (int) (255 * g), (int) (255 * b), (int) (255 * a));
		}

		public void vertex(float x, float y)
		{
			if (numVertices * 3 == vertices.length) {
				flush();
			}
			int i = numVertices * 3;
			vertices[i] = x;
			vertices[i + 1] = y;
			vertices[i + 2] = colorBits;
			numVertices++;
		}

		void flush()
		{
			numVertices = 0;
		}
	}

	public final VertexRenderer vertexRenderer = new VertexRenderer();
	/** The type between begin and end, or null. */
	public ShapeType shapeType;
	public final VertexAttributes color = new VertexAttributes(VertexAttributes.defaultFormat);
	public float lineWidth = 1f;
	public final FloatPoint tmp = new FloatPoint();
	private final Matrix4 projectionMatrix = new Matrix4();
	private boolean matrixDirty;

	public void begin(ShapeType type)
	{
		if (shapeType != null) {
			throw new IllegalStateException("Call end() before beginning a new shape batch.");
		}
		shapeType = type;
		matrixDirty = false;
	}

	public void end()
	{
		vertexRenderer.flush();
		shapeType = null;
	}

	/**
	 * Makes room for newVertices more vertices. A batch of neither the preferred type nor other
	 * is ended and begun again as preferred.
	 */
	public void check(ShapeType preferred, ShapeType other, int newVertices)
	{
		if (shapeType == null) {
			throw new IllegalStateException("begin must be called first.");
		}
		if (shapeType != preferred && shapeType != other) {
			end();
			begin(preferred);
		} else if (matrixDirty) {
			prepare();
		} else if (vertexRenderer.vertices.length / 3 - vertexRenderer.numVertices < newVertices) {
			vertexRenderer.flush();
		}
	}

	/** Puts a projection set during the batch into effect: the vertices so far are flushed under the old one. */
	public void prepare()
	{
		if (matrixDirty) {
			vertexRenderer.flush();
			matrixDirty = false;
		}
	}

	/** An outline (Line) or a filled rectangle in the current colour. */
	public void rect(float x, float y, float width, float height)
	{
		check(ShapeType.Line, ShapeType.Filled, 8);
		float colorBits = color.toFloatBits();
		float x2 = x + width;
		float y2 = y + height;
		float[] points;
		if (shapeType == ShapeType.Line) {
			points = new float[] {x, y, x2, y, x2, y, x2, y2, x2, y2, x, y2, x, y2, x, y};
		} else {
			points = new float[] {x, y, x2, y, x2, y2, x2, y2, x, y2, x, y};
		}
		for (int i = 0; i < points.length; i += 2) {
			vertexRenderer.color(colorBits);
			vertexRenderer.vertex(points[i], points[i + 1]);
		}
	}

	/** Copies the colour. */
	public void setColor(VertexAttributes value)
	{
		color.r = value.r;
		color.g = value.g;
		color.b = value.b;
		color.a = value.a;
	}

	public void setProjectionMatrix(Matrix4 projection)
	{
		projectionMatrix.set(projection);
		matrixDirty = true;
	}

	public void dispose()
	{
		vertexRenderer.flush();
	}
}
