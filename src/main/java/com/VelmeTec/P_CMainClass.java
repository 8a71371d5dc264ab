/*
 * GLSurfaceView subclass whose static members drive the game's life. run initialises the
 * subsystems in order and ends with MainClass.init. runLoop executes update passes until the game
 * yields or ends. cleanup releases the subsystems. Shared state sits in static fields, above all
 * the volatile stateFlags bit set. In it, bit 0x1000 marks a finished cleanup, and bits 0x1004
 * make the key and touch handlers ignore input. Instance methods take key, touch, sensor, media
 * player, Tapjoy and social callbacks and forward them to the matching manager classes.
 */
package com.VelmeTec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.VelmeTec.audio.player.AudioPlayer;
import com.VelmeTec.core.DisplaySize;
import com.VelmeTec.core.FileSystem;
import com.VelmeTec.core.debug.DebugLog;
import com.VelmeTec.core.input.InputController;
import com.VelmeTec.data.DataManager;
import com.VelmeTec.dlc.httpClient.P_CBackgroundConnection;
import com.VelmeTec.network.connection.NetworkManager;
import com.VelmeTec.points.PointsManager;
import com.VelmeTec.purchase.GoogleCheckout.P_CBillingService;
import com.VelmeTec.sensor.SensorHandler;
import com.VelmeTec.services.menu.MenuManager;
import com.VelmeTec.services.results.ActivityResults;
import com.VelmeTec.services.social.SocialManager;
import com.VelmeTec.time.timer.TimerManager;
import com.VelmeTec.touch.input.TouchManager;
import com.Game.common.MainClass;
import com.jalvedex.achievement.PPYAchievement;
import com.jalvedex.achievement.PPYAchievementDelegate;
import com.jalvedex.social.PPYSocial;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.util.List;

