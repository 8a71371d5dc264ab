/*
 * Handles two kinds of broadcast. A custom alarm action turns its "message" extra into
 * notification 2000. Boot and quick-boot actions set an "an_reset" flag in the an_prefs
 * preferences. consumeResetFlag reports that flag and removes it, so each boot is reported once.
 */
package com.bravoza.panicflight.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import unnamed.ConfigTable;

public class cAlarmNotificationsReceiver extends BroadcastReceiver implements ConfigTable
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("com.bravoza.panicflight.fcm.ALARM_EVENT_RECEIVED"))
		{
			Bundle extras = intent.getExtras();
			if (extras != null)
			{
				// The id differs from the 1000 used for push messages, so an alarm notification
				// replaces only an earlier alarm notification and gets its own PendingIntent.
				final int NOTIFICATION_ALARM_ID = 2000;
				cFirebaseMessagingService.showNotification(context, NOTIFICATION_ALARM_ID, extras.getString("message"));
			}
			
		}
		else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON") || intent.getAction().equals("com.htc.intent.action.QUICKBOOT_POWERON"))
		{
			
			SharedPreferences prefs = context.getSharedPreferences("an_prefs", Context.MODE_PRIVATE); 
			SharedPreferences.Editor editor = prefs.edit(); 
			editor.putString("an_reset","true");
			editor.commit();
		}
		
	}
	
	public static boolean consumeResetFlag(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("an_prefs", Context.MODE_PRIVATE); 
		
		SharedPreferences.Editor editor = prefs.edit();
		// Any stored value counts as set, not only "true".
		boolean trigger_reset = prefs.getString("an_reset", null) != null;
		
		if(trigger_reset) //Consume reset flag
		{
			editor.remove("an_reset");
			editor.commit();
		}
		
		return trigger_reset;
	}

}
