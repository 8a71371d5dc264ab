package unnamed;

/**
 * Scroll offsets are zero or negative. targetY stays in [-scrollYRange, scrollYMax], and
 * scrollYMax is set to 0.
 */
public final class ScrollController implements ExtendedRefs
{
	public static int[]	tmpBounds;
	private int	trackHeight;

	public int	scrollXMax;
	public int	scrollXRange;
	private int	trackWidth;
	private int	scrollYMax;
	private int	scrollYRange;

	private int	resourceIndex = 20;
	private int	lastY = 0;
	private int	lastX = 0;

	public int	currentY = 0;
	public int	currentX = 0;
	public int	targetY = 0;
	private int	targetX = 0;

	private SequenceWidget	hSlider = null;
	private SequenceWidget	vSlider = null;

	private BaseEntity	hTrack = new BaseEntity();
	private BaseEntity	vTrack = new BaseEntity();

	private int	vFrame;
	private int	hFrame;

	private int	hOffset;
	private int	hTrackY;
	private int	hTrackX;
	private int	vSliderTop;
	private int	vTrackY;
	private int	vTrackX;

	private int hSliderOffset;

	private int	vSliderY;

	private int	direction;

	public ScrollController(int[] res)
	{
		// Both tracks load the resource at res[20].
		hTrack.data = (byte[]) ResourceCache.values[res[resourceIndex]];
		vTrack.data = (byte[]) ResourceCache.values[res[resourceIndex]];
		vFrame = -1;
		hFrame = -1;
		hOffset = 0;
		hTrackY = 0;
		hTrackX = 0;
		vSliderTop = 0;
		vTrackY = 0;
		vTrackX = 0;
		hSliderOffset = 0;
		vSliderY = 0;
		direction = 0;
	}

	/**		Destroys current controller.
	 */
	public final void cleanup()
	{
		if ( hTrack != null  )
		{
			hTrack.dispose();
			hTrack = null;
		}

		if ( vTrack != null  )
		{
			vTrack.dispose();
			vTrack = null;
		}

		if ( hSlider != null )
			hSlider = null;

		if ( vSlider != null )
			vSlider = null;
	}

	/**		Attaches the vertical slider and track.
	 *
	 *  @param	slider		Vertical slider widget (may be null).
	 *  @param	frame		Track frame, -1 to keep the current one.
	 *  @param	subFrame	Track sub frame.
	 *  @param	x			Track x-position.
	 *  @param	y			Track y-position.
	 */
	public final void attach(SequenceWidget slider, int frame, int subFrame, int x, int y)
	{
		vSlider	= slider;

		if ( vSlider != null )
			vSliderY = slider.getBounds()[1];
		else
			vSliderY = 0;

		if ( frame != -1 )
		{
			vFrame = frame;
			vTrack.setFrame  ( frame );
			vTrack.setSubFrame( subFrame );
			vTrack.setActive  ( true );
			vTrack.loadBounds(0, tmpBounds, 0);
			// trackHeight is the divisor when the slider is dragged, so a frame must be attached
			// before that. Bounds are shifted back by 8.
			trackHeight   = tmpBounds[3] - tmpBounds[1] >> 8;
			vSliderTop    = tmpBounds[1]>>8;
		}

		vTrackX   = x;
		vTrackY			= y;
	}

	/**		Initializes vertical scroll size.
	 *
	 * @param	contentHeight Size of scroll area.
	 * @param	viewOffset Scroll drawing area offset.
	 */
	public final void setVerticalRange(int contentHeight, int viewOffset)
	{
		scrollYMax = 0;
		// Example: content 800, screen 480 and offset 80 give a range of 400, so targetY runs from
		// -400 to 0.
		scrollYRange = contentHeight - (SpriteUtil.areaHeight - viewOffset);
	}

	/**		Reset current controller.
	 */
	public final void reset()
	{
		targetY			= 0;
		targetX      = 0;
		currentY	   = 0;
		currentX	   = 0;
		lastY		= 0;
		lastX		= 0;
		direction		= 0;
	}

	/**		Sets scroll position.
	 */
	public final void setPosition(int x, int y)
	{
		currentX = x;
		targetX = x;
		currentY = y;
		targetY = y;
		lastY = 0;
		lastX = 0;
		direction = 0;
	}

