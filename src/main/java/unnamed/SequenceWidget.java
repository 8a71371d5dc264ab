package unnamed;

/**
 * One class serves sequences (type 9), buttons (10) and region images (28). Type 9 reads a
 * 14-entry row of WidgetManager.layoutData at rowIndex*14; buttons read a 9-entry row at 3836 +
 * rowIndex*9.
 */
public final class SequenceWidget extends Drawable2
{
	public short[] extraData;

	public int extraOffset;

	public int extraCount;

	public int backgroundStyle;

	public int backgroundWidth;

	public int backgroundColor;

	public boolean bSoundEnabled;

	private boolean bPressed;

	public boolean bTextEnabled;

	private int resourceId;

	private int buttonFrame;

	private int buttonPressedImage;

	private int buttonNormalImage;

	public int pressedFrame;

	public int normalFrame;

	public int backgroundId;

	public BaseEntity pBaseEntity;

	public boolean bAnimate;

	public int tintColor;

	private int[] textWidths;

	private int[] textHeights;

	public int[] textFonts;

	public int[] textIds;

	private int[] textTypes;

	private String[] textStrings;

	public int textMode;

	private int[] resources;

	private int[] bounds;

	private int regionId;

	private int[] cache;

	public int interval;

	/** Layout row: 14-entry sequence rows or 9-entry button rows of WidgetManager.layoutData. */
	public int rowIndex;

	public int activeItem;

	/**		Constructor
	 *  @param	id		Id
	 */
	public SequenceWidget  (int id)
	{
		super(id);

		// Clearing bits 0 and 1 keeps a fresh widget inert. update, onPress, onRelease, press and
		// OFF all require (flags & 3) == 3, and only initSequence and setupButton set it.
		renderFlags &= ~3;
		widgetType = 9;
		rowIndex   = -1;
		visible   = true;

		bSoundEnabled	= true;
		bPressed	= false;
		bTextEnabled	= true;
		resourceId			= -1;
		buttonFrame			= -1;
		buttonPressedImage	= -1;
		buttonNormalImage	= -1;
		pressedFrame		= -1;
		normalFrame			= -1;
		backgroundId		= -1;
		pBaseEntity	 = new BaseEntity();
		bAnimate		= true;
		tintColor		= -1;

		// Two text slots. Slot idx uses entity item idx+1, because item 0 is the animation's own
		// box.
		textWidths      = new int[2];
		textHeights     = new int[2];
		textFonts	 = new int[2];
		textIds	 = new int[2];
		textTypes	 = new int[2];
		textStrings   = new String[2];

		for ( int idx = 0; idx < textWidths.length; idx++ )
		{
			textWidths[idx] = -1;
			textHeights[idx] = -1;
			textFonts[idx] = -1;
			textIds[idx] = -1;
			textTypes[idx] = -1;
			textStrings[idx] = null;
		}

		textMode = 0;
		resources  = null;
		// Shared scratch for getItemBounds and for the background parameter block. getBounds and
		// getTextBounds return this same array, so the next call overwrites it.
		bounds = new int[16];
		regionId = -1;

		cache = null;
		interval= 0;
	}

	/**		Releases internal transformation buffer.
	 */
	@Override
	public final void destroy()
	{
		int idx = 0;

		super.destroy();

		if ( pBaseEntity != null )
		{
			pBaseEntity.dispose();
			pBaseEntity = null;
		}

		if( regionId != -1 )
		{
			ResourceCache.release(regionId, 0);
			regionId = -1;
		}

		textWidths = null;
		textHeights = null;
		textFonts = null;
		textIds = null;
		textTypes = null;

		if ( textStrings != null )
		{
			for ( ; idx < textStrings.length; idx++ ) textStrings[idx] =  null;
			textStrings = null;
		}

		bounds = null;
	}

	/**		Creates new sequence from layout data.
	 *  @param	seqID		Sequence (row) id
	 *  @param	res			Resource table
	 */
	public final void createSequence (int seqID, int[] res)
	{
		// sequence rows are 14 entries wide
		int off = seqID * 14 + 0;
		// Row layout: +0 resource index, +1 start frame, +2 pressed frame, +3 sound, +4 y offset,
		// +5..+7 and +8..+10 the two text slots (id, type, font), +11 blend mode, +12 background,
		// +13 flags. Example: seqID 2 reads from 28.
		int[] data = WidgetManager.layoutData;
		initSequence (seqID, data[off+0], data[off+1], data[off+2], res);
	}

