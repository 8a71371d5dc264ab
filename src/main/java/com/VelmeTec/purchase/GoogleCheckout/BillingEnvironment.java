package com.VelmeTec.purchase.GoogleCheckout;

import android.app.Activity;

/**
 * Holds the activity the billing classes work for, between start and stop.
 */
public class BillingEnvironment
{
    static Activity activity;

    public static void init(Activity calledFrom)
    {
        activity = calledFrom;
    }

    public static void release()
    {
        activity = null;
    }
}
