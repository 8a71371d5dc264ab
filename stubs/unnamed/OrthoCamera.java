// Stands in for the engine (obfuscated libGDX): an orthographic camera.
package unnamed;

import com.badlogic.gdx.math.Matrix4;

public class OrthoCamera
{
	/** A 3D vector. */
	public static final class Vector3
	{
		public float x;
		public float y;
		public float z;

		Vector3(float x, float y, float z)
		{
			a(x, y, z);
		}

		/** Sets the components. */
		public Vector3 a(float x, float y, float z)
		{
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}
	}

	public final Vector3 position = new Vector3(0f, 0f, 0f);
	public final Vector3 direction = new Vector3(0f, 0f, -1f);
	public final Vector3 up = new Vector3(0f, 1f, 0f);
	public float zoom = 1f;
	public float viewportWidth;
	public float viewportHeight;
	public float near = 0f;
	public float far = 100f;
	/** projection * view, set by update. */
	public final Matrix4 combined = new Matrix4();

	/** Recomputes combined from the viewport, zoom, position, direction and up. */
	public void update()
	{
		Matrix4 projection = new Matrix4().setToOrtho(zoom * -viewportWidth / 2f, zoom * viewportWidth / 2f,
				zoom * -viewportHeight / 2f, zoom * viewportHeight / 2f, near, far);
		float[] f = normalize(direction.x, direction.y, direction.z);
		float[] s = normalize(f[1] * up.z - f[2] * up.y, f[2] * up.x - f[0] * up.z, f[0] * up.y - f[1] * up.x);
		float[] u = normalize(s[1] * f[2] - s[2] * f[1], s[2] * f[0] - s[0] * f[2], s[0] * f[1] - s[1] * f[0]);
		Matrix4 view = new Matrix4();
		for (int i = 0; i < 3; i++) {
			view.val[i * 4] = s[i];
			view.val[i * 4 + 1] = u[i];
			view.val[i * 4 + 2] = -f[i];
		}
		Matrix4 translation = new Matrix4();
		translation.val[12] = -position.x;
		translation.val[13] = -position.y;
		translation.val[14] = -position.z;
		view.mul(translation);
		// Only combined is updated here, unlike libGDX's OrthographicCamera.update, which also
		// refreshes its inverse projection-view matrix and view frustum.
		combined.set(projection).mul(view);
	}

	private static float[] normalize(float x, float y, float z)
	{
		float length = (float) Math.sqrt(x * x + y * y + z * z);
		if (length == 0f) {
			return new float[] {x, y, z};
		}
		return new float[] {x / length, y / length, z / length};
	}
}
