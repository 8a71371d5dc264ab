/*
 * Dialog button listener that closes the Amazon web screen, reaching the activity through the
 * outer object's thread field and that thread's activity.
 */
package com.jalvedex.payment;

import android.content.DialogInterface;

final class AmazonActivity$1$1$1 implements DialogInterface.OnClickListener {
    private AmazonActivity$1$1 outer;

    AmazonActivity$1$1$1(AmazonActivity$1$1 dialogRunnable) {
        this.outer = dialogRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.outer.thread.activity.finish();
    }
}
