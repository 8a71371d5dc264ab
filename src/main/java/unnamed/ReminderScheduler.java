/*
 * Schedules an inexact repeating broadcast alarm whose intent carries an action and one string
 * extra, set for a weekday, hour and minute. setProperty must run before logEvent, because
 * logEvent reads the action name and extra key that setProperty stores.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public final class ReminderScheduler
		implements Analytics
{
	private String actionName;
	private Activity activity;
	private int delayMs;
	private String extraKey;

	public ReminderScheduler(Activity activity1)
	{
		this.activity = activity1;
	}

	@Override
	public final void logEvent(Class cls, int requestCode, String extraValue, int dayValue, int hour, int minute, int intervalDays)
	{
		Intent intent = new Intent(this.activity, cls);
		intent.setAction(this.actionName);
		intent.putExtra(this.extraKey, extraValue);
		// The PendingIntent takes the caller's requestCode here, before the parameter is reused
		// below for the weekday.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this.activity, requestCode, intent, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Converts Monday 1 to Sunday 7 into Calendar's Sunday 1 to Saturday 7: 1 becomes 2, and 7
		// becomes 8, which wraps to 1.
		requestCode = dayValue + 1;
		if (requestCode == 8) {
			requestCode = 1;
		}
		calendar.set(Calendar.DAY_OF_WEEK, requestCode);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		// The weekday stays within the current week, so the start can be earlier than now; the
		// interval is computed as a long, e.g. 7 days gives 604800000 ms, and RTC does not wake
		// the device.
		long startAtMillis = calendar.getTimeInMillis();
		AppUtils.getWeekCount(startAtMillis);
		((AlarmManager) this.activity.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC, startAtMillis, intervalDays * 86400000L, pendingIntent);
	}

	@Override
	public final void setProperty(String actionName, String extraKey)
	{
		this.delayMs = 2000;
		this.actionName = actionName;
		this.extraKey = extraKey;
	}
}
