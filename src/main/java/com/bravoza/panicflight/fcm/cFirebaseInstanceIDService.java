/*
 * When the instance ID token is refreshed, reads the current token and broadcasts it as
 * TOKEN_RECEIVED, where cFirebaseInstanceIdReceiver stores it.
 */
package com.bravoza.panicflight.fcm;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import unnamed.ResourceNames;
import unnamed.afz;

public class cFirebaseInstanceIDService extends FirebaseInstanceIdService implements ResourceNames
{

	@Override
	public final void onTokenRefresh()
	{
		FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
		afz result = instance.d();
		if(result == null || result.b(instance.c.b())) instance.b();

		// With no result the token is null, and that null is still broadcast.
		String refreshedToken = result != null ? result.a : null;

		Intent intent = new Intent("com.bravoza.panicflight.fcm.TOKEN_RECEIVED");

		// setPackage limits delivery to receivers in this app.
		intent.setPackage(getPackageName());
		intent.putExtra("token",refreshedToken);
        sendBroadcast(intent);
	}
	
}
