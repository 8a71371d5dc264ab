package unnamed;

/**
 * Static registry. A widget's id is its slot. Slots 0..lastWidgetIndex are all filled and are
 * never freed before xDeinit.
 */
public final class WidgetManager implements ExtendedRefs
{
	public static int[] layoutData;
	public static int[]			auxData;
	public static Drawable2[]	widgets;
	public static QuadBuffer 		quadBuffer;

	public static int lastWidgetIndex;
	public static int      focusIndex;

	public static int pressedIndex;
	public static int releasedIndex;

	public static int activeWidget;

	public static void xInit()
	{
		NullAnalytics.ping();

			lastWidgetIndex = -1;
			// Capacity is 136; creating a 137th widget throws ArrayIndexOutOfBoundsException.
			widgets = new Drawable2[136];

			quadBuffer = new QuadBuffer();

			focusIndex = -1;
			pressedIndex = -1;
			releasedIndex = -1;
	}

	/**		Destroy all animations, release memory.
	 */
	public static void xDeinit()
	{
		if ( widgets != null )
		{
			for ( int idx = 0; idx < widgets.length; idx++ )
				if ( widgets[idx] != null )
				{
					widgets[idx].destroy();
					widgets[idx] = null;
				}

			widgets = null;
		}

		QuadBuffer.release(quadBuffer);
		quadBuffer = null;

		lastWidgetIndex = -1;
	}

	/**		Reset press state.
	 */
	public static void resetState()
	{
		pressedIndex = -1;
		releasedIndex = -1;

		activeWidget = -1;

		// -2 clears the pressed state of every sequence-type widget.
		resetPressed(-2);
	}

	/**		Creates new plain drawable.
	 */
	public static Drawable2 addDrawable()
	{
		createWidget( 0 );
		return widgets[lastWidgetIndex];
	}

	/**		Creates sequence with given multi-animated content.
	 */
	public static Drawable2 addSequence(int SequenceID, int[] res, boolean bUpd)
	{
		createWidget(9);
		if ( bUpd ) ((SequenceWidget) widgets[lastWidgetIndex]).createSequence(SequenceID, res);
		return  widgets[lastWidgetIndex];
	}

	/**		Creates button in the given group.
	 */
	public static Drawable2 addButton(int group, int buttonID, int[] res, boolean bUpd)
	{
		createWidget(10);

		if ( bUpd )
		{
			SequenceWidget widget = (SequenceWidget) widgets[lastWidgetIndex];
			widget.lastIndex = group;
			widget.widgetType = 10;
			int off = buttonID*9 + 3836;
			int[] data = WidgetManager.layoutData;
			widget.setupButton(buttonID,
					data[off+0], data[off+1], data[off+2],
					data[off+3], res);
		}
		return   widgets[lastWidgetIndex];
	}

	/**		Creates list widget.
	 */
	public static Drawable2 addList(int listID, int[] res, boolean bUpd)
	{
		createWidget(27);
		if ( bUpd ) ((ListWidget) widgets[lastWidgetIndex]).init(listID, res);
		return   widgets[lastWidgetIndex];
	}

	/**
	* 		Creates widget of the given type in the next slot.
	* @param nWdgType widget type
	* @return always true
	*/
	public static boolean createWidget(int nWdgType)
	{
		lastWidgetIndex++;
		new StringBuilder("wm_sWidgets[").append(lastWidgetIndex).append("]");

		NullAnalytics.ping();

		if ( nWdgType == 9 || nWdgType == 10 || nWdgType == 11 || nWdgType == 12)
			widgets[lastWidgetIndex] = new SequenceWidget(lastWidgetIndex);
		else if ( nWdgType == 8 )
			widgets[lastWidgetIndex] = new TextWidget(lastWidgetIndex);
		else if ( nWdgType == 27 )
			widgets[lastWidgetIndex] = new ListWidget(lastWidgetIndex);
		else
			widgets[lastWidgetIndex] = new Drawable2(lastWidgetIndex);

		// Overrides the type set by the constructor, so types 11 and 12 keep their own number.
		widgets[lastWidgetIndex].widgetType = nWdgType;
		return true;
	}