public class P_CMainClass extends GLSurfaceView implements SensorEventListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, GameListener, SensorListener,
														  PPYAchievementDelegate, PPYSocial.Delegate,
														  TapjoyAwardPointsNotifier, TapjoyDisplayAdNotifier, TapjoyEarnedPointsNotifier,
														  TapjoyFeaturedAppNotifier, TapjoyNotifier, TapjoySpendPointsNotifier {

	/**
	 * Clears running before cleanup and drops the view reference, so the next onCreate builds a
	 * new one.
	 */
	public static void release() {

		running = false;
		cleanup();
		game = null;
	}

	/**
	 * Setting stateFlags to 0 clears bit 0x1000 so a later cleanup runs again; frameCount starts
	 * at -1 so the first loop pass counts as frame 0.
	 */
	public static void run(MainApp _activity) {
		InputHandler.reset();
		renderer = new GameRenderer();
		frameCount = -1;
		stateFlags = 0;
		pendingFlags = 0;
		lastTouchId = -1;
		startTime = 0;
		activity = _activity;

		GameRenderer.setResolution(1024, 600);

		int _outerWidth = surfaceWidth;
		int _outerHeight = surfaceHeight;

		P_CBackgroundConnection.start(activity, InputHandler.getAppProperty("MIDlet-Name"));
		P_CBackgroundConnection.requestExtList(activity);

		GameConfig.init();
		DataManager.init();
		TimerManager.init();
		NetworkManager.init();

		DisplaySize.width = _outerWidth;
		DisplaySize.height = _outerHeight;

		InputController.init();
		TouchManager.init();
		TextBuffer.buffer = new StringBuffer(512);
		MenuManager.init();
		ActivityResults.init();
		PointsManager.init();
		// Relies on game having been assigned by MainApp.onCreate before this call.
		SocialManager.addDelegate(game);
		SocialManager.init(activity.getApplication());

		// The same GameConfig.flags bit gates stopping billing in cleanup; it is tested only after
		// GameConfig.init has run.
		if ((GameConfig.flags & 0x1000) != 0)
			P_CBillingService.start(activity);

		InputHandler.init();
		FileSystem.init();
		SoundManager.init();
		InputController.attach(game);
		MainClass.init();
		// Bits 1 and 0x400000 are set only after MainClass.init has returned.
		stateFlags |= 1;
		running = true;
		stateFlags |= 0x400000;

	}

	public static void suspendGame() {
		// Skipped once cleanup has set bit 0x1000.
		if( ( stateFlags & 0x1000 ) == 0 )
			MainClass.pause();
	}

	public static void resumeGame() {
		if ((stateFlags & 0x1000) == 0) {
			stateFlags &= ~0x2000;
			// Example: 0x80020 becomes (0x80020 & ~0x80020) | 0x48 = 0x48, clearing 0x80000 and
			// 0x20 and setting 0x40 and 0x08.
			if ((stateFlags & 0x80000) != 0) {
				stateFlags = (stateFlags & ~0x80020) | 0x48;
			}
			PointsManager.resume();
		}
	}

	public static void requestPause() {
		// Acts only when neither 0x1000 nor the 0x2000 it sets itself is present, so repeated
		// requests pause once; resumeGame clears 0x2000.
		if ((stateFlags & 0x3000) == 0) {
			stateFlags |= 0x2020;
			AudioPlayer.setMode(-1, 256);
			PointsManager.pause();
		}
	}

	/**
	 * Input is polled once per call, then passes repeat while loopState stays 0.
	 */
	public static void runLoop() {
		stateFlags &= ~0x100;

		InputHandler.poll();

		do {
			++frameCount;

			if ((stateFlags & 0x200) != 0) {
				MainClass.resetViewport();
				stateFlags &= ~0x200;
			}

			GameRenderer.update();

			int _newState;
			// Once the activity is paused, stopped or destroyed (states 5 to 7), the pass yields 4
			// and the loop ends without updating the game.
			if (currentState >= 5)
				_newState = 4;
			else {
				int _updateState = MainClass.updateState();
				// updateState 1 skips the frame as loopState 3; otherwise updateFrame's result
				// becomes loopState, and an updateState of 2 also clears bit 0x20.
				if (_updateState != 1) {
					AudioPlayer.beginFrame();
					_newState = MainClass.updateFrame();
					if (_updateState == 2)
						stateFlags &= ~0x20;
					if (_newState != 1 && _newState != 2)
						stateFlags &= ~4;
				} else
					_newState = 3;
			}
			loopState = _newState;

			// For results other than 1, 2 and 4 the audio frame is closed, and input is reset if
			// bit 0x10 requested it.
			if (_newState != 1 && loopState != 2 && loopState != 4) {
				AudioPlayer.endFrame();
				if ((stateFlags & 0x10) != 0)
					InputHandler.reset();
				stateFlags &= ~0x10;
			}
		} while (loopState == 0);

		// Result 1 or 2, or the exit bit set from the options menu, ends the game; only result 2
		// sets that bit itself and calls MainClass.onExit.
		if (loopState == 1 || loopState == 2 || (stateFlags & 0x80000000) != 0) {
			if (loopState == 2) {
				stateFlags |= 0x80000000;
				MainClass.onExit();
			}
			running = false;
			cleanup();
			activity.finish();
		}
	}

	private static void cleanup() {
		// Bit 0x1000 limits this to once per run call; example: 0x48 becomes (0x48 | 0x1004) &
		// ~0x60 = 0x100C.
		if ((stateFlags & 0x1000) == 0) {
			stateFlags = (stateFlags | 0x1004) & ~0x60;
			AudioPlayer.setMode(-1, 0);
			MainClass.releaseResources();
			MainClass.releaseText();
			P_CBackgroundConnection.cleanup(activity);
			GameConfig.eglConfigs = null;
			InputController.release();
			NetworkManager.release();
			ResourceManager.clear();
			TouchManager.release();
			TextBuffer.buffer = null;
			MenuManager.release();
			ActivityResults.release();
			PointsManager.release();
			SocialManager.removeDelegate(game);
			SocialManager.release();

			if ((GameConfig.flags & 0x1000) != 0)
				P_CBillingService.stop(activity);
			InputHandler.release();
			TimerManager.release();
			DataManager.release();
			GameRenderer.stop();
			SoundManager.release();
			FileSystem.release();
		}
	}

	public static Activity activity;

	public static GameRenderer renderer;

	protected static long startTime;
	protected static long elapsedTime;

	public static int frameCount;

	/**
	 * Shared by the activity callbacks, the loop and the input handlers; MainApp.onPause spins on
	 * its bit 0x4000000.
	 */
	public static volatile int stateFlags;
	public static int pendingFlags;

	public static int lastTouchId;
	protected static boolean running;

	// Activity lifecycle state: 1 create, 2 restart, 3 start, 4 resume, 5 pause, 6 stop, 7 destroy
	public static int previousState;
	public static int currentState;

	// Result of the last loop pass: 0 runs another pass, 1 and 2 finish the activity,
	// 3 skips the frame, 4 while the activity is paused or stopped
	public static int loopState;

	public static int displayWidth;
	public static int displayHeight;

	public static MainClass game;
	/**
	 * Divisors turning view pixels into game coordinates in onTouchEvent.
	 */
	public static float scaleX;
	public static float scaleY;
	public static int surfaceWidth;
	public static int surfaceHeight;
	public static float offsetX;
	public static float offsetY;

	public P_CMainClass(Context _context) {
		super(_context);
	}

	@Override
	public void earnedTapPoints(int _amount) {
		PointsManager.onPointsEarned(_amount);
	}

	@Override
	public void getAwardPointsResponse(String _currencyName, int _pointTotal) {
		// Award, spend and update successes only ask PointsManager to refresh; their failure
		// callbacks do nothing.
		PointsManager.onPointsUpdated();
	}

	@Override
	public void getAwardPointsResponseFailed(String _error) {
	}

	@Override
	public void getDisplayAdResponse(View _adView) {
		// Display-ad and featured-app responses are logged as errors rather than handled.
		DebugLog.error(
			"P_CMainClass", "getDisplayAdResponse", "getDisplayAdResponse(_adView) should not be called !"
		);
	}

	@Override
	public void getDisplayAdResponse(byte[] _bufferImage, int _offset, int _dataLength) {
		DebugLog.error(
			"P_CMainClass", "getDisplayAdResponse", "getDisplayAdResponse(_bufferImage,_offset,_dataLength) should not be called !"
		);
	}

	@Override
	public void getDisplayAdResponseFailed(String _error) {
	}

	@Override
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject _featuredAppObject) {
		DebugLog.error(
			"P_CMainClass", "getFeaturedAppResponse", "getFeaturedAppResponse should not be called !"
		);
	}

	@Override
	public void getFeaturedAppResponseFailed(String _error) {
	}

	@Override
	public void getSpendPointsResponse(String _currencyName, int _pointTotal) {
		PointsManager.onPointsUpdated();
	}

	@Override
	public void getSpendPointsResponseFailed(String _error) {
	}

	@Override
	public void getUpdatePoints(String _currencyName, int _pointTotal) {
		PointsManager.onPointsUpdated();
	}

	@Override
	public void getUpdatePointsFailed(String _error) {
	}

	@Override
	public void onAccountChanged(int _lastAccountId, int _newAccountId) {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onCompletion(MediaPlayer _mediaPlayer) {
		// Ignored after cleanup; the game is told of completion only when AudioPlayer returns a
		// non-negative result for event 1.
		if ((P_CMainClass.stateFlags & 0x1000) == 0 && AudioPlayer.onPlayerEvent(_mediaPlayer, 1) >= 0)
			MainClass.onMediaCompletion();
	}

	@Override
	public void onDownloadIconSuccess(Bitmap _bitmap) {
		SocialManager.onIconLoaded();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// cleanup sets bits 0x1004, so after teardown keys are consumed without reaching the game.
		if ((P_CMainClass.stateFlags & 0x1004) != 0) {
			return true;
		} else {
			// event is null when MainApp.onBackPressed routes Back here; the third argument marks
			// a press, and onKeyUp passes false for the release.
			MainClass.setInputFlag(InputHandler.convertKey(keyCode, Boolean.valueOf(event != null && event.isAltPressed()), true));
			// Menu reaches the game as input before the options menu opens.
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				activity.openOptionsMenu();
				return true;
			} else if (InputHandler.isHandled(keyCode)) {
				return true;
			} else
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((P_CMainClass.stateFlags & 0x1004) != 0)
			return true;
		else {
			MainClass.clearInputFlag(InputHandler.convertKey(keyCode, Boolean.valueOf(event.isAltPressed()), false));
			return InputHandler.isHandled(keyCode) || super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onListFailed() {
	}

	@Override
	public void onListSuccess(List _users) {
		SocialManager.onList(_users);
	}

	@Override
	public void onLoadSuccess(PPYAchievement _achievement) {
		SocialManager.onAchievementLoaded();
	}

	@Override
	public void onPrepared(MediaPlayer _mediaPlayer) {
		if ((P_CMainClass.stateFlags & 0x1000) == 0)
			AudioPlayer.onPlayerEvent(_mediaPlayer, 4);
	}

	@Override
	public void onScoreUpdated() {
		SocialManager.onScoreChanged();
	}

	@Override
	public void onSensorChanged(SensorEvent _values) {
		// Only accelerometer events reach SensorHandler.
		if (_values.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			SensorHandler.handleEvent(_values);
		}
	}


	@Override
	public void onSessionUpdated() {
		SocialManager.onSessionChanged();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// After teardown, touches fall back to the default view handling.
		if ((P_CMainClass.stateFlags & 0x1004) != 0)
			return super.onTouchEvent(event);
		else {
			{
				// Example: with scaleX 2.0 a touch at x 300 reaches TouchManager as 150; the cast
				// truncates.
				int _touchX = (int) (event.getX() / scaleX);
				int _touchY = (int) (event.getY() / scaleY);

				// Down, up and move map to 1, 0 and 2; other actions are dropped but still
				// consumed.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					TouchManager.onTouch(_touchX, _touchY, 1);
					break;
				case MotionEvent.ACTION_UP:
					TouchManager.onTouch(_touchX, _touchY, 0);
					break;
				case MotionEvent.ACTION_MOVE:
					TouchManager.onTouch(_touchX, _touchY, 2);
					break;
				}
				return true;
			}
		}
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return super.onTrackballEvent(event);
	}

	@Override
	public void onUnlockSuccess(Boolean _isUnlocked) {
		SocialManager.onUnlocked();
	}

}
