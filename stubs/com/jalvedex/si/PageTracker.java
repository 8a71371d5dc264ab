// Stand-in for the Papaya SDK analytics tracker (com.jalvedex.si.PageTracker): keeps what it is sent in memory.
package com.jalvedex.si;

import java.util.ArrayList;

public class PageTracker {
    public static final ArrayList<String> tracked = new ArrayList<String>();

    public static synchronized void trackPageView(String page) {
        tracked.add(page);
    }

    public static synchronized void trackEvent(String category, String action, String label, int value) {
        tracked.add(category + "/" + action + "/" + label + "/" + value);
    }
}
