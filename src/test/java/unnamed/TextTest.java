/*
 * Starts the game under Robolectric, reads the Play label in English, then taps Options, the
 * French toggle and close, and checks that the language code is 1 and the same text lines now read
 * in French.
 */
package unnamed;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.bravoza.panicflight.AndroidLauncher;
import com.bravoza.panicflight.StartTest;

@RunWith(RobolectricTestRunner.class)
public class TextTest
{
	@Test
	public void choosingAnotherLanguageShowsItsText() throws Exception
	{
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		AndroidLauncher activity = controller.get();
		// Ninety frames let the start reach the main menu (frame 3) before any text is read.
		StartTest.runFrames(activity, 90);
		assertEquals(3, GameBase.lastFrame);
		// The main menu's Play button in the device's language (English here).
		assertEquals("Play", TextLayout3.decodeLineOf(303, 300));

		// Options, the French toggle, close (points of the 1024 x 600 area, data/menus.py).
		for (int[] at : new int[][] {{936, 190}, {432, 208}, {512, 452}})
		{
			StartTest.tap(activity, at[0], at[1]);
			// Forty frames let each tap's screen or dialog settle before the next tap.
			StartTest.runFrames(activity, 40);
		}
		assertEquals(1, SaveManager.languageCode);
		assertEquals("Jouer", TextLayout3.decodeLineOf(303, 300));
		assertEquals("Lundi", TextLayout3.decodeLineOf(303, 236));
		controller.pause().stop();
	}
}
