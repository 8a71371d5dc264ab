// Stand-in for the Papaya SDK handler helper (com.jalvedex.si.HandlerUtils): runs on the main looper.
package com.jalvedex.si;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
    private static Handler handler;

    public static synchronized void runInHandlerThread(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }
}
