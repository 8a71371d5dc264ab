package unnamed;

/**
 * Sprite/animation player over the byte[] sheet format that SpriteUtil reads: a short count of
 * 4-byte header entries, then 4-byte part entries (byte 1 frame count, 16-bit frame offsets from
 * +2, relative to the part entry), frames (byte 0 flags, byte 1 piece count, byte 2 bound record
 * count, pieces of 17 bytes from +8) and, when flag bit 4 is set, 14-byte bound records after
 * the pieces. The part played is base + the selected frame; subFrame is the frame inside it.
 * Bounds are in pixels shifted left by 8.
 */
public class BaseEntity
{
	/** Colour and pivot set by setColorAt for the next drawModel. */
	public static int markColor = -1;
	public static int markX;
	public static int markY;

	public byte[] data;

	/**
	 * [0..3] drawn box, [4],[5] position, [6..9] drawn box relative to the position; all shifted
	 * left by 8. Written by layout.
	 */
	public int[] bbox;

	/** Size of the last layout, in pixels. */
	public int width;
	public int height;

	/** Top-left of the last layout, in pixels. */
	public int drawX;
	public int drawY;

	/** Flip flags passed to the draw: 2 horizontal, 1 vertical. */
	public int flipMode;

	public int blendMode;

	/** After setActive(true): left, top, right, bottom of each bound record of the frame. */
	public int[] cache;

	private int base;
	private int part;
	private int subFrame;
	private boolean active;
	private boolean finished;

	private int[] colors;
	private int[] position;
	private int[] scale;
	private int[] tints;
	private int[] pivot;

	public BaseEntity()
	{
		bbox = new int[10];
		cache = new int[16];
		colors = new int[4];
		position = new int[3];
		// drawSpriteParts reads a scale array only when it has three entries.
		scale = new int[3];
		tints = new int[4];
		pivot = new int[3];
		active = true;
		setColors(-1, -1, -1, -1);
		setScale(65536, 65536);
	}

	/**	Selects the block of parts; the part played is base + the frame given to setFrame.
	 */
	public void setBase(int base)
	{
		this.base = base;
		setFrame(0);
	}

	/**	Selects part base + frame and starts it at its first frame.
	 */
	public void setFrame(int frame)
	{
		part = base + frame;
		subFrame = 0;
		finished = false;
	}

	public void setSubFrame(int frame)
	{
		subFrame = frame;
		finished = frame >= frameCount(this) - 1;
	}

	/**	Advances one frame; the last frame stays and counts as finished.
	 */
	public void tick()
	{
		if ( subFrame < frameCount(this) - 1 )
			subFrame++;
		finished = subFrame >= frameCount(this) - 1;
	}

	/**	The frame given to the last setFrame, that is the part played minus base.
	 */
	public static int getAnimation(BaseEntity e)
	{
		return e.part - e.base;
	}

	public static int getSubFrame(BaseEntity e)
	{
		return e.subFrame;
	}

	public static boolean isFinished(BaseEntity e)
	{
		return e.finished;
	}

	public static int frameCount(BaseEntity e)
	{
		return e.data[partOffset(e)+1] & 0xFF;
	}

	/**	True shows the entity and fills cache with the bounds of the current frame's records.
	 */
	public void setActive(boolean active)
	{
		this.active = active;

		if ( active )
		{
			int count = recordCount(this);
			if ( cache.length < count*4 ) cache = new int[count*4];
			for ( int rec = 0; rec < count; rec++ )
				readRecord(rec, cache, rec*4);
		}
	}

	public static int recordCount(BaseEntity e)
	{
		int frame = frameOffset(e);
		return (e.data[frame] & 4) != 0 ? e.data[frame+2] & 0xFF : 0;
	}

	/**	Writes left, top, right, bottom (shifted by 8) and z of bound record rec; all 0 when the
	 *	frame has no such record.
	 */
	public void loadBounds(int rec, int[] out, int off)
	{
		if ( rec < recordCount(this) )
		{
			readRecord(rec, out, off);
			out[off+4] = (data[recordOffset(rec)+9] & 0xFF) << 16;
		}
		else
		{
			for ( int k = 0; k < 5; k++ ) out[off+k] = 0;
		}
	}

	/**	Writes the element of bound record rec in pixels: [0] z, [1],[2] centre, [3] left, [4] top,
	 *	[5] width, [6] height, [7..10] record bytes 10 to 13, [11] the type in byte 0.
	 */
	public void readElement(int rec, int[] out)
	{
		int at = recordOffset(rec);
		int left = SpriteUtil.readShort(data, at+1);
		int top = SpriteUtil.readShort(data, at+3);
		int w = SpriteUtil.readShort(data, at+5) << 1;
		int h = SpriteUtil.readShort(data, at+7) << 1;

		out[0] = data[at+9] & 0xFF;
		out[1] = left + (w >> 1);
		out[2] = top + (h >> 1);
		out[3] = left;
		out[4] = top;
		out[5] = w;
		out[6] = h;
		for ( int k = 0; k < 4; k++ ) out[7+k] = data[at+10+k] & 0xFF;
		out[11] = data[at] & 0xFF;
	}

	/**	Writes x and y (shifted by 8) of every bound record of the frame.
	 */
	public void getAnchors(int[] out, int off)
	{
		int count = recordCount(this);
		for ( int rec = 0; rec < count; rec++ )
		{
			int at = recordOffset(rec);
			out[off + rec*2] = SpriteUtil.readShort(data, at+1) << 8;
			out[off + rec*2 + 1] = SpriteUtil.readShort(data, at+3) << 8;
		}
	}

