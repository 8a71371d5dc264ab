// Stands in for the engine (obfuscated libGDX): a shader program (no GPU: it is never run).
package unnamed;

import com.badlogic.gdx.math.Matrix4;

import java.util.HashMap;
import java.util.Map;

public class ShaderProgram
{
	/** The program between begin and end, or null. */
	private static ShaderProgram current;

	/** Without a compiler, a program counts as compiled when both sources are there. */
	public boolean compiled;
	private final Map<String, float[]> uniforms = new HashMap<String, float[]>();

	public ShaderProgram(String vertexShader, String fragmentShader)
	{
		compiled = vertexShader != null && fragmentShader != null;
	}

	public void begin()
	{
		current = this;
	}

	/** Ends the program begun last. */
	public static void end()
	{
		current = null;
	}

	public void setUniformMatrix(String name, Matrix4 matrix)
	{
		uniforms.put(name, matrix.val.clone());
	}

	public void dispose()
	{
		if (current == this) {
			current = null;
		}
		uniforms.clear();
	}
}
