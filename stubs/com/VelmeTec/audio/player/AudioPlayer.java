// Stand-in for the other version's audio player (com.VelmeTec.audio.player.AudioPlayer), absent
// from this tree: it keeps each channel's mode and the players it plays through (none are opened
// here, as no sound of that version ships).
package com.VelmeTec.audio.player;

import android.media.MediaPlayer;

import java.util.ArrayList;

public class AudioPlayer
{
	public static final ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();
	public static int mode;
	public static boolean inFrame;

	/** Channel -1 sets the mode of all channels. */
	public static void setMode(int channel, int newMode)
	{
		mode = newMode;
	}

	public static void beginFrame()
	{
		inFrame = true;
	}

	public static void endFrame()
	{
		inFrame = false;
	}

	/** The channel of the player the event came from, or -1 if it is not one of these. */
	public static int onPlayerEvent(MediaPlayer player, int event)
	{
		return players.indexOf(player);
	}
}
