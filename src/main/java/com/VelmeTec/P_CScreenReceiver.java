package com.VelmeTec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the platform for SCREEN_ON, SCREEN_OFF and USER_PRESENT while the game runs. The
 * game pauses and resumes through the activity's lifecycle, so nothing more is done here.
 */
public class P_CScreenReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
	}
}
