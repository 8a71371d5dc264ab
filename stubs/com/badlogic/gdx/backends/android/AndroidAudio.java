// Stands in for the engine (obfuscated libGDX): makes sounds and musics from files (no audio output).
package com.badlogic.gdx.backends.android;

import android.os.Handler;

import com.badlogic.gdx.Audio;

import unnamed.aat;
import unnamed.wr;
import unnamed.ws;
import unnamed.yh;

public class AndroidAudio implements Audio
{
	private final Handler handler;

	public AndroidAudio(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public ws a(yh file) throws aat
	{
		if (!file.exists()) {
			throw new aat("Couldn't load sound: " + file.path());
		}
		return new AndroidSound();
	}

	@Override
	public wr b(yh file) throws aat
	{
		if (!file.exists()) {
			throw new aat("Couldn't load music: " + file.path());
		}
		return new AndroidMusic(handler);
	}
}
