package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bravoza.panicflight.fcm.cAlarmNotificationsReceiver;

/**
 * Sets the weekly reminder alarms through ReminderScheduler: on the app's first start, and again
 * on the first start after a reboot, which clears all alarms (cAlarmNotificationsReceiver keeps
 * the flag that consumeResetFlag reports). It runs once the game is up, because the scheduler
 * reads the calendar through the game's platform.
 */
public final class AlarmTask implements Runnable
{
	/**
	 * Each reminder: weekday (1 Monday .. 7 Sunday), hour, minute; its text is the message of the
	 * same index.
	 */
	private static final int[] reminderTimes = { 3, 18, 0, 6, 11, 0 };
	private static final String[] reminderMessages = {
		"Your plane is fuelled and waiting. Time to fly!",
		"New missions are waiting for you. Take off now!"
	};

	private Activity activity;
	private Handler handler;

	public AlarmTask(Activity activity)
	{
		this.activity = activity;
		this.handler = new Handler(Looper.getMainLooper());
		handler.post(this);
	}

	@Override
	public final void run()
	{
		// Waits for the game's context.
		if (GameBase.context == null)
		{
			handler.postDelayed(this, 500L);
			return;
		}
		SharedPreferences prefs = activity.getSharedPreferences("an_prefs", Context.MODE_PRIVATE);
		boolean rebooted = cAlarmNotificationsReceiver.consumeResetFlag(activity);
		if (rebooted || !prefs.getBoolean("an_set", false))
		{
			ReminderScheduler scheduler = new ReminderScheduler(activity);
			scheduler.setProperty("com.bravoza.panicflight.fcm.ALARM_EVENT_RECEIVED", "message");
			for (int i = 0; i < reminderMessages.length; i++)
			{
				// Each reminder has its own request code, so the alarms don't replace each other.
				scheduler.logEvent(cAlarmNotificationsReceiver.class, i, reminderMessages[i], reminderTimes[i * 3], reminderTimes[i * 3 + 1], reminderTimes[i * 3 + 2], 7);
			}
			prefs.edit().putBoolean("an_set", true).commit();
		}
	}
}
