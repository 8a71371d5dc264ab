package unnamed;

public interface StoreApi {
    void connect();

    void disconnect();

    void restore();

    int compare(String version1, String version2);

    void purchase(String[] skus);

    /**
     * Same purchase of several SKUs, also reporting to the given event sink.
     */
    void purchase(String[] skus, EventSink2 events);

    void purchase(String sku);
}
