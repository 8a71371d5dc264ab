package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.bravoza.panicflight.AndroidLauncher;
import com.bravoza.panicflight.StartTest;

@RunWith(RobolectricTestRunner.class)
public class SaveTest
{
	@Test
	public void newGameIsWrittenToTheSaveFileAndReadBackOnTheNextStart() throws Exception
	{
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		AndroidLauncher activity = controller.get();
		StartTest.runFrames(activity, 30);

		// The start loaded the save: there was none, so a new game was built and written.
		File save = new File(activity.getFilesDir(), "savPF_F2P");
		assertTrue(save.length() > 0);
		assertEquals(0, SaveManager.getFlags() & 4);

		// Progress made (ads removed) and saved; the next start reads it back.
		SaveManager.addFlags(4);
		SaveManager.saveSlot(SaveManager.localeIndex, true);
		controller.pause().stop();
		SaveManager.clearAll();
		StartTest.runFrames(Robolectric.buildActivity(AndroidLauncher.class).setup().get(), 2);
		assertEquals(4, SaveManager.getFlags() & 4);
	}
}
