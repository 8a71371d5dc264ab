package com.VelmeTec.dlc.httpClient;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.VelmeTec.MainApp;
import com.VelmeTec.dlc.BillingConstants;
import com.Ama.PanicFlightFree.R;

/**
 * All state is static and shared by every instance. register must run before any broadcast
 * arrives, because onReceive posts to the static handler.
 */
public class P_CResponseServiceReceiver extends BroadcastReceiver implements BillingConstants
{
    static Context appContext = null;

    private static P_CResponseServiceReceiver receiver = null; // Context receiver object
    private static IntentFilter filter = null; // Receiver filter for how to handle received intent
    private static Handler handler = null; // Notification thread handler

    static NotificationManager notificationManager = null;
    private static int icon = 0; // Notification properties
    private static CharSequence contentText = null;
    private static long timestamp = 0;
    static CharSequence contentTitle = null;

    private static Intent launchIntent = null; // Intent used to start application from notification
                                               // "click"
    static PendingIntent pendingIntent = null;

    static Notification notification = null; // Notification objects

    /**
     * Reverses the register function
     * 
     * @param context
     */
    protected static void reset(Context context)
    {
        // Unregisters the receiver
        if (receiver != null)
        {
            // The context must be one the receiver was registered with; unregisterReceiver throws
            // IllegalArgumentException otherwise.
            context.unregisterReceiver(receiver);
        }

        // Restores all local variables to their defaults
        receiver = null;
        appContext = null;
        filter = null;
        handler = null;
        icon = 0;
        contentText = null;
        timestamp = 0;
        contentTitle = null;
        launchIntent = null;
        pendingIntent = null;
        notification = null;
        notificationManager = null;
    }

    /**
     * Registers the application context from the calling Activity, registers the receiver and
     * prepares the notification
     * 
     * @param context
     *            - the application context from calling Activity object
     */
    protected static void register(Context context, String title)
    {
        // Initiates receiver and passes it context and intent filter
        appContext = context;
        filter = new IntentFilter("com.VelmeTec.intent.action.MESSAGE_PROCESSED");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new P_CResponseServiceReceiver();
        // A Handler binds to the looper of the thread that creates it. When called from start,
        // NotificationTask therefore runs on the Activity's main thread.
        handler = new Handler();
        context.registerReceiver(receiver, filter);

        // Initializes variables for notification handling
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes any notification with id 1 still shown from an earlier run before a new one is
        // prepared.
        notificationManager.cancel(1);
        icon = R.drawable.icon;
        contentText = "New content";
        timestamp = System.currentTimeMillis();
        contentTitle = title;

        // Creates the intent that will be used as task manager starter and the notification object
        launchIntent = new Intent(context, MainApp.class);
        // With request code 0 and no flags, a later call with an equal Intent returns the same
        // PendingIntent.
        pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
        notification = new Notification(icon, contentText, timestamp);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // Handles the message-processed broadcast on the handler's thread
        if (action.equals("com.VelmeTec.intent.action.MESSAGE_PROCESSED"))
        {
            // Requires register to have run; after reset the handler is null.
            handler.post(new NotificationTask());
        }
    }
}
