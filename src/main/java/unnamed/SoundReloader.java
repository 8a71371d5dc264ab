/*
 * Loads each sound flagged 0x8000, plays it once at volume 0 and nulls the rest, then runs any
 * release that shutdown put off while ready was false.
 */
package unnamed;

public final class SoundReloader implements Runnable
{
	@Override
	public final void run() {
		SoundPlayer.ready = false;
		for (int i = 0; i < SoundPlayer.sounds.length; ++i) {
			if ((SoundPlayer.soundFlags[i] & 0x8000) != 0x0) {
				SoundPlayer.sounds[i] = SoundPlayer.loadSound(i);
				if (SoundPlayer.sounds[i] != null) {
					SoundPlayer.playSound(i, 0.0f, false);
				}
			} else {
				SoundPlayer.sounds[i] = null;
			}
		}
		SoundPlayer.ready = true;
		if (SoundPlayer.pending) {
			SoundPlayer.pending = false;
			SoundPlayer.release();
		}
	}
}
