// Stand-in for the Papaya SDK Amazon payment URL loader (com.jalvedex.si.AmazonUrlLoader): there is no Papaya backend, so it never finishes and has no URL.
package com.jalvedex.si;

public class AmazonUrlLoader {
    private volatile boolean initFinish = false;
    private volatile String url = null;

    public boolean isInitFinish() {
        return initFinish;
    }

    public String getUrl() {
        return url;
    }
}
