package com.VelmeTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import com.Ama.PanicFlightFree.R;
import com.Game._Android.LogoActivity;
import com.Game._Android.gmg.GMGActivity;
import com.Game.common.MainClass;
import com.VelmeTec.dlc.httpClient.P_CBackgroundConnection;

/** The screens and handlers of the older build: GMG page, logo video, MainApp's view, the DLC service. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest
{
	@Test
	public void gmgReadsItsConfigShowsThePhonePageAndGoesBackToTheLogo() throws Exception
	{
		GMGActivity activity = Robolectric.buildActivity(GMGActivity.class).setup().get();
		assertTrue(GMGActivity.active);
		ShadowWebView page = shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals("file:///android_asset/gmg/gmg_phone.html", page.getLastLoadedUrl());
		((GMGActivity.GMGJsInterface) page.getJavascriptInterface("GmgBridge")).goBack();
		assertEquals(LogoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void logoPlaysItsVideoThenOpensMainApp()
	{
		LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
		VideoView video = activity.findViewById(R.id.videoView);
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/2131034113"));
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainApp.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mainAppStartsItsViewRunsItsLoopAndExitsFromItsMenu()
	{
		ActivityController<MainApp> controller = Robolectric.buildActivity(MainApp.class).setup();
		MainApp activity = controller.get();
		assertSame(MainClass.game, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(4, MainClass.currentState);
		assertTrue(P_CMainClass.running && (MainClass.stateFlags & 0x400001) == 0x400001);
		// A frame of the loop, then the exit item of the options menu ends the game.
		MainClass.runLoop();
		assertTrue(!activity.isFinishing());
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertTrue(activity.onPrepareOptionsMenu(menu));
		assertEquals("Exit", menu.getItem(0).getTitle().toString());
		activity.onOptionsItemSelected(menu.getItem(0));
		MainClass.runLoop();
		assertTrue(activity.isFinishing() && !P_CMainClass.running);
	}

	@Test
	public void dlcServiceTellsItsReceiverWhichPostsTheNotification()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		P_CBackgroundConnection.start(activity, "PanicFlight");
		Robolectric.buildIntentService(P_CBackgroundConnection.class, new Intent("notifyUser")).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		Intent open = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(MainApp.class.getName(), open.getComponent().getClassName());
		P_CBackgroundConnection.cleanup(activity);
	}
}
