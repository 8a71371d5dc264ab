// Stands in for the engine (obfuscated libGDX): a streamed music.
package unnamed;

public interface wr
{
	/** Called when a music that does not loop ends. */
	interface a
	{
		void onGesture(GestureEvent music);
	}

	/** Plays. */
	void a();

	/** Sets looping. */
	void a(boolean looping);

	/** Sets the volume (0..1). */
	void a(float volume);

	/** Sets the completion listener. */
	void a(a listener);

	/** Releases the music. */
	void b();

	/** Stops. */
	void c();

	/** Whether it is playing. */
	boolean d();
}