	/**		Creates sequence and starts animation at given animation offset.
	 *  @param	seqID		Sequence (row) id
	 *  @param	resIndex	Index into the resource table.
	 *  @param	startFrame	Start frame.
	 *  @param	pressFrame	Frame shown while pressed.
	 *  @param	res			Resource table
	 */
	public final void initSequence (int seqID, int resIndex, int startFrame, int pressFrame, int[] res)
	{
		rowIndex = seqID;
		int off =	rowIndex*14 + 0;
		int[] data = WidgetManager.layoutData;

		widgetType = 9;	// sequence (a.k.a. multi-animated) image
		resources = res;
		tintColor = -1;
		bTextEnabled = true;
		interval = 0;

		resourceId		= resources[resIndex];
		normalFrame 	= startFrame;
		pressedFrame = pressFrame;
		// The data must be attached before setFrame, which works on it.
		pBaseEntity.data = (byte[]) ResourceCache.values[resourceId];
		pBaseEntity.setFrame(normalFrame);

		for ( int idx = 0; idx < 2; idx++ )
		{
			if ( widgetType == 10 && idx == 1 ) break;

			// The type is stored before setText, because setText only measures when textTypes[idx]
			// is a valid font type.
			textTypes[idx] = data[off+6+idx*3];
			setText(data[off+5+idx*3], data[off+7+idx*3], idx);
		}
		backgroundId	=		data[off+12];
		bPressed		= false;
		activeItem		=	-1;
		resetTransform();
		bAnimate			= true;
		// Assigning rather than OR-ing drops any bits left from earlier use, then adds the row's
		// own flags.
		renderFlags		    = 3;
		renderFlags       |=  data[off+13];
		visible		= true;
	}

	/**		Creates new button in the given group.
	 *  @param	group		Group id.
	 *  @param	seqID		Button (row) id.
	 *  @param	resIndex	Index into the resource table.
	 *  @param	frame		Animation frame.
	 *  @param	normalImage	Normal (not pressed) state image.
	 *  @param	pressedImage	Pressed state image.
	 *  @param	res			Resource table
	 */
	public final void initButton (int group, int seqID, int resIndex, int frame, int normalImage, int pressedImage, int[] res)
	{
		lastIndex = group;
		widgetType = 10;
		setupButton(seqID, resIndex, frame, normalImage, pressedImage, res);
	}

	final void setupButton (int seqID, int resIndex, int frame, int normalImage, int pressedImage, int[] res)
	{
		backgroundId = -1;
		rowIndex = seqID;
		// button rows are 9 entries wide and start at 3836
		int off			= rowIndex*9 + 3836;
		int[] data			= WidgetManager.layoutData;
		resources 			= res;
		tintColor		= -1;

		resourceId				= resources[resIndex];
		buttonFrame				= frame;
		buttonNormalImage  		= normalImage;
		buttonPressedImage 	= pressedImage;
		resetTransform();
		pBaseEntity.data = (byte[]) ResourceCache.values[resourceId];
		pBaseEntity.setFrame(buttonFrame);
		textTypes[0] = data[off+6];
		setText(data[off+5], data[off+7], 0);
		renderFlags		= 3;
		renderFlags	   |= data[off+8];	// Get auto animation flag
		visible	= true;
	}

