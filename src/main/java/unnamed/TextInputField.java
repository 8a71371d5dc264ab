/*
 * Fetches a text value through EventTracker and trims it to fit a widget. configure picks the
 * widget, width scale and padding, and requestFetch starts a request and marks the field dirty.
 * fitTextToWidth then takes the result once EventTracker holds a name, cutting it before the first
 * character that overflows.
 */
package unnamed;

public final class TextInputField implements FlowListener, AppCallbacks
{
	private int widthScale;
	private int padding;
	public  int fontIndex = -1;
	public  boolean dirty;
	public  String text;

	public final void configure(int aId, int aBid, int aBlue)
	{

		fontIndex = aId;
		widthScale = aBid;
		// A non-positive scale becomes 1, so the width limit is never zero or negative.
		if (widthScale <= 0)
		{
			widthScale = 1;
		}
		padding = aBlue;
	}

	public final void requestFetch(int lineId, int group)
	{
		// Desktop queues event 57 with table 303, the line id and the group; other platforms call
		// the tracker directly.
		if (Platform.isDesktop())
		{
			MissionScreen.spareBuffer[0] = 303;
			MissionScreen.spareBuffer[1] = lineId;
			MissionScreen.spareBuffer[2] = group;
			UiController.listener.addAll(57, MissionScreen.spareBuffer,3);
		}
		else
		{
			EventTracker.setEvent(TextLayout3.decodeLineOf(303, 158), TextLayout3.decodeLineOf(303, 159));
			EventTracker.track(TextLayout3.decodeLineOf(303, lineId), group);
		}
		
		dirty = true;
	}

	public final boolean fitTextToWidth()
	{
		boolean changed = false;
		if (dirty)
		{
			String picked = EventTracker.holder.name;
			// The field stays dirty until a name arrives, so polling can return false for many
			// frames.
			if (picked != null)
			{
				if (fontIndex != -1)
				{
					int pad = padding;
					int[] regionBounds = ((SequenceWidget) WidgetManager.widgets[fontIndex]).getTextBounds(0);
					int regionWidth = (regionBounds[2] - regionBounds[0]) * widthScale;
					if (TextLayout3.measureRange(pad, picked, 0, picked.length()) > regionWidth)
					{
						// For example, with a limit of 100 and characters 40 wide, two characters
						// are kept, because the third brings the sum to 120.
						int acc = 0;
						for (int x = 0; x < picked.length(); x++)
						{
							char ch = picked.charAt(x);
							acc += TextLayout3.charWidth(pad, ch);
							if (acc > regionWidth)
							{
								picked = picked.substring(0, x);
								break;
							}
						}
					}
				}
				EventTracker.reset();
				dirty = false;
				text = picked;
				changed = true;
			}
		}
		return changed;
	}

}
