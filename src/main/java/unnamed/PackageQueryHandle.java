/*
 * Holds a Custom Tabs service, a session callback and a component name, and opens URIs through
 * that service for the session.
 */
package unnamed;

import android.content.ComponentName;
import android.net.Uri;
import android.os.RemoteException;

public final class PackageQueryHandle {
	final ComponentName componentName;
	private final Object lock = new Object();
	private final CustomTabsService service;
	final CustomTabsCallback session;


	PackageQueryHandle(CustomTabsService paramService, CustomTabsCallback paramSession, ComponentName paramComponentName) {
		this.service = paramService;
		this.session = paramSession;
		this.componentName = paramComponentName;
	}


	public final boolean queryUri(Uri paramUri) {
		// A RemoteException from the service is swallowed and reported as false, the same as a
		// refused launch.
		try {
			boolean bool = this.service.launchUrl(this.session, paramUri, null, null);
			return bool;
		} catch (RemoteException localRemoteException) {
		}
		return false;
	}
}
