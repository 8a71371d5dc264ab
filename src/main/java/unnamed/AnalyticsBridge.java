/*
 * Host side of one asynchronous request: set field, header and mode, then sendRequest answers
 * through a ResultCallback.
 */
package unnamed;

/**
 * Platform side of asynchronous requests
 */
public interface AnalyticsBridge {
    void addField(String key, String value);

    void setHeader(String key, String value);

    void setMode(int format);

    void sendRequest(String data, ResultCallback dispatcher);
}
