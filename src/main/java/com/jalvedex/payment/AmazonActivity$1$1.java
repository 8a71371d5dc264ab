package com.jalvedex.payment;

import android.app.AlertDialog;

/**
 * Runs on the handler thread when the loader gave no URL: tells the user and closes the activity
 * through the dialog button.
 */
final class AmazonActivity$1$1 implements Runnable {
    final AmazonActivity$1 thread;

    AmazonActivity$1$1(AmazonActivity$1 waitThread) {
        this.thread = waitThread;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(this.thread.activity)
                .setMessage("Payment page unavailable.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new AmazonActivity$1$1$1(this))
                .show();
    }
}
