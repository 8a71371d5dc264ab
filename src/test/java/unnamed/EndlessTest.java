package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bravoza.panicflight.StartTest.frames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bravoza.panicflight.AndroidLauncher;
import com.bravoza.panicflight.StartTest;

@RunWith(RobolectricTestRunner.class)
public class EndlessTest
{
	private AndroidLauncher activity;

	/** A tap on a point of the 1024 x 600 game area (StartTest.tap), then a frame. */
	private void tap(int x, int y) throws InterruptedException
	{
		StartTest.tap(activity, x, y);
		frames(1);
	}

	/** Flies (a touch now and then closes the texts) until the continue dialog opens or the flight ends. */
	private void flyUntilContinueDialog() throws InterruptedException
	{
		for (int i = 0; i < 600 && GameBase.lastFrame == 21 && !UiController.listener.containsId(32); i++)
		{
			if (i % 8 == 0)
			{
				tap(400, 300);
			}
			else
			{
				frames(5);
			}
		}
		frames(30);
	}

	@Test
	public void theEndlessFlightOffersToContinueAfterACrash() throws Exception
	{
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		StartTest.runFrames(activity, 90);
		// A player who finished the first quest steps (card 0 at state 3, so a flight starts at once).
		SaveManager.saveData[SaveManager.getStatsMark(5)] = 3;
		// Main menu: Play opens the hangar; its Fly button starts the endless flight (mode 0).
		tap(512, 182);
		frames(10);
		assertEquals(7, GameBase.lastFrame);
		// The maps of the endless flight are picked at random: a fixed seed gives a flight that
		// runs out of fuel.
		MathUtils.setSeed(1);
		tap(512, 532);
		frames(10);
		assertEquals(21, GameBase.lastFrame);
		assertEquals(0, GameEngine.mode);

		// Continue dialog (32): out of fuel, the plane may fly on after a video.
		flyUntilContinueDialog();
		assertTrue(UiController.listener.containsId(32));
		PlayerUnit player = SpriteManager.sprites[GameEngine.playerSlot];
		assertEquals(0, player.health);
		// Yes: the ad stand-in plays the video, its end refills half the fuel and the flight goes on.
		tap(392, 442);
		frames(10);
		assertEquals(0, UiController.listener.count);
		assertTrue((GameBase.context.app.appodeal.flags & AppodealAds.NON_SKIPPABLE_VIDEO_FINISHED) != 0);
		assertEquals(player.maxHealth / 2, player.health);
		assertEquals(4, GameEngine.state);
		// Pause (dialog 12): its Close button closes it and the flight goes on.
		tap(984, 40);
		frames(30);
		assertTrue(UiController.listener.containsId(12));
		assertTrue((GameEngine.flags2 & 2) != 0);
		tap(512, 442);
		frames(30);
		assertEquals(0, UiController.listener.count);
		assertEquals(0, GameEngine.flags2 & 2);
		// The next time the fuel runs out, No ends the flight in the results.
		flyUntilContinueDialog();
		assertTrue(UiController.listener.containsId(32));
		tap(632, 442);
		for (int i = 0; i < 100 && GameBase.lastFrame == 21; i++)
		{
			tap(400, 300);
			frames(5);
		}
		assertEquals(15, GameBase.lastFrame);
		assertEquals(35, RaidController.modeId);
	}
}
