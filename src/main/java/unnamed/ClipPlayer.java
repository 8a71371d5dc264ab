/*
 * Plays streamed audio clips in eight index-addressed slots, keeping for each the loaded clip, its
 * file name and a loop flag in parallel static arrays. init must run first to allocate the tables,
 * and SoundSlotManager then uses its own slot index as the clip index. playFile restarts a slot in
 * place when the same file name is already loaded, and otherwise releases the slot and loads the
 * new file, while releaseClip with -255 tears everything down.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

public final class ClipPlayer
{
	public static wr[] clips;
	/**
	 * Name of the file loaded in each slot; playFile compares against it to decide whether a
	 * reload is needed.
	 */
	public static String[] clipNames;
	/**
	 * Loop setting per slot, applied each time playFile starts the clip, so setLooping must be
	 * called before playFile.
	 */
	private static boolean[] loops;
	private static boolean audioEnabled;
	/**
	 * Attached to every clip as it is loaded, so it must be set before the first playFile.
	 */
	private static wr.a listener;
	public static float silentVolume;
	public static float fullVolume;
	public static float unsetVolume;

	public static void setListener(final wr.a events)
	{
		ClipPlayer.listener = events;
	}

	static
	{
		ClipPlayer.silentVolume = 0.0f;
		ClipPlayer.fullVolume = 1.0f;
		ClipPlayer.unsetVolume = -1f;
	}

	public static void init()
	{
		NullAnalytics.init();
		final int maxSlots = 8;
		ClipPlayer.clips = new wr[maxSlots];
		ClipPlayer.loops = new boolean[maxSlots];
		ClipPlayer.clipNames = new String[ClipPlayer.clips.length];
		ClipPlayer.audioEnabled = true;
	}

	/**
	 * Does nothing once the tables are null. A loaded clip is stopped if it is playing, then
	 * disposed and cleared.
	 */
	public static void releaseClip(final int index)
	{
		if (ClipPlayer.clips != null)
		{
			// -255 releases every clip and the tables themselves
			if (index == -255)
			{
				for (int clipCount = ClipPlayer.clips.length, i = 0; i < clipCount; ++i)
				{
					if (ClipPlayer.clips[i] != null)
					{
						stopIfPlaying(i);
						ClipPlayer.clips[i].b();
						ClipPlayer.clips[i] = null;
						ClipPlayer.clipNames[i] = null;
					}
				}
				ClipPlayer.clips = null;
				ClipPlayer.loops = null;
			}
			else if (ClipPlayer.clips[index] != null)
			{
				stopIfPlaying(index);
				ClipPlayer.clips[index].b();
				ClipPlayer.clips[index] = null;
				ClipPlayer.clipNames[index] = null;
			}
		}
	}

	public static void setLooping(final int index, final boolean loop)
	{
		ClipPlayer.loops[index] = loop;
	}

	/**
	 * Returns true only when the slot holds a clip and mute was requested; an empty slot returns
	 * false and leaves audioEnabled unchanged.
	 */
	public static boolean applyVolume(final int index, final boolean mute)
	{
		boolean success = false;
		if (ClipPlayer.clips[index] != null)
		{
			if (mute)
			{
				ClipPlayer.audioEnabled = true;
				ClipPlayer.clips[index].a(ClipPlayer.silentVolume);
			}
			else
			{
				ClipPlayer.audioEnabled = false;
				ClipPlayer.clips[index].a(ClipPlayer.fullVolume);
			}
			success = ClipPlayer.audioEnabled;
		}
		return success;
	}

	public static void playFile(final int index, final String fileName)
	{
		boolean needLoad = true;
		if (ClipPlayer.clipNames[index] != null)
		{
			if (ClipPlayer.clipNames[index].equals(fileName))
			{
				needLoad = false;
				stopIfPlaying(index);
			}
			else
			{
				releaseClip(index);
			}
		}
		try
		{
			if (needLoad)
			{
				final yh sourceFile = Gdx.files.a("res/raw/" + fileName);
				ClipPlayer.clips[index] = Gdx.audio.b(sourceFile);
				ClipPlayer.clipNames[index] = fileName;
				ClipPlayer.clips[index].a(ClipPlayer.listener);
			}
			ClipPlayer.clips[index].a(ClipPlayer.loops[index]);
			ClipPlayer.clips[index].a();
		}
		catch (aat e)
		{
			// A failed load or start leaves the slot empty and without a name, so the next
			// playFile for that slot tries the load again.
			ClipPlayer.clipNames[index] = null;
			if (ClipPlayer.clips[index] != null)
			{
				ClipPlayer.clips[index].b();
				ClipPlayer.clips[index] = null;
			}
		}
	}

	public static boolean stopIfPlaying(final int index)
	{
		boolean stopped = false;
		if (ClipPlayer.clips[index] != null && ClipPlayer.clips[index].d())
		{
			ClipPlayer.clips[index].c();
			stopped = true;
		}
		return stopped;
	}
}
