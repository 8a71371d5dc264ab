/*
 * Keeps short sounds by id with a flag word per id, plus a six-entry playback list (slotIds,
 * slotLoops, slotHandles) ordered newest first, where -1 marks an empty entry or a failed play.
 * init must run first. SoundSlotManager rotates the list through findSlot and shiftSlots, and
 * SoundReloader uses ready and pending to put off release until its loading ends.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

public final class SoundPlayer
{
	public static int[] soundFlags;
	public static ws[] sounds;
	public static int[] slotIds;
	public static boolean[] slotLoops;
	public static long[] slotHandles;
	public static boolean pending;
	public static boolean ready;
	private static long lastHandle;

	public static void init(final int[] flags)
	{
		SoundPlayer.soundFlags = flags;
		NullAnalytics.init();
		final int maxSlots = 6;
		SoundPlayer.sounds = new ws[SoundPlayer.soundFlags.length];
		SoundPlayer.slotIds = new int[maxSlots];
		SoundPlayer.slotHandles = new long[maxSlots];
		SoundPlayer.slotLoops = new boolean[SoundPlayer.slotIds.length];
		for (int i = 0; i < SoundPlayer.slotIds.length; ++i)
		{
			SoundPlayer.slotIds[i] = -1;
			SoundPlayer.slotHandles[i] = -1L;
		}
		SoundPlayer.lastHandle = -1L;
		SoundPlayer.pending = false;
	}

	public static void release()
	{
		if (SoundPlayer.sounds != null)
		{
			for (int i = 0; i < SoundPlayer.sounds.length; ++i)
			{
				// Only sounds whose flag word has bit 0x1 are disposed; the rest are dropped along
				// with the table.
				if ((SoundPlayer.soundFlags[i] & 0x1) != 0x0)
				{
					if (SoundPlayer.sounds[i] != null)
					{
						SoundPlayer.sounds[i].b();
						SoundPlayer.sounds[i] = null;
					}
				}
			}
			SoundPlayer.sounds = null;
			SoundPlayer.soundFlags = null;
		}
		SoundPlayer.slotIds = null;
		SoundPlayer.slotLoops = null;
		SoundPlayer.slotHandles = null;
	}

	public static void stopSlot(final int soundId) {
		if (soundId != -1) {
			// Scans every entry, so all entries with this id are stopped; an entry with handle -1
			// or with no loaded sound is left untouched.
			for (int i = 0; i < SoundPlayer.slotIds.length; ++i) {
				if (SoundPlayer.slotIds[i] == soundId) {
					final long value = SoundPlayer.slotHandles[i];
					if (SoundPlayer.sounds[soundId] != null && value != -1L) {
						SoundPlayer.sounds[soundId].a(value);
						SoundPlayer.slotIds[i] = -1;
						SoundPlayer.slotLoops[i] = false;
						SoundPlayer.slotHandles[i] = -1L;
					}
				}
			}
		}
	}

	public static ws loadSound(final int id) {
		final String ext = (Platform.platform == 1) ? ".wav" : ".ogg";
		String name = "o";
		// Ids below 10 get a leading zero, so id 7 becomes o07.ogg and id 12 becomes o12.ogg, or
		// .wav when Platform.platform is 1.
		if (id < 10) {
			name = name + "0";
		}
		name = name + id + ext;
		final yh file = Gdx.files.a("res/raw/" + name);
		ws snd = null;
		try {
			snd = Gdx.audio.a(file);
		} catch (aat ex) {}
		return snd;
	}

	public static long playSound(final int id, final float volume, final boolean loop)
	{
		final long result = SoundPlayer.sounds[id].a(volume);
		if (result != -1L) {
			SoundPlayer.lastHandle = result;
			SoundPlayer.sounds[id].a(result, loop);
		}
		return result;
	}

	public static int findSlot(final int id) {
		int slot = -1;
		for (int i = 0; i < SoundPlayer.slotIds.length; ++i) {
			if (SoundPlayer.slotIds[i] == id) {
				slot = i;
				break;
			}
		}
		return slot;
	}

	public static void shiftSlots() {
		// Moves entries 0..4 down one place and drops entry 5. Entry 0 keeps its old values, so
		// ids [3,5,-1,-1,-1,9] become [3,3,5,-1,-1,-1] until the caller overwrites entry 0.
		for (int i = SoundPlayer.slotIds.length - 1; i > 0; --i) {
			SoundPlayer.slotIds[i] = SoundPlayer.slotIds[i - 1];
			SoundPlayer.slotLoops[i] = SoundPlayer.slotLoops[i - 1];
			SoundPlayer.slotHandles[i] = SoundPlayer.slotHandles[i - 1];
		}
	}
}
