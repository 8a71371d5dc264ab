package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bravoza.panicflight.StartTest.frames;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.bravoza.panicflight.AndroidLauncher;
import com.bravoza.panicflight.StartTest;

import de.tomgrill.gdxtwitter.core.TwitterAPI;

@RunWith(RobolectricTestRunner.class)
public class BattleTest
{
	private AndroidLauncher activity;

	/** A tap on a point of the 1024 x 600 game area (StartTest.tap), then a frame. */
	private void tap(int x, int y) throws InterruptedException
	{
		StartTest.tap(activity, x, y);
		frames(1);
	}

	/**
	 * On a results dialog, the share button at (x, 342) opens its post dialog; its text field takes
	 * the text and Send posts it.
	 */
	private void share(int x, int dialog, String text) throws InterruptedException
	{
		tap(x, 342);
		frames(30);
		assertTrue(UiController.listener.containsId(dialog));
		tap(512, 330);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText(text);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(10);
		tap(392, 442);
		StartTest.runFrames(activity, 30);
	}

	/** Yes on the "shared" dialog (38) closes it and the post dialog; the results dialog 17 is back. */
	private void closeShared() throws InterruptedException
	{
		assertTrue(UiController.listener.containsId(38));
		tap(512, 545);
		frames(30);
		assertTrue(UiController.listener.containsId(17));
	}

