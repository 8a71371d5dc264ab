// Stand-in for the support library's custom tabs AIDL callback interface
// (android.support.customtabs.ICustomTabsCallback, renamed CustomTabsCallback), with the method
// names the game's CustomTabsClient uses: a(String,Bundle) extraCallback, a(Bundle)
// onMessageChannelReady, b(String,Bundle) onPostMessage, a(int,Bundle) onNavigationEvent,
// a(int,Uri,boolean,Bundle) onRelationshipValidationResult. Stub and Proxy marshal the calls
// (one-way) through the binder with the AIDL's transaction codes.
package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsCallback extends IInterface {

	void a(int navigationEvent, Bundle extras) throws RemoteException;

	void a(String callbackName, Bundle args) throws RemoteException;

	void a(Bundle extras) throws RemoteException;

	void b(String message, Bundle extras) throws RemoteException;

	void a(int relation, Uri requestedOrigin, boolean result, Bundle extras) throws RemoteException;

	abstract class Stub extends Binder implements CustomTabsCallback {
		private static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";
		static final int TRANSACTION_onNavigationEvent = 2;
		static final int TRANSACTION_extraCallback = 3;
		static final int TRANSACTION_onMessageChannelReady = 4;
		static final int TRANSACTION_onPostMessage = 5;
		static final int TRANSACTION_onRelationshipValidationResult = 6;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static CustomTabsCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof CustomTabsCallback) {
				return ((CustomTabsCallback) iin);
			}
			return new CustomTabsCallback.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onNavigationEvent: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				Bundle _arg1 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
				a(_arg0, _arg1);
				return true;
			}
			case TRANSACTION_extraCallback: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				Bundle _arg1 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
				a(_arg0, _arg1);
				return true;
			}
			case TRANSACTION_onMessageChannelReady: {
				data.enforceInterface(DESCRIPTOR);
				Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
				a(_arg0);
				return true;
			}
			case TRANSACTION_onPostMessage: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				Bundle _arg1 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
				b(_arg0, _arg1);
				return true;
			}
			case TRANSACTION_onRelationshipValidationResult: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				Uri _arg1 = (0 != data.readInt()) ? Uri.CREATOR.createFromParcel(data) : null;
				boolean _arg2 = (0 != data.readInt());
				Bundle _arg3 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
				a(_arg0, _arg1, _arg2, _arg3);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements CustomTabsCallback {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void a(int navigationEvent, Bundle extras) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(navigationEvent);
					writeBundle(data, extras);
					remote.transact(TRANSACTION_onNavigationEvent, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void a(String callbackName, Bundle args) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callbackName);
					writeBundle(data, args);
					remote.transact(TRANSACTION_extraCallback, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void a(Bundle extras) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					writeBundle(data, extras);
					remote.transact(TRANSACTION_onMessageChannelReady, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void b(String message, Bundle extras) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(message);
					writeBundle(data, extras);
					remote.transact(TRANSACTION_onPostMessage, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void a(int relation, Uri requestedOrigin, boolean result, Bundle extras) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(relation);
					if (requestedOrigin != null) {
						data.writeInt(1);
						requestedOrigin.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					data.writeInt(result ? 1 : 0);
					writeBundle(data, extras);
					remote.transact(TRANSACTION_onRelationshipValidationResult, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			/** A nullable bundle is written after an int flag: 0 for null, 1 when it follows. */
			private static void writeBundle(Parcel data, Bundle bundle) {
				if (bundle != null) {
					data.writeInt(1);
					bundle.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
			}
		}
	}
}
