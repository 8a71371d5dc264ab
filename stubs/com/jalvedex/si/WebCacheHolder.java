// Stand-in for the Papaya SDK web cache holder (com.jalvedex.si.WebCacheHolder): there is no Papaya account, so login stays signed out.
package com.jalvedex.si;

public class WebCacheHolder {
    private static final WebCache webCache = new WebCache();

    public static WebCache getWebCache() {
        return webCache;
    }

    public static class WebCache {
        public boolean loggedIn = false;

        public void tryLogin() {
            loggedIn = false;
        }
    }
}
