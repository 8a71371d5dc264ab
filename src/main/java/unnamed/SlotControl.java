/*
 * Moves pointer events between the event source and the game through SlotTable.slots. writeSlot
 * records an event into the slot named by its touch id, and readSlot hands one slot's pending data
 * to the caller through currentSlot. The busy flag marks an update in progress, and both methods
 * are synchronized on the class.
 */
package unnamed;

public final class SlotControl
{

	public static Slot currentSlot;
	public static volatile boolean busy = false;

	public final static void clearSlots()
	{
		SlotTable.resetAll();
	}

	public final static synchronized int readSlot(int[] coords, int index)
	{
		// Returns the low four flag bits, or 0 when busy or when the slot has nothing new, in
		// which case currentSlot is reset. coords needs three elements.
		int state = 0;
		if (!busy)
		{
			busy = true;
			int result = SlotTable.copySlot(currentSlot, index);
			busy = false;
			if (result == 0)
			{
				Slot.reset(currentSlot);
			}
			else
			{
				// Coordinates are packed as (x << 16) | y
				coords[1] = (currentSlot.x & 0xffff) << 16 | (currentSlot.y & 0xffff);
				coords[0] = (currentSlot.x2 & 0xffff) << 16 | (currentSlot.y2 & 0xffff);
				coords[2] = currentSlot.history[0];
				state = currentSlot.flags & 0xf;
			}
		}
		return state;
	}

	public final static synchronized void writeSlot(int touchId, int x, int y, int eventType)
	{
		while (busy)
		{
			ServiceStarter.start();
		}
		busy = true;
		// Event type t sets bit 1 << t: type 1 stores x and y, type 0 stores x2 and y2, and type 2
		// pushes onto history. Each of these sets 0x10 so that readSlot sees new data, and ids
		// past the table are ignored.
		int event = 1 << eventType;
		int frame = GameBase.frameTick;
		if (touchId < SlotTable.slots.length)
		{
			Slot entry = SlotTable.slots[touchId];
			entry.index = touchId;
			if ((event & 2) != 0)
			{
				entry.flags |= 0x10 | 0x2;
				entry.flagTime = frame;
				entry.x = (short)x;
				entry.y = (short)y;
				entry.flags &= ~(0x1 | 0x4);
				entry.count = 0;
			}
			else if ((event & 1) != 0)
			{
				entry.flags &= ~0x4;
				entry.flags |= 0x10 | 0x1;
				entry.lastFrame = frame;
				entry.x2 = (short)x;
				entry.y2 = (short)y;
			}
			else if ((event & 4) != 0)
			{
				entry.flags |= 0x10 | 0x4;
				entry.time2 = frame;
				// Packs the position as (x << 16) | y, so x 100 and y 50 give 0x00640032.
				int packed = (x & 0xffff) << 16 | (y & 0xffff);
				entry.count = entry.count + 1 <= entry.history.length ? entry.count + 1 : entry.count;
				// Shift older positions back and store the newest at the front
				int[] history = entry.history;
				for (int i = entry.count - 1; i > 0; i--)
				{
					history[i] = history[i - 1];
				}
				history[0] = packed;
			}
		}
		busy = false;
	}

}
