/*
 * Draws 2D lines, points, rectangles, gradients and texture regions by routing each call to one of
 * three batches: a sprite batch, a shape batch or a font shader. Each drawing method first calls
 * setMode, which ends the batch currently open, sets GL blending and begins the batch it needs.
 * resetMode ends whatever is open and returns to mode 0 with blending off. Shapes share the colour
 * kept in color and paintColor, while sprites take their tint from the region's data.
 * drawTextureRect pushes a clip rectangle on ClipStack and flush pops it. The static arrays,
 * meshes and scratch objects come from init and are released by dispose, so init must run before
 * drawGradientRect or drawTextureRect.
 */
package unnamed;

import com.badlogic.gdx.math.Matrix4;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public final class Renderer2 implements Renderable
{	
	public SpriteBatch spriteBatch;
	public VertexBatch shapeRenderer;
	public VertexAttributes paintColor;
	public ShaderProgram fontBatch;
	public Matrix4 transform;
	public FrameBuffer fontRenderer;
	
	/**
	 * Which batch is open: 0 none, 1 sprite, 2 font, 3 shape, as named by the constants further
	 * down.
	 */
	private int mode;
	/**
	 * Kind of shape batch open while in shape mode: 0 none, 1 line, 2 filled.
	 */
	private int fillType;
	/**
	 * Cached GL_BLEND state, so enableBlend and disableBlend only call GL when it changes; the
	 * code that ends the sprite batch clears it by hand.
	 */
	private boolean blendEnabled;
	
	public GL20 gl;
	
	private Renderer2(GL20 gl)
	{
		this.gl = gl;
		
		spriteBatch = null;
		shapeRenderer = null;
		paintColor = null;
		fontBatch = null;
		fontRenderer = null;
		transform = null;
		
		mode = 0;
		fillType = 0;
		blendEnabled = false;
	}
	
	/**
	 * The only way to build a renderer; it starts in mode 0 with no batch open and blending
	 * recorded as off.
	 */
	public static Renderer2 create(GL20 gl, SpriteBatch spriteBatch, VertexBatch shapeRenderer, VertexAttributes paintColor, ShaderProgram fontBatch, Matrix4 transform, FrameBuffer fontRenderer)
	{
		Renderer2 batch = new Renderer2(gl);
		batch.spriteBatch = spriteBatch;
		batch.shapeRenderer = shapeRenderer;
		batch.paintColor = paintColor;
		batch.fontBatch = fontBatch;
		batch.transform = transform;
		batch.fontRenderer = fontRenderer;

		return batch;
	} 
	
	public static void begin()
	{
	}
	
	public static void end()
	{
	}

	/**
	 * Shared ARGB shape colour for all renderers. init sets it to -1, all bits set, which is
	 * opaque white, and drawColorRect puts it back after drawing its one-off colour.
	 */
	public static int color;

	/**
	 * Switches to the line shape batch first, so the shape renderer is open when the colour is
	 * applied to it.
	 */
	public static void setColor(Renderer2 renderer, int c) 
	{
		setMode(renderer, 3, 1, false);
		
		color = c;
		VertexAttributes.setArgb(renderer.paintColor, color);
		renderer.shapeRenderer.setColor(renderer.paintColor);
	}

	public static void drawLine(Renderer2 renderer, int x1, int y1, int x2, int y2) 
	{
		setMode(renderer, 3, 1, false);
		renderer.shapeRenderer.prepare();
		
		VertexBatch shapeRenderer = renderer.shapeRenderer;
		float startX = x1;
		float startY = y1;
		float endX = x2;
		float endY = y2;
		// Both ends take the batch's current colour, so the line is one solid colour.
		VertexAttributes c1 = shapeRenderer.color;
		VertexAttributes c2 = shapeRenderer.color;
		if (shapeRenderer.shapeType == VertexBatch.ShapeType.Filled)
		{
			// filled mode draws the line as a quad as wide as the line width
			float lineWidth = shapeRenderer.lineWidth;
			shapeRenderer.check(VertexBatch.ShapeType.Line, VertexBatch.ShapeType.Filled, 8);
			float colorBits1 = c1.toFloatBits();
			float colorBits2 = c2.toFloatBits();
			FloatPoint normal = shapeRenderer.tmp;
			// This is the perpendicular of the direction. From (0,0) to (10,0) it is (0,-10),
			// normalised to (0,-1); with lineWidth 4 the offset is (0,-2), giving corners (0,-2),
			// (0,2), (10,-2) and (10,2).
			normal.x = endY - startY;
			normal.y = startX - endX;
			float length = (float) Math.sqrt(normal.x * normal.x + normal.y * normal.y);
			// A zero-length line skips the division and leaves the offset at zero, so all corners
			// land on the one point.
			if (length != 0.0F)
			{
				normal.x /= length;
				normal.y /= length;
			}
			float halfWidth = lineWidth * 0.5F;
			float offsetX = normal.x * halfWidth;
			float offsetY = halfWidth * normal.y;
			// A line batch gets 8 vertices taken in pairs: the start edge, the end edge and the
			// two long sides of the quad.
			if (shapeRenderer.shapeType == VertexBatch.ShapeType.Line)
			{
				shapeRenderer.vertexRenderer.color(colorBits1);
				shapeRenderer.vertexRenderer.vertex(startX + offsetX, startY + offsetY);
				shapeRenderer.vertexRenderer.color(colorBits1);
				shapeRenderer.vertexRenderer.vertex(startX - offsetX, startY - offsetY);
				shapeRenderer.vertexRenderer.color(colorBits2);
				shapeRenderer.vertexRenderer.vertex(endX + offsetX, endY + offsetY);
				shapeRenderer.vertexRenderer.color(colorBits2);
				shapeRenderer.vertexRenderer.vertex(endX - offsetX, endY - offsetY);
				shapeRenderer.vertexRenderer.color(colorBits2);
				shapeRenderer.vertexRenderer.vertex(endX + offsetX, endY + offsetY);
				shapeRenderer.vertexRenderer.color(colorBits1);
				shapeRenderer.vertexRenderer.vertex(startX + offsetX, startY + offsetY);
				shapeRenderer.vertexRenderer.color(colorBits2);
				shapeRenderer.vertexRenderer.vertex(endX - offsetX, endY - offsetY);
				shapeRenderer.vertexRenderer.color(colorBits1);
				shapeRenderer.vertexRenderer.vertex(startX - offsetX, startY - offsetY);
			}
			else
			{
				// A filled batch gets two triangles, (s+o, s-o, e+o) and (e-o, e+o, s-o), which
				// together cover the quad.
				shapeRenderer.vertexRenderer.color(colorBits1);
				shapeRenderer.vertexRenderer.vertex(startX + offsetX, startY + offsetY);
				shapeRenderer.vertexRenderer.color(colorBits1);
				shapeRenderer.vertexRenderer.vertex(startX - offsetX, startY - offsetY);
				shapeRenderer.vertexRenderer.color(colorBits2);
				shapeRenderer.vertexRenderer.vertex(endX + offsetX, endY + offsetY);
				shapeRenderer.vertexRenderer.color(colorBits2);
				shapeRenderer.vertexRenderer.vertex(endX - offsetX, endY - offsetY);
				shapeRenderer.vertexRenderer.color(colorBits2);
				shapeRenderer.vertexRenderer.vertex(endX + offsetX, endY + offsetY);
				shapeRenderer.vertexRenderer.color(colorBits1);
				shapeRenderer.vertexRenderer.vertex(startX - offsetX, startY - offsetY);
			}
		}
		else
		{
			// Line mode proper: one segment of two vertices, matching the count given to check.
			shapeRenderer.check(VertexBatch.ShapeType.Line, null, 2);
			shapeRenderer.vertexRenderer.color(c1.r, c1.g, c1.b, c1.a);
			shapeRenderer.vertexRenderer.vertex(startX, startY);
			shapeRenderer.vertexRenderer.color(c2.r, c2.g, c2.b, c2.a);
			shapeRenderer.vertexRenderer.vertex(endX, endY);
		}
	}

	/**
	 * A point is a size-by-size rectangle at (x,y), sent through the line shape batch.
	 */
	public static void drawPoint(Renderer2 renderer, int x, int y, int size) 
	{
		setMode(renderer, 3, 1, false);
		renderer.shapeRenderer.prepare();
		renderer.shapeRenderer.rect(x, y, size, size);
	}

	/**
	 * The last two arguments go to rect as they are; drawGradientRect reads the same pair as width
	 * and height.
	 */
	public static void fillRect(Renderer2 renderer, int x1, int y1, int x2, int y2) 
	{
		setMode(renderer, 3, 2, false);
		renderer.shapeRenderer.prepare();
		renderer.shapeRenderer.rect(x1, y1, x2, y2);
	}

	public static void drawColorRect(Renderer2 renderer, int x1, int y1, int x2, int y2, int rgb, int alpha) 
	{
		setMode(renderer, 3, 2, true);
		
		// alpha fills the top byte above the low 24 bits of rgb: rgb 0x336699 with alpha 0x80
		// gives 0x80336699.
		int color = (alpha << 24) | (rgb & 0xffffff);
		VertexAttributes.setArgb(renderer.paintColor, color);
		renderer.shapeRenderer.setColor(renderer.paintColor);

		renderer.shapeRenderer.prepare();
		renderer.shapeRenderer.rect(x1, y1, x2, y2);
		
		// Restores the shared colour so that shapes drawn later keep the value from setColor.
		VertexAttributes.setArgb(renderer.paintColor, Renderer2.color);
		renderer.shapeRenderer.setColor(renderer.paintColor);
	}

	public static void drawGradientRect(Renderer2 renderer, int x1, int y1, int x2, int y2, int argb0, int argb1, int argb2, int argb3)
	{
		setMode(renderer, 3, 2, true);

		// Corner mapping used below: argb0 at (x,y), argb3 at (x+width,y), argb2 at
		// (x+width,y+height) and argb1 at (x,y+height).
		VertexAttributes.setArgb(colors[0], argb0);
		VertexAttributes.setArgb(colors[1], argb3);
		VertexAttributes.setArgb(colors[2], argb2);
		VertexAttributes.setArgb(colors[3], argb1);
		
		renderer.shapeRenderer.prepare();
		
		VertexBatch shapeRenderer = renderer.shapeRenderer;
		float x = x1;
		float y = y1;
		float width = x2;
		float height = y2;
		VertexAttributes col0 = colors[0];
		VertexAttributes col1 = colors[1];
		VertexAttributes col2 = colors[2];
		VertexAttributes col3 = colors[3];
		shapeRenderer.check(VertexBatch.ShapeType.Line, VertexBatch.ShapeType.Filled, 8);
		// A line batch gets the four edges as vertex pairs, each edge shaded between its two
		// corner colours.
		if (shapeRenderer.shapeType == VertexBatch.ShapeType.Line)
		{
			shapeRenderer.vertexRenderer.color(col0.r, col0.g, col0.b, col0.a);
			shapeRenderer.vertexRenderer.vertex(x, y);
			shapeRenderer.vertexRenderer.color(col1.r, col1.g, col1.b, col1.a);
			shapeRenderer.vertexRenderer.vertex(x + width, y);
			shapeRenderer.vertexRenderer.color(col1.r, col1.g, col1.b, col1.a);
			shapeRenderer.vertexRenderer.vertex(x + width, y);
			shapeRenderer.vertexRenderer.color(col2.r, col2.g, col2.b, col2.a);
			shapeRenderer.vertexRenderer.vertex(x + width, y + height);
			shapeRenderer.vertexRenderer.color(col2.r, col2.g, col2.b, col2.a);
			shapeRenderer.vertexRenderer.vertex(x + width, y + height);
			shapeRenderer.vertexRenderer.color(col3.r, col3.g, col3.b, col3.a);
			shapeRenderer.vertexRenderer.vertex(x, y + height);
			shapeRenderer.vertexRenderer.color(col3.r, col3.g, col3.b, col3.a);
			shapeRenderer.vertexRenderer.vertex(x, y + height);
			shapeRenderer.vertexRenderer.color(col0.r, col0.g, col0.b, col0.a);
			shapeRenderer.vertexRenderer.vertex(x, y);
		}
		else
		{
			// A filled batch gets two triangles, (x,y)-(x+w,y)-(x+w,y+h) and
			// (x+w,y+h)-(x,y+h)-(x,y), which blend the four corner colours across the area.
			shapeRenderer.vertexRenderer.color(col0.r, col0.g, col0.b, col0.a);
			shapeRenderer.vertexRenderer.vertex(x, y);
			shapeRenderer.vertexRenderer.color(col1.r, col1.g, col1.b, col1.a);
			shapeRenderer.vertexRenderer.vertex(x + width, y);
			shapeRenderer.vertexRenderer.color(col2.r, col2.g, col2.b, col2.a);
			shapeRenderer.vertexRenderer.vertex(x + width, y + height);
			shapeRenderer.vertexRenderer.color(col2.r, col2.g, col2.b, col2.a);
			shapeRenderer.vertexRenderer.vertex(x + width, y + height);
			shapeRenderer.vertexRenderer.color(col3.r, col3.g, col3.b, col3.a);
			shapeRenderer.vertexRenderer.vertex(x, y + height);
			shapeRenderer.vertexRenderer.color(col0.r, col0.g, col0.b, col0.a);
			shapeRenderer.vertexRenderer.vertex(x, y);
		}
	}
	
	public static void drawRegion(Renderer2 renderer, TextureRegion region, int x, int y)
	{
		// Draws the whole region at its own size, with origin (0,0) and transform 0.
		drawRegionSized(renderer, region, x, y, 0, 0, TextureRegion.getWidth(region), TextureRegion.getHeight(region), 0);
	}
	
	public static void drawRegionSized(Renderer2 renderer, TextureRegion region, int x, int y, int originX, int originY, int w, int h, int transform) 
	{
		boolean flipX;
		boolean flipY;
		
		// The flips start from the region's dirty and valid fields. Values 1, 4 and 7 invert the Y
		// flip, 2 inverts X and 3 inverts both, while 5, 6 and any other value keep both as they
		// are.
		switch (transform)
		{
			case 1:
				flipX = region.dirty;
				flipY = !region.valid;
				break;

			case 2:
				flipX = !region.dirty;
				flipY = region.valid;
				break;

			case 3:
				flipX = !region.dirty;
				flipY = !region.valid;
				break;

			case 4:
				flipX = region.dirty;
				flipY = !region.valid;
				break;

			case 5:
				flipX = region.dirty;
				flipY = region.valid;
				break;

			case 6:
				flipX = region.dirty;
				flipY = region.valid;
				break;

			case 7:
				flipX = region.dirty;
				flipY = !region.valid;
				break;

			default:
				flipX = region.dirty;
				flipY = region.valid;
				break;
		}
		
		int offsetX = (int)(region.offsetX - x);
		int offsetY = (int)(region.offsetY - y);

		// Bits 16-23, 8-15, 0-7 and 24-31 of the first int in region.data are passed to
		// toFloatBits in that order. For example, 0xFF102030 gives 0x10, 0x20, 0x30 and 0xFF as
		// the sprite batch tint.
		int alpha = TextureRegion.readInt(region.data);
		float color = VertexAttributes.toFloatBits((alpha >> 16) & 0xff, (alpha >> 8) & 0xff, (alpha) & 0xff, alpha >> 24 & 0xff);
		renderer.spriteBatch.colorBits = color;

		int drawHeight;
		int drawWidth;
		
		// When TextureRegion.enabled is on and the region's flag value 8 is clear, the drawn size
		// doubles while the source size w,h stays the same, so 16x8 is drawn as 32x16.
		if((region.flags & 8) == 0 && TextureRegion.enabled)
		{
			drawHeight = h << 1;
			drawWidth = w << 1;
		}
		else
		{
			drawHeight = h;
			drawWidth = w;
		}
		
		// Requested without alpha, so entering sprite mode from another mode turns blending off;
		// if already in sprite mode, nothing changes.
		setMode(renderer, 1, 0, false);
		renderer.spriteBatch.draw(region.texture, x, y, offsetX, offsetY, drawWidth, drawHeight, region.scaleX, region.scaleY, 
							   region.rotation, originX, originY, w, h, flipX, flipY);
	}
	
	/**
	 * Works like drawRegionSized, but the drawn size is the span between the two corners: x1 10
	 * and x2 42 give 32, or 64 when doubled.
	 */
	public static void drawRegionBetween(Renderer2 renderer, TextureRegion region, int x1, int y1, int x2, int y2, int originX, int originY, int w, int h, int transform)
	{
		boolean flipX;
		boolean flipY;
		
		// Same transform-to-flip table as drawRegionSized.
		switch (transform)
		{
			case 1:
				flipX = region.dirty;
				flipY = !region.valid;
				break;

			case 2:
				flipX = !region.dirty;
				flipY = region.valid;
				break;

			case 3:
				flipX = !region.dirty;
				flipY = !region.valid;
				break;

			case 4:
				flipX = region.dirty;
				flipY = !region.valid;
				break;

			case 5:
				flipX = region.dirty;
				flipY = region.valid;
				break;

			case 6:
				flipX = region.dirty;
				flipY = region.valid;
				break;

			case 7:
				flipX = region.dirty;
				flipY = !region.valid;
				break;

			default:
				flipX = region.dirty;
				flipY = region.valid;
				break;
		}

		int offsetX = (int)(region.offsetX - x1);
		int offsetY = (int)(region.offsetY - y1);
		
		int drawWidth = x2 - x1;
		int drawHeight = y2 - y1;
		
		if((region.flags & 8) == 0 && TextureRegion.enabled)
		{
			drawHeight <<= 1;
			drawWidth <<= 1;
		}
		
		int alpha = TextureRegion.readInt(region.data);
		float color = VertexAttributes.toFloatBits(alpha >> 16 & 0xff, alpha >> 8 & 0xff, alpha & 0xff, alpha >> 24 & 0xff);
		renderer.spriteBatch.colorBits = color;

		setMode(renderer, 1, 0, false);
		renderer.spriteBatch.draw(region.texture, x1, y1, offsetX, offsetY, drawWidth, drawHeight, region.scaleX, region.scaleY, region.rotation, originX, originY, w, h, flipX, flipY);
	}

	/**
	 * Scratch rectangles from init, shared by all renderers and overwritten on every
	 * drawTextureRect call.
	 */
	private static ClipRect tmpRect;
	private static ClipRect tmpBuffer;
	
	/**
	 * Ends any open batch before the clip changes, maps x,y,w,h through the camera and the sprite
	 * transform into tmpBuffer, then pushes it. flush must follow to pop it.
	 */
	public static void drawTextureRect(Renderer2 renderer, int x, int y, int w, int h) 
	{
		resetMode(renderer);
		
		tmpRect.x = x;
		tmpRect.y = y;
		tmpRect.width = w;
		tmpRect.height = h;
		
		ClipStack.calculate(Renderer3.camera, renderer.spriteBatch.transformMatrix, tmpRect, tmpBuffer);
		ClipStack.push(tmpBuffer);
	}

	/**
	 * Pairs with drawTextureRect: it ends any batch drawn under the clip, then pops the clip.
	 */
	public static void flush(Renderer2 renderer)
	{
		resetMode(renderer);
		ClipStack.pop();
	}

	/**
	 * Builds opaque ARGB from channels masked to 8 bits: (1, 2, 3) gives 0xFF010203, and 257 for
	 * red becomes 1.
	 */
	public static int packRgb(int r, int g, int b)
	{
		return (255 << 24) | ((r & 255) << 16) | ((g & 255) << 8) | (b & 255);
	}

	/**
	 * Keeps alpha and green and swaps the low byte with the third byte, so 0x80112233 becomes
	 * 0x80332211.
	 */
	public static int swapRedBlue(int color)
	{
		return (((color >> 24) & 255) << 24) | (color & 255) << 16 | ((color >> 8) & 255) << 8 | ((color >> 16) & 255);
	}

	protected static int[]tempHandles;
	private static int[] idBuffer;
	private static IntBuffer handleBuffer;
		
	public static void init()
	{
		color = -1;
		
		idBuffer = new int[16];
		// A direct, native-order buffer of 16 ints is filled from the zeroed array and rewound to
		// position 0, so reads start at the first int.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(idBuffer.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		handleBuffer = byteBuffer.asIntBuffer();
		handleBuffer.put(idBuffer);
		((Buffer) handleBuffer).position(0);
	
		// 528 floats is 3 per vertex for the mesh's 176 vertices; the fill pair below keeps the
		// same ratio, 1083 for 361.
		lineVertices = new float[528];
		lineMesh = new MeshBuffer(176, new MeshAttribute[]
											 {
												 new MeshAttribute(1, 2, "a_position"),
												 new MeshAttribute(4, 4, "a_color")
											 });

		fillVertices = new float[1083];
		fillMesh = new MeshBuffer(361, new MeshAttribute[]
									  		 {
												 new MeshAttribute(1, 2, "a_position"),
												 new MeshAttribute(4, 4, "a_color")
									  		 });

        // Four corner colours reused by drawGradientRect.
        colors = new VertexAttributes[4];
		for(int i = 0; i < colors.length; i++)
			colors[i] = new VertexAttributes();


		tempHandles = new int[] {0, 0, 0, 0};
		tmpRect = new ClipRect();
		tmpBuffer = new ClipRect();
	}
	
	/**
	 * Nulls the fields and disposes the meshes only when their arrays are set, so calling dispose
	 * before init or a second time skips the mesh calls.
	 */
	public static void dispose()
	{
		idBuffer = null;
		handleBuffer = null;
		
        if (fillVertices != null) 
		{
			fillVertices = null;
			fillMesh.dispose();
			fillMesh = null;
        }

        if (lineVertices != null) 
		{
			lineVertices = null;
			lineMesh.dispose();
			lineMesh = null;
        }
		
		colors = null;
		tempHandles = null;
	}
	
	/**
	 * GL is only touched when the cached flag is off. With Platform.initialized set, the source
	 * factor is ONE, the usual blend for premultiplied alpha; otherwise it is SRC_ALPHA.
	 */
	private static void enableBlend(Renderer2 renderer)
	{
		if (!renderer.blendEnabled)
		{
			GL20 gl = renderer.gl;
			gl.glEnable(3042); // GL_BLEND
			if (Platform.initialized)
				gl.glBlendFunc(1, 771); // GL_ONE, GL_ONE_MINUS_SRC_ALPHA
			else
				gl.glBlendFunc(770, 771); // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
			
			renderer.blendEnabled = true;
		}
    }

	private static void disableBlend(Renderer2 renderer)
	{
		if (renderer.blendEnabled)
		{
			GL20 gl = renderer.gl;
			gl.glDisable(3042); // GL_BLEND
			renderer.blendEnabled = false;
		}
	}
	
	/**
	 * Mode values. LINE and RGB are the fillType values, with 0 meaning no shape batch.
	 */
	private static final int THREE_D_MODE = 0;
	private static final int SPRITE_MODE = 1;
	private static final int FONT_MODE = 2;
	private static final int SHAPE_MODE = 3;
	private static final int LINE = 1;
	private static final int RGB = 2;
	
	/**
	 * Transition table from the current mode to the requested one. Leaving sprite or font mode
	 * ends that batch before the new one begins, and any shape request goes through setFillMode.
	 * Asking again for the current sprite or font mode changes nothing, not even blending.
	 */
	public static void setMode(Renderer2 renderer, int mode, int fillType, boolean alpha)
	{
		switch (renderer.mode)
		{
			case THREE_D_MODE:
				if (mode == SPRITE_MODE)
				{
					if (alpha)
						enableBlend(renderer);
					else
						disableBlend(renderer);

					renderer.spriteBatch.begin();
				}
				else if (mode == FONT_MODE)
				{
					if (alpha)
						enableBlend(renderer);
					else
						disableBlend(renderer);

					renderer.fontBatch.begin();
				}
				else if (mode == SHAPE_MODE)
					setFillMode(renderer, fillType, alpha);
				break;
				
			case SPRITE_MODE:
				if (mode == FONT_MODE)
				{
					renderer.spriteBatch.end();
					// Cleared after spriteBatch.end so that enableBlend below sends glEnable
					// again.
					renderer.blendEnabled = false;
					if (alpha)
						enableBlend(renderer);
					else
						disableBlend(renderer);

					renderer.fontBatch.begin();
				}
				else if (mode == SHAPE_MODE)
				{
					renderer.spriteBatch.end();
					renderer.blendEnabled = false;
					setFillMode(renderer, fillType, alpha);
				}
				break;
				
			case FONT_MODE:
				if (mode == SPRITE_MODE)
				{
					// Font mode is closed through the static ShaderProgram.end rather than through
					// fontBatch.
					ShaderProgram.end();
					if (alpha)
						enableBlend(renderer);
					else
						disableBlend(renderer);
					
					renderer.spriteBatch.begin();
				}
				else if (mode == SHAPE_MODE)
				{
					ShaderProgram.end();
					setFillMode(renderer, fillType, alpha);
				}
				break;
				
			case SHAPE_MODE:
				if (mode == FONT_MODE)
				{
					renderer.shapeRenderer.end();
					renderer.fillType = fillType;
					
					if (alpha)
						enableBlend(renderer);
					else
						disableBlend(renderer);
					renderer.fontBatch.begin();
				}
				else if (mode == SPRITE_MODE)
				{
					renderer.shapeRenderer.end();
					renderer.fillType = fillType;
					if (alpha)
						enableBlend(renderer);
					else
						disableBlend(renderer);
					renderer.spriteBatch.begin();
				}
				else if (mode == SHAPE_MODE)
					setFillMode(renderer, fillType, alpha);
				break;
		}
		
		// Stored last, so the switch above compares against the previous mode.
		renderer.mode = mode;
	}
	
	private static void setFillMode(Renderer2 renderer, int fillType, boolean alpha)
	{
		// fillType 0 means no shape batch is open. Switching between line and filled restarts the
		// batch. Keeping the same type keeps the batch, except that a filled batch restarts when
		// alpha is asked for while blending is off.
		if (renderer.fillType == 0)
		{
			if (alpha)
				enableBlend(renderer);
			else
				disableBlend(renderer);
			
			if (fillType != LINE)
				renderer.shapeRenderer.begin(VertexBatch.ShapeType.Filled);
			else
				renderer.shapeRenderer.begin(VertexBatch.ShapeType.Line);
				
		}
		else if (renderer.fillType == LINE)
		{
			if (fillType == RGB)
			{
				renderer.shapeRenderer.end();
				if (alpha)
					enableBlend(renderer);
				else
					disableBlend(renderer);
				
				renderer.shapeRenderer.begin(VertexBatch.ShapeType.Filled);
			}
		}
		else if (renderer.fillType == RGB)
		{
			if (fillType == LINE)
			{
				renderer.shapeRenderer.end();
				if (alpha)
					enableBlend(renderer);
				else
					disableBlend(renderer);
				
				renderer.shapeRenderer.begin(VertexBatch.ShapeType.Line);
			}
			else if (fillType == RGB && alpha && !renderer.blendEnabled)
			{
				renderer.shapeRenderer.end();
				enableBlend(renderer);
				renderer.shapeRenderer.begin(VertexBatch.ShapeType.Filled);
			}
		}
		// Stored after the checks, because they compare against the previous type.
		renderer.fillType = fillType;
	}
	
	/**
	 * Ends whichever batch is open and always finishes with blending off, so the next setMode
	 * starts from mode 0.
	 */
	public static void resetMode(Renderer2 renderer)
	{
		if (renderer.mode == SPRITE_MODE)
			{
				renderer.spriteBatch.end();
				renderer.blendEnabled = false;
			}
		else if (renderer.mode == FONT_MODE)
			ShaderProgram.end();
		else if (renderer.mode == SHAPE_MODE)
		{
			renderer.shapeRenderer.end();
			// Back to fillType 0, the same value as THREE_D_MODE, so the next shape request opens
			// a new batch.
			renderer.fillType = THREE_D_MODE;
		}
	
		renderer.mode = THREE_D_MODE;	
		disableBlend(renderer);
	}

	/**
	 * Vertex arrays and meshes built by init and released by dispose.
	 */
	public static float[] lineVertices;
	public static MeshBuffer lineMesh;

	public static float[] fillVertices;
	public static MeshBuffer fillMesh;

	/**
	 * Corner colours for drawGradientRect, overwritten on every call.
	 */
	private static VertexAttributes[] colors;
}
