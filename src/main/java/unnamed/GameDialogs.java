package unnamed;

import android.app.Activity;

/**
 * Hands the store's sku list to the billing service each time the main menu opens, with the
 * purchase handler that is to hear about every owned or bought sku.
 */
public final class GameDialogs {

	private Activity activity;

	public GameDialogs(Activity activity) {
		this.activity = activity;
	}

	public final void showDialog(String[] skus, PurchaseHandler handler) {
		GameBase.context.app.billing.purchase(skus, handler);
	}

}
