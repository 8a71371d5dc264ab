// Stand-in for the Papaya SDK billing manager (com.jalvedex.si.BillingManager): holds the observer billing reports to (none until one is set).
package com.jalvedex.si;

public class BillingManager {
    private static final BillingManager billing = new BillingManager();
    public BillingObserver observer;

    public static BillingManager getBilling() {
        return billing;
    }

    public BillingObserver getObserver() {
        return observer;
    }
}
