/*
 * Defines a Binder IPC contract for a session-based service and both of its ends. The nested Stub
 * is the server side: onTransact picks a handler by transaction code, reads the arguments, calls
 * the matching abstract method and writes the result into the reply. The nested Proxy is the
 * client side: each method writes the interface token and its arguments into a Parcel, sends it
 * with transact and reads the reply. Both ends must write and read fields in exactly the same
 * order. Nullable Parcelable arguments and results are sent as an int flag, 1 or 0, and the object
 * follows only after a 1.
 */
package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Each call except warmUp and runCommand takes a callback as its first argument, and its binder
 * travels with the call.
 */
public interface CustomTabsService extends IInterface {

	boolean attachUri(CustomTabsCallback callback, Uri data) throws RemoteException;

	int postMessage(CustomTabsCallback callback, String message, Bundle extras)
			throws RemoteException;

	boolean launchUrl(CustomTabsCallback callback, Uri url, Bundle extras,
			List<Bundle> otherLikelyBundles) throws RemoteException;

	boolean newSession(CustomTabsCallback callback) throws RemoteException;

	Bundle runCommand(String commandName, Bundle args) throws RemoteException;

	boolean updateVisuals(CustomTabsCallback callback, Bundle bundle)
			throws RemoteException;

	boolean validateRelation(CustomTabsCallback callback, int relation,
			Uri originAsUri, Bundle extras) throws RemoteException;

	boolean warmUp(long flags) throws RemoteException;

	abstract class Stub extends Binder implements CustomTabsService {
		/**
		 * Interface token. Every Proxy call writes it first and every Stub handler checks it with
		 * enforceInterface, so both ends must use the same string. INTERFACE_TRANSACTION also
		 * returns it.
		 */
		private static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";
		/**
		 * These codes are the wire identifiers and must match on both ends. No case handles code
		 * 1, so a call with code 1 goes to the default handler.
		 */
		static final int TRANSACTION_attachUri = 7;
		static final int TRANSACTION_postMessage = 8;
		static final int TRANSACTION_launchUrl = 4;
		static final int TRANSACTION_newSession = 3;
		static final int TRANSACTION_runCommand = 5;
		static final int TRANSACTION_updateVisuals = 6;
		static final int TRANSACTION_validateRelation = 9;
		static final int TRANSACTION_warmUp = 2;

