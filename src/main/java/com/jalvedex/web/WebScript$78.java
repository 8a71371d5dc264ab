/*
 * Runnable that reports one tracking event from a category, action, label and integer value
 * captured at construction. The constructor takes its arguments in that same order.
 */
package com.jalvedex.web;

import com.jalvedex.si.PageTracker;

final class WebScript$78 implements Runnable {
    private String action;
    private String category;
    private String label;
    private int value;

    WebScript$78(String str, String str2, String str3, int i) {
        this.category = str;
        this.action = str2;
        this.label = str3;
        this.value = i;
    }

    @Override
    public final void run() {
        PageTracker.trackEvent(this.category, this.action, this.label, this.value);
    }
}
