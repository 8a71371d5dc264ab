// Stand-in for the other version's activity-result service (com.VelmeTec.services.results.ActivityResults),
// absent from this tree: it keeps the last result the activity got.
package com.VelmeTec.services.results;

import android.content.Intent;

public class ActivityResults
{
	public static int requestCode = -1;
	public static int resultCode;
	public static Intent data;

	public static void init()
	{
		requestCode = -1;
		data = null;
	}

	public static void release()
	{
		data = null;
	}

	public static void onActivityResult(int request, int result, Intent resultData)
	{
		requestCode = request;
		resultCode = result;
		data = resultData;
	}
}
