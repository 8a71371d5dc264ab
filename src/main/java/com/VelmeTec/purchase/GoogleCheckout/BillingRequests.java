/*
 * Builds market billing request bundles and sends them through the service given to setService.
 * The activity and the service are static and shared by every caller. setActivity should run
 * before any request so the package name is filled in. While no service is set, requests are built
 * and then dropped.
 */
package com.VelmeTec.purchase.GoogleCheckout;

import android.app.Activity;
import android.os.Bundle;

import com.android.vending.billing.IMarketBillingService;

import java.security.SecureRandom;

/**
 * Sends the market billing requests through the bound service.
 */
public class BillingRequests
{
    private static Activity activity;
    private static IMarketBillingService service;
    /**
     * One generator serves every call. SecureRandom makes the nonces hard to predict.
     */
    private static final SecureRandom random = new SecureRandom();

    public static void setActivity(Activity calledFrom)
    {
        activity = calledFrom;
    }

    public static void reset()
    {
        activity = null;
        service = null;
    }

    public static void setService(IMarketBillingService billingService)
    {
        service = billingService;
    }

    public static void clearService()
    {
        service = null;
    }

    private static Bundle makeRequest(String method)
    {
        Bundle request = new Bundle();
        request.putString("BILLING_REQUEST", method);
        request.putInt("API_VERSION", 1);
        // Without an earlier setActivity, or after reset, the package name is stored as null.
        request.putString("PACKAGE_NAME", activity != null ? activity.getPackageName() : null);
        return request;
    }

    private static Bundle send(Bundle request)
    {
        // Returns null instead of failing when the service was never set or was cleared. Neither
        // request method reads the result.
        if (service == null)
        {
            return null;
        }
        return service.sendBillingRequest(request);
    }

    public static void confirmNotifications(String[] notifyIds)
    {
        // A null id list sends nothing, but an empty array is still sent.
        if (notifyIds == null)
        {
            return;
        }
        Bundle request = makeRequest("CONFIRM_NOTIFICATIONS");
        request.putStringArray("NOTIFY_IDS", notifyIds);
        send(request);
    }

    public static void getPurchaseInformation(String[] notifyIds)
    {
        Bundle request = makeRequest("GET_PURCHASE_INFORMATION");
        // Each call draws a new random nonce.
        request.putLong("NONCE", random.nextLong());
        request.putStringArray("NOTIFY_IDS", notifyIds);
        send(request);
    }

    /**
     * The signed data cannot be verified here (no public key is in this build), so no purchase is
     * accepted from it.
     */
    public static void purchaseStateChanged(String signedData, String signature)
    {
    }
}
