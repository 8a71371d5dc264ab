package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import com.bravoza.panicflight.AndroidLauncher;
import com.bravoza.panicflight.StartTest;

/** The menu screens, walked in one start (data/screens.py places their buttons). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest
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
		StartTest.runFrames(activity, 10);
	}

	@Test
	public void screenTapsDoWhatTheCodeSays() throws Exception
	{
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		StartTest.runFrames(activity, 90);
		// Progress that unlocks the screens, the quest groups and the hangar's upgrade button.
		SpriteUtil.writeInt(SaveManager.saveData, SaveManager.getStatsMark(23), 0xff);
		SaveManager.saveData[SaveManager.getStatsMark(5)] = 5;
		// The levels' stage pager shows page 1 (stages from 8).
		tap(512, 342);
		tap(442, 542);
		assertEquals(1, SideMenu.scrollOffset);
		assertEquals(8, GameEngine.stage);
		back();
		// The statistics switch to each mode, with no mission finished (mode 2 lists none).
		assertEquals(0, SaveManager.countFlagged8(SaveManager.saveData));
		tap(88, 190);
		for (int mode : new int[] {1, 2, 0})
		{
			tap(312 + mode * 200, 48);
			assertEquals(mode, ItemSelector.currentMode);
		}
		back();
		// The leaderboard switches to its global tab.
		tap(88, 390);
		tap(712, 48);
		assertEquals(2, TabbedListScreen.currentTab);
		back();
		// The shop opens at tab 1; its first item (the survey) completes on the survey
		// stand-in and gives its reward (dialog 22).
		tap(512, 422);
		tap(212, 174);
		assertTrue(UiController.listener.containsId(22));
		back();
		// Another tab re-enters the shop; back still leaves it for the main menu.
		tap(312, 548);
		assertEquals(2, Selection.selectedIndex);
		back();
		assertEquals(3, GameBase.lastFrame);
		// A past day of the bonus calendar is picked, its video (the ad stand-in plays it)
		// reaches the day's reward: dialog 83 and the day is marked.
		tap(88, 490);
		tap(412, 160);
		assertEquals(10, DailyBonusScreen.currentDay);
		tap(512, 300);
		assertTrue(UiController.listener.containsId(83));
		assertTrue(SaveManager.isPlanetOwned(10));
		back();
		back();
		// On the quests screen, group B's first quest gets a video boost (its arrow; the ad
		// stand-in plays the video), which meets it; on the hangar its dialog's button claims the
		// reward and the group moves on to its next quest.
		tap(88, 290);
		tap(88, 290);
		tap(706, 120);
		assertEquals(1, SaveManager.readCardField(1, 0));
		assertTrue(SaveManager.hasCardBit(1, 4));
		back();
		tap(512, 182);
		for (int i = 0; i < 90 && UiController.listener.count == 0; i++)
			StartTest.runFrames(activity, 1);
		StartTest.runFrames(activity, 30);
		assertTrue(UiController.listener.containsId(9));
		assertEquals(6, SaveManager.readCardState(1, SaveManager.saveData));
		tap(512, 450);
		assertTrue(SaveManager.hasCardBit(1, 8));
		back();
		assertEquals(7, SaveManager.readCardState(1, SaveManager.saveData));
		// The upgrade panel opens; a tap on its first item buys it with coins.
		int coins = SaveManager.readStatA(false, SaveManager.saveData);
		tap(940, 532);
		assertEquals(2, HangarMenu.phase);
		tap(512, 440);
		assertTrue(SaveManager.hasPlanetBit(GameEngine.levelIndex, HangarMenu.visibleSlots[0]));
		assertEquals(coins - HangarMenu.computePrice(HangarMenu.visibleSlots[0]), SaveManager.readStatA(false, SaveManager.saveData));
		// The name plate opens the pilot name prompt; the typed name is the one the save
		// writes (name slot 2) and the leaderboard lists. A tap on the next plane card selects it,
		// and the hangar opens on it again.
		tap(512, 48);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) Shadows.shadowOf(prompt).getView()).setText("Ace");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartTest.runFrames(activity, 5);
		assertEquals("Ace", SaveManager.getNameSlot2());
		tap(812, 300);
		assertEquals(1, GameEngine.levelIndex);
		// Back closes the quest dialog the hangar may have opened meanwhile, then leaves.
		for (int i = 0; i < 3 && GameBase.lastFrame != 3; i++)
			back();
		tap(88, 390);
		assertEquals("Ace", TabbedListScreen.tabs[0].titles[0]);
		back();
		tap(512, 182);
		assertEquals(1, GameEngine.levelIndex);
		// The new quests' notices the hangar shows are seen (OK); back on plane 0, the
		// hangar's Endless button (entry 34) opens the level screen 13 in mode 0.
		for (int i = 0; i < 4; i++)
		{
			StartTest.runFrames(activity, 60);
			if (UiController.listener.count > 0)
				tap(512, 450);
		}
		tap(212, 300);
		tap(144, 532);
		assertEquals(13, GameBase.lastFrame);
		assertEquals(0, GameEngine.mode);
		// There, the third tab card (right of the list) switches the list to its global
		// tab, which shows the quest slot rows (HudPanel region 0, top right): group A's opens its
		// quest dialog (8).
		tap(917, 410);
		assertEquals(2, TabbedListScreen.currentTab);
		tap(872, 76);
		assertTrue(UiController.listener.containsId(8));
		// Back closes the dialog, then leaves the level screen 13 for the hangar that opened it.
		back();
		back();
		assertEquals(7, GameBase.lastFrame);
		// Modes opens the mode carousel (4); its centred card starts the battle of that
		// challenge in mode 3 (playfield 210).
		for (int i = 0; i < 3 && GameBase.lastFrame != 3; i++)
			back();
		tap(512, 262);
		tap(512, 300);
		assertEquals(21, GameBase.lastFrame);
		assertEquals(3, GameEngine.mode);
		assertEquals(210, GameEngine.startX);
	}
}
