/*
 * Runnable that reports one page view under the stored page name each time it runs.
 */
package com.jalvedex.web;

import com.jalvedex.si.PageTracker;

final class WebScript$76 implements Runnable {
    private String pageName;

    WebScript$76(String str) {
        this.pageName = str;
    }

    @Override
    public final void run() {
        PageTracker.trackPageView(this.pageName);
    }
}