	@Test
	public void aMissionStartedFromTheLevelsScreenFliesAndEndsInTheResults() throws Exception
	{
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		StartTest.runFrames(activity, 90);
		// A player whose progress opened the missions and the skills (feature bits 2 and 256) and
		// finished the first quest steps (card 0 at state 3, so a level starts at once).
		int features = SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23));
		SpriteUtil.writeInt(SaveManager.saveData, SaveManager.getStatsMark(23), features | 2 | 256);
		SaveManager.saveData[SaveManager.getStatsMark(5)] = 3;
		// Main menu: Levels, then mission 0 on the carousel.
		tap(512, 342);
		frames(10);
		assertEquals(5, GameBase.lastFrame);
		tap(500, 200);
		frames(5);
		assertEquals(21, GameBase.lastFrame);
		assertEquals(1, GameEngine.mode);
		// The battle playfield: three backgrounds and the maps 3..32.
		assertEquals(33, Playfield.zoneCount);

		// Fly: a touch now and then closes the texts; the plane flies its line on its own.
		int lowestHealth = Integer.MAX_VALUE;
		boolean waveRan = false;
		boolean hazardRan = false;
		boolean hudUsed = false;
		for (int frame = 0; frame < 3000 && GameBase.lastFrame == 21; frame += 5)
		{
			if (!hudUsed && frame >= 450 && (GameEngine.flags2 & 1) == 0)
			{
				// HUD: the plane's own skill (shield, item row 0) sits bottom left; a tap
				// uses it (the first use is free). The pause button opens the pause dialog, the
				// back key closes it and the flight goes on.
				PlayerUnit player = SpriteManager.sprites[GameEngine.playerSlot];
				tap(40, 572);
				assertEquals(1, BattleHud.skillSlotPurchaseCount[0]);
				assertTrue(player.blockTicks > 0);
				tap(984, 40);
				frames(30);
				assertTrue(UiController.listener.containsId(11));
				assertTrue((GameEngine.flags2 & 2) != 0);
				StartTest.key(activity, KeyEvent.KEYCODE_BACK);
				frames(10);
				assertEquals(0, UiController.listener.count);
				assertEquals(0, GameEngine.flags2 & 2);
				// Try again on the pause dialog closes it and flies the same mission
				// with the same plane again from its start: fuel full, score and timer at 0.
				assertTrue(RaidController.startTime > 0 && player.health < player.maxHealth);
				tap(984, 40);
				frames(30);
				tap(722, 442);
				frames(5);
				assertEquals(0, UiController.listener.count);
				assertEquals(4, GameEngine.state);
				assertEquals(1, GameEngine.mode);
				assertEquals(0, GameEngine.stage);
				assertEquals(0, GameEngine.levelIndex);
				player = SpriteManager.sprites[GameEngine.playerSlot];
				assertEquals(player.maxHealth, player.health);
				assertEquals(0, player.getScore());
				assertEquals(0, RaidController.startTime);
				hudUsed = true;
			}
			if (frame % 40 == 0)
			{
				tap(400, 300);
			}
			else
			{
				frames(5);
			}
			if (GameBase.lastFrame == 21 && SpriteManager.sprites != null)
			{
				lowestHealth = Math.min(lowestHealth, SpriteManager.sprites[GameEngine.playerSlot].health);
				waveRan |= GameEngine.waveEnemyType != -1;
				hazardRan |= GameEngine.currentStage != -1;
			}
		}
		// Coins were taken, a rock hit, the collect wave and a hazard stage ran, and the landing
		// opened the results.
		assertTrue(lowestHealth < 5000);
		assertTrue(waveRan);
		assertTrue(hazardRan);
		assertTrue(hudUsed);
		assertEquals(15, GameBase.lastFrame);
		assertEquals(36, RaidController.modeId);

		// The results count the coins and the mission score (a touch finishes a row at once),
		// then keep the best record.
		for (int i = 0; i < 20 && RaidController.stepIndex < 8; i++)
		{
			tap(400, 300);
			frames(20);
		}
		assertTrue(RaidController.scoreB > 8);
		assertEquals(1000, RaidController.scoreA);
		assertTrue(SaveManager.hasItemFlag(0, 8, SaveManager.saveData));
		assertEquals(RaidController.totalCollected, SaveManager.readPlanetStat(GameEngine.levelIndex, 0));

		// Results: a touch opens the mission-done dialog (17); Facebook opens the post
		// dialog (70), its text field the text prompt, and Post sends the typed text to the feed
		// of the Facebook stand-in. Yes on the "shared" dialog (38) closes both, 17 opens again,
		// then Twitter (below), and Next goes on to the hangar (through the ad screen 6).
		tap(400, 300);
		frames(30);
		assertTrue(UiController.listener.containsId(17));
		share(392, 70, "Landed safely");
		assertEquals("Landed safely", alh.posts.get(0).optString("message"));
		closeShared();
		// Twitter opens the tweet dialog (71); Send signs in on the Twitter stand-in and tweets
		// the typed text, and the "shared" dialog follows the same way.
		share(632, 71, "Flew home");
		assertTrue(TwitterAPI.tweets.get(0).optString("text").contains("Flew home"));
		closeShared();
		tap(512, 442);
		frames(30);
		assertEquals(7, GameBase.lastFrame);
	}

	@Test
	public void aModesBattleRunsOnWhileItsWaveHintStaysUp() throws Exception
	{
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		StartTest.runFrames(activity, 90);
		// A player whose progress opened the modes (feature bit 1): its card starts the battle.
		int features = SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23));
		SpriteUtil.writeInt(SaveManager.saveData, SaveManager.getStatsMark(23), features | 1);
		tap(512, 262);
		frames(10);
		tap(512, 300);
		frames(120);
		assertEquals(21, GameBase.lastFrame);
		assertEquals(3, GameEngine.mode);
		// A touch closes the first text; the wave hint follows and, in mode 3, stays up until
		// touched. Each frame fills its number on the pages again, from the first.
		tap(400, 300);
		frames(600);
		assertTrue((GameEngine.flags2 & 1) != 0 && (GameEngine.savedFlags & 1) != 0);
		assertTrue(PageList.pageIndex < 8);
		// Two touches page through the hint and close it; the flight goes on.
		tap(400, 300);
		frames(30);
		tap(400, 300);
		frames(30);
		assertEquals(21, GameBase.lastFrame);
		assertEquals(0, GameEngine.flags2 & 1);
	}
}
