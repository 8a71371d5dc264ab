/*
 * Robolectric tests that drive screens, services, receivers and listeners through their lifecycle,
 * then check the intents, notifications, dialogs and static fields they leave behind. Each test
 * builds its subject with Robolectric and idles the main looper so that posted work runs. It then
 * reads the outcome through shadows, which record started activities and services, loaded URLs and
 * posted notifications. Several tests read or set static fields such as GMGActivity.active,
 * MainClass.game, P_CMainClass.running, li.registrationId, the billing observer and
 * AppContext.applicationContext, so what they check is shared process state rather than state held
 * by one instance.
 */
package com.VelmeTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import com.Ama.PanicFlightFree.R;
import com.Game._Android.LogoActivity;
import com.Game._Android.gmg.GMGActivity;
import com.Game.common.MainClass;
import com.VelmeTec._social.Facebook.v2.P_CFacebookAndroid;
import com.VelmeTec.dlc.httpClient.P_CBackgroundConnection;
import com.VelmeTec.gcm.P_CGCMIntentService;
import com.VelmeTec.purchase.GoogleCheckout.P_CBillingReceiver;
import com.VelmeTec.purchase.GoogleCheckout.P_CBillingService;
import com.jalvedex.billing.BillingService;
import com.jalvedex.payment.AmazonActivity;
import com.jalvedex.si.AppContext;
import com.jalvedex.si.BillingManager;
import com.jalvedex.si.BillingObserver;

import unnamed.li;

