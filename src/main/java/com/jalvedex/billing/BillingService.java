/*
 * Sends in-app billing requests to the market billing service over a bound service connection.
 * Each public request method wraps its arguments in a BillingRequest subclass. That request's
 * execute sends at once while the static marketService binder is set; otherwise it starts a bind
 * and queues itself in pendingRequests, and onServiceConnected later drains the queue. Requests
 * that get a non-negative request id stay in requestsById until a response-code intent reaches
 * handleCommand, which passes the code to that request's onResponse. Purchase-state intents are
 * verified, reported to the observer one purchase at a time, and their notification ids confirmed
 * back to the service.
 */
package com.jalvedex.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.jalvedex.si.BillingConstants;
import com.jalvedex.si.BillingManager;
import com.jalvedex.si.BillingObserver;
import com.jalvedex.si.MarketBillingService;
import com.jalvedex.si.PurchaseVerifier;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class BillingService extends Service implements ServiceConnection
{
	/**
	 * Binder to the market billing service. It is null until onServiceConnected, and again after a
	 * disconnect or a RemoteException; tryRequest sends only while it is set.
	 */
	private static MarketBillingService marketService;
	/**
	 * Requests waiting for a connection, in arrival order. The head stays queued until it sends.
	 */
	private static LinkedList<BillingRequest> pendingRequests;
	/**
	 * Sent requests keyed by the id the service returned, kept until the matching response code
	 * arrives.
	 */
	private static HashMap<Long, BillingRequest> requestsById;
	private final Context mContext;
	private String packageName;

	static
	{
		new SecureRandom();
		// The queue and the map are static, so every BillingService instance shares them.
		pendingRequests = new LinkedList();
		requestsById = new HashMap();
	}

	/**
	 * Used when the platform creates the service; packageName is filled in onCreate.
	 */
	public BillingService()
	{
		this.mContext = this;
	}

	/**
	 * Lets another component drive billing through its own context, which then holds the binding.
	 */
	public BillingService(Context paramContext)
	{
		this.mContext = paramContext;
		this.packageName = paramContext.getPackageName();
		return;
	}

	/**
	 * Flag 1 is BIND_AUTO_CREATE. A true result means only that binding started; queued requests
	 * run later from onServiceConnected. A refused bind or a SecurityException gives false.
	 */
	private boolean bindToMarketBillingService()
	{
		Intent localIntent;
		try
		{
			localIntent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
			localIntent.setPackage("com.android.vending");
			if (!this.mContext.bindService(localIntent, this, 1))
			{
				Log.e("BillingService", "Could not bind to service.");
				return false;
			}
			return true;
		}
		catch(SecurityException localSecurityException)
		{
			Log.e("BillingService", "Security exception: " + localSecurityException);
			return false;
		}
	}

	/**
	 * The entry is removed even when no request matches, so an unknown or repeated id, such as the
	 * -1 default, does nothing.
	 */
	private void checkResponseCode(long paramLong, BillingConstants.ResponseCode paramResponseCode)
	{
		BillingRequest localBillingRequest = (BillingRequest) requestsById.get(Long.valueOf(paramLong));
		if (localBillingRequest != null)
			localBillingRequest.onResponse(paramResponseCode);
		requestsById.remove(Long.valueOf(paramLong));
	}

	private boolean getPurchaseInformation(int startId, String[] notifyIds) {
		return new GetPurchaseInformation(startId, notifyIds).execute();
	}

	/**
	 * A null result from verification ends here, with nothing reported or confirmed. Otherwise
	 * each purchase goes to the observer and its notification id, if present, is collected. Three
	 * purchases of which two have ids lead to one confirmNotifications call with those two ids.
	 */
	private void purchaseStateChanged(int paramInt, String signedData, String signature)
	{
		ArrayList localArrayList1 = PurchaseVerifier.verifyPurchase(signedData, signature);
		if (localArrayList1 == null)
			return;
		ArrayList localArrayList2 = new ArrayList();
		Iterator localIterator = localArrayList1.iterator();
		while (true)
		{
			PurchaseVerifier.VerifiedPurchase localVerifiedPurchase;
			if (!localIterator.hasNext())
			{
				if (localArrayList2.isEmpty())
					return;
				String[] arrayOfString = new String[localArrayList2.size()];
				confirmNotifications(paramInt, (String[]) localArrayList2.toArray(arrayOfString));
				return;
			}
			localVerifiedPurchase = (PurchaseVerifier.VerifiedPurchase) localIterator.next();
			if (localVerifiedPurchase.notificationId != null)
				localArrayList2.add(localVerifiedPurchase.notificationId);
			if (getObserver() != null)
				getObserver().onPurchaseStateChange(localVerifiedPurchase.productId, localVerifiedPurchase.orderId,
				localVerifiedPurchase.purchaseState, localVerifiedPurchase.developerPayload);
		}
	}

	/**
	 * Sends queued requests in order and tracks the highest startId among those sent; when the
	 * queue empties, it stops the service with that id, unless none was above -1. Startids 5 and
	 * 7, both sent, give stopSelf(7). The first request that fails stays at the head, and a rebind
	 * is started instead.
	 */
	private void runPendingRequests()
	{
		int startId = -1;
		while (true)
		{
			BillingRequest req = (BillingRequest) pendingRequests.peek();
			if (req == null)
			{
				if (startId >= 0)
					stopSelf(startId);
				return;
			}
			if (req.tryRequest())
			{
				pendingRequests.remove();
				if (startId < req.startId)
				{
					startId = req.startId;
					continue;
				}
			}
			else
				break;
		}
		bindToMarketBillingService();
	}

	public boolean checkBillingSupported()
	{
		return new CheckBillingSupported().execute();
	}

	public boolean confirmNotifications(int startId, String[] notificationIds)
	{
		return new ConfirmNotifications(startId, notificationIds).execute();
	}

	public BillingObserver getObserver()
	{
		return BillingManager.getBilling().getObserver();
	}

	/**
	 * Dispatches on the intent action, and unknown actions are ignored.
	 */
	public void handleCommand(Intent intent, int startId)
	{
		String action = intent.getAction();
		if ("com.example.dungeons.CONFIRM_NOTIFICATION".equals(action))
		{
			confirmNotifications(startId, intent.getStringArrayExtra("notification_id"));
		}
		else if ("com.example.dungeons.GET_PURCHASE_INFORMATION".equals(action))
		{
			String[] arrayOfStrings = { intent.getStringExtra("notification_id") };
			getPurchaseInformation(startId, arrayOfStrings);
		} else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED"
				.equals(action))
		{
			purchaseStateChanged(startId,
					intent.getStringExtra("inapp_signed_data"),
					intent.getStringExtra("inapp_signature"));
		}
		else if ("com.android.vending.billing.RESPONSE_CODE"
				.equals(action))
		{
			// A missing request id gives -1, which is never stored in requestsById. A missing code
			// defaults to the RESULT_ERROR ordinal.
			long requestId = intent.getLongExtra("request_id", -1L);
			BillingConstants.ResponseCode responseCode = BillingConstants.ResponseCode
					.valueOf(intent.getIntExtra("response_code", BillingConstants.ResponseCode.RESULT_ERROR.ordinal()));
			checkResponseCode(requestId, responseCode);
		}
	}

	/**
	 * Returning null means clients cannot bind to this service, so it is driven only by start
	 * intents.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		this.packageName = getPackageName();
	}

	@Override
	public void onDestroy()
	{
		// Unbinding before super.onDestroy gives up the market connection this service holds.
		unbind();
		super.onDestroy();
	}

	/**
	 * Queued requests are sent as soon as the binder arrives.
	 */
	@Override
	public void onServiceConnected(ComponentName component, IBinder binder) {
		marketService = MarketBillingService.Stub.asInterface(binder);
		runPendingRequests();
	}

	@Override
	public void onServiceDisconnected(ComponentName component) {
		Log.w("BillingService", "Billing service disconnected");
		marketService = null;
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		handleCommand(intent, startId);
	}

	public boolean requestPurchase(String productId) {
		return new RequestPurchase(productId).execute();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().execute();
	}

	/**
	 * unbindService throws IllegalArgumentException when nothing is bound. That case is ignored,
	 * so unbind can be called repeatedly.
	 */
	public void unbind()
	{
		try
		{
			this.mContext.unbindService(this);
			return;
		}
		catch(IllegalArgumentException localIllegalArgumentException)
		{
		}
	}

	/**
	 * Uses startId -1, so it never causes stopSelf in runPendingRequests.
	 */
	public final class RestoreTransactions extends BillingService.BillingRequest
	{

		private BillingService service = BillingService.this;

		private long nonce;

		public RestoreTransactions()
		{
			super(-1);
		}

		@Override
		protected final void onRemoteException(RemoteException e)
		{
			super.onRemoteException(e);
			// A failed send removes this attempt's nonce from PurchaseVerifier.
			PurchaseVerifier.removeNonce(this.nonce);
		}

		@Override
		protected final void onResponse(BillingConstants.ResponseCode paramResponseCode)
		{
			if (service.getObserver() != null)
				service.getObserver().onRestoreTransactionsResponse(this, paramResponseCode);
			return;
		}

		@Override
		protected final long sendRequest()
				throws RemoteException
				{
			// A new nonce is generated for each send, including a retry after reconnecting.
			nonce = PurchaseVerifier.generateNonce();
			Bundle localBundle1 = createRequestBundle("RESTORE_TRANSACTIONS");
			localBundle1.putString("PACKAGE_NAME", service.packageName);
			localBundle1.putLong("NONCE", nonce);
			Bundle localBundle2 = BillingService.marketService.sendBillingRequest(localBundle1);
			parseResponseCode(localBundle2);
			return localBundle2.getLong("REQUEST_ID", BillingConstants.DEFAULT_ID);
				}
	}

	/**
	 * Carries the startId of the intent that asked for it, so runPendingRequests can stop the
	 * service after this request is sent.
	 */
	final class GetPurchaseInformation extends BillingRequest
	{
		private long nonce;
		private String[] notificationIds;
		private BillingService service = BillingService.this;

		public GetPurchaseInformation(int paramInt, String[] paramArrayOfString)
		{
			super(paramInt);
			this.notificationIds = paramArrayOfString;
		}

		@Override
		protected final void onRemoteException(RemoteException e)
		{
			super.onRemoteException(e);
			PurchaseVerifier.removeNonce(this.nonce);
		}

		@Override
		protected final long sendRequest()
				throws RemoteException
				{
			nonce = PurchaseVerifier.generateNonce();
				Bundle localBundle1 = createRequestBundle("GET_PURCHASE_INFORMATION");
				localBundle1.putString("PACKAGE_NAME", service.packageName);
				localBundle1.putLong("NONCE", nonce);
				localBundle1.putStringArray("NOTIFY_IDS", notificationIds);
				Bundle localBundle2 = BillingService.marketService.sendBillingRequest(localBundle1);
				parseResponseCode(localBundle2);
				return localBundle2.getLong("REQUEST_ID", BillingConstants.DEFAULT_ID);
				}
	}

	/**
	 * Has no nonce and keeps the default onResponse, which does nothing.
	 */
	final class ConfirmNotifications extends BillingService.BillingRequest
	{
		private String[] notificationIds;
		private BillingService service = BillingService.this;

		public ConfirmNotifications(int paramInt, String[] paramArrayOfString)
		{
			super(paramInt);
			this.notificationIds = paramArrayOfString;
		}

		@Override
		protected final long sendRequest()
				throws RemoteException
				{
			Bundle localBundle1 = createRequestBundle("CONFIRM_NOTIFICATIONS");
			localBundle1.putString("PACKAGE_NAME", service.packageName);
			localBundle1.putStringArray("NOTIFY_IDS", notificationIds);
			Bundle localBundle2 = BillingService.marketService.sendBillingRequest(localBundle1);
			parseResponseCode(localBundle2);
			return localBundle2.getLong("REQUEST_ID", BillingConstants.DEFAULT_ID);
				}
	}

	/**
	 * Sending obtains a PendingIntent for the buy page and hands it to the observer to launch.
	 * Without one, it logs and returns DEFAULT_ID.
	 */
	public final class RequestPurchase extends BillingRequest
	{
		private BillingService service = BillingService.this;

		private String itemId;

		public RequestPurchase(String paramString)
		{
			super(-1);
			this.itemId = paramString;
		}

		@Override
		protected final void onResponse(BillingConstants.ResponseCode responseCode)
		{
			if (service.getObserver() != null)
				service.getObserver().onRequestPurchaseResponse(this, responseCode);
			return;
		}

		@Override
		protected final long sendRequest()
				throws RemoteException
				{
			Bundle localBundle1 = createRequestBundle("REQUEST_PURCHASE");
			localBundle1.putString("PACKAGE_NAME", service.packageName);
			localBundle1.putString("ITEM_ID", this.itemId);
			Bundle localBundle2 = BillingService.marketService.sendBillingRequest(localBundle1);
			PendingIntent localPendingIntent = (PendingIntent)localBundle2.getParcelable("PURCHASE_INTENT");
			if (localPendingIntent == null)
			{
				Log.e("BillingService", "Error with requestPurchase");
				return BillingConstants.DEFAULT_ID;
			}
			Intent localIntent = new Intent();
			if (service.getObserver() != null)
				service.getObserver().startBuyPageActivity(localPendingIntent, localIntent);
			return localBundle2.getLong("REQUEST_ID", BillingConstants.DEFAULT_ID);
				}
	}

	/**
	 * Reports support to the observer during the send by comparing RESPONSE_CODE with the
	 * RESULT_OK ordinal. It then returns DEFAULT_ID rather than a service request id.
	 */
	final class CheckBillingSupported extends BillingRequest
	{
		private BillingService service = BillingService.this;

		public CheckBillingSupported()
		{
			super(-1);
		}

		@Override
		protected final long sendRequest()
				throws RemoteException
				{
			try
			{
				Bundle localBundle1 = createRequestBundle("CHECK_BILLING_SUPPORTED");
				localBundle1.putString("PACKAGE_NAME", service.packageName);
				boolean supported = BillingService.marketService.sendBillingRequest(localBundle1).getInt("RESPONSE_CODE") == BillingConstants.ResponseCode.RESULT_OK.ordinal();
				if (service.getObserver() != null)
					service.getObserver().onBillingSupported(supported);
				return BillingConstants.DEFAULT_ID;
			}
			catch(Exception localException)
			{
				// Any failure is rethrown as a RemoteException, so the handler in tryRequest
				// clears marketService.
				if ((localException instanceof RemoteException)){
					throw ((RemoteException)localException);
				}throw new RemoteException();
			}
				}
	}

	/**
	 * Base of all requests. Subclasses build and send the bundle in sendRequest and return the
	 * service's request id, while execute and tryRequest handle queueing, tracking and failure.
	 */
	abstract class BillingRequest
	{
		final int startId;
		private BillingService service = BillingService.this;

		private long requestId;

		public BillingRequest(int paramInt)
		{
			this.startId = paramInt;
		}

		protected static Bundle createRequestBundle(String paramString)
		{
			Bundle localBundle = new Bundle();
			localBundle.putString("BILLING_REQUEST", paramString);
			// Every request bundle names its request type and API version 1.
			localBundle.putInt("API_VERSION", 1);
			return localBundle;
		}

		protected static void parseResponseCode(Bundle bundle) {
			BillingConstants.ResponseCode.valueOf(bundle.getInt("RESPONSE_CODE"));
		}

		protected void onRemoteException(RemoteException e) {
			Log.w("BillingService", "remote billing service crashed");
			// Clearing the binder makes the next execute bind again instead of calling a dead
			// service.
			BillingService.marketService = null;
		}

		protected void onResponse(BillingConstants.ResponseCode paramResponseCode)
		{
		}

		// sends now if connected, otherwise queues the request until the market service is bound
		public final boolean execute()
		{
			if (tryRequest())
				return true;
			if (this.service.bindToMarketBillingService())
			{
				BillingService.pendingRequests.add(this);
				return true;
			}
			// If binding also fails, the request is dropped rather than queued.
			return false;
		}

		/**
		 * Returns true once sendRequest returns, even with a negative id, but only non-negative
		 * ids are tracked for a response. A RemoteException gives false after onRemoteException
		 * runs.
		 */
		public final boolean tryRequest()
		{
			if (service.marketService != null)
			{
				try
				{
					this.requestId = sendRequest();
					if (requestId >= 0L)
						requestsById.put(Long.valueOf(requestId), this);
					return true;
				}
				catch(RemoteException localRemoteException)
				{
					onRemoteException(localRemoteException);
				}
			}
			return false;
		}
		protected abstract long sendRequest()
				throws RemoteException;
	}
}
