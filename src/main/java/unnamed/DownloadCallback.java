/*
 * Receives the outcome of a byte download, keyed by its request id.
 */
package unnamed;

/**
 * Asynchronous call notifier
 */
public interface DownloadCallback {
    abstract void onFail(int requestId);

    abstract void onData(int requestId, byte[] response);
}
