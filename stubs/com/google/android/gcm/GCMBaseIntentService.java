// Stand-in for the GCM client library's GCMBaseIntentService as renamed in another build: a(String) registered,
// a(Context,String) unregistered, a(Context,Intent) message, a() deleted messages, b(String) error,
// b(Context,String) recoverable error (true = retry). It dispatches the c2dm intents it is sent.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	protected final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
		this.senderIds = senderIds;
	}

	protected abstract void a(String registrationId);

	protected abstract void a(Context context, String registrationId);

	protected abstract void a(Context context, Intent intent);

	public abstract void b(String errorId);

	protected boolean b(Context context, String errorId) {
		return true;
	}

	protected void a() {
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent == null)
			return;
		String action = intent.getAction();
		if("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String registrationId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			String unregistered = intent.getStringExtra("unregistered");
			if(registrationId != null)
				a(registrationId);
			else if(unregistered != null)
				a(this, unregistered);
			else if("SERVICE_NOT_AVAILABLE".equals(error))
				b(this, error);
			else if(error != null)
				b(error);
		} else if("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			if("deleted_messages".equals(intent.getStringExtra("message_type")))
				a();
			else
				a(this, intent);
		}
	}
}
