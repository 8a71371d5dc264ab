/*
 * Runnable that calls ActivityHelper.finishAllActivities when run and holds no state.
 */
package com.jalvedex.web;

import com.jalvedex.si.ActivityHelper;

final class WebScript$89 implements Runnable {
    WebScript$89() {
    }

    @Override
    public final void run() {
        ActivityHelper.finishAllActivities();
    }
}
