// Stands in for the engine (obfuscated libGDX): a sound that keeps the state of its playbacks (no audio output).
package com.badlogic.gdx.backends.android;

import java.util.HashMap;
import java.util.Map;

import unnamed.ws;

public class AndroidSound implements ws
{
	/** The state of one playback. */
	static final class Playback
	{
		float volume;
		boolean looping;
	}

	/** Playbacks that were started and not stopped, by id. */
	final Map<Long, Playback> playing = new HashMap<Long, Playback>();
	private long nextId;
	private boolean disposed;

	/** Returns -1 once the sound is disposed. */
	@Override
	public long a(float volume)
	{
		if (disposed) {
			return -1L;
		}
		Playback playback = new Playback();
		playback.volume = volume;
		long id = nextId++;
		playing.put(id, playback);
		return id;
	}

	@Override
	public void a(long id, boolean looping)
	{
		Playback playback = playing.get(id);
		if (playback != null) {
			playback.looping = looping;
		}
	}

	@Override
	public void a(long id)
	{
		playing.remove(id);
	}

	@Override
	public void b()
	{
		playing.clear();
		disposed = true;
	}
}
