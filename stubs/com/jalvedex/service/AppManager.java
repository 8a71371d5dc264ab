// Stand-in for the Papaya SDK app launcher (com.jalvedex.service.AppManager).
package com.jalvedex.service;

import android.content.Context;
import android.content.Intent;

import com.jalvedex.si.AppContext;

public class AppManager {
    public static void launchApplication(String packageName) {
        Context context = AppContext.getApplicationContext();
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
