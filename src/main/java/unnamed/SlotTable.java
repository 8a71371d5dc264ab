/*
 * Holds the pointer slots and hands out their pending data. copySlot copies a slot flagged with
 * bit 0x10 into the target, clears that bit and returns 1; otherwise it returns 0 and leaves the
 * target untouched.
 */
package unnamed;

public final class SlotTable
{

	public static Slot[] slots;

	protected final static int copySlot(Slot target, int index)
	{
		int result = 0;
		if (index < slots.length && (slots[index].flags & 0x10) != 0)
		{
			// Bit 0x2 is dropped on the live slot when a type 2 or type 0 event came in a
			// different frame from the one that set it, so the copy already lacks it.
			if ((slots[index].flags & (0x4 | 0x2)) == (0x4 | 0x2) && slots[index].flagTime != slots[index].time2)
			{
				slots[index].flags &= ~0x2;
			}
			else if ((slots[index].flags & (0x1 | 0x2)) == (0x1 | 0x2) && slots[index].flagTime != slots[index].lastFrame)
			{
				slots[index].flags &= ~0x2;
			}
			target.index = slots[index].index;
			target.flags = slots[index].flags;
			target.flagTime = slots[index].flagTime;
			target.x = slots[index].x;
			target.y = slots[index].y;
			target.lastFrame = slots[index].lastFrame;
			target.x2 = slots[index].x2;
			target.y2 = slots[index].y2;
			target.time2 = slots[index].time2;
			target.count = slots[index].count;
			AppUtils.copyArray(slots[index].history, 0, target.history, 0, target.history.length);
			// A slot whose type 0 event has been read is reset completely, so its next read starts
			// empty.
			if ((slots[index].flags & 0x1) != 0)
			{
				Slot.reset(slots[index]);
			}
			slots[index].flags = (slots[index].flags & ~0x10);
			result = 1;
		}
		return result;
	}

	protected final static void resetAll()
	{
		for (int i = 0; i < slots.length; i++)
		{
			Slot.reset(slots[i]);
		}
	}

}
