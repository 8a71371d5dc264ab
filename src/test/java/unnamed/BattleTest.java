package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bravoza.panicflight.AndroidLauncher;
import com.bravoza.panicflight.StartTest;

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

	private static void frames(int count)
	{
		for (int i = 0; i < count; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		}
	}

	@Test
	public void aMissionStartedFromTheLevelsScreenFliesAndEndsInTheResults() throws Exception
	{
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		StartTest.runFrames(activity, 90);
		// A player whose progress opened the missions (feature bit 2) and finished the first quest
		// steps (card 0 at state 3, so a level starts at once).
		int features = SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23));
		SpriteUtil.writeInt(SaveManager.saveData, SaveManager.getStatsMark(23), features | 2);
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
		for (int frame = 0; frame < 1500 && GameBase.lastFrame == 21; frame += 5)
		{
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
	}
}
