// Stand-in for the Papaya SDK logger (com.jalvedex.si.LogUtils).
package com.jalvedex.si;

import android.util.Log;

public class LogUtils {
    public static void e(Throwable t, String format, Object... args) {
        Log.e("Papaya", String.format(format, args), t);
    }
}
