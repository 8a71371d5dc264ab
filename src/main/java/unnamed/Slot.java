/*
 * Holds one pointer's state as written by SlotControl.writeSlot: two positions with their frames,
 * a move frame, and up to 30 packed positions, newest first. reset sets coordinates and history to
 * -1 and everything else to 0.
 */
package unnamed;

public final class Slot
{

	public int index = -1;
	public int flags = 0;
	int flagTime = 0;
	public short x = -1;
	public short y = -1;
	int lastFrame = 0;
	public short x2 = -1;
	public short y2 = -1;
	int time2 = 0;
	int count = 0;
	public int[] history;

	public Slot()
	{
		history = new int[30];
		Slot.reset(this);
	}

	protected final static void reset(Slot entry)
	{
		entry.index = -1;
		entry.flags = 0;
		entry.flagTime = 0;
		entry.x = -1;
		entry.y = -1;
		entry.lastFrame = 0;
		entry.x2 = -1;
		entry.y2 = -1;
		entry.time2 = 0;
		entry.count = 0;
		for (int i = 0; i < entry.history.length; i++)
		{
			entry.history[i] = -1;
		}
	}

}
