// Stand-in for the Papaya SDK activity stack helper (com.jalvedex.si.ActivityHelper): finishes the activities registered with it.
package com.jalvedex.si;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityHelper {
    public static final ArrayList<Activity> activities = new ArrayList<Activity>();

    public static synchronized void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