/** The screens and handlers of the other versions: GMG page, logo video, MainApp, DLC, GCM, billing, Facebook, Papaya. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest
{
	@Test
	public void gmgReadsItsConfigShowsTheTabletPageAndGoesBackToTheLogo() throws Exception
	{
		// setup() runs create, start and resume, so the page is already loaded and the active flag
		// set before the asserts.
		GMGActivity activity = Robolectric.buildActivity(GMGActivity.class).setup().get();
		assertTrue(GMGActivity.active);
		// The WebView must be the first child of the content view, or the cast or the URL check
		// fails.
		ShadowWebView page = shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals("file:///android_asset/gmg/gmg_tablet.html", page.getLastLoadedUrl());
		((GMGActivity.GMGJsInterface) page.getJavascriptInterface("GmgBridge")).goBack();
		// getNextStartedActivity pops the one intent that goBack started, and its target must be
		// LogoActivity.
		assertEquals(LogoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void logoPlaysItsVideoThenOpensMainApp()
	{
		LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
		VideoView video = activity.findViewById(R.id.videoView);
		// Only the end of the video URI is compared, so its scheme and package part do not affect
		// the test.
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/2131034113"));
		// Calling the completion listener by hand, with a null player, ends the video without any
		// playback.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainApp.class.getName(), next.getComponent().getClassName());
		// assertEquals on the flags means CLEAR_TOP must be the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mainAppStartsItsViewRunsItsLoopAndExitsFromItsMenu()
	{
		ActivityController<MainApp> controller = Robolectric.buildActivity(MainApp.class).setup();
		MainApp activity = controller.get();
		// The view shown as content must be the very object held in the static MainClass.game.
		assertSame(MainClass.game, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(4, MainClass.currentState);
		// Both set bits of 0x400001 must be on in stateFlags, whatever other bits are set.
		assertTrue(P_CMainClass.running && (MainClass.stateFlags & 0x400001) == 0x400001);
		// A frame of the loop, then the exit item of the options menu ends the game.
		MainClass.runLoop();
		// One frame of the loop alone must not finish the activity.
		assertTrue(!activity.isFinishing());
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertTrue(activity.onPrepareOptionsMenu(menu));
		assertEquals("Exit", menu.getItem(0).getTitle().toString());
		activity.onOptionsItemSelected(menu.getItem(0));
		MainClass.runLoop();
		// The exit item takes effect only on the next loop frame, which both finishes the activity
		// and clears running.
		assertTrue(activity.isFinishing() && !P_CMainClass.running);
	}

	@Test
	public void dlcServiceTellsItsReceiverWhichPostsTheNotification()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// start is called before the service handles "notifyUser"; the later idle lets what it
		// posts reach the receiver, after which exactly one notification, id 1, exists.
		P_CBackgroundConnection.start(activity, "PanicFlight");
		Robolectric.buildIntentService(P_CBackgroundConnection.class, new Intent("notifyUser")).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		Intent open = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(MainApp.class.getName(), open.getComponent().getClassName());
		// The second cleanup call must not throw, since an exception fails the test.
		P_CBackgroundConnection.cleanup(activity);
		// A recreated activity cleans up again.
		P_CBackgroundConnection.cleanup(activity);
	}

	@Test
	public void gcmServiceKeepsItsRegistrationAndShowsAMessage()
	{
		// The registration id from the REGISTRATION intent ends up in the static
		// li.registrationId.
		Robolectric.buildIntentService(P_CGCMIntentService.class, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1")).create().handleIntent();
		assertEquals("reg-1", li.registrationId);
		Robolectric.buildIntentService(P_CGCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "News").putExtra("message", "Hi")).create().handleIntent();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The RECEIVE message is posted under id 777777, and its title comes from the "title"
		// extra.
		assertEquals("News", shadowOf(shadowOf(manager).getNotification(777777)).getContentTitle());
	}

	@Test
	public void checkoutServiceBindsTheMarketAndTheReceiverAsksItForThePurchase()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		P_CBillingService.start(activity);
		// The service is created from the intent that start() sent, which also pops that intent
		// off the queue.
		P_CBillingService service = Robolectric.buildService(P_CBillingService.class, shadowOf(activity).getNextStartedService()).create().get();
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the next started service is the bind request.
		assertEquals("com.android.vending.billing.MarketBillingService.BIND", shadowOf(activity).getNextStartedService().getAction());
		// The receiver turns the notification id it is given into a service intent that carries
		// the same id.
		new P_CBillingReceiver().onReceive(activity, new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", "n1"));
		Intent ask = shadowOf(activity).getNextStartedService();
		assertEquals("com.Ama.PanicFlightFree.GET_PURCHASE_INFORMATION", ask.getAction());
		assertEquals("n1", ask.getStringExtra("notification_id"));
		// The purchase request is fed back to the service with start id 2, then stop ends it.
		service.onStartCommand(ask, 0, 2);
		P_CBillingService.stop(activity);
	}

	@Test
	public void papayaBillingIsSupportedButAPurchaseOpensNoBuyPage()
	{
		ArrayList<Object> heard = new ArrayList<>();
		// The proxy records each observer call as its method name joined to its first argument, so
		// "onBillingSupportedtrue" stands for onBillingSupported(true).
		BillingManager.getBilling().observer = (BillingObserver) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { BillingObserver.class }, (o, m, args) -> { heard.add(m.getName() + args[0]); return null; });
		BillingService billing = new BillingService(Robolectric.buildActivity(Activity.class).setup().get());
		assertTrue(billing.checkBillingSupported() && billing.requestPurchase("coins"));
		shadowOf(Looper.getMainLooper()).idle();
		// Only that one entry may be heard, so requestPurchase returns true but notifies the
		// observer of nothing.
		assertEquals(Arrays.asList("onBillingSupportedtrue"), heard);
	}

	@Test
	public void amazonPageWithoutAUrlSaysSoAndClosesOnOk() throws Exception
	{
		AmazonActivity activity = Robolectric.buildActivity(AmazonActivity.class).setup().get();
		// Papaya's URL loader never finishes here: after its ten one-second waits the page says so.
		for (int i = 0; i < 150 && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
		{
			// Real sleeping lets the loader's background waits elapse. At most 150 rounds of 100
			// ms give 15 seconds, and each round idles the looper so a posted dialog can show.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If no dialog appeared, getLatestAlertDialog is null and the test fails here.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void facebookLoginOpensItsScreenWhichACancelledLoginCloses()
	{
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		P_CFacebookAndroid facebook = new P_CFacebookAndroid(game);
		facebook.initStatics();
		facebook.login();
		// One timer tick follows login before the started activity is read.
		facebook.onTimerTick();
		Intent login = shadowOf(game).getNextStartedActivity();
		assertEquals("fb_LOGIN", login.getStringExtra("fb_CMD"));
		// The same class is launched again as the login screen, using the intent the game started.
		P_CFacebookAndroid screen = Robolectric.buildActivity(P_CFacebookAndroid.class, login).setup().get();
		// A cancelled result for request code 1 must finish the screen.
		screen.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void webScriptSmsButtonSendsTheMessage() throws Exception
	{
		// The listener needs the static application context to be set before it runs.
		AppContext.applicationContext = RuntimeEnvironment.getApplication();
		// The anonymous class is found by its generated name and built through its (String,
		// String) constructor.
		Constructor<?> button = Class.forName("com.jalvedex.web.WebScript$94").getDeclaredConstructor(String.class, String.class);
		button.setAccessible(true);
		((DialogInterface.OnClickListener) button.newInstance("Join me", "5551234")).onClick(null, DialogInterface.BUTTON_POSITIVE);
		// The second constructor argument becomes the SMS destination address.
		assertEquals("5551234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}
}
