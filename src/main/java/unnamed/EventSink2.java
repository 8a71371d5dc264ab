package unnamed;

/**
 * Hears the billing results: progress of a restore, purchases started, completed, cancelled or
 * failed, and the receipt to verify on the server.
 */
public interface EventSink2 {
    void onPurchaseSuccess(String sku);

    void onPurchaseError(String sku, int code);

    void reportEvent(String itemId, String transactionId, String signature, String signedData);

    void onPurchaseCancel();

    void onPurchaseComplete(String sku);

    void onFeatureUnlock();

    void onProgress(int source, int count);

    void onAdStatus(int item, boolean cancel);
}
