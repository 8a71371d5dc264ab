// Stand-in for the Papaya SDK billing observer (com.jalvedex.si.BillingObserver): what the billing service reports to.
package com.jalvedex.si;

import android.app.PendingIntent;
import android.content.Intent;

import com.jalvedex.billing.BillingService;

public interface BillingObserver {
    void onPurchaseStateChange(String productId, String orderId, int purchaseState, String developerPayload);

    void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, BillingConstants.ResponseCode responseCode);

    void onRequestPurchaseResponse(BillingService.RequestPurchase request, BillingConstants.ResponseCode responseCode);

    void onBillingSupported(boolean supported);

    void startBuyPageActivity(PendingIntent pendingIntent, Intent intent);
}