		public Stub() {
			// Registering this object under the descriptor lets queryLocalInterface return it to
			// callers in the same process.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. If the binder is a local Stub, it is returned as is and
		 * calls skip parceling. Any other binder is wrapped in a Proxy that sends every call
		 * through transact.
		 */
		public static CustomTabsService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof CustomTabsService) {
				return ((CustomTabsService) iin);
			}
			return new CustomTabsService.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			// Each case reads the arguments in the order the matching Proxy method wrote them. It
			// then writes the no-exception header before the result, because the Proxy calls
			// readException before it reads the value.
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_warmUp: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				boolean _result = warmUp(_arg0);
				reply.writeNoException();
				// Booleans are sent as an int, 1 or 0, and the Proxy treats any nonzero value as
				// true.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_newSession: {
				data.enforceInterface(DESCRIPTOR);
				CustomTabsCallback _arg0;
				_arg0 = CustomTabsCallback.Stub.asInterface(data.readStrongBinder());
				boolean _result = newSession(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_launchUrl: {
				data.enforceInterface(DESCRIPTOR);
				CustomTabsCallback _arg0;
				_arg0 = CustomTabsCallback.Stub.asInterface(data.readStrongBinder());
				Uri _arg1;
				// A leading 0 means the caller passed null. Any other value means a Uri was
				// written right after it.
				if ((0 != data.readInt())) {
					_arg1 = Uri.CREATOR.createFromParcel(data);
				} else {
					_arg1 = null;
				}
				Bundle _arg2;
				if ((0 != data.readInt())) {
					_arg2 = Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg2 = null;
				}
				List<Bundle> _arg3;
				// This is the counterpart of writeTypedList in the Proxy. A null list sent as
				// length -1 comes back as null.
				_arg3 = data.createTypedArrayList(Bundle.CREATOR);
				boolean _result = launchUrl(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_runCommand: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				_arg0 = data.readString();
				Bundle _arg1;
				if ((0 != data.readInt())) {
					_arg1 = Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg1 = null;
				}
				Bundle _result = runCommand(_arg0, _arg1);
				reply.writeNoException();
				// A null result is sent as a single 0. Otherwise a 1 is followed by the Bundle,
				// and flag 1 marks it as a return value.
				if ((_result != null)) {
					reply.writeInt(1);
					_result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_updateVisuals: {
				data.enforceInterface(DESCRIPTOR);
				CustomTabsCallback _arg0;
				_arg0 = CustomTabsCallback.Stub.asInterface(data.readStrongBinder());
				Bundle _arg1;
				if ((0 != data.readInt())) {
					_arg1 = Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg1 = null;
				}
				boolean _result = updateVisuals(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_attachUri: {
				data.enforceInterface(DESCRIPTOR);
				CustomTabsCallback _arg0;
				_arg0 = CustomTabsCallback.Stub.asInterface(data.readStrongBinder());
				Uri _arg1;
				if ((0 != data.readInt())) {
					_arg1 = Uri.CREATOR.createFromParcel(data);
				} else {
					_arg1 = null;
				}
				boolean _result = attachUri(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_postMessage: {
				data.enforceInterface(DESCRIPTOR);
				CustomTabsCallback _arg0;
				_arg0 = CustomTabsCallback.Stub.asInterface(data.readStrongBinder());
				String _arg1;
				_arg1 = data.readString();
				Bundle _arg2;
				if ((0 != data.readInt())) {
					_arg2 = Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg2 = null;
				}
				int _result = postMessage(_arg0, _arg1, _arg2);
				reply.writeNoException();
				// Unlike the other handlers, postMessage returns its int result as is, not folded
				// to 0 or 1.
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_validateRelation: {
				data.enforceInterface(DESCRIPTOR);
				CustomTabsCallback _arg0;
				_arg0 = CustomTabsCallback.Stub.asInterface(data.readStrongBinder());
				int _arg1;
				_arg1 = data.readInt();
				Uri _arg2;
				if ((0 != data.readInt())) {
					_arg2 = Uri.CREATOR.createFromParcel(data);
				} else {
					_arg2 = null;
				}
				Bundle _arg3;
				if ((0 != data.readInt())) {
					_arg3 = Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg3 = null;
				}
				boolean _result = validateRelation(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			}
			// Any code not matched above goes to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side implementation. Each method obtains two Parcels, makes a blocking transact
		 * call and recycles both Parcels in finally, so they go back to the pool even when the
		 * call throws.
		 */
		static final class Proxy implements CustomTabsService {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public final IBinder asBinder() {
				// Returns the remote binder, not this object, so asInterface on it builds another
				// Proxy instead of finding a local Stub.
				return remote;
			}

			@Override
			public final boolean warmUp(long flags) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeLong(flags);
					// Flags 0 makes this a blocking call that waits for the reply.
					remote.transact(TRANSACTION_warmUp, data, reply, 0);
					// Rethrows any exception the server recorded in the reply. It must come before
					// the result is read, because the header comes first in the reply.
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public final boolean newSession(CustomTabsCallback callback)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder.
					data.writeStrongBinder((callback != null) ? (callback
							.asBinder()) : (null));
					remote.transact(TRANSACTION_newSession, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public final boolean launchUrl(CustomTabsCallback callback, Uri url,
					Bundle extras, List<Bundle> otherLikelyBundles)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder((callback != null) ? (callback
							.asBinder()) : (null));
					// The 1/0 presence flag must match the check in the Stub's launchUrl case, or
					// every field after it is read at the wrong offset.
					if ((url != null)) {
						data.writeInt(1);
						url.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					if ((extras != null)) {
						data.writeInt(1);
						extras.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// The list goes after both nullable fields because the Stub reads it last.
					data.writeTypedList(otherLikelyBundles);
					remote.transact(TRANSACTION_launchUrl, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public final Bundle runCommand(String commandName, Bundle args)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				Bundle _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(commandName);
					if ((args != null)) {
						data.writeInt(1);
						args.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSACTION_runCommand, data, reply, 0);
					reply.readException();
					// Decodes the null flag the Stub writes for the runCommand result, so a null
					// Bundle from the server comes back as null.
					if ((0 != reply.readInt())) {
						_result = Bundle.CREATOR.createFromParcel(reply);
					} else {
						_result = null;
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public final boolean updateVisuals(CustomTabsCallback callback,
					Bundle bundle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder((callback != null) ? (callback
							.asBinder()) : (null));
					if ((bundle != null)) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSACTION_updateVisuals, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public final boolean attachUri(CustomTabsCallback callback, Uri data)
					throws RemoteException {
				// The method's Uri parameter is named data, so the Parcels here are called _data
				// and _reply to avoid shadowing it.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((callback != null) ? (callback
							.asBinder()) : (null));
					if ((data != null)) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					remote.transact(TRANSACTION_attachUri, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public final int postMessage(CustomTabsCallback callback,
					String message, Bundle extras) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder((callback != null) ? (callback
							.asBinder()) : (null));
					data.writeString(message);
					if ((extras != null)) {
						data.writeInt(1);
						extras.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSACTION_postMessage, data, reply, 0);
					reply.readException();
					// The int the server returned is passed back unchanged.
					_result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public final boolean validateRelation(CustomTabsCallback callback,
					int relation, Uri originAsUri, Bundle extras)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder((callback != null) ? (callback
							.asBinder()) : (null));
					// The relation int goes between the callback and the URI, matching the Stub's
					// read order.
					data.writeInt(relation);
					if ((originAsUri != null)) {
						data.writeInt(1);
						originAsUri.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					if ((extras != null)) {
						data.writeInt(1);
						extras.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSACTION_validateRelation, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
		}
	}
}
