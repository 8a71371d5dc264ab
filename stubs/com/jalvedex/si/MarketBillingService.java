// Stand-in for the Papaya SDK copy of the market billing AIDL (com.jalvedex.si.MarketBillingService): it passes
// every request to the market billing stand-in com.android.vending.billing.IMarketBillingService, which answers unpaid.
package com.jalvedex.si;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;

public interface MarketBillingService extends IInterface {
    Bundle sendBillingRequest(Bundle request) throws RemoteException;

    abstract class Stub extends Binder implements MarketBillingService {
        public static MarketBillingService asInterface(IBinder binder) {
            final IMarketBillingService market = IMarketBillingService.Stub.asInterface(binder);
            return new Stub() {
                @Override
                public Bundle sendBillingRequest(Bundle request) {
                    return market.sendBillingRequest(request);
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
