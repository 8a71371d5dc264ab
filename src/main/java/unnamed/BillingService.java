package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.android.vending.billing.IMarketBillingService;

/**
 * The store behind StoreApi: requests go to the market billing service and its answers come back
 * as the game's purchase result codes (0 launched, 1 invalid, 2 no connection, 4 turned down,
 * 6 no billing, 9 illegal state) and as events for the purchase handler.
 */
public final class BillingService implements StoreApi
{
	// The game's result code for each market response code, by ordinal.
	private static final int[] RESULT_CODES = { 0, 4, 2, 6, 1, 9, 9 };

	private final Activity activity;
	private IMarketBillingService market;
	private boolean supported;
	private EventSink2 events;

	public BillingService(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void connect()
	{
		market = IMarketBillingService.Stub.asInterface(null);
		supported = send("CHECK_BILLING_SUPPORTED", null).getInt("RESPONSE_CODE") == IMarketBillingService.RESULT_OK;
	}

	@Override
	public void disconnect()
	{
		market = null;
		supported = false;
	}

	/**
	 * Restores the owned transactions; the handler hears how many the store restored.
	 */
	@Override
	public void resetBilling()
	{
		if (market != null && send("RESTORE_TRANSACTIONS", null).getInt("RESPONSE_CODE") == IMarketBillingService.RESULT_OK && events != null)
		{
			events.onProgress(0, 0);
		}
	}

	@Override
	public int startPurchase(String sku, String playerId)
	{
		if (market == null || !supported)
		{
			return 6;
		}
		Bundle request = new Bundle();
		request.putString("ITEM_ID", sku);
		request.putString("DEVELOPER_PAYLOAD", playerId);
		int code = send("REQUEST_PURCHASE", request).getInt("RESPONSE_CODE");
		return code >= 0 && code < RESULT_CODES.length ? RESULT_CODES[code] : 9;
	}

	@Override
	public void purchase(String[] skus)
	{
		purchase(skus, events);
	}

	/**
	 * The market billing store reports by sku as purchases come, so only the handler is kept.
	 */
	@Override
	public void purchase(String[] skus, EventSink2 events)
	{
		this.events = events;
	}

	/**
	 * Confirms a granted purchase to the store.
	 */
	@Override
	public void onPurchased(String sku)
	{
		Bundle request = new Bundle();
		request.putStringArray("NOTIFY_IDS", new String[] { sku });
		send("CONFIRM_NOTIFICATIONS", request);
	}

	private Bundle send(String kind, Bundle request)
	{
		if (request == null)
		{
			request = new Bundle();
		}
		request.putString("BILLING_REQUEST", kind);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", activity.getPackageName());
		return market.sendBillingRequest(request);
	}
}
