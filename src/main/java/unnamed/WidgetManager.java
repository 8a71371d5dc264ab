package unnamed;

/**
 * Static registry. A widget's id is its slot. Slots 0..lastIndex are all filled and are
 * never freed before destroy.
 */
public final class WidgetManager implements ExtendedRefs
{
	public static int[] layoutData;
	public static int[]			auxData;
	public static Drawable2[]	widgets;
	public static QuadBuffer 		renderer;

	public static int lastIndex;
	public static int      focusedIndex;

	public static int pressedIndex;
	public static int releasedIndex;

	public static int activeIndex;

	/** Widget id of the last handled tap (UiController). */
	public static int lastWidget;

	public static void init()
	{
		NullAnalytics.init();

			lastIndex = -1;
			// Capacity is 136; creating a 137th widget throws ArrayIndexOutOfBoundsException.
			widgets = new Drawable2[136];

			renderer = new QuadBuffer();
			// Scratch for ScrollController.attach: loadBounds writes five ints.
			ScrollController.tmpBounds = new int[5];
			layoutData = WidgetTables.layoutRows;
			auxData = WidgetTables.listRows;

			focusedIndex = -1;
			pressedIndex = -1;
			releasedIndex = -1;
	}

	/**		Destroy all animations, release memory.
	 */
	public static void destroy()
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

		QuadBuffer.release(renderer);
		renderer = null;

		lastIndex = -1;
	}

	/**		Reset press state.
	 */
	public static void reset()
	{
		pressedIndex = -1;
		releasedIndex = -1;

		activeIndex = -1;

		// -2 clears the pressed state of every sequence-type widget.
		resetPressed(-2);
	}

	/**		Creates new plain drawable.
	 */
	public static Drawable2 getCurrent()
	{
		createWidget( 0 );
		return widgets[lastIndex];
	}

	/**		Creates sequence with given multi-animated content.
	 */
	public static SequenceWidget createSequenceWidget(int SequenceID, int[] res, boolean bUpd)
	{
		createWidget(9);
		if ( bUpd ) ((SequenceWidget) widgets[lastIndex]).createSequence(SequenceID, res);
		return  (SequenceWidget) widgets[lastIndex];
	}

	/**		Creates button in the given group.
	 */
	public static SequenceWidget createStartedSequence(int group, int buttonID, int[] res, boolean bUpd)
	{
		createWidget(10);

		if ( bUpd )
		{
			SequenceWidget widget = (SequenceWidget) widgets[lastIndex];
			widget.lastIndex = group;
			widget.widgetType = 10;
			int off = buttonID*9 + 3836;
			int[] data = WidgetManager.layoutData;
			widget.setupButton(buttonID,
					data[off+0], data[off+1], data[off+2],
					data[off+3], res);
		}
		return   (SequenceWidget) widgets[lastIndex];
	}

	/**		Creates list widget.
	 */
	public static Drawable2 createListWidget(int listID, int[] res, boolean bUpd)
	{
		createWidget(27);
		if ( bUpd ) ((ListWidget) widgets[lastIndex]).init(listID, res);
		return   widgets[lastIndex];
	}

	/**
	* 		Creates widget of the given type in the next slot.
	* @param nWdgType widget type
	* @return always true
	*/
	public static boolean createWidget(int nWdgType)
	{
		lastIndex++;
		new StringBuilder("wm_sWidgets[").append(lastIndex).append("]");

		NullAnalytics.init();

		if ( nWdgType == 9 || nWdgType == 10 || nWdgType == 11 || nWdgType == 12)
			widgets[lastIndex] = new SequenceWidget(lastIndex);
		else if ( nWdgType == 8 )
			widgets[lastIndex] = new TextWidget(lastIndex);
		else if ( nWdgType == 27 )
			widgets[lastIndex] = new ListWidget(lastIndex);
		else
			widgets[lastIndex] = new Drawable2(lastIndex);

		// Overrides the type set by the constructor, so types 11 and 12 keep their own number.
		widgets[lastIndex].widgetType = nWdgType;
		return true;
	}

	/**		Updates animations and checks presses and releases.
	 *
	 *		@param mode		bit 1: check release, bit 2: check press.
	 *		@param input	Input event.
	 */
	public static int update(int mode, int input)
	{
		final Drawable2[] list = widgets;

		// Every widget is updated before input is checked, whatever the mode.
		for ( int idx = 0; idx <= lastIndex; idx++ )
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
		int x = PositionTable.getLeft(input);
		int y = PositionTable.getTop(input);

		if ( (pressedIndex = QuadBuffer.findQuad(renderer, x, y)) != -1 )
		{
			// hitTest packs the widget index into the low 16 bits.
			pressedIndex &= 0xffff;

			if ( !widgets[pressedIndex].onPress() )
				pressedIndex = -1;
			else
			{
				activeIndex = pressedIndex;
				// The widget under the pointer, for UiController's press handling.
				focusedIndex = pressedIndex;
			}

			if ( pressedIndex != -1 )
				bRet = true;
		}
		return bRet;
	}

	private static boolean checkRelease(int input)
	{
		boolean bRet = false;
		int x = PositionTable.getRight(input);
		int y = PositionTable.getBottom(input);

		if ( (releasedIndex = QuadBuffer.findQuad(renderer, x, y)) != -1 )
		{
			releasedIndex &= 0xffff;

			// released on the same widget that was pressed
			if ( pressedIndex == releasedIndex )
			{
				// The group is cleared before onRelease, so the released widget's toggle has the
				// last word. A release over another widget leaves pressedIndex set.
				resetPressed(widgets[releasedIndex].lastIndex);
				widgets[pressedIndex].onRelease();
				activeIndex = -1;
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
			for ( int idx = 0; idx <= lastIndex; idx++ )
			{
				if ( list[idx].widgetType == 9 || list[idx].widgetType == 10 || list[idx].widgetType == 11 || list[idx].widgetType == 12 || list[idx].widgetType == 28 )
					((SequenceWidget) list[idx]).OFF();
			}
		}
		else
		{
			int count = 0;
			for ( int idx = 0; idx <= lastIndex; idx++ )
			{
				if ( list[idx].lastIndex == group )
					count++;
			}

			// A group with a single member is left alone, so a lone button can toggle off.
			if ( count > 1 )
			{
				for ( int idx = 0; idx <= lastIndex; idx++ )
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
	public static void clearAll()
	{
		pressedIndex = -1;
		releasedIndex = -1;
		activeIndex = -1;
	}
}
