/*
 * Sets up the game's Android activity. onCreate fills static settings and a core object with
 * platform, ad, analytics, billing, dialog, storage and scheduling helpers, most of them built
 * around this activity. It then builds the game screen from that core and shows the game view full
 * screen, with an ad banner above it when one exists. attachBaseContext runs AppBootstrap.install
 * before onCreate. onActivityResult lets ResultRouter handle results first, onConfigurationChanged
 * can pause the screen, and onAdClosed gives focus back to the game view.
 */
package com.bravoza.panicflight;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;

import unnamed.GameSettings;

public class AndroidLauncher extends AndroidApplication implements unnamed.AdEventListener, unnamed.AppConstantsAlias, unnamed.ConfigTable, unnamed.DeviceModels
{

	/**
	 * Both fields are static, so each onCreate replaces the previous settings and core, and other
	 * code can reach them through the class without an instance.
	 */
	protected static unnamed.GameSettings setup = null;
	protected static unnamed.GameCore core = null;
	private View gameView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setup = new unnamed.GameSettings();
		setup.useAccelerometer = false;
		setup.useCompass = false;
		setup.keepScreenOn = true;
			
		// The constructor receives nine flags, all false.
		core = new unnamed.GameCore(new boolean[]
		{
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false
		});
		
		core.bridge = new unnamed.AndroidPlatform(this);
		core.assets = new unnamed.AssetLoader(this);
		
		core.threadHelper = new unnamed.ThreadHelper();
		core.adMob = new unnamed.AdMobAds(this, this);
		core.appodeal = new unnamed.AppodealAds(this);
		core.chartboost = new unnamed.ChartboostAds(this);
		core.activityServiceA = new unnamed.AndroidActivityService(this);
		core.activityServiceG = new unnamed.ActivityServiceG(this);
		core.activityServiceB = new unnamed.AndroidActivityBoundService(this);
		core.activityServiceC = new unnamed.AndroidBaseService(this);
		core.activityServiceD = new unnamed.AndroidLifecycleService(this);
		core.flurry = new unnamed.FlurryAnalytics(this);
		core.analyticsHolder = new unnamed.AnalyticsValueHolder(this);
		core.activityServiceE = new unnamed.AndroidLocationProvider(this);
		core.activityServiceF = new unnamed.AndroidPlatformService(this);
		core.gameDialogs = new unnamed.GameDialogs(this);
		core.progressDialog = new unnamed.ProgressDialogController(this);
		core.dialogHolder = new unnamed.DialogHolder(this);
		core.appInitializer = new unnamed.AppInitializer(this);
		core.resources = new unnamed.ResourceLoader();
		core.parcelDecoder = new unnamed.ParcelDecoder();
		core.eventBridge = new unnamed.EventBridge(this);
		core.adUnitFactory = new unnamed.AdUnitFactory(this);
		core.menuController = new unnamed.MenuController(this);
		core.storageManager = new unnamed.StorageManager(this);
		core.oneAudience = new unnamed.OneAudienceTracker(this);
		core.billing = new unnamed.BillingService(this);
		core.reminderScheduler = new unnamed.ReminderScheduler(this);
		core.alarmTask = new unnamed.AlarmTask(this);
		
		// No new objects are made here: features refers to the same AdMob helper and graphics to
		// the same billing service built above.
		core.features = core.adMob;
		core.graphics = core.billing;
		
		unnamed.GameScreen screen = new unnamed.GameScreen(core);
		core.screen = screen;
		unnamed.AppUtils.mainClass = AndroidLauncher.class;
		
		GameSettings settings = setup;
		
		// Children of a RelativeLayout are drawn in the order they are added, so the banner, added
		// after the game view, is drawn on top of it.
		android.widget.RelativeLayout layout = new android.widget.RelativeLayout(this);
		layout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.MATCH_PARENT,
			android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			
		// requestWindowFeature must be called before setContentView, which is why the window is
		// set up here and setContentView comes last.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		// The view is kept in a field so that onAdClosed can give it focus again.
		gameView = a(screen, settings);
		
		layout.addView(gameView);
		
		// The banner is added only if it exists at this moment; this layout does not pick up a
		// banner created later.
		if(unnamed.AdMobAds.currentBanner != null)
			layout.addView(unnamed.AdMobAds.currentBanner);
			
		setContentView(layout);
	}
	
	@Override
	public void attachBaseContext(Context context)
	{
		super.attachBaseContext(context);
		
		// Android calls attachBaseContext before onCreate, so install runs before any of the setup
		// in onCreate.
		unnamed.AppBootstrap.install(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// route returns true when it has handled the result; only otherwise does the default
		// handling see it.
		if(!unnamed.ResultRouter.route(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// The pause happens only when bit 0x100 is set: 0x101 pauses, 0x0FF does not; either way
		// super has already handled the change.
		if((unnamed.FeatureFlags.inputFlags & 0x100) != 0)
		{
			unnamed.GameBase.context.app.screen.pause();
		}
	}
	
	@Override
	public final void onAdClosed()
	{
		gameView.requestFocus();
	}
}
