package com.VelmeTec.dlc.connection;

import android.app.Activity;

/**
 * Holds the activity the download-content connection works for, between init and reset.
 */
public class ConnectionManager
{
    static Activity activity;

    public static void init(Activity calledFrom)
    {
        activity = calledFrom;
    }

    public static void reset()
    {
        activity = null;
    }
}