	/**		Updates animations and checks presses and releases.
	 *
	 *		@param mode		bit 1: check release, bit 2: check press.
	 *		@param input	Input event.
	 */
	public static int processInput(int mode, int input)
	{
		final Drawable2[] list = widgets;

		// Every widget is updated before input is checked, whatever the mode.
		for ( int idx = 0; idx <= lastWidgetIndex; idx++ )
			list[idx].update();

		if ( (mode & 2) != 0 )
			checkPress(input);

		// With no press pending, mode bit 0 alone handles a tap: press and release are tested on
		// the same input.
		if ( pressedIndex != -1 )
		{
			if ( (mode & 1) != 0 )
				checkRelease(input);
		}
		else if ( (mode & 1) != 0 && checkPress(input) )
			checkRelease(input);

		return mode;
	}

	private static boolean checkPress(int input)
	{
		boolean bRet = false;
		int x = PointerInput.getPressX(input);
		int y = PointerInput.getPressY(input);

		if ( (pressedIndex = QuadBuffer.hitTest(quadBuffer, x, y)) != -1 )
		{
			// hitTest packs the widget index into the low 16 bits.
			pressedIndex &= 0xffff;

			if ( !widgets[pressedIndex].onPress() )
				pressedIndex = -1;
			else
				activeWidget = pressedIndex;

			if ( pressedIndex != -1 )
				bRet = true;
		}
		return bRet;
	}

	private static boolean checkRelease(int input)
	{
		boolean bRet = false;
		int x = PointerInput.getReleaseX(input);
		int y = PointerInput.getReleaseY(input);

		if ( (releasedIndex = QuadBuffer.hitTest(quadBuffer, x, y)) != -1 )
		{
			releasedIndex &= 0xffff;

			// released on the same widget that was pressed
			if ( pressedIndex == releasedIndex )
			{
				// The group is cleared before onRelease, so the released widget's toggle has the
				// last word. A release over another widget leaves pressedIndex set.
				resetPressed(widgets[releasedIndex].lastIndex);
				widgets[pressedIndex].onRelease();
				activeWidget = -1;
				bRet = true;
			}
		}
		return bRet;
	}

	/**		Resets animation's press status.
	 *  @param	group	Group id, -2 = all, -1 = none
	 */
	private static void resetPressed(int group)
	{
		if ( group == -1 )
			return;

		Drawable2[] list = widgets;

		if ( group == -2 )
		{
			for ( int idx = 0; idx <= lastWidgetIndex; idx++ )
			{
				if ( list[idx].widgetType == 9 || list[idx].widgetType == 10 || list[idx].widgetType == 11 || list[idx].widgetType == 12 || list[idx].widgetType == 28 )
					((SequenceWidget) list[idx]).OFF();
			}
		}
		else
		{
			int count = 0;
			for ( int idx = 0; idx <= lastWidgetIndex; idx++ )
			{
				if ( list[idx].lastIndex == group )
					count++;
			}

			// A group with a single member is left alone, so a lone button can toggle off.
			if ( count > 1 )
			{
				for ( int idx = 0; idx <= lastWidgetIndex; idx++ )
				{
					if ( list[idx].lastIndex == group )
					{
						// Returns at the first group member that is not a sequence type, leaving
						// later members unchanged.
						if ( list[idx].widgetType != 9 && list[idx].widgetType != 10 && list[idx].widgetType != 11 && list[idx].widgetType != 12 && list[idx].widgetType != 28 )
							return;
						((SequenceWidget) list[idx]).OFF();
					}
				}
			}
		}
	}

	/**
	* 		Clear pressed and active widget.
	*/
	public static void clearLocked()
	{
		pressedIndex = -1;
		releasedIndex = -1;
		activeWidget = -1;
	}
}
