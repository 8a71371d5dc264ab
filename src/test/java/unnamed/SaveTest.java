package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bravoza.panicflight.StartTest.frames;

import java.io.File;
import java.nio.file.Files;

import android.view.KeyEvent;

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
	private AndroidLauncher activity;

	/** A tap on a point of the 1024 x 600 game area (StartTest.tap), then a frame. */
	private void tap(int x, int y) throws InterruptedException
	{
		StartTest.tap(activity, x, y);
		frames(1);
	}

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

		// Cloud save: on the main menu the player signs in with Facebook (save flag 0x10);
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

	@Test
	public void coinsCreditedByTheResultsAreThereAfterANewStart() throws Exception
	{
		// The results credit the coins after the flight's own save; the
		// hangar that follows writes the save, so the next start has them.
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		StartTest.runFrames(activity, 90);
		tap(512, 182);
		frames(10);
		StartTest.key(activity, KeyEvent.KEYCODE_BACK);
		MathUtils.setSeed(1); // the endless flight's maps are random: this one runs out of fuel
		tap(512, 532);
		frames(10);
		for (int i = 0; i < 1000 && !UiController.listener.containsId(32); i++)
		{
			tap(400, 300);
			frames(5);
		}
		frames(30);
		tap(632, 442); // No on the continue dialog
		for (int i = 0; i < 60 && !UiController.listener.containsId(19); i++)
		{
			tap(400, 300);
			frames(20);
		}
		// The results counted the flight's coins onto the 11000 of a new player.
		int coins = SaveManager.readStatA(false, SaveManager.saveData);
		assertTrue(coins > 11000);
		tap(512, 442); // Next
		frames(30);
		assertEquals(7, GameBase.lastFrame);
		controller.pause().stop();

		SaveManager.clearAll();
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		StartTest.runFrames(activity, 90);
		assertEquals(coins, SaveManager.readStatA(false, SaveManager.saveData));
	}
}