	/**
	* @param	textId   Text id
	* @param	font     Font id
	* @param	idx  	 Text item index
	*/
	public final void setText(int textId, int font, int idx)
	{
		textIds[idx] = textId;
		textStrings[idx] = null;
		textFonts[idx] = font;

		if (textId != -1 && font != -1 && textTypes[idx] != -1 &&
				TextLayout3.selectCache(textTypes[idx]))
		{
			// drawText with a null target overwrites width and height, so they are saved and
			// restored.
			int savedWidth = width;
			int savedHeight = height;

			pBaseEntity.loadBounds(idx+1, bounds, 0); // get TextItem position and size

			// Bounds arrive shifted left by 8, and >>8 undoes that. A box with left == right == 0
			// counts as absent, and the full SpriteUtil.areaWidth is used instead.
			int left = bounds[0]>>8;
			int right = bounds[2]>>8;

			// measure only, nothing is drawn
			drawSpriteAt(null, 8, 0, 0, textId, font, left == right && left == 0 ? SpriteUtil.areaWidth : right - left);
			textWidths[idx] = width;
			textHeights[idx] = height;
			width =	 savedWidth;
			height = savedHeight;
		}
	}

	@Override
	public final void update()
	{
		if ( (renderFlags&3) == 3 )
		{
			// The press offset set by onPress decays on each update: 6, 3, 1, 0.
			interval >>= 1;

			if (widgetType == 9)
			{
				if ( bAnimate ) pBaseEntity.tick();

				if ( (renderFlags&0x20000000) != 0 ) // if auto-hide after click...
				{
					// In click-animation mode the pressed state ends with clickAnim, not with the
					// entity's frames.
					if ( bPressed && SpriteUtil.stepTransform(transform) ) bPressed = false;
				}
				else if ( bAnimate && bPressed && BaseEntity.isFinished(pBaseEntity) )
				{
					// Returns to the normal frame only after the pressed animation has finished.
					pBaseEntity.setFrame(normalFrame);
					bPressed = false;
				}
			}
			else if (widgetType == 28 && (renderFlags&0x20000000) != 0 && bPressed && SpriteUtil.stepTransform(transform))
				bPressed = false;

			pBaseEntity.setScale(transform[0], transform[1]);
		}
	}

	/**		Called when the area the animation belongs to is pressed.
	 *		Sets {@link #bPressed} if not set to auto-hide after click.
	 */
	@Override
	public final boolean onPress()
	{
		boolean bRet = true;

		// Returning false makes WidgetManager drop the press.
		if ( (renderFlags&3) != 3 )
			bRet = false;
		else
		{
			// Bit 0x10000000 suppresses the 6-pixel downward nudge that draw adds through
			// interval.
			if ( (renderFlags&0x10000000) == 0 )
				interval = 6;

			if (widgetType == 9)
			{
				if ( bAnimate && !bPressed )
					pBaseEntity.setFrame(pressedFrame);

				if ( (renderFlags&0x20000000) == 0 )
					bPressed = true;
			}
			else if (widgetType == 28)
			{
				if ( (renderFlags&0x20000000) == 0 )
					bPressed = true;
			}
		}

		return bRet;
	}

	/**
	* 		Called when the press on the animation is released.
	* 		Updates {@link #bPressed} and plays the click sound.
	*/
	@Override
	public final boolean onRelease()
	{
		boolean bRet = false;

		if ( (renderFlags & 3) == 3 )
		{
			if ( (renderFlags & 0x20000000) != 0 )
			{
				// The click animation starts only when clickAnim[2] is 0. OFF and isPressed treat
				// 256 or more as finished.
				if ( transform[2] == 0 )
				{
					SpriteUtil.resetTransform(transform);

					// Buttons toggle on each release, while sequence and region widgets only latch
					// to pressed.
					if ( widgetType != 9 && widgetType != 28)
						bPressed = !bPressed;
					else
						bPressed = true;
				}
			}
			else if ( widgetType != 9 && widgetType != 28)
			{
				bPressed = !bPressed;
			}

			// Bit 0x80000000 mutes the click. Sequences take the sound from row entry +3 and
			// buttons from +4; type 28 plays none.
			if ( ( renderFlags & 0x80000000 ) == 0 && bSoundEnabled )
			{
				int[] data = WidgetManager.layoutData;
				if ( widgetType == 9 )
					SoundSlotManager.acquireSlot(data[ rowIndex*14+0+3 ], 0);
				else if ( widgetType != 28 )
					SoundSlotManager.acquireSlot( data[rowIndex*9 + 3836 + 4], 0);
			}

			bRet = true;
		}

		return bRet;
	}

