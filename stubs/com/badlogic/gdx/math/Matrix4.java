// Stands in for the engine (obfuscated libGDX): a 4x4 float matrix (column major).
package com.badlogic.gdx.math;

public class Matrix4
{
	/** Column major: the element of row r, column c is val[c * 4 + r]. */
	public final float[] val = new float[16];

	public Matrix4()
	{
		idt();
	}

	/** Sets this to the identity. */
	public Matrix4 idt()
	{
		java.util.Arrays.fill(val, 0f);
		val[0] = val[5] = val[10] = val[15] = 1f;
		return this;
	}

	/** Sets this to an orthographic projection of the area (0,0)-(width,height), depth 0..1. */
	public Matrix4 a(float width, float height)
	{
		return setToOrtho(0f, width, 0f, height, 0f, 1f);
	}

	/** Post-multiplies this by a translation. */
	public Matrix4 b(float x, float y)
	{
		Matrix4 t = new Matrix4();
		t.val[12] = x;
		t.val[13] = y;
		return mul(t);
	}

	/** Post-multiplies this by a scale. */
	public Matrix4 a(float x, float y, float z)
	{
		Matrix4 s = new Matrix4();
		s.val[0] = x;
		s.val[5] = y;
		s.val[10] = z;
		return mul(s);
	}

	public Matrix4 setToOrtho(float left, float right, float bottom, float top, float near, float far)
	{
		idt();
		val[0] = 2f / (right - left);
		val[5] = 2f / (top - bottom);
		val[10] = -2f / (far - near);
		val[12] = -(right + left) / (right - left);
		val[13] = -(top + bottom) / (top - bottom);
		val[14] = -(far + near) / (far - near);
		return this;
	}

	public Matrix4 set(Matrix4 other)
	{
		System.arraycopy(other.val, 0, val, 0, 16);
		return this;
	}

	/** this = this * other. */
	public Matrix4 mul(Matrix4 other)
	{
		float[] result = new float[16];
		for (int c = 0; c < 4; c++) {
			for (int r = 0; r < 4; r++) {
				float sum = 0f;
				for (int k = 0; k < 4; k++) {
					sum += val[k * 4 + r] * other.val[c * 4 + k];
				}
				result[c * 4 + r] = sum;
			}
		}
		System.arraycopy(result, 0, val, 0, 16);
		return this;
	}

	/** Transforms the point (x, y, z) with the perspective divide; the result goes into out[0..2]. */
	public void project(float x, float y, float z, float[] out)
	{
		float w = val[3] * x + val[7] * y + val[11] * z + val[15];
		out[0] = (val[0] * x + val[4] * y + val[8] * z + val[12]) / w;
		out[1] = (val[1] * x + val[5] * y + val[9] * z + val[13]) / w;
		out[2] = (val[2] * x + val[6] * y + val[10] * z + val[14]) / w;
	}
}
