package com.VelmeTec.purchase.GoogleCheckout;

import java.util.HashMap;

/**
 * Purchase states by product id, kept between start and stop.
 */
public class BillingCache
{
    static HashMap<String, Integer> purchases;

    public static void init()
    {
        purchases = new HashMap<String, Integer>();
    }

    public static void clear()
    {
        if (purchases != null)
        {
            purchases.clear();
            purchases = null;
        }
    }
}
