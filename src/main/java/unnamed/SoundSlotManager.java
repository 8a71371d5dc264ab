/*
 * Schedules sound requests into eight packed slots: slot 0 takes music (play flag 0x2), slot 1
 * takes sounds flagged 0x41, and slots 2 to 7 rotate among all other sounds. acquireSlot only
 * records a request. flush, called later, applies mute changes queued by setMuted, builds each
 * file name and starts it through ClipPlayer (clip index equals slot index) or through
 * SoundPlayer's list, then marks the slot started with 0x80. release, findIndex and retryPending
 * edit play flags so that the next flush stops or restarts slots.
 */
package unnamed;

public final class SoundSlotManager
{
	// Each slot packs the sound id in bits 0-7, the slot index in bits 8-15 and the play flags in bits 16-31; 65535 marks a free slot.
	protected static int[] slots;
	/**
	 * Queued mute changes: 0x4000 mutes sound, 0x2000 unmutes sound, 0x1000 mutes music and 0x800
	 * unmutes music; flush applies and clears them.
	 */
	protected static int flags;
	/**
	 * Applied mute state. Both start true in init, so everything counts as muted until an unmute
	 * request is flushed.
	 */
	private static boolean soundMuted;
	private static boolean musicMuted;
	private static StringBuffer nameBuilder;
	private static int lastIndex;
	private static int reservedCount;
	/**
	 * Default play flags per sound id, OR-ed with the caller's flags in acquireSlot; it is the
	 * same array as SoundPlayer's soundFlags.
	 */
	private static int[] indexTable;

	public static void init(final int[] soundMapping)
	{
		NullAnalytics.init();
		final int maxSlots = 8;
		SoundSlotManager.slots = new int[maxSlots];
		SoundSlotManager.flags = 0;
		for (int i = 0; i < SoundSlotManager.slots.length; ++i)
		{
			final int[] slots = SoundSlotManager.slots;
			final int n = i;
			final int value = 65535;
			slots[n] = value;
		}
		SoundSlotManager.soundMuted = true;
		SoundSlotManager.musicMuted = true;
		SoundSlotManager.nameBuilder = new StringBuffer(3);
		SoundSlotManager.lastIndex = -1;
		SoundSlotManager.reservedCount = 2;
		ClipPlayer.init();
		ClipPlayer.setListener(GameBase.instance);
		SoundSlotManager.indexTable = soundMapping;
		SoundPlayer.init(soundMapping);
	}

	public static void shutdown()
	{
		SoundSlotManager.slots = null;
		SoundSlotManager.nameBuilder = null;
		if (SoundPlayer.slotIds != null)
		{
			for (int i = 0; i < SoundPlayer.slotIds.length; ++i)
			{
				final int index = SoundPlayer.slotIds[i];
				SoundPlayer.stopSlot(index);
			}
		}
		// Releases at once only when ready is true; otherwise pending makes SoundReloader release
		// once it has finished loading.
		if (SoundPlayer.ready)
		{
			SoundPlayer.pending = false;
			SoundPlayer.release();
		}
		else
		{
			SoundPlayer.pending = true;
		}
		ClipPlayer.releaseClip(-255);
	}