	/**		Draw animation.
	 *
	 *		@param	image		Render target.
	 *		@param	drawFlags	Draw flags.
	 *		@param	nOffX		Draw offset x.
	 *		@param	nOffY		Draw offset y.
	 *		@param	quadBuffer	Buffer receiving the hit area.
	 *		@return	Animation width or height, depending on the draw flags.
	 */
	public final int draw(Renderer2  image, int drawFlags, int nOffX, int nOffY, QuadBuffer quadBuffer)
	{
		// interval shifts the drawing down while pressed. Type 9 also adds row entry +4.
		int posY = nOffY + interval;
		int drawY;
		int drawX;

		if ( widgetType == 9 )
		{
			int off = rowIndex*14 + 0;
			int[] data = WidgetManager.layoutData;
			posY += data[off+4];

			int	nAlign = 0;
			// 0x40000 gives 2, 0x80000 gives 1, and both together give 3.
			if ((0xc0000 & drawFlags) != 0)
			{
				if ((0x40000 & drawFlags) != 0)   nAlign = 2;
				if ((0x80000 & drawFlags) != 0)   nAlign |= 1;
			}

			pBaseEntity.flipMode = nAlign;
			pBaseEntity.setActive(true);
			pBaseEntity.setTint(tintColor);

			if ( backgroundId != -1 )
			{
				// The box is read first because bounds is then reused to pass the background
				// parameters.
				pBaseEntity.loadBounds(0, bounds, 0);
				int left = bounds[0]>>8;
				int top = bounds[1]>>8;
				int right = bounds[2]>>8;
				int bottom = bounds[3]>>8;
				int bgWidth = backgroundWidth;
				// Low quality halves the width; 64 becomes 32.
				int scaledWidth = ResourceReader.isLowQuality() ? bgWidth>>1 : bgWidth;

				bounds[0]  = tintColor;
				bounds[1]  = tintColor;
				bounds[2]  = tintColor;
				bounds[3]  = tintColor;
				bounds[4]  = 0;
				bounds[5]  = 0;
				bounds[6]  = 0;
				bounds[7]  = 65536;
				bounds[8]  = 65536;

				SpriteUtil.drawNinePatch(image, left, top, right, bottom,
								 bgWidth, scaledWidth, backgroundId, backgroundStyle,
						pBaseEntity.data, bounds, backgroundColor);
			}

			pBaseEntity.blendMode = data[off+11];
			int entityX = nOffX + 0;
			int entityY = posY + 0;
			pBaseEntity.layout(0, entityX, entityY);
			pBaseEntity.paint(null, entityX, entityY);

			// An empty box (left == right) falls back to the entity's default size. Otherwise the
			// shifted box is converted back by >>8.
			if ( pBaseEntity.bbox[0] == pBaseEntity.bbox[2]  )
			{
				width = pBaseEntity.width;
				height = pBaseEntity.height;
			}
			else
			{
				width = pBaseEntity.bbox[2] - pBaseEntity.bbox[0] >> 8;
				height = pBaseEntity.bbox[3] - pBaseEntity.bbox[1] >> 8;
			}

			// Layout and sizing always run. Only painting needs a target and flag bit 1 (value 2).
			if ( image != null && ( renderFlags & 2 ) != 0 )
			{
				if ( extraData != null )
				{
					pBaseEntity.drawExtras(
							image,
							entityX, entityY, resources,
							extraData,
							extraOffset, extraCount, null);
				}

				pBaseEntity.paintSubpixel( image, entityX<<8, entityY<<8 );
			}
			drawX = pBaseEntity.drawX;
			drawY = pBaseEntity.drawY;
		}
		else if ( widgetType == 28 )
		{
			TextureRegion region = (TextureRegion) ResourceCache.values[regionId];
			int regionWidth = TextureRegion.getWidth(region);
			int regionHeight = TextureRegion.getHeight(region);

			int savedWidth = width;
			int savedHeight = height;

			// drawRegion overwrites width and height, so the saved values are restored.
			drawSpriteWithQuad(image, drawFlags, region, nOffX + 0, posY + 0, regionWidth, regionHeight, quadBuffer);
			width = savedWidth;
			height = savedHeight;

			drawY = posY + 0;
			drawX = nOffX + 0;
		}
		else
		{
			int frameX = nOffX + 0;
			int frameY = posY + 0;
			int frame = buttonFrame;
			int imageIndex = bPressed ? buttonPressedImage : buttonNormalImage;

			int nAlign2 = 0;
			if ((0xc0000 & drawFlags) != 0)
			{
				if ((0x40000 & drawFlags) != 0)   nAlign2 = 2;
				if ((0x80000 & drawFlags) != 0)   nAlign2 |= 1;
			}
			SpriteUtil.drawSpriteFrames(image, frameX + SpriteUtil.originX + 0, SpriteUtil.originY + frameY + 0, frame, imageIndex, nAlign2, (byte[]) ResourceCache.values[resourceId]);

			if ((renderFlags & 1) != 0)
				QuadBuffer.addQuad(null, spriteId, SpriteUtil.minX, SpriteUtil.minY, SpriteUtil.maxX, SpriteUtil.maxY);

			width  = SpriteUtil.maxX + 0;
			height = SpriteUtil.maxY + 0;
			drawX = SpriteUtil.minX;
			drawY = SpriteUtil.minY;
		}

		for ( int idx = 0; idx < 2; idx++ )
		{
			int textId = textIds[idx];
			String text = textStrings[idx];
			int font = textFonts[idx];
			int textWidth = textWidths[idx];
			int textHeight = textHeights[idx];
			int textType = textTypes[idx];

			if ( !bTextEnabled ) continue;
			if ( textId < 0 && text == null ) continue;

			pBaseEntity.loadBounds(idx+1, bounds, 0);							// get TextItem position and size

			int left = bounds[0]>>8;
			int top = bounds[1]>>8;
			int right = bounds[2]>>8;
			int bottom = bounds[3]>>8;

			int areaW, areaY, areaH, areaX;

			if ( left == right && left == 0 )
			{
				areaW = width;
				areaH = height;
				areaY = drawY + 0;
				areaX = drawX + 0;
			}
			else
			{
				areaW = right - left;
				areaY = top + posY;
				areaH = bottom - top;
				areaX = left + nOffX;
			}

			int savedWidth = width;
			int savedHeight = height;
			int lineHeight = TextLayout3.getLeading(font);

			int spaceX;
			// The spacing is halved when applied. With areaW 100 and textWidth 40: the default
			// gives 30 (centred), 0x80 gives (60<<1)>>1 = 60 (flush right), 0x2000 gives 50 and
			// 0x20 gives 0.
			if ( (renderFlags & 0x20) != 0 ) { spaceX = 0; }
			else if ( (renderFlags & 0x2000) != 0 ) { spaceX = areaW; }
			else if ( (renderFlags & 0x80) != 0 ) { spaceX = areaW - textWidth << 1; }
			else { spaceX = areaW - textWidth;  if ( spaceX < 0 ) spaceX = 0; }

			// Clamped at 0, so text taller than the area starts at its top.
			int spaceY = areaH - lineHeight - textHeight;
			if ( spaceY < 0 ) spaceY = 0;

			if (text != null)
			{
				int strWidth = TextLayout3.measureRange(font, text, 0, text.length());
				int fontHeight = TextLayout3.glyphHeight(font);
				int textX = (spaceX>>1) + areaX + 0;
				int textY = areaY + (spaceY>>1) + 0;

				if ( image != null && ( renderFlags & 2 ) != 0 )
				{
					TextLayout3.drawText(image,
							             text, 0, text.length(), textX + 0, textY + 0, font);
				}

				// The quad uses the string's own size. Width and height are restored once the slot
				// is done.
				width = strWidth + 0;
				height = fontHeight + 0;

				if ((renderFlags & 1) != 0)
				{
					QuadBuffer.addQuad(null, spriteId, textX, textY, strWidth, fontHeight);
				}
			}
			else if ( textId != -1 && TextLayout3.selectCache(textType) )
			{
				drawSpriteAt(image, renderFlags, areaX + (spaceX>>1), areaY + (spaceY>>1),
						textId, font, areaW );
			}

			width = savedWidth;
			height = savedHeight;
		}

		// The hit area prefers item 0's box, then the entity box in bbox[6..9], and finally the
		// size just drawn.
		pBaseEntity.loadBounds(0, bounds, 0); // get Animation position and size
		int left			= bounds[0]>>8;
		int top			= bounds[1]>>8;
		int right			= bounds[2]>>8;
		int bottom			= bounds[3]>>8;

		int areaW, areaH, areaY, areaX;

		computeArea:
		{
			if ( left == right && left == 0 )
			{
				// no explicit area, fall back to the entity's box or the drawn size
				if ( pBaseEntity.bbox[6] == pBaseEntity.bbox[8] &&
						pBaseEntity.bbox[7] == pBaseEntity.bbox[9]  )
				{
					areaW = width;
					areaH = height;
					areaY = drawY + 0;
					areaX = drawX + 0;
					break computeArea;
				}
				left = pBaseEntity.bbox[6]>>8;
				top = pBaseEntity.bbox[7]>>8;
				right = pBaseEntity.bbox[8]>>8;
				bottom = pBaseEntity.bbox[9]>>8;
			}
			areaW = right - left;
			areaH = bottom - top;
			areaY = posY + top;
			areaX = nOffX + left;
		}

		if ( (renderFlags & 1) != 0 && visible )
		{
			areaX += 0;
			QuadBuffer.addQuad(quadBuffer, spriteId, areaX, areaY + 0, areaW, areaH);
		}

		width += 0;
		height += 0;

		// Draw flag bit 3 (value 8) selects width; otherwise height is returned.
		return ( (drawFlags&8) != 0 ) ?
				width                 :
				height           ;
	}

