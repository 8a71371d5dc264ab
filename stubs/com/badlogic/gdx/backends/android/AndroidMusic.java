// Stands in for the engine (obfuscated libGDX): a music that keeps its state (no audio output).
package com.badlogic.gdx.backends.android;

import android.os.Handler;

import unnamed.GestureEvent;
import unnamed.wr;

/**
 * Without a player there is nothing to hear, so a music that does not loop ends as soon as it
 * has started: the completion listener is called from the main looper right after play. A
 * looping music plays until it is stopped. stop and dispose do not call the listener.
 */
public class AndroidMusic implements GestureEvent
{
	private final Handler handler;
	private boolean playing;
	private boolean looping;
	private float volume = 1f;
	private wr.a listener;
	private boolean disposed;
	/** Counts the plays, so that a completion posted for an earlier play is ignored. */
	private int playCount;

	public AndroidMusic(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public void a()
	{
		if (disposed || playing) {
			return;
		}
		playing = true;
		final int play = ++playCount;
		if (!looping) {
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (playing && !looping && play == playCount) {
						playing = false;
						if (listener != null) {
							listener.onGesture(AndroidMusic.this);
						}
					}
				}
			});
		}
	}

	@Override
	public void a(boolean looping)
	{
		this.looping = looping;
	}

	@Override
	public void a(float volume)
	{
		this.volume = volume;
	}

	@Override
	public void a(wr.a listener)
	{
		this.listener = listener;
	}

	@Override
	public void b()
	{
		playing = false;
		disposed = true;
		listener = null;
	}

	@Override
	public void c()
	{
		playing = false;
	}

	@Override
	public boolean d()
	{
		return playing;
	}
}
