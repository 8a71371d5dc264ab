// Stands in for the engine (obfuscated libGDX): the stack of scissor rectangles (nothing is drawn, so
// the rectangles clip nothing).
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;
import java.util.List;

public final class ClipStack
{
	private static final List<ClipRect> stack = new ArrayList<ClipRect>();

	private ClipStack()
	{
	}

	/** The screen rectangle of area drawn with the batch transform under the camera, into scissor. */
	public static void calculate(OrthoCamera camera, Matrix4 batchTransform, ClipRect area, ClipRect scissor)
	{
		float[] corner1 = toScreen(camera, batchTransform, area.x, area.y);
		float[] corner2 = toScreen(camera, batchTransform, area.x + area.width, area.y + area.height);
		scissor.x = corner1[0];
		scissor.y = corner1[1];
		scissor.width = corner2[0] - corner1[0];
		scissor.height = corner2[1] - corner1[1];
	}

	private static float[] toScreen(OrthoCamera camera, Matrix4 batchTransform, float x, float y)
	{
		float[] p = new float[3];
		batchTransform.project(x, y, 0f, p);
		camera.combined.project(p[0], p[1], p[2], p);
		p[0] = Gdx.graphics.b() * (p[0] + 1f) / 2f;
		p[1] = Gdx.graphics.c() * (p[1] + 1f) / 2f;
		return p;
	}

	/** Pushes the rectangle, cut to the one on top of the stack. */
	public static void push(ClipRect scissor)
	{
		ClipRect rect = new ClipRect();
		rect.x = Math.min(scissor.x, scissor.x + scissor.width);
		rect.y = Math.min(scissor.y, scissor.y + scissor.height);
		rect.width = Math.abs(scissor.width);
		rect.height = Math.abs(scissor.height);
		if (!stack.isEmpty()) {
			ClipRect top = stack.get(stack.size() - 1);
			float x1 = Math.max(rect.x, top.x);
			float y1 = Math.max(rect.y, top.y);
			float x2 = Math.min(rect.x + rect.width, top.x + top.width);
			float y2 = Math.min(rect.y + rect.height, top.y + top.height);
			rect.x = x1;
			rect.y = y1;
			rect.width = Math.max(0f, x2 - x1);
			rect.height = Math.max(0f, y2 - y1);
		}
		stack.add(rect);
	}

	/** Pops the top rectangle. */
	public static void pop()
	{
		if (!stack.isEmpty()) {
			stack.remove(stack.size() - 1);
		}
	}
}
