/*
 * Runnable that asks the app manager to launch the application with the stored package name.
 */
package com.jalvedex.web;

import com.jalvedex.service.AppManager;

final class WebScript$86 implements Runnable {
    private String packageName;

    WebScript$86(String str) {
        this.packageName = str;
    }

    @Override
    public final void run() {
        AppManager.launchApplication(this.packageName);
    }
}
