/*
 * Wraps a Custom Tabs service so the app can bind to a browser's service, warm it up and open
 * sessions. bindService sends the Custom Tabs action intent, limited to one package when a name is
 * given. newSession builds a binder callback that re-posts every event onto the main thread before
 * calling the app's callback. It returns a PackageQueryHandle only when the service accepts the
 * session.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

public class CustomTabsClient
{
	private final CustomTabsService service;
	private final ComponentName componentName;

	CustomTabsClient(final CustomTabsService service, final ComponentName componentName)
	{
		this.service = service;
		this.componentName = componentName;
	}

	public static boolean bindService(final Context context, final String packageName, final CustomTabsConnection connection)
	{
		final Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
		if (!TextUtils.isEmpty(packageName))
			intent.setPackage(packageName);
		// 33 is BIND_AUTO_CREATE (1) plus BIND_WAIVE_PRIORITY (32); the call returns false when no
		// matching service could be bound.
		return context.bindService(intent, connection, 33);
	}

	public final boolean warmup()
	{
		try
		{
			// A remote failure is reported as false, the same as a refused warm-up.
			return this.service.warmUp(0L);
		}
		catch (RemoteException ex)
		{
			return false;
		}
	}

	public final PackageQueryHandle newSession(final i callback)
	{
		CustomTabsCallback.Stub sessionCallabck = new CustomTabsCallback.Stub()
		{
			// Binder calls arrive on a binder thread; this handler moves each callback onto the
			// main thread.
			private Handler hh = new Handler(Looper.getMainLooper());

			@Override
			public final void a(final String s, Bundle bundle)
					throws RemoteException
			{
				// With a null callback, every event is dropped.
				if (callback != null) {
					this.hh.post(new Runnable()
					{
						@Override
						public final void run()
						{
							callback.extraCallback(s, bundle);
						}
					});
				}
			}

			@Override
			public final void a(Bundle bundle)
					throws RemoteException
			{
				if (callback != null) {
					this.hh.post(new Runnable()
					{
						@Override
						public final void run() {
							callback.onMessageChannelReady(bundle);
						}
					});
				}
			}

			@Override
			public final void b(final String s, Bundle bundle)
					throws RemoteException
			{
				if (callback != null) {
					this.hh.post(new Runnable()
					{
						@Override
						public final void run()
						{
							callback.onPostMessage(s, bundle);
						}
					});
				}
			}

			@Override
			public final void a(final int n, Bundle bundle)
			{
				if (callback != null) {
					this.hh.post(new Runnable()
					{
						@Override
						public final void run()
						{
							callback.onNavigationEvent(n, bundle);
						}
					});
				}
			}

			@Override
			public final void a(final int n, final Uri uri, final boolean b, Bundle bundle)
					throws RemoteException {
				if (callback != null) {
					this.hh.post(new Runnable()
					{
						@Override
						public final void run() {
							callback.onRelationshipValidationResult(n, uri, b, bundle);
						}
					});
				}
			}
		};

		try {
			// Returns null both when the service refuses the session and when the remote call
			// fails, so callers cannot tell the two apart.
			if (!this.service.newSession(sessionCallabck)) {
				return null;
			}
		} catch (RemoteException ex) {
			return null;
		}
		return new PackageQueryHandle(this.service, sessionCallabck, this.componentName);
	}
}
