// Stand-in for the other version's store front (com.VelmeTec.purchase.GoogleCheckout.Store), absent
// from this tree: available while the billing classes are started; starting it asks the billing
// service for the purchase information, which (the billing stand-in) holds no purchase.
package com.VelmeTec.purchase.GoogleCheckout;

public class Store
{
	public static boolean isAvailable()
	{
		return BillingEnvironment.activity != null;
	}

	public static void start()
	{
		BillingRequests.getPurchaseInformation(new String[0]);
	}
}
