package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bravoza.panicflight.AndroidLauncher;
import com.bravoza.panicflight.StartTest;

/**
 * The quest chain of RecordTables, walked by a new player. A start of its own: after Modes the game
 * keeps mode 3, and EndlessTest's Fly from the hangar needs mode 0.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestChainTest
{
	private AndroidLauncher activity;

	/** A tap on a point of the 1024 x 600 game area, then frames. */
	private void tap(int x, int y) throws Exception
	{
		StartTest.tap(activity, x, y);
		StartTest.runFrames(activity, 30);
	}

	/** Back key: closes the top dialog, or leaves the screen for the main menu. */
	private void back() throws Exception
	{
		StartTest.key(activity, KeyEvent.KEYCODE_BACK);
	}

	/** A finger down on (x, fromY), moved 20 px a frame to toY, then lifted. */
	private void drag(int x, int fromY, int toY) throws Exception
	{
		View game = StartTest.game(activity);
		long now = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int y = fromY; y != toY; )
		{
			StartTest.frames(1);
			y += Integer.signum(toY - y) * 20;
			game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		StartTest.frames(1);
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, toY, 0));
		StartTest.runFrames(activity, 10);
	}

	/** The id of the widget drawn at (x, y), -1 for none. */
	private static int widgetAt(int x, int y)
	{
		int found = QuadBuffer.findQuad(WidgetManager.renderer, x, y);
		return found == -1 ? -1 : found & 0xffff;
	}

	private static int features()
	{
		return SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23));
	}

	@Test
	public void groupAsFirstQuestsUnlockLevelsAndModes() throws Exception
	{
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		StartTest.runFrames(activity, 90);
		// A new player has group A only (bit 32 of stats word 23); group A's first
		// two quests unlock Levels (bit 2), then Modes (bit 1). Each is met by a video boost on the
		// quests screen (the arrow on the current quest's row: the first row, then the second, as
		// the list keeps the done quest above it) and claimed on the hangar's quest dialog.
		assertEquals(32, features());
		int[] unlocks = {2, 1};
		for (int quest = 0; quest < unlocks.length; quest++)
		{
			tap(88, 290);
			tap(706, quest == 0 ? 120 : 242);
			assertTrue(SaveManager.hasCardBit(0, 4));
			back();
			tap(512, 182);
			StartTest.awaitDialog(activity, 8);
			assertTrue(UiController.listener.containsId(8));
			tap(512, 450);
			assertEquals(unlocks[quest], features() & unlocks[quest]);
			// Back closes the reward's dialog, then leaves the hangar.
			for (int i = 0; i < 3 && GameBase.lastFrame != 3; i++)
				back();
		}
		// Levels opens the level carousel (5), Modes the mode carousel (4).
		tap(512, 342);
		assertEquals(5, GameBase.lastFrame);
		back();
		tap(512, 262);
		assertEquals(4, GameBase.lastFrame);
		back();

		// At quest A05 (state 4) the list opens scrolled to its row, one row
		// kept above it, so A05's arrow is drawn inside the list (y 238, not under its bottom
		// edge). A drag moves the rows and the arrow with them; boosts on the arrow where it is
		// drawn meet the quest, which the hangar's quest dialog claims: group B unlocks (0x40).
		SaveManager.saveData[SaveManager.getStatsMark(5)] = 4;
		tap(88, 290);
		int arrow = UnitMenu.arrowSprites[0].spriteId;
		assertEquals(arrow, widgetAt(706, 238));
		int scrolled = UnitMenu.scroller.currentY;
		drag(400, 200, 300);
		int arrowY = 238 + UnitMenu.scroller.currentY - scrolled;
		assertTrue(arrowY > 300);
		assertEquals(arrow, widgetAt(706, arrowY));
		for (int boost = 0; boost < 5 && !SaveManager.hasCardBit(0, 4); boost++)
			tap(706, arrowY);
		assertTrue(SaveManager.hasCardBit(0, 4));
		back();
		tap(512, 182);
		StartTest.awaitDialog(activity, 8);
		tap(512, 450);
		assertEquals(0x40, features() & 0x40);
	}
}