	/**		Declares animation pressed.
	 */
	public final void press()
	{
		if ( (renderFlags&3) == 3 )
		{
			bPressed = true;
		}
	}

	/**		Clears the pressed state, unless an auto-hide click
	 *		animation is still running.
	 */
	public final void OFF()
	{
		// In click-animation mode the pressed state survives while clickAnim[2] is below 256.
		if ( (renderFlags&3) == 3 && ( (renderFlags&0x20000000) == 0 || transform[2] >= 256 ) )
			bPressed = false;
	}

	/**		Get animation pressed state. */
	public final boolean isPressed()
	{
		return ((renderFlags & 0x20000000) != 0) ?
				(bPressed && transform[2] >= 256) :
				bPressed;
	}

	/**		Sets sequence information.
	 *
	 *		@param	n0	Sequence frame.
	 *				Set -1 not to change this attribute.
	 *		@param	n1	Sub frame for sequences, image for buttons.
	 */
	public final void setSeq(int n0, int n1)
	{
		// n0 always goes into buttonFrame, sequences included. A value of -1 leaves the frame
		// unchanged.
		if ( n0 != -1 )
		{
			buttonFrame = n0;
			if ( widgetType == 9 ) normalFrame = n0;
			pBaseEntity.setFrame(  buttonFrame);
		}

		if ( widgetType == 9 ) pBaseEntity.setSubFrame(n1);
		else if ( widgetType != 28 ) buttonNormalImage = buttonPressedImage = n1;
	}

	/**		Get animation bounds.
	 *
	 *		@return	index#0: left, index#1: top, index#2: right, index#3: bottom
	 */
	public final int[] getBounds()
	{
		// The transform is refreshed so the box matches the current frame. The result goes into
		// the shared bounds array.
		pBaseEntity.setActive  ( true );

		pBaseEntity.loadBounds(0, bounds,0);
		bounds[0]  >>= 8; bounds[1]  >>= 8;
		bounds[2]  >>= 8; bounds[3]  >>= 8;

		return bounds;
	}

	/**		Get bounds of a text item.
	 *
	 *		@return	index#0: left, index#1: top, index#2: right, index#3: bottom
	 */
	public final int[] getTextBounds(int type)
	{
		pBaseEntity.setActive(true);

		pBaseEntity.loadBounds(type+1, bounds,0);
		bounds[0]  >>= 8; bounds[1]  >>= 8;
		bounds[2]  >>= 8; bounds[3]  >>= 8;

		return bounds;
	}

	public final void setOffset(int x, int y)
	{
		pBaseEntity.setScale(x, y);
	}
}
