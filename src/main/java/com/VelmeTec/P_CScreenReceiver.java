package com.VelmeTec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the platform while the game runs; keeps whether the screen is on and unlocked.
 */
public class P_CScreenReceiver extends BroadcastReceiver
{
	public static boolean screenOn = true;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// SCREEN_OFF turns it off; SCREEN_ON and USER_PRESENT (unlocked) turn it on again.
		screenOn = !Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
	}
}
