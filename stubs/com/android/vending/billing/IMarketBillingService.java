// Stand-in for the market billing AIDL (com.android.vending.billing.IMarketBillingService): no store
// can be reached here, so it answers every request itself. Nothing is ever paid: a purchase request
// answers RESULT_USER_CANCELED, a restore finds no transactions.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface IMarketBillingService extends IInterface
{
	/** Response codes, in the order of the store's ResponseCode ordinals. */
	int RESULT_OK = 0;
	int RESULT_USER_CANCELED = 1;

	Bundle sendBillingRequest(Bundle request);

	abstract class Stub extends Binder implements IMarketBillingService
	{
		private static long nextRequestId = 1;

		public static IMarketBillingService asInterface(IBinder binder)
		{
			return new Stub()
			{
			};
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public Bundle sendBillingRequest(Bundle request)
		{
			Bundle response = new Bundle();
			String kind = request.getString("BILLING_REQUEST");
			response.putInt("RESPONSE_CODE", "REQUEST_PURCHASE".equals(kind) ? RESULT_USER_CANCELED : RESULT_OK);
			response.putLong("REQUEST_ID", nextRequestId++);
			return response;
		}
	}
}
