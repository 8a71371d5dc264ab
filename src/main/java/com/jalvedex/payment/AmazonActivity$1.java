/*
 * Background thread that polls a URL loader until its initialization finishes, then stores the
 * loader's URL on the activity and loads it. If the loader is still not ready after the polling
 * limit, it posts a follow-up object to the handler thread instead of loading anything.
 */
package com.jalvedex.payment;

import com.jalvedex.si.AmazonUrlLoader;
import com.jalvedex.si.HandlerUtils;

final class AmazonActivity$1 extends Thread {
    final AmazonActivity activity;
    private AmazonUrlLoader loader;

    AmazonActivity$1(AmazonActivity amazonActivity, AmazonUrlLoader urlLoader) {
        super();
        this.activity = amazonActivity;
        this.loader = urlLoader;
    }

    @Override
    public final void run() {
        try {
            // Wait up to 10 seconds for the loader to finish initializing
            while (!this.loader.isInitFinish() && this.activity.waitCount < 10) {
                // The counter lives on the activity, not the thread, so it is never reset between
                // runs.
                this.activity.waitCount++;
                sleep(1000);
            }
            // Checked again because the loop also exits when the count reaches 10.
            if (this.loader.isInitFinish()) {
                this.activity.url = this.loader.getUrl();
                this.activity.loadUrl(this.activity.url);
                return;
            }
            // Reached after about ten one-second sleeps without initialization finishing.
            HandlerUtils.runInHandlerThread(new AmazonActivity$1$1(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