	public void setPosition(int angle, int x, int y)
	{
		position[0] = angle;
		position[1] = x;
		position[2] = y;
	}

	/**	Scales are 16.16 fixed point, 65536 is 1.0.
	 */
	public void setScale(int sx, int sy)
	{
		scale[0] = sx;
		scale[1] = sy;
	}

	public void setColors(int c0, int c1, int c2, int c3)
	{
		colors[0] = c0;
		colors[1] = c1;
		colors[2] = c2;
		colors[3] = c3;
	}

	public void setTint(int color)
	{
		setColors(color, color, color, color);
	}

	public static void setColorAt(int color, int x, int y)
	{
		markColor = color;
		markX = x;
		markY = y;
	}

	/**	Measures the current frame at x, y without drawing: sets bbox, width, height, drawX and
	 *	drawY. flags are flip flags added to flipMode.
	 */
	public void layout(int flags, int x, int y)
	{
		SpriteUtil.minX = x;
		SpriteUtil.minY = y;
		SpriteUtil.maxX = 0;
		SpriteUtil.maxY = 0;
		SpriteUtil.drawSpriteFrames(null, x, y, part, subFrame, flipMode ^ flags, data);
		drawX = SpriteUtil.minX;
		drawY = SpriteUtil.minY;
		width = SpriteUtil.maxX;
		height = SpriteUtil.maxY;

		bbox[0] = drawX << 8;
		bbox[1] = drawY << 8;
		bbox[2] = drawX + width << 8;
		bbox[3] = drawY + height << 8;
		bbox[4] = x << 8;
		bbox[5] = y << 8;
		bbox[6] = bbox[0] - bbox[4];
		bbox[7] = bbox[1] - bbox[5];
		bbox[8] = bbox[2] - bbox[4];
		bbox[9] = bbox[3] - bbox[5];
	}

	/**	Lays the frame out at x, y and draws it there when g is not null and the entity is active.
	 */
	public void paint(Renderer2 g, int x, int y)
	{
		layout(0, x, y);
		if ( g != null && active ) drawFrame(g, x, y, colors);
	}

	public void paintSubpixel(Renderer2 g, int x, int y)
	{
		paint(g, x >> 8, y >> 8);
	}

	/**	Draws like paint. A colour list, or else the colour of setColorAt when no colours were set,
	 *	tints the frame; the pieces take their images from the sheet's own header entries.
	 */
	public void drawModel(Renderer2 g, int x, int y, int[] handles, short[] ids, int[] tint)
	{
		layout(0, x, y);
		if ( g != null && active )
		{
			int color = tint != null ? tint[0] : markColor;
			if ( tint != null || colors[0] == -1 && colors[1] == -1 && colors[2] == -1 && colors[3] == -1 )
			{
				tints[0] = tints[1] = tints[2] = tints[3] = color;
				tint = tints;
			}
			else
				tint = colors;
			drawFrame(g, x, y, tint);
		}
	}

	/**	Draws count more sheets over the frame at x, y, with the same part and frame: extra[off..]
	 *	hold their slots in res.
	 */
	public void drawExtras(Renderer2 g, int x, int y, int[] res, short[] extra, int off, int count, int[] tint)
	{
		for ( int k = 0; k < count; k++ )
			SpriteUtil.drawSpriteFrames(g, x, y, part, subFrame, flipMode, (byte[]) ResourceCache.values[res[extra[off + k]]]);
	}

	public void dispose()
	{
		data = null;
		cache = null;
	}

	private void drawFrame(Renderer2 g, int x, int y, int[] tint)
	{
		if ( flipMode != 0 )
		{
			SpriteUtil.drawSpriteFrames(g, x, y, part, subFrame, flipMode, data);
		}
		else
		{
			// The rotation of setPosition turns the frame about the point it is drawn at.
			pivot[0] = position[0];
			pivot[1] = x;
			pivot[2] = y;
			SpriteUtil.drawSpriteParts(g, x, y, part, subFrame, true, data, tint, pivot, 0, scale, 0);
		}
	}

	private void readRecord(int rec, int[] out, int off)
	{
		int at = recordOffset(rec);
		int left = SpriteUtil.readShort(data, at+1);
		int top = SpriteUtil.readShort(data, at+3);
		out[off+0] = left << 8;
		out[off+1] = top << 8;
		out[off+2] = left + (SpriteUtil.readShort(data, at+5) << 1) << 8;
		out[off+3] = top + (SpriteUtil.readShort(data, at+7) << 1) << 8;
	}

	private static int partOffset(BaseEntity e)
	{
		return SpriteUtil.readShort(e.data, 0)*4 + 2 + (e.part << 2);
	}

	private static int frameOffset(BaseEntity e)
	{
		int header = partOffset(e);
		// Frames past the last read the last, as SpriteUtil draws them.
		int frame = Math.min(e.subFrame, (e.data[header+1] & 0xFF) - 1);
		return SpriteUtil.readShort(e.data, header + 2 + (frame << 1)) + header;
	}

	private int recordOffset(int rec)
	{
		int frame = frameOffset(this);
		return frame + 8 + (data[frame+1] & 0xFF)*17 + rec*14;
	}
}
