// Stands in for the engine (obfuscated libGDX): the Android backend activity that runs the game.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import unnamed.GL20;
import unnamed.GameSettings;
import unnamed.we;

/**
 * a(listener, settings) builds the game view and sets Gdx.*. The listener is then driven on the
 * main looper, one frame about every 33 ms while the activity is resumed: the first frame with a
 * laid out view calls initialize, then onResize whenever the size changed or the activity came
 * back from a pause, then resume after a pause, then the queued input events, then render.
 * pause runs in onPause and dispose in onDestroy. Nothing is drawn.
 */
public class AndroidApplication extends Activity implements Application
{
	private static final long FRAME_MILLIS = 33L;

	private ApplicationListener listener;
	private AndroidGraphics graphics;
	private AndroidInput input;
	private Files files;
	private Audio audio;
	private Net net;
	private GL20 gl;
	private Handler handler;
	/** initialize has run and dispose has not. */
	private boolean created;
	/** Between onResume and onPause. */
	private boolean activityResumed;
	private boolean resizePending;
	private boolean resumePending;
	private int lastWidth;
	private int lastHeight;

	private final Runnable frame = new Runnable()
	{
		@Override
		public void run()
		{
			runFrame();
		}
	};

	/** Returns the game view; the caller adds it to its layout. */
	public View a(ApplicationListener listener, GameSettings settings)
	{
		this.listener = listener;
		handler = new Handler(Looper.getMainLooper());
		graphics = new AndroidGraphics(this);
		input = new AndroidInput(this, graphics);
		graphics.setKeepScreenOn(settings.keepScreenOn);
		files = new AndroidFiles(getAssets(), getFilesDir());
		audio = new AndroidAudio(handler);
		net = new AndroidNet(this);
		gl = new AndroidGL20();
		setGdx();
		if (activityResumed) {
			schedule(0L);
		}
		return graphics;
	}

	private void setGdx()
	{
		Gdx.app = this;
		Gdx.files = files;
		Gdx.audio = audio;
		Gdx.graphics = graphics;
		Gdx.input = input;
		Gdx.net = net;
		Gdx.gl = gl;
	}

	private void schedule(long delay)
	{
		handler.removeCallbacks(frame);
		handler.postDelayed(frame, delay);
	}

	private void runFrame()
	{
		if (!activityResumed || listener == null) {
			return;
		}
		int width = graphics.getWidth();
		int height = graphics.getHeight();
		if (width > 0 && height > 0) {
			if (!created) {
				listener.initialize();
				created = true;
				resizePending = true;
				resumePending = false;
			}
			if (resizePending || width != lastWidth || height != lastHeight) {
				resizePending = false;
				lastWidth = width;
				lastHeight = height;
				listener.onResize(width, height);
			}
			if (resumePending) {
				resumePending = false;
				listener.resume();
			}
			input.processEvents();
			listener.render();
		}
		// As with a GL surface, frames go on after finish() until onPause.
		if (activityResumed) {
			handler.postDelayed(frame, FRAME_MILLIS);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		activityResumed = true;
		if (listener != null) {
			setGdx();
			if (created) {
				resizePending = true;
				resumePending = true;
			}
			schedule(0L);
		}
	}

	@Override
	protected void onPause()
	{
		activityResumed = false;
		if (handler != null) {
			handler.removeCallbacks(frame);
		}
		// A resume that no frame has delivered yet leaves the listener paused already.
		if (created && !resumePending) {
			listener.pause();
		}
		resumePending = false;
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if (created) {
			created = false;
			listener.dispose();
		}
		super.onDestroy();
	}

	@Override
	public ApplicationType getType()
	{
		return ApplicationType.Android;
	}

	@Override
	public long getJavaHeap()
	{
		Runtime runtime = Runtime.getRuntime();
		return runtime.totalMemory() - runtime.freeMemory();
	}

	@Override
	public we getPreferences(String name)
	{
		return new AndroidPreferences(getSharedPreferences(name, Context.MODE_PRIVATE));
	}
}
