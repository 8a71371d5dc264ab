package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.bravoza.panicflight.AndroidLauncher;
import com.bravoza.panicflight.StartTest;

/**
 * Ads, purchases, analytics, the leaderboard and sharing in one run from the real start (one
 * start per test class): the launcher runs to the main menu, logging in with the device on the
 * way (screen 2); each job then starts where its screen's tap starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest
{
	private AndroidLauncher activity;

	/** Taps a point of the 1024 x 600 game area (data/menus.py), then runs frames. */
	private void tap(int x, int y) throws InterruptedException
	{
		StartTest.tap(activity, x, y);
		StartTest.runFrames(activity, 40);
	}

	/** The back key: closes the top dialog, or leaves the screen. */
	private void back() throws InterruptedException
	{
		StartTest.key(activity, KeyEvent.KEYCODE_BACK);
		StartTest.runFrames(activity, 20);
	}

	private static boolean logged(String text)
	{
		synchronized (FlurryAgent.events)
		{
			for (Object[] event : FlurryAgent.events)
			{
				if (event[0].toString().contains(text) || event[1].toString().contains(text))
				{
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void adsPurchasesAnalyticsLeaderboardAndShareRunInTheGame() throws Exception
	{
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		StartTest.runFrames(activity, 150);
		assertEquals(3, GameBase.lastFrame);
		assertTrue(Analytics2.isReportingEnabled());

		// Analytics: the game's events reach the analytics stand-in (Flurry).
		assertTrue(FlurryAgent.events.size() > 0);

		// A locked feature (as a new player): quest group B is locked; its tap opens
		// dialog 16, which tells the quest that unlocks it (unlock effect row 49: group A's fifth
		// quest rewards bit 0x40), and its Close goes back.
		tap(88, 290);
		assertEquals(9, GameBase.lastFrame);
		tap(88, 290);
		assertTrue(UiController.listener.containsId(16));
		assertTrue(TextLayout3.decodeLineOf(303, 97).contains("quest A05"));
		tap(512, 450);
		assertEquals(0, UiController.listener.count);
		assertEquals(9, GameBase.lastFrame);
		back();
		assertEquals(3, GameBase.lastFrame);

		// A reward: the rate prompt's Rate grants its card, "you received" (dialog
		// 20) shows it and its OK closes it; the prompt's Close closes the prompt.
		tap(760, 540);
		tap(302, 452);
		assertTrue(UiController.listener.containsId(20));
		tap(512, 450);
		assertEquals(1, UiController.listener.count);
		tap(722, 452);
		assertEquals(0, UiController.listener.count);

		// Facebook: the leaderboard's connect button asks first (dialog 68); its OK signs
		// in on the Facebook stand-in, and the game tells it (dialog 39).
		tap(88, 390);
		tap(920, 112);
		assertTrue(UiController.listener.containsId(68));
		tap(407, 450);
		assertTrue(SocialLoginManager.isLoggedIn());
		assertTrue(UiController.listener.containsId(39));
		tap(512, 450);
		back();
		assertEquals(3, GameBase.lastFrame);

		// Restore: the main menu's restore button (action 148, top right) asks the store, which
		// restores nothing; the game tells it with its dialog 34.
		tap(880, 52);
		assertTrue(UiController.listener.containsId(34));
		assertEquals(-1, PurchaseManager.activeItem);
		back();

		// Purchase: the shop opens at tab 1; on its tab 3 the "No Ads" item (the record
		// of type 21) passes the gates (network, cheat packages, root, backend login); the store
		// answers unpaid.
		tap(512, 422);
		assertEquals(14, GameBase.lastFrame);
		tap(512, 548);
		tap(174, 174);
		assertTrue(logged("Purchase attempt failed - TURNED_DOWN"));
		assertEquals(-1, PurchaseManager.activeItem);
		assertEquals(0, SaveManager.getFlags() & 4);
		back();

		// Rewarded video: the daily bonus calendar's video button (setBonusMode(2)); the video
		// plays through and the screen credits the day.
		tap(88, 490);
		assertEquals(16, GameBase.lastFrame);
		int before = SaveManager.getSlotValue(DailyBonusScreen.currentDay);
		DailyBonusScreen.setBonusMode(2);
		StartTest.runFrames(activity, 10);
		assertEquals(before + SaveManager.activeParams[78], SaveManager.getSlotValue(DailyBonusScreen.currentDay));
		back();

		// Leaderboard: a named player (the hangar's name entry; anonymous scores are not posted)
		// posts a flight's total as the results screen does (event 2, LB_TOTAL_SCORE); the
		// ranking screen's global tab (action 252) shows it with the player's rank.
		SaveManager.setNameSlot(2, "Ace");
		Analytics2.updateUserName("Ace");
		java.util.Arrays.fill(Analytics2.auxValues, 0);
		Analytics2.auxValues[0] = 4321;
		Analytics2.sendIntArrayEvent(2, Analytics2.auxValues, 9);
		tap(88, 390);
		assertEquals(11, GameBase.lastFrame);
		TabbedListScreen.setTab(2);
		StartTest.runFrames(activity, 10);
		ItemList global = TabbedListScreen.tabs[2];
		assertEquals(4321, global.rows[global.selectedPos][1]);
		assertEquals(global.rows[global.selectedPos][0], global.selectedId);
		back();

		// Share: the results screen's share button with Facebook (action 249) signs in, then
		// posts to the feed.
		SceneFlow.postFeed(WidgetManager.lastIndex, 9, "Flew far", -1, "Panic Flight", 1234, 1);
		StartTest.runFrames(activity, 10);
		assertEquals("Flew far", alh.posts.get(0).optString("message"));
		assertEquals("In Panic Flight I scored 1234 points in Panic Flight! ", alh.posts.get(0).optString("name"));
		assertEquals("Get it on Google Play ", alh.posts.get(0).optString("caption"));
		back();

		// Interstitial: leaving a battle picks the next screen through resolveMenuState, the ad
		// screen (6) while an ad is loaded; it plays the video and goes on to the hangar.
		assertEquals(3, GameBase.lastFrame);
		assertEquals(6, UiController.stateFlags[0] = GameCanvas.resolveMenuState());
		UiController.stateFlags[43] |= 2;
		StartTest.runFrames(activity, 30);
		assertTrue((GameBase.context.app.appodeal.flags & AppodealAds.NON_SKIPPABLE_VIDEO_FINISHED) != 0);
		assertTrue(logged("Appodeal video non skippable clicked"));
		assertEquals(7, GameBase.lastFrame);

		// Banner: on the hangar, the upgrade panel closed shows the ad banner.
		SaveManager.saveData[SaveManager.getStatsMark(5)] = 5;
		while (UiController.listener.count > 0)
			back();
		tap(940, 532);
		back();
		assertTrue(GameBase.context.adNetworks.appodeal.isBannerShown());
		controller.pause().stop();
	}
}
