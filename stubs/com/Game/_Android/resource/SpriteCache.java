// Stand-in for the other version's sprite cache (com.Game._Android.resource.SpriteCache), absent
// from this tree: the tables MainClass fills and clears; no sprite data of that version ships.
package com.Game._Android.resource;

import com.Game._Android.SpriteSlot;

public class SpriteCache
{
	public static int[] slotMap;
	public static byte[] tileData;
	public static byte[] defaultData = new byte[0];
	public static int[] tileSlots;
	public static int[] defaultSlots = new int[0];
	public static int[] counterA;
	public static int[] counterB;
	public static int[] indexMap;
	public static SpriteSlot[] entries;
	/** Free slots. */
	public static int count;

	/** Marks a resource as used by the level: its index entry points at its slot. */
	public static void register(int resourceId, int slot, int flags)
	{
		if (indexMap != null && resourceId >= 0 && resourceId < indexMap.length)
			indexMap[resourceId] = slot;
	}

	/** Frees the next used slot. */
	public static void compact()
	{
		count++;
	}

	/** Clears the slot map from the given slot on. */
	public static void clearSlots(int from)
	{
		if (slotMap != null)
			for (int i = from; i < slotMap.length; i++)
				slotMap[i] = -1;
	}

	/** Releases the entries from the given one on. */
	public static void clearEntries(int from)
	{
		if (entries != null)
			for (int i = from; i < entries.length; i++)
				if (entries[i] != null)
					entries[i].release();
	}
}