	/**
	 * Returns the chosen slot, or -1 in any of these cases: a negative id, a muted channel, a
	 * sound that is neither sound nor music, a repeat in the target reserved slot, no usable
	 * rotating slot, or a duplicate.
	 */
	public static int acquireSlot(final int sound, final int flags)
	{
		int result = 0;
		if (sound < 0)
		{
			return -1;
		}
		int mergedFlags = SoundSlotManager.indexTable[sound] | flags;
		if ((mergedFlags & 0x1) != 0x0 && isMuted(1))
		{
			return -1;
		}
		if ((mergedFlags & 0x2) != 0x0 && isMuted(2))
		{
			return -1;
		}
		// Keeps bits 0x1 to 0x40 and 0x8000, so a caller cannot pass started (0x80) or stop
		// (0x100) in.
		mergedFlags &= 0x807F;
		if ((mergedFlags & 0x3) == 0x0)
		{
			return -1;
		}
		// Music is checked first, so flags with both 0x2 and 0x41 go to slot 0. A reserved slot is
		// overwritten without stopping what it held; only a repeat of the same sound there is
		// refused.
		if ((mergedFlags & 0x2) != 0x0)
		{
			final int playingId = SoundSlotManager.slots[0] >> 0 & 0xFF;
			final int playingFlags = SoundSlotManager.slots[0] >> 16 & 0xFFFF;
			if ((playingFlags & 0x3) != 0x0 && playingId == sound)
			{
				return -1;
			}
			result = 0;
		}
		else if ((mergedFlags & 0x41) == 0x41)
		{
			final int playingId = SoundSlotManager.slots[1] >> 0 & 0xFF;
			final int playingFlags = SoundSlotManager.slots[1] >> 16 & 0xFFFF;
			if ((playingFlags & 0x3) != 0x0 && playingId == sound)
			{
				return -1;
			}
			result = 1;
		}
		else
		{
			final int slotCount = SoundSlotManager.slots.length - SoundSlotManager.reservedCount;
			int j;
			// The search starts just after the last chosen rotating slot. With lastIndex -1 the
			// first candidate is (-1+1)%6+2 = slot 2, and after slot 7 (lastIndex 5) it wraps to
			// (5+1)%6+2 = 2. A free slot, or one holding a non-looping (0x4) sound, is taken;
			// after six misses the request fails.
			for (j = 0, result = SoundSlotManager.lastIndex + SoundSlotManager.reservedCount; j < slotCount; ++j)
			{
				result = (result - SoundSlotManager.reservedCount + 1) % slotCount + SoundSlotManager.reservedCount;
				if (SoundSlotManager.slots[result] == 65535)
				{
					break;
				}
				if ((SoundSlotManager.slots[result] >> 16 & 0xFFFF & 0x4) != 0x0)
				{
					break;
				}
			}
			if (j >= slotCount)
			{
				result = -1;
			}
			if (result < 0)
			{
				return -1;
			}
			// Refuses the request when a rotating slot already holds this id as a sound that is
			// not yet started, or that is started with 0x10 set.
			for (int k = SoundSlotManager.reservedCount; k < SoundSlotManager.slots.length; ++k)
			{
				if (SoundSlotManager.slots[k] != 65535)
				{
					final int playingId2 = SoundSlotManager.slots[k] >> 0 & 0xFF;
					final int playingFlags2 = SoundSlotManager.slots[k] >> 16 & 0xFFFF;
					if (playingId2 == sound && (mergedFlags & 0x1) != 0x0 && (playingFlags2 & 0x1) != 0x0 && ((playingFlags2 & 0x80) == 0x0 || (playingFlags2 & 0x10) != 0x0))
					{
						return -1;
					}
				}
			}
			SoundSlotManager.lastIndex = result - SoundSlotManager.reservedCount;
		}
		final int[] slots = SoundSlotManager.slots;
		final int n = result;
		slots[n] = (sound & 0xFF) << 0;
		final int[] slots2 = SoundSlotManager.slots;
		final int n2 = result;
		// The slot is stored without 0x80, so the next flush starts it. Play flag 0x8000 lands in
		// bit 31, and the >> 16 & 0xFFFF reads recover it.
		slots2[n2] |= (mergedFlags & 0x81FF) << 16;
		final int[] slots3 = SoundSlotManager.slots;
		final int n3 = result;
		slots3[n3] |= (result & 0xFF) << 8;
		return result;
	}

