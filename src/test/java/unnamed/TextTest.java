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
		StartTest.runFrames(controller.get(), 90);
		assertEquals(3, GameBase.lastFrame);
		// The main menu's Play button in the device's language (English here).
		assertEquals("Play", TextLayout3.decodeLineOf(303, 300));

		// A language toggle stores its language (1, French); closing the language dialog (slot 0)
		// applies it and reloads the text.
		GameCanvas.columnCount2 = 1;
		GameCanvas.refreshWindows();
		assertEquals(1, SaveManager.languageCode);
		assertEquals("Jouer", TextLayout3.decodeLineOf(303, 300));
		assertEquals("Lundi", TextLayout3.decodeLineOf(303, 236));
		controller.pause().stop();
	}
}
