package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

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

		// Job 13, cloud save: on the main menu the player signs in with Facebook (save flag 0x10);
		// progress (ads removed) is saved and goes up to the backend stand-in, while the device's
		// file keeps the copy from before it (as if the progress was made on another device).
		StartTest.runFrames(activity, 120);
		SceneFlow.tryStart(-1);
		StartTest.runFrames(activity, 20);
		SaveManager.saveSlot(SaveManager.localeIndex, false);
		byte[] older = Files.readAllBytes(save.toPath());
		SaveManager.addFlags(4);
		SaveManager.saveSlot(SaveManager.localeIndex, true);
		StartTest.runFrames(activity, 20);
		controller.pause().stop();
		Files.write(save.toPath(), older);

		// The next start reads the file back (a Facebook player, so it signs in with Facebook),
		// finds the newer cloud copy and offers it (dialog 69); OK takes it.
		SaveManager.clearAll();
		SocialLoginManager.loginState = 0; // a new process: no one is signed in yet
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		StartTest.runFrames(activity, 150);
		assertEquals(0x10, SaveManager.getFlags() & 0x14);
		assertTrue(UiController.listener.containsId(69));
		StartTest.tap(activity, 392, 442);
		StartTest.runFrames(activity, 40);
		assertEquals(4, SaveManager.getFlags() & 4);
	}
}
