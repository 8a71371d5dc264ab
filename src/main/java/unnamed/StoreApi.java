/*
 * Billing calls on the host store: connect, purchase by sku or list, optionally reporting to an
 * EventSink2.
 */
package unnamed;

public interface StoreApi {
    void connect();

    void disconnect();

    void resetBilling();

    int startPurchase(String sku, String playerId);

    void purchase(String[] skus);

    void purchase(String[] skus, EventSink2 events);

    void onPurchased(String sku);
}
