// Stands in for the engine (obfuscated libGDX): a sound effect.
package unnamed;

public interface ws
{
	/** Plays the sound at the volume (0..1) and returns the id of this playback. */
	long a(float volume);

	/** Sets whether the playback loops. */
	void a(long id, boolean looping);

	/** Stops the playback. */
	void a(long id);

	/** Releases the sound. */
	void b();
}
