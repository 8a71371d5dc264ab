/*
 * Activity that hosts the game view and feeds Android lifecycle callbacks into MainClass's static
 * state. Each lifecycle method records the transition in currentState and previousState before
 * acting. onCreate builds the view and calls MainClass.run. onDestroy calls MainClass.release.
 * Pausing and resuming are split with onWindowFocusChanged. The game resumes once the activity is
 * resumed and has window focus. The renderer stops once the activity is paused and has lost focus.
 */
package com.VelmeTec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.VelmeTec.core.debug.DebugLog;
import com.VelmeTec.services.results.ActivityResults;
import com.Game.common.MainClass;

public class MainApp extends Activity
{
	/**
	 * Last focus value seen while the loop had not exited; onPause and onResume use it to decide
	 * whether onWindowFocusChanged must finish the transition.
	 */
	private static boolean hasWindowFocus;

	/**
	 * Set by onPrepareOptionsMenu; onOptionsItemSelected matches against it by identity.
	 */
	private static MenuItem exitMenuItem;

	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data)
	{
		super.onActivityResult(_requestCode, _resultCode, _data);
		ActivityResults.onActivityResult(_requestCode, _resultCode, _data);
	}

	@Override
	public void onBackPressed()
	{
		// Back goes to the view's key handler with a null event instead of super, so the activity
		// is not finished by default.
		if (MainClass.game != null)
			MainClass.game.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}

	@Override
	public void onCreate(Bundle _savedInstanceState)
	{
		super.onCreate(_savedInstanceState);

		// previousState changes only on a real transition, so a repeated callback keeps the
		// earlier state; onStart, onRestart, onResume, onPause, onStop and onDestroy follow the
		// same pattern.
		if (MainClass.currentState != 1)
			MainClass.previousState = MainClass.currentState;
		MainClass.currentState = 1;

		// A bundle with screenLocked true, written by onSaveInstanceState from bit 0x20000, makes
		// the recreated activity finish without building a game.
		if (_savedInstanceState == null || !_savedInstanceState.getBoolean("screenLocked"))
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			DebugLog.init();
			// game must exist before run, which registers it with SocialManager and
			// InputController.
			MainClass.game = new MainClass(this);
			MainClass.run(this);
			// GLSurfaceView needs the config chooser before setRenderer; the six values are red,
			// green, blue, alpha, depth and stencil sizes, and false requests no depth buffer.
			if (GameConfig.eglConfigs != null)
				MainClass.game.setEGLConfigChooser(
					GameConfig.eglConfigs[0],
					GameConfig.eglConfigs[1],
					GameConfig.eglConfigs[2],
					GameConfig.eglConfigs[3],
					GameConfig.eglConfigs[4],
					GameConfig.eglConfigs[5]
				);
			else
				MainClass.game.setEGLConfigChooser(false);
			MainClass.game.setRenderer(MainClass.renderer);
			MainClass.game.requestFocus();
			MainClass.game.setFocusableInTouchMode(true);
			setContentView(MainClass.game);
		} else {
			_savedInstanceState.clear();
			// 0x21000 includes 0x1000, so the cleanup reached later through onDestroy and release
			// skips its body.
			MainClass.stateFlags |= 0x21000;
			finish();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (MainClass.currentState != 7)
			MainClass.previousState = MainClass.currentState;
		MainClass.currentState = 7;

		MainClass.release();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem _item)
	{
		boolean _returnValue;

		if (_item == exitMenuItem) {
			// Only sets the exit bit; runLoop finishes the activity when its pass ends.
			MainClass.stateFlags |= 0x80000000;
			_returnValue = true;
		} else
			_returnValue = super.onOptionsItemSelected(_item);
		return _returnValue;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		if (MainClass.currentState != 5)
			MainClass.previousState = MainClass.currentState;
		MainClass.currentState = 5;

		// loopState 2 means runLoop already exited, leaving nothing to pause.
		if (MainClass.loopState != 2) {
			MainClass.game.onPause();
			while ((MainClass.stateFlags & 0x4000000) != 0);
			MainClass.suspendGame();
			// If focus is still held, onWindowFocusChanged stops the renderer when focus goes.
			if (!hasWindowFocus)
				GameRenderer.stop();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu _menu)
	{
		boolean _returnValue;
		String _menuText;

		// Returning false with no text hides the menu; otherwise it is rebuilt with one item.
		if ((_menuText = MainClass.getText()) == null)
			_returnValue = false;
		else {
			_menu.clear();
			exitMenuItem = null;
			exitMenuItem = _menu.add(_menuText);
			_returnValue = true;
		}
		return _returnValue;
	}

	@Override
	public void onRestart()
	{
		super.onRestart();

		if (MainClass.currentState != 2)
			MainClass.previousState = MainClass.currentState;
		MainClass.currentState = 2;

		MainClass.stateFlags |= 0x10000000;
	}

	@Override
	public void onRestoreInstanceState(Bundle _savedInstanceState)
	{
		super.onRestoreInstanceState(_savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (MainClass.currentState != 4)
			MainClass.previousState = MainClass.currentState;
		MainClass.currentState = 4;

		// Only a resume whose last distinct state was pause restarts the game; 0x10000000 is the
		// bit onRestart also sets.
		if (MainClass.previousState == 5) {
			if ((MainClass.stateFlags & 0x8000) != 0)
				MainClass.stateFlags |= 0x10000000;
			// Without focus, onWindowFocusChanged resumes the game once focus arrives while
			// currentState is 4.
			if (hasWindowFocus) {
				MainClass.resumeGame();
				MainClass.game.onResume();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle _outState)
	{
		super.onSaveInstanceState(_outState);
		// Omitted after the loop exits, so getBoolean in onCreate reads false and a fresh game is
		// built.
		if (MainClass.loopState != 2)
			_outState.putBoolean("screenLocked", (MainClass.stateFlags & 0x20000) != 0);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		if (MainClass.currentState != 3)
			MainClass.previousState = MainClass.currentState;
		MainClass.currentState = 3;
	}

	@Override
	public void onStop()
	{
		super.onStop();

		if (MainClass.currentState != 6)
			MainClass.previousState = MainClass.currentState;
		MainClass.currentState = 6;
	}

	@Override
	public void onWindowFocusChanged(boolean _hasFocus)
	{
		super.onWindowFocusChanged(_hasFocus);

		if (MainClass.loopState != 2) {
			hasWindowFocus = _hasFocus;
			if (_hasFocus) {
				if (MainClass.currentState == 4) {
					MainClass.resumeGame();
					MainClass.game.onResume();
				}
			} else if (MainClass.currentState == 5) {
				GameRenderer.stop();
			}
		}
	}

}
