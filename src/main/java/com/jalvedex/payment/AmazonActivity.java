/*
 * Web activity whose creation starts a background thread that waits on a new URL loader and then
 * loads the URL it supplies.
 */
package com.jalvedex.payment;

import android.os.Bundle;

import com.jalvedex.si.AmazonUrlLoader;
import com.jalvedex.web.ExternalWebActivity;

import java.util.HashMap;

public class AmazonActivity extends ExternalWebActivity {
    /**
     * Set by the worker thread once the loader reports it is ready.
     */
    String url;
    /**
     * Incremented by the worker thread, once per one-second wait, up to 10.
     */
    int waitCount = 0;

    public AmazonActivity() {
        new HashMap<>();
    }

    public void initAmazon() {
        AmazonUrlLoader loader = new AmazonUrlLoader();
        new AmazonActivity$1(this, loader).start();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        initAmazon();
    }
}
