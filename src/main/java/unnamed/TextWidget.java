package unnamed;

public final class TextWidget extends Drawable2
{
    protected int frameIndex;
    protected int textWidth;
    protected int extraWidth;
    private int textId;
    private int fontId;
    private int textFlags;
    protected int itemWidth;
    protected int itemHeight;

    private  int charCount;
    private  int color;


	/**		Constructor
	 *  @param	id		Id
	 */
	public TextWidget  (int id)
	{
		super(id);

		widgetType = 8;
		frameIndex = -1;
		textWidth = 0;
		extraWidth = -1;
		textId = 0;
		fontId = 0;
		textFlags = 0;
		itemWidth = 0;
		itemHeight = 0;
		charCount = 0;
		color = SpriteUtil.areaWidth;
	}

	@Override
	public final void destroy()
	{
		super.destroy();
	}

	/**		Initialize text animation.
	 *
	 *  @param	newTextId	Text item id.
	 *  @param	size		Item width (low 16 bits).
	 *  @param	alignFlags	Alignment flags.
	 *  @param	font		Font id.
	 *  @param	lineSpacing	Extra space between lines.
	 *  @param	maxHeight	Max text height, -1 for none.
	 *  @param	lineCount	Line count, 0 to measure.
	 */
	public final void setContent(int newTextId, int size, int alignFlags, int font, int lineSpacing, int maxHeight, int lineCount)
	{
		// 0x2000 turns alignment on, and 0x4000 selects 15 instead of 11. render shifts the hit
		// box by half the width for both, and by half the height for 15.
		if ((alignFlags & 0x2000) != 0)
			textFlags  =  (alignFlags & 0x4000) != 0 ? 15 : 11;
        else
			textFlags = 0;

		// Line spacing sits in bits 8-15, above the alignment code.
		textFlags |= (lineSpacing&0xff)<<8;
		// Only the low 16 bits of size count, read as a signed value.
		itemWidth   = (short)size;

		 fontId         = font;
		 textId      = newTextId;
		frameIndex          = 0;

		 if ( lineCount == 0 )
		 {
			 color = 0xff000000 | itemWidth  ;
			 textWidth = TextLayout3.drawRows(null, textId, 0, 0, textFlags, color, fontId);
			 charCount = textWidth;
		 }
		 else
		 {
			color = lineCount << 24 |  itemWidth ;
			textWidth = lineCount;
			charCount = TextLayout3.drawRows(null, textId, 0, 0, textFlags, color, fontId);
		 }

		int heightCount = TextLayout3.glyphHeight(fontId) + lineSpacing;
		// charCount serves as the line count here. Example: font height 12 and spacing 4 give 16
		// per line, so 5 lines give 80. A maxHeight of 50 cuts this to 3 lines, 48.
		itemHeight  = charCount * heightCount;

		// Truncation needs room for more than one line; otherwise the full height stays.
		if ( maxHeight != -1 && itemHeight > maxHeight && maxHeight > heightCount )
		{
			charCount = maxHeight / heightCount ;
			itemHeight  = heightCount * charCount;
		}

		extraWidth = textWidth - charCount;
		// Packs the line count into bits 16-23 and the width below it; render passes this to
		// drawTextBlock.
		color = (charCount&0xff)  <<   16 | itemWidth;
	}

	/**		Draw text item.
	 *
	 * @param	image		Render target.
	 * @param	nOffX		Draw offset x.
	 * @param	nOffY		Draw offset y.
	 * @param	quadBuffer	Buffer receiving the hit area.
	 * @return	Item height.
	 */
	public final int render(Renderer2 image, int nOffX, int nOffY, QuadBuffer quadBuffer)
	{
		if ( image != null &&  ( renderFlags & 2 ) != 0 )
			TextLayout3.drawRows(image, textId, nOffX + 0, nOffY + 0, textFlags, color, fontId);

		int align = textFlags & 0xff;
		int h;
		int w;

		if ( align == 15 )
		{
			w = nOffX - ( itemWidth   + 0 >> 1 );
			h = nOffY - ( itemHeight   + 0 >> 1 );
		}
		else if ( align == 11 )
		{
			w = nOffX - ( itemWidth + 0 >> 1 );
			h = nOffY + 0;
		}
		else
		{
			h = nOffY + 0;
			w = nOffX + 0;
		}

		if ( (renderFlags&1) != 0 )
		{
			w += 0;
			QuadBuffer.addQuad(quadBuffer, spriteId, w, h + 0, itemWidth  , itemHeight   );
		}

		width	= itemWidth + 0;
		height	= itemHeight + 0;

		return height;
	}

	public final int getTextWidth()
    {
        return textWidth;
    }

    public final int getTextHeight()
    {
        return itemHeight;
    }
}
