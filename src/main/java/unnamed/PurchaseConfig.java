/*
 * Stores purchase data as flat tables: an int array of item configuration numbers, a string array
 * describing store products, and a billing key array. All are public static final and are
 * inherited together with the constants of three other interfaces. The int table has no
 * separators, so its record length is fixed only by the code that reads it, and its values must
 * not be reordered apart from that code. The billing key array has eleven slots, and only the
 * first is non-null, so readers of the later slots get null. Nothing here validates entries, so a
 * change that another table depends on has to be matched by hand.
 */
package unnamed;

/**
 * Purchase configuration<br>
 * Contains item configs and product definitions
 */
public abstract interface PurchaseConfig extends ResourceNames, FlowListener, AppCallbacks
{
	//All product definition strings go here
	public static final int[] itemConfigs = new int[] {
			1, -1, -1, -1, 1, 7, 118, 1, 307, -1, 0, 307, 2, 6, 0, 1, 500, 125000, 10, 0, 0, 116, 4, 307, -1, 0,
			307, 20, 6, 6, 1, 50, -1, 6, 0, 0, 116, 0, 307, -1, 0, 307, 2, 6, 2, 1, 100, 12500, 7, 0, 0, 116, 1, 307,
			-1, 0, 307, 20, 6, 3, 1, 200, 37500, 9, 0, 0, 116, 3, 307, -1, 0, 307, 20, 6, 5, 1, 150, 25000, 8, 0, 0,
			116, 2, 307, -1, 0, 307, 20, 6, 4, 2, -1, -1, 11, 0, 12, 117, 5, 307, 16, 0, 307, 19, 6, 7, 2, 100, 400, 16,
			0, 1, 117, 4, 307, -1, 0, 307, 20, 6, 12, 2, 5, -1, 12, 0, 1, 117, 0, 307, -1, 0, 307, 4, 6, 8, 2, 25, 50,
			14, 0, 1, 117, 1, 307, -1, 0, 307, 20, 6, 10, 2, 50, 150, 15, 0, 1, 117, 3, 307, -1, 0, 307, 20, 6, 11, 2,
			10, 10, 13, 0, 1, 117, 2, 307, -1, 0, 307, 20, 6, 9, 3, -1, -1, 17, 0, 21, 237, 0, 307, 22, 4, 307, -1, 6,
			13, 3, 40, -1, 18, 0, 22, 238, 0, 307, -1, 0, 309, 4, 6, 1, 3, 41, -1, 19, 0, 22, 238, 1, 307, -1, 0, 309,
			5, 6, 14, 3, 42, -1, 20, 0, 22, 238, 2, 307, -1, 0, 309, 6, 6, 2, 3, 43, -1, 21, 0, 22, 238, 3, 307, -1, 0,
			309, 7, 6, 8, 3, 44, -1, 22, 0, 22, 238, 4, 307, -1, 0, 309, 8, 6, 4, 3, 45, -1, 23, 0, 22, 238, 5, 307, -1,
			0, 309, 9, 6, 10, 3, 46, -1, 24, 0, 22, 238, 6, 307, -1, 0, 309, 10, 6, 6, 4, 8, -1, 25, 0, 23, 260, 0, 307,
			25, 0, 307, 27, 6, 13, 4, 16, -1, 26, 0, 23, 260, 0, 307, 25, 0, 307, 27, 6, 1, 4, 24, -1, 27, 0, 23, 260,
			0, 307, 25, 0, 307, 27, 6, 14, 4, 32, -1, 28, 0, 23, 260, 0, 307, 25, 0, 307, 27, 6, 2, 4, 40, -1, 29, 0,
			23, 260, 0, 307, 25, 0, 307, 27, 6, 8, 4, 48, -1, 30, 0, 23, 260, 0, 307, 25, 0, 307, 27, 6, 15
	};
			
	/**
	 * Thirty-one products as flat triples of id, product type and a tag, so product n occupies
	 * indices 3n to 3n+2; for instance, product 5 is at 15 to 17 and has type NonConsumable. The
	 * type field holds only Consumable or NonConsumable. The first five products have ids without
	 * a dotted prefix and the tag N/A. The other twenty-six share a dotted prefix and end in item6
	 * to item31, so from n=5 onward product n ends in item(n+1).
	 */
	public static final String[] productDefinitions = new String[] {
			"pf_free_item1", "Consumable", "N/A",
			"pf_free_item2", "Consumable", "N/A",
			"pf_free_item3", "Consumable", "N/A",
			"pf_free_item4", "Consumable", "N/A",
			"pf_free_item5", "Consumable", "N/A",
			"com.bravoza.panicflight.item6", "NonConsumable", "IAP06_AC_x2",
			"com.bravoza.panicflight.item7", "Consumable", "IAP07_50000_AC",
			"com.bravoza.panicflight.item8", "Consumable", "IAP08_100000_AC",
			"com.bravoza.panicflight.item9", "Consumable", "IAP09_150000_AC",
			"com.bravoza.panicflight.item10", "Consumable", "IAP10_200000_AC",
			"com.bravoza.panicflight.item11", "Consumable", "IAP11_500000_AC",
			"com.bravoza.panicflight.item12", "NonConsumable", "IAP12_FC_x2",
			"com.bravoza.panicflight.item13", "Consumable", "IAP13_50_FC",
			"com.bravoza.panicflight.item14", "Consumable", "IAP14_100_FC",
			"com.bravoza.panicflight.item15", "Consumable", "IAP15_250_FC",
			"com.bravoza.panicflight.item16", "Consumable", "IAP16_500_FC",
			"com.bravoza.panicflight.item17", "Consumable", "IAP17_1000_FC",
			"com.bravoza.panicflight.item18", "NonConsumable", "IAP18_No_Ads",
			"com.bravoza.panicflight.item19", "NonConsumable", "IAP19_Plane_BiMatador",
			"com.bravoza.panicflight.item20", "NonConsumable", "IAP20_Plane_AirLove",
			"com.bravoza.panicflight.item21", "NonConsumable", "IAP21_Plane_SeaFriendly",
			"com.bravoza.panicflight.item22", "NonConsumable", "IAP22_Plane_Mr_Private",
			"com.bravoza.panicflight.item23", "NonConsumable", "IAP23_Plane_Canadada_A",
			"com.bravoza.panicflight.item24", "NonConsumable", "IAP24_Plane_BB_22",
			"com.bravoza.panicflight.item25", "NonConsumable", "IAP25_Plane_Spaceship",
			"com.bravoza.panicflight.item26", "Consumable", "IAP26_Refuel_x8",
			"com.bravoza.panicflight.item27", "Consumable", "IAP27_Refuel_x16",
			"com.bravoza.panicflight.item28", "Consumable", "IAP28_Refuel_x24",
			"com.bravoza.panicflight.item29", "Consumable", "IAP29_Refuel_x32",
			"com.bravoza.panicflight.item30", "Consumable", "IAP30_Refuel_x40",
			"com.bravoza.panicflight.item31", "Consumable", "IAP31_Refuel_x48"
	};
	
	//Billing public keys
	public static final String[] billingPublicKey = new String[] {
			"YOUR_BILLING_PUBLIC_KEY", null, null, null, null, null, null, null, null, null, null
	};
}