	public static boolean flush()
	{
		// When both 0x1000 and 0x800 are queued, mute wins and only 0x1000 is cleared, so the next
		// flush applies the remaining unmute.
		if ((SoundSlotManager.flags & 0x1800) != 0x0)
		{
			SoundSlotManager.musicMuted = ((SoundSlotManager.flags & 0x1000) != 0x0);
			for (int i = 0; i < SoundSlotManager.slots.length; ++i)
			{
				if (SoundSlotManager.slots[i] != 65535 && (SoundSlotManager.slots[i] >> 16 & 0xFFFF & 0x2) != 0x0)
				{
					ClipPlayer.applyVolume(i, SoundSlotManager.musicMuted);
				}
			}
			final int flags2 = SoundSlotManager.flags;
			int n;
			if (SoundSlotManager.musicMuted)
			{
				n = -4097;
			}
			else
			{
				n = -2049;
			}
			SoundSlotManager.flags = (n & flags2);
		}
		if ((SoundSlotManager.flags & 0x6000) != 0x0)
		{
			SoundSlotManager.soundMuted = ((SoundSlotManager.flags & 0x4000) != 0x0);
			for (int i = 0; i < SoundSlotManager.slots.length; ++i)
			{
				if (SoundSlotManager.slots[i] != 65535)
				{
					final int playingFlags = SoundSlotManager.slots[i] >> 16 & 0xFFFF;
					final int index = SoundSlotManager.slots[i] >> 0 & 0xFF;
					// Flag-0x41 clips get the new volume, while plain sounds are stopped through
					// SoundPlayer whichever way the setting changed.
					if ((playingFlags & 0x41) == 0x41)
					{
						ClipPlayer.applyVolume(i, SoundSlotManager.soundMuted);
					}
					else if ((playingFlags & 0x1) != 0x0)
					{
						SoundPlayer.stopSlot(index);
					}
				}
			}
			final int flags3 = SoundSlotManager.flags;
			int n2;
			if (SoundSlotManager.soundMuted)
			{
				n2 = -16385;
			}
			else
			{
				n2 = -8193;
			}
			SoundSlotManager.flags = (n2 & flags3);
		}
		// Slots on a muted channel are freed; with both channels muted, nothing is started and
		// flush returns false.
		if (SoundSlotManager.soundMuted || SoundSlotManager.musicMuted)
		{
			for (int i = 0; i < SoundSlotManager.slots.length; ++i)
			{
				if (SoundSlotManager.slots[i] != 65535)
				{
					final int playingFlags = SoundSlotManager.slots[i] >> 16 & 0xFFFF;
					if ((playingFlags & 0x2) != 0x0 && SoundSlotManager.musicMuted)
					{
						final int[] slots = SoundSlotManager.slots;
						final int n3 = i;
						final int value = 65535;
						slots[n3] = value;
					}
					if ((playingFlags & 0x1) != 0x0 && SoundSlotManager.soundMuted)
					{
						final int[] slots2 = SoundSlotManager.slots;
						final int n4 = i;
						final int value2 = 65535;
						slots2[n4] = value2;
					}
				}
			}
			if (SoundSlotManager.soundMuted && SoundSlotManager.musicMuted)
			{
				return false;
			}
		}
		String fileExt;
		String musicExt;
		if (Platform.platform == 1)
		{
			fileExt = ".wav";
			musicExt = ".mp3";
		}
		else
		{
			fileExt = ".ogg";
			musicExt = ".ogg";
		}
		for (int i = 0; i < SoundSlotManager.slots.length; ++i)
		{
			if (SoundSlotManager.slots[i] != 65535)
			{
				final int soundId = SoundSlotManager.slots[i] >> 0 & 0xFF;
				final int playingFlags = SoundSlotManager.slots[i] >> 16 & 0xFFFF;
				// A stop request (0x100, set by findIndex) frees the slot and stops its clip or
				// its SoundPlayer entry.
				if ((playingFlags & 0x100) != 0x0)
				{
					final int[] slots3 = SoundSlotManager.slots;
					final int n5 = i;
					final int value3 = 65535;
					slots3[n5] = value3;
					if ((playingFlags & 0x2) != 0x0 || (playingFlags & 0x41) == 0x41)
					{
						ClipPlayer.stopIfPlaying(i);
						ClipPlayer.setLooping(i, false);
					}
					else
					{
						SoundPlayer.stopSlot(soundId);
					}
				}
				else
				{
					// A slot already started without a restart request (0x8) is left playing. With
					// 0x8 it is stopped here and started again below.
					if ((playingFlags & 0x8) == 0x0 && (playingFlags & 0x80) != 0x0)
					{
						continue;
					}
					if ((playingFlags & 0x80) != 0x0)
					{
						final int[] slots4 = SoundSlotManager.slots;
						final int n6 = i;
						final int value4 = 65535;
						slots4[n6] = value4;
						if ((playingFlags & 0x2) != 0x0 || (playingFlags & 0x41) == 0x41)
						{
							ClipPlayer.stopIfPlaying(i);
							ClipPlayer.setLooping(i, false);
						}
						else
						{
							SoundPlayer.stopSlot(soundId);
						}
					}
					// Builds o, a zero pad for ids below 10, the id and the extension: music id 3
					// gives o03.ogg, or o03.mp3 when Platform.platform is 1, and ids of 100 or
					// more get no pad.
					SoundSlotManager.nameBuilder.delete(0, SoundSlotManager.nameBuilder.length());
					SoundSlotManager.nameBuilder.append("o");
					if (soundId < 10)
					{
						SoundSlotManager.nameBuilder.append('0');
					}
					SoundSlotManager.nameBuilder.append(soundId);
					if ((playingFlags & 0x2) != 0x0)
					{
						SoundSlotManager.nameBuilder.append(musicExt);
					}
					else
					{
						SoundSlotManager.nameBuilder.append(fileExt);
					}
					final String fileName = SoundSlotManager.nameBuilder.toString();
					if ((playingFlags & 0x2) != 0x0)
					{
						ClipPlayer.setLooping(i, (playingFlags & 0x4) == 0x0);
						ClipPlayer.playFile(i, fileName);
					}
					else if ((playingFlags & 0x41) == 0x41)
					{
						ClipPlayer.setLooping(i, (playingFlags & 0x4) == 0x0);
						ClipPlayer.playFile(i, fileName);
					}
					else
					{
						final boolean loop = (playingFlags & 0x4) == 0x0;
						int slot = SoundPlayer.findSlot(soundId);
						int targetSlot = -1;
						findTarget:
						{
							// A sound that is not already in the list is loaded now unless its
							// flag word has 0x8000, which SoundReloader preloads; a failed load
							// skips playback.
							if (slot == -1)
							{
								if ((SoundPlayer.soundFlags[soundId] & 0x8000) == 0x0)
								{
									SoundPlayer.sounds[soundId] = SoundPlayer.loadSound(soundId);
								}
								if (SoundPlayer.sounds[soundId] == null)
								{
									targetSlot = -1;
									break findTarget;
								}
							}
							boolean full = true;
							slot = SoundPlayer.slotIds.length - 1;
							// Rotate looping entries to the front until a non-looping one is in the last position.
							for (int freeSlot = 0; freeSlot < SoundPlayer.slotIds.length; ++freeSlot)
							{
								if (!SoundPlayer.slotLoops[slot])
								{
									full = false;
									break;
								}
								final int temp = SoundPlayer.slotIds[slot];
								final long handle = SoundPlayer.slotHandles[slot];
								SoundPlayer.shiftSlots();
								SoundPlayer.slotIds[0] = temp;
								SoundPlayer.slotLoops[0] = true;
								SoundPlayer.slotHandles[0] = handle;
							}
							if (full)
							{
								targetSlot = -1;
							}
							else
							{
								// The last entry is stopped only when no earlier entry shares its
								// id and it is not the sound being started; otherwise it is just
								// shifted out.
								if (SoundPlayer.slotIds[slot] != -1 && SoundPlayer.findSlot(SoundPlayer.slotIds[slot]) == slot && SoundPlayer.slotIds[slot] != soundId)
								{
									SoundPlayer.stopSlot(SoundPlayer.slotIds[slot]);
								}
								// Example: with a looping last entry F, the rotation above gives
								// [F,A,B,C,D,E]; the non-looping E is then pushed out and the new
								// sound goes to entry 0, giving [new,F,A,B,C,D].
								SoundPlayer.shiftSlots();
								SoundPlayer.slotIds[0] = soundId;
								SoundPlayer.slotLoops[0] = loop;
								SoundPlayer.slotHandles[0] = -1L;
								targetSlot = 0;
							}
						}
						if (targetSlot != -1)
						{
							SoundPlayer.slotHandles[targetSlot] = SoundPlayer.playSound(SoundPlayer.slotIds[targetSlot], 1.0f, SoundPlayer.slotLoops[targetSlot]);
						}
					}
					// Clears restart (0x8) and stop (0x100) and sets started (0x80); the slot is
					// marked started even when nothing could be played.
					final int newFlags = (playingFlags & 0xFFFFFEF7) | 0x80;
					SoundSlotManager.slots[i] = (soundId << 0);
					final int[] slots5 = SoundSlotManager.slots;
					final int n7 = i;
					slots5[n7] |= (newFlags & 0xFFFF) << 16;
					final int[] slots6 = SoundSlotManager.slots;
					final int n8 = i;
					slots6[n8] |= (i & 0xFF) << 8;
				}
			}
		}
		return true;
	}

