package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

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

	/** Taps a point of the 1024 x 600 game area (data/menus.py), then runs frames. */
	private void tap(int x, int y) throws Exception
	{
		StartTest.tap(activity, x, y);
		StartTest.runFrames(activity, 40);
	}

	/** Presses and releases the back key on the game view, then runs frames. */
	private void back() throws Exception
	{
		StartTest.key(activity, KeyEvent.KEYCODE_BACK);
		StartTest.runFrames(activity, 20);
	}

	/** One start (the game keeps its state in statics), then the menu jobs in order. */
	@Test
	public void theStartReachesTheMainMenuWhoseButtonsOpenDialogsAndScreens() throws Exception
	{
		ActivityController<AndroidLauncher> controller = start();
		// Start-up check (1), connecting (2), then the main menu (3) with the widgets of its
		// playfield.
		assertEquals(3, GameBase.lastFrame);
		assertTrue(UiController.cursorY - UiController.cursorX >= 18);

		// News (dialog 2) and the rate prompt (6) open on the dialog stack and the
		// back key closes the top one; on the bare menu back asks whether to quit (7), "No"
		// closes it. Options (0) holds the sound and music toggles and a close button.
		int[][] buttons = {{936, 490, 2}, {760, 540, 6}};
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
		tap(632, 412);
		assertEquals(0, UiController.listener.count);
		tap(936, 190);
		assertTrue(UiController.listener.containsId(0));
		tap(282, 368);
		assertTrue(SoundSlotManager.isMuted(2));
		tap(432, 368);
		assertTrue(SoundSlotManager.isMuted(1));
		tap(512, 452);
		assertEquals(0, UiController.listener.count);
		// The social links open their page.
		tap(400, 540);
		android.content.Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_VIEW, page.getAction());

		// Promo code: the code button opens the text prompt; the typed 12-character code
		// goes to the backend (EVT_CHECK_PROMO_CODE), which holds no such code, and the game
		// shows its answer, the "nothing granted" dialog (77).
		tap(310, 540);
		android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) org.robolectric.Shadows.shadowOf(prompt).getView()).setText("PANIC1234567");
		prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		StartTest.runFrames(activity, 20);
		org.json.JSONObject sent = AdUnit.Server.events.get(AdUnit.Server.events.size() - 1);
		assertEquals("EVT_CHECK_PROMO_CODE", sent.getString("eventKey"));
		assertEquals("PANIC1234567", sent.getJSONObject("attributes").getString("PROMO_CODE"));
		assertTrue(UiController.listener.containsId(77));
		back();

		// As a new player: Play opens the hangar with the quest dialog
		// (8); its button closes it, which shows the hangar's ad. The quest screen then opens and
		// stays (a boost credits only the video the screen started), group A's boost arrow meets
		// the quest and the hangar's dialog claims it; back closes the reward dialog, the next
		// quest's notice is marked seen, and back leaves the hangar.
		tap(512, 182);
		StartTest.awaitDialog(activity, 8);
		tap(512, 450);
		back();
		tap(88, 290);
		StartTest.runFrames(activity, 30);
		assertEquals(9, GameBase.lastFrame);
		tap(706, 120);
		assertTrue(SaveManager.hasCardBit(0, 4));
		back();
		tap(512, 182);
		StartTest.awaitDialog(activity, 8);
		tap(512, 450);
		assertTrue(SaveManager.hasCardBit(0, 8));
		back();
		StartTest.awaitDialog(activity, 8);
		tap(512, 450);
		back();
		assertEquals(3, GameBase.lastFrame);
		assertEquals(0, UiController.listener.count);

		// Hangar, modes, levels, stats, quests, ranking, shop and daily bonus open
		// from the menu and back returns to it. Modes, levels and stats are unlocked by the
		// game's progress (stats word 23).
		SpriteUtil.writeInt(SaveManager.saveData, SaveManager.getStatsMark(23), 0x1f);
		buttons = new int[][] {{512, 182, 7}, {512, 262, 4}, {512, 342, 5}, {88, 190, 8}, {88, 290, 9},
				{88, 390, 11}, {512, 422, 14}, {88, 490, 16}};
		for (int[] button : buttons)
		{
			tap(button[0], button[1]);
			assertEquals(button[2], GameBase.lastFrame);
			back();
			assertEquals(3, GameBase.lastFrame);
		}
		// A level picked on the level carousel shows its level screen (12), whose Play
		// starts the battle (21).
		tap(512, 342);
		tap(512, 300);
		assertEquals(12, GameBase.lastFrame);
		tap(512, 522);
		assertEquals(21, GameBase.lastFrame);
		controller.pause().stop();
	}
}
