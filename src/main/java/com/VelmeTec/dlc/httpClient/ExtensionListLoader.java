package com.VelmeTec.dlc.httpClient;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Keeps the list of downloadable extensions. This build names no server to fetch it from, so a
 * fetch leaves the list empty.
 */
public class ExtensionListLoader
{
    static Activity activity;
    static ArrayList<String> extList;

    public static void init(Activity calledFrom)
    {
        activity = calledFrom;
        extList = new ArrayList<String>();
    }

    public static void reset()
    {
        activity = null;
        extList = null;
    }

    public static void fetchExtList()
    {
        if (extList != null)
        {
            extList.clear();
        }
    }
}