	/**
	 * A negative sound releases every slot; otherwise only slots holding that id are released.
	 * Clips are disposed through releaseClip and plain sounds are stopped through SoundPlayer.
	 */
	public static void release(final int sound, final int flags)
	{
		if (sound < 0)
		{
			for (int i = 0; i < SoundSlotManager.slots.length; ++i)
			{
				if (SoundSlotManager.slots[i] != 65535)
				{
					final int soundId = SoundSlotManager.slots[i] >> 0 & 0xFF;
					final int playingFlags = (SoundSlotManager.slots[i] >> 16 & 0xFFFF) & 0xFFFFFF7F;
					// With flags 0x200, a looping slot (no 0x4) is kept with 0x80 cleared, so the
					// next flush loads and starts it again, and the ClipPlayer loop flag is left
					// as it was; all other slots are freed.
					if ((flags & 0x200) != 0x0 && (playingFlags & 0x4) == 0x0)
					{
						SoundSlotManager.slots[i] = (soundId << 0);
						final int[] slots = SoundSlotManager.slots;
						final int n = i;
						slots[n] |= (playingFlags & 0xFFFF) << 16;
						final int[] slots2 = SoundSlotManager.slots;
						final int n2 = i;
						slots2[n2] |= (i & 0xFF) << 8;
					}
					else
					{
						final int[] slots3 = SoundSlotManager.slots;
						final int n3 = i;
						final int value = 65535;
						slots3[n3] = value;
					}
					if ((playingFlags & 0x2) != 0x0 || (playingFlags & 0x41) == 0x41)
					{
						ClipPlayer.releaseClip(i);
						if ((flags & 0x200) == 0x0)
						{
							ClipPlayer.setLooping(i, false);
						}
					}
					else
					{
						SoundPlayer.stopSlot(soundId);
					}
				}
			}
			SoundSlotManager.lastIndex = -1;
		}
		else
		{
			for (int i = 0; i < SoundSlotManager.slots.length; ++i)
			{
				if (SoundSlotManager.slots[i] != 65535)
				{
					final int soundId = SoundSlotManager.slots[i] >> 0 & 0xFF;
					final int playingFlags = SoundSlotManager.slots[i] >> 16 & 0xFFFF;
					if (soundId == sound)
					{
						if ((playingFlags & 0x2) != 0x0 || (playingFlags & 0x41) == 0x41)
						{
							final int[] slots4 = SoundSlotManager.slots;
							final int n4 = i;
							final int value2 = 65535;
							slots4[n4] = value2;
							ClipPlayer.releaseClip(i);
							ClipPlayer.setLooping(i, false);
						}
						else if ((playingFlags & 0x1) != 0x0)
						{
							final int[] slots5 = SoundSlotManager.slots;
							final int n5 = i;
							final int value3 = 65535;
							slots5[n5] = value3;
							SoundPlayer.stopSlot(soundId);
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the occupied slot whose ClipPlayer clip is handle, or returns -1 when none matches. It
	 * sets stop request 0x100 and clears 0x80 so the next flush frees the slot, and it returns the
	 * sound id only for music or 0x41 slots.
	 */
	public static int findIndex(final wr handle)
	{
		int index;
		for (index = 0; index < SoundSlotManager.slots.length && (SoundSlotManager.slots[index] == 65535 || handle != ClipPlayer.clips[index]); ++index)
		{
		}
		if (index >= SoundSlotManager.slots.length)
		{
			return -1;
		}
		int playingFlags = SoundSlotManager.slots[index] >> 16 & 0xFFFF;
		playingFlags |= 0x100;
		playingFlags &= 0xFFFFFF7F;
		final int soundId = SoundSlotManager.slots[index] & 0xFF;
		SoundSlotManager.slots[index] = (soundId << 0);
		final int[] slots = SoundSlotManager.slots;
		final int n = index;
		slots[n] |= (0xFFFF & playingFlags) << 16;
		final int[] slots2 = SoundSlotManager.slots;
		final int n2 = index;
		slots2[n2] |= (index & 0xFF) << 8;
		if ((playingFlags & 0x2) != 0x0 || (playingFlags & 0x41) == 0x41)
		{
			return soundId;
		}
		return -1;
	}

	/**
	 * Acts only while GameBase.flags has bit 0x8. isMuted(3) reports the music state alone, and
	 * when it is muted the bit is simply cleared. Otherwise each occupied looping slot on an
	 * unmuted channel gets restart flag 0x8, and the bit is cleared only if at least one slot
	 * qualifies.
	 */
	public static void retryPending()
	{
		if ((GameBase.flags & 0x8) != 0x0)
		{
			if (isMuted(3))
			{
				GameBase.flags &= 0xFFFFFFF7;
			}
			else
			{
				for (int i = 0; i < SoundSlotManager.slots.length; ++i)
				{
					if (SoundSlotManager.slots[i] != 65535)
					{
						final int index = SoundSlotManager.slots[i] >> 0 & 0xFF;
						int playingFlags = SoundSlotManager.slots[i] >> 16 & 0xFFFF;
						if (((playingFlags & 0x1) == 0x0 || !isMuted(1)) && ((playingFlags & 0x2) == 0x0 || !isMuted(2)) && (playingFlags & 0x4) == 0x0)
						{
							SoundSlotManager.slots[i] = (index << 0);
							playingFlags |= 0x8;
							final int[] slots = SoundSlotManager.slots;
							final int n = i;
							slots[n] |= (playingFlags & 0xFFFF) << 16;
							final int[] slots2 = SoundSlotManager.slots;
							final int n2 = i;
							slots2[n2] |= (i & 0xFF) << 8;
							GameBase.flags &= 0xFFFFFFF7;
						}
					}
				}
			}
		}
	}

	/**
	 * Only queues the change: isMuted sees it at once, but slots change at the next flush.
	 * setMuted(3, true) queues both 0x4000 and 0x1000. The return value is muted unchanged.
	 */
	public static boolean setMuted(final int type, final boolean muted)
	{
		if (muted)
		{
			if ((type & 0x1) != 0x0)
			{
				SoundSlotManager.flags |= 0x4000;
			}
			if ((type & 0x2) != 0x0)
			{
				SoundSlotManager.flags |= 0x1000;
			}
		}
		else
		{
			if ((type & 0x1) != 0x0)
			{
				SoundSlotManager.flags |= 0x2000;
			}
			if ((type & 0x2) != 0x0)
			{
				SoundSlotManager.flags |= 0x800;
			}
		}
		return muted;
	}

	/**
	 * A queued unmute beats a queued mute, which in turn beats the applied state. Music is tested
	 * first, so type 3 returns the music result and type 0 returns false.
	 */
	public static boolean isMuted(final int type)
	{
		boolean sound = false;
		boolean music = false;
		if ((type & 0x1) != 0x0)
		{
			if ((SoundSlotManager.flags & 0x2000) != 0x0)
			{
				sound = false;
			}
			else if ((SoundSlotManager.flags & 0x4000) != 0x0)
			{
				sound = true;
			}
			else
			{
				sound = SoundSlotManager.soundMuted;
			}
		}
		if ((type & 0x2) != 0x0)
		{
			if ((SoundSlotManager.flags & 0x800) != 0x0)
			{
				music = false;
			}
			else if ((SoundSlotManager.flags & 0x1000) != 0x0)
			{
				music = true;
			}
			else
			{
				music = SoundSlotManager.musicMuted;
			}
		}
		boolean result;
		if ((type & 0x2) == 0x2)
		{
			result = music;
		}
		else if ((type & 0x1) == 0x1)
		{
			result = sound;
		}
		else if (music && sound)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * True when a started (0x80) slot plays list[0] or list[1]; only those two entries are read,
	 * so list needs at least two.
	 */
	public static boolean containsActive(final int[] list)
	{
		final boolean found = false;
		for (int i = 0; i < SoundSlotManager.slots.length; ++i)
		{
			if (SoundSlotManager.slots[i] != 65535)
			{
				final int soundId = SoundSlotManager.slots[i] >> 0 & 0xFF;
				final int playingFlags = SoundSlotManager.slots[i] >> 16 & 0xFFFF;
				for (int j = 0; j < 2; ++j)
				{
					if (soundId == list[j])
					{
						if ((playingFlags & 0x80) != 0x0)
						{
							return true;
						}
					}
				}
			}
		}
		return found;
	}

}
