package unnamed;

/**
 * Platform analytics sink; EventTracker.track forwards to record.
 */
public interface EventSink2 {
    void begin(String key);

    void record(String key, int value);

    void logEvent(String key, String id1, String id2, String id3);

    void clear();

    void remove(String key);

    void flush();

    void setProgress(int levels, int value);

    void setFlag(int type, boolean result);
}
