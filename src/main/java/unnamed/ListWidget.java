package unnamed;

/**
 * Type 27: a column of text lines that update reveals one line per tick. List rows are 4 entries
 * of WidgetManager.auxData at listId*4: +0 text cache, +1 first line, +2 line count, +3 font.
 */
public final class ListWidget extends Drawable2
{
	/** Last line shown so far, as a line index of the cache; -1 before init. */
	public int visibleChars;

	private int cacheId;
	private int firstLine;
	private int lineCount;
	private int font;
	private int[] resources;

	/**		Constructor
	 *  @param	id		Id
	 */
	public ListWidget(int id)
	{
		super(id);

		widgetType = 27;
		visibleChars = -1;
		firstLine = -1;
		lineCount = 0;
	}

	/**		Loads list listId.
	 *  @param	listId		List (row) id
	 *  @param	res			Resource table
	 */
	public final void init(int listId, int[] res)
	{
		int off = listId * 4;
		int[] data = WidgetManager.auxData;

		resources = res;
		cacheId = data[off+0];
		firstLine = data[off+1];
		lineCount = data[off+2];
		font = data[off+3];
		visibleChars = firstLine;
		textureIndex = -1;
	}

	@Override
	public final void update()
	{
		if ( (renderFlags&3) == 3 && visibleChars < firstLine + lineCount - 1 )
			visibleChars++;
	}

	/**		Draws the lines shown so far, centred on x, one row apart from y down.
	 *  @return	Height drawn.
	 */
	public final int drawAt(Renderer2 image, int x, int y)
	{
		int row = TextLayout3.glyphHeight(font) + TextLayout3.getLeading(font);
		int top = y;

		width = 0;
		for ( int line = firstLine; line >= 0 && line <= visibleChars; line++ )
		{
			if ( image != null && (renderFlags & 2) != 0 )
				TextLayout3.drawCentered(image, cacheId, line, x, y, font);
			width = Math.max(width, TextLayout3.lineWidthIn(font, line, cacheId));
			y += row;
		}

		height = y - top;
		if ( (renderFlags & 1) != 0 && visible )
			QuadBuffer.addQuad(WidgetManager.renderer, spriteId, x - (width >> 1), top, width, height);

		return height;
	}
}
