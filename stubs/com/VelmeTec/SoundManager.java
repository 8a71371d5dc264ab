// Stand-in for the other version's sound manager (com.VelmeTec.SoundManager), absent from this tree:
// open between init and release; a released sound's player is released.
package com.VelmeTec;

import android.media.MediaPlayer;

public class SoundManager
{
	public static boolean open;

	public static void init()
	{
		open = true;
	}

	public static void release()
	{
		open = false;
	}

	public static void release(Object sound)
	{
		if (sound instanceof MediaPlayer)
			((MediaPlayer) sound).release();
	}
}
