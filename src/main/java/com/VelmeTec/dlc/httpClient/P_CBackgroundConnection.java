package com.VelmeTec.dlc.httpClient;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.VelmeTec.dlc.BillingConstants;
import com.VelmeTec.dlc.connection.ConnectionManager;

/**
 * IntentService handles each intent on one worker thread, one at a time and in arrival order. All
 * shared state is static, set by start and cleared by cleanup.
 */
public class P_CBackgroundConnection extends IntentService implements BillingConstants
{
    private static Intent serviceIntent;
    private static Intent messageIntent;

    /**
     * Instantiates a new intent service.
     * 
     */
    public P_CBackgroundConnection()
    {
        // The name is used for the worker thread.
        super("P_CBackgroundConnection");
    }

    /**
     * Restores static variables to their defaults
     * 
     * @param calledFrom
     *            - the calling <code>Activity</code> object
     */
    public static void cleanup(Activity calledFrom)
    {
        serviceIntent = null;
        messageIntent = null;

        ExtensionListLoader.reset();

        P_CResponseServiceReceiver.reset(calledFrom);

        ConnectionManager.reset();
    }

    /**
     * Registers application context in other objects, initializes notification manager, content receiver and
     * request intents
     * 
     * @param calledFrom
     *            - the calling <code>Activity</code> object
     */
    public static void start(Activity calledFrom, String title)
    {
        ConnectionManager.init(calledFrom);
        ExtensionListLoader.init(calledFrom);
        serviceIntent = new Intent(calledFrom, P_CBackgroundConnection.class);
        messageIntent = new Intent();
        P_CResponseServiceReceiver.register(calledFrom, title);
    }

    /**
     * Starts fetching the extensions list
     * 
     * @param context
     *            - Context used to start the service
     */
    public static void requestExtList(Context context)
    {
        // start must have run first, since serviceIntent is null before it and after cleanup. The
        // same Intent is reused, so each request overwrites the action.
        serviceIntent.setAction("getExtList");
        context.startService(serviceIntent);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intentObj)
    {
        // The action is read without a null check, so every intent sent here must carry one.
        String action = intentObj.getAction();

        if (action.equals("getExtList")) // Get list of extensions
        {
            ExtensionListLoader.fetchExtList();
        }
        else if (!action.equals("checkSavingVers") && action.equals("notifyUser")) // Tell the receiver a message was processed
        {
            messageIntent.setAction("com.VelmeTec.intent.action.MESSAGE_PROCESSED");
            messageIntent.addCategory(Intent.CATEGORY_DEFAULT);
            sendBroadcast(messageIntent);
        }
    }
}
