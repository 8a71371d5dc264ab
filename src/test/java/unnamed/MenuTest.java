package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.bravoza.panicflight.AndroidLauncher;
import com.bravoza.panicflight.StartTest;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	private AndroidLauncher activity;

	/** Starts the game and runs it until the main menu has had a few frames. */
	private ActivityController<AndroidLauncher> start() throws Exception
	{
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		StartTest.runFrames(activity, 90);
		return controller;
	}

	private View game()
	{
		return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** Taps the game view at a point of the 1024 x 600 design area (data/menus.py), then runs frames. */
	private void tap(int x, int y) throws Exception
	{
		View game = game();
		float sx = x * game.getWidth() / 1024f;
		float sy = y * game.getHeight() / 600f;
		long now = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, sx, sy, 0));
		StartTest.runFrames(activity, 40);
	}

	/** Presses and releases the back key on the game view, then runs frames. */
	private void back() throws Exception
	{
		game().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		StartTest.runFrames(activity, 2);
		game().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		StartTest.runFrames(activity, 40);
	}

	@Test
	public void theStartReachesTheMainMenuWithItsButtons() throws Exception
	{
		ActivityController<AndroidLauncher> controller = start();
		// Start-up check (1), connecting (2), then the main menu (3) with the widgets of its
		// playfield.
		assertEquals(3, GameBase.lastFrame);
		assertTrue(UiController.cursorY - UiController.cursorX >= 18);
		controller.pause().stop();
	}

	@Test
	public void mainMenuButtonsOpenTheirDialogsAndBackClosesThem() throws Exception
	{
		ActivityController<AndroidLauncher> controller = start();
		// Options opens dialog 0, news dialog 2, rate the rate prompt (6); the back key closes the
		// top dialog, and on the bare menu it asks whether to quit (7).
		int[][] buttons = {{936, 190, 0}, {936, 490, 2}, {720, 540, 6}};
		for (int[] button : buttons)
		{
			tap(button[0], button[1]);
			assertEquals(1, UiController.listener.count);
			assertEquals(button[2], UiController.listener.ids[0]);
			back();
			assertEquals(0, UiController.listener.count);
		}
		back();
		assertTrue(UiController.listener.containsId(7));
		back();
		// The music button mutes the music.
		assertFalse(SoundSlotManager.isMuted(1));
		tap(936, 390);
		assertTrue(SoundSlotManager.isMuted(1));
		assertEquals(3, GameBase.lastFrame);
		controller.pause().stop();
	}

	@Test
	public void eachScreenOpensFromTheMainMenuAndBackReturns() throws Exception
	{
		ActivityController<AndroidLauncher> controller = start();
		// Modes, levels and statistics are unlocked by the game's progress (stats word 23).
		SpriteUtil.writeInt(SaveManager.saveData, SaveManager.getStatsMark(23), 0x1f);
		// Hangar, modes, levels, stats, quests, ranking, shop, daily bonus.
		int[][] buttons = {{512, 182, 7}, {512, 262, 4}, {512, 342, 5}, {88, 190, 8}, {88, 290, 9}, {88, 390, 11},
				{512, 422, 14}, {88, 490, 16}};
		for (int[] button : buttons)
		{
			tap(button[0], button[1]);
			assertEquals(button[2], GameBase.lastFrame);
			back();
			assertEquals(3, GameBase.lastFrame);
		}
		controller.pause().stop();
	}
}
