// Stands in for the engine (obfuscated libGDX): the OpenGL ES 2.0 interface.
package unnamed;

/**
 * Only six calls are declared here, while libGDX's GL20 declares every OpenGL ES 2.0 call.
 */
public interface GL20
{
	int GL_DEPTH_BUFFER_BIT = 0x00000100;
	int GL_COLOR_BUFFER_BIT = 0x00004000;
	int GL_ONE = 1;
	int GL_SRC_ALPHA = 0x0302;
	int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
	int GL_CULL_FACE = 0x0B44;
	int GL_DEPTH_TEST = 0x0B71;
	int GL_STENCIL_TEST = 0x0B90;
	int GL_DITHER = 0x0BD0;
	int GL_BLEND = 0x0BE2;
	int GL_SCISSOR_TEST = 0x0C11;
	int GL_RENDERER = 0x1F01;
	int GL_POLYGON_OFFSET_FILL = 0x8037;
	int GL_SAMPLE_ALPHA_TO_COVERAGE = 0x809E;

	void glEnable(int cap);

	void glDisable(int cap);

	void glBlendFunc(int sfactor, int dfactor);

	void glClearColor(float red, float green, float blue, float alpha);

	void glClear(int mask);

	String glGetString(int name);
}
