/*
 * Saves the token from a TOKEN_RECEIVED broadcast as "fcm_token" in the fcm_prefs preferences.
 * Other actions and broadcasts without extras are ignored.
 */
package com.bravoza.panicflight.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import unnamed.ResourceNames;

public class cFirebaseInstanceIdReceiver extends BroadcastReceiver implements ResourceNames
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("com.bravoza.panicflight.fcm.TOKEN_RECEIVED"))
		{
        	Bundle extras = intent.getExtras();
        	if (extras != null)
        	{
                // A missing "token" extra yields null, and putString with null acts like removing
                // the key.
                String token = extras.getString("token");

                SharedPreferences prefs = context.getSharedPreferences("fcm_prefs", Context.MODE_PRIVATE);

            	SharedPreferences.Editor editor = prefs.edit();
	
	            //Se guarda el token de firebase en la memoria
	            editor.putString("fcm_token",token);
                // commit writes synchronously, so the token is on disk before onReceive returns.
                editor.commit();
        	}
			
		}
		
	}

}