	/**		Calculate scrolling.
	 *
	 * @param bLocked			skip scrolling when true
	 * @param x					Mouse x-offset.
	 * @param y					Mouse y-offset.
	 * @param nWidgId			index of the widget under the pointer, -1 if none
	 * @param eventFlags		mouse event flags
	 * @param bForce			scroll even without the drag flag
	 */
	public final boolean scroll(boolean bLocked, int x, int y, int nWidgId, int eventFlags, boolean bForce)
	{
		boolean bOk = false;

		// Event flag 2 cancels drag bits 4 and 8.
		if ((eventFlags & 2) != 0) eventFlags &= ~0xc;

		if( !bLocked )
		{
			if ( (eventFlags & 4) != 0 || bForce )
			{
				boolean bDeltaY;
				if ((vSlider != null) && (nWidgId != -1) &&
						(WidgetManager.widgets[nWidgId] == vSlider))
				{
					// dragging the slider itself maps its position to the scroll range
					currentY = targetY = -((vSliderY + y - vTrackY) * scrollYRange) / trackHeight;
					bDeltaY = false;
				}
				else
				{
					bDeltaY = true;
				}

				boolean bDeltaX;
				if ((hSlider != null) && (nWidgId != -1) &&
						(WidgetManager.widgets[nWidgId] == hSlider))
				{
					currentX = targetX = -((hSliderOffset + x - hTrackX) * scrollXRange) / trackWidth;
					bDeltaX = false;
				}
				else
				{
					bDeltaX = true;
				}

				// A lastY of 0 counts as no previous sample, so the first move does not jump. A
				// real 0 coordinate is skipped as well.
				if ( y != 0 && bDeltaY && lastY != 0 )
					targetY -= lastY - y;

				if ( x != 0 && bDeltaX && lastX != 0 )
					targetX -= lastX - x;
			}

			// Clamping sets current as well as target, so the easing never overshoots an edge.
			if ( targetY < -scrollYRange )
				targetY = currentY = -scrollYRange;

			if ( targetY >= scrollYMax )
				targetY = currentY = scrollYMax;

			if ( targetX < -scrollXRange )
				targetX = currentX = -scrollXRange;

			if ( targetX >= scrollXMax )
				targetX = currentX = scrollXMax;

			// Eases halfway on each call; a target of -100 from 0 gives -50, -75, -88.
			if ( MathUtils.abs(targetY - currentY) <= 1 )
				currentY = targetY;
			else
				currentY = targetY + currentY >> 1;

			if ( MathUtils.abs(targetX - currentX) <= 1 )
				currentX = targetX;
			else
				currentX = targetX + currentX >> 1;

			lastX = x;
			lastY = y;

			if ( currentX < lastX ) direction = -1;
			else if ( currentX > lastX ) direction = 1;
			else direction = 0;
			bOk = true;
		}

		return bOk;
	}

	/**		Draw all necessary scrolling elements.
	 */
	public final void draw(Renderer2 image, boolean bRegister, boolean bSliders)
	{
		if ( hFrame != -1 && scrollXMax != scrollXRange )
		{
			hTrack.layout(0, hTrackX, hTrackY);
			hTrack.paint(image, hTrackX, hTrackY);
		}

		if ( vFrame != -1 && scrollYMax != scrollYRange )
		{
			vTrack.layout(0, vTrackX, vTrackY);
			vTrack.paint(image, vTrackX, vTrackY);
		}

		if ( bSliders )
		{
			if ( hSlider != null && scrollXMax != scrollXRange )
			{
				int	lX = hTrackX + currentX * trackWidth / scrollXRange;
				int	lY = hTrackY;

				hSlider.draw(image, 0, lX, lY, bRegister ? WidgetManager.renderer : null);
			}

			if ( vSlider != null && scrollYMax != scrollYRange )
			{
				int	lX = vTrackX;
				// currentY is negative, so the slider moves down. currentY -200 with track 200 and
				// range 400 places it 100 below the top.
				int	lY = vTrackY + vSliderTop - currentY * trackHeight / scrollYRange;

				// bRegister adds the slider's hit area, so scroll can recognise it through
				// nWidgId.
				vSlider.draw(image, 0, lX, lY, bRegister ? WidgetManager.renderer : null);
			}
		}
	}
}
