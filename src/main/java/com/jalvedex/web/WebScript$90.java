/*
 * Runnable that asks the shared web cache to attempt a login.
 */
package com.jalvedex.web;

import com.jalvedex.si.WebCacheHolder;

final class WebScript$90 implements Runnable {
    WebScript$90() {
    }

    @Override
    public final void run() {
        WebCacheHolder.getWebCache().tryLogin();
    }
}
