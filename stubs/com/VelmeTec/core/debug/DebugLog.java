// Stand-in for the other version's debug log (com.VelmeTec.core.debug.DebugLog), absent from this
// tree: errors go to the Android log.
package com.VelmeTec.core.debug;

import android.util.Log;

public class DebugLog
{
	public static int errors;

	public static void init()
	{
		errors = 0;
	}

	public static void error(String className, String method, String message)
	{
		errors++;
		Log.e(className, method + ": " + message);
	}
}
