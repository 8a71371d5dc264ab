package com.VelmeTec.purchase.GoogleCheckout;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IMarketBillingService;

/**
 * This class provides a wrapper and control over calls to BILLING libraries. It also handles incoming
 * intents from Receiver class via the inherited Service class.
 */
public class P_CBillingService extends Service implements ServiceConnection
{
    /**
     * A reused one-element array: each GET_PURCHASE_INFORMATION request overwrites slot 0, so only
     * one notification id is sent per request.
     */
    private static String[] notificationIds; // Notification single member Ids

    private static Intent bindIntent; // Intent object used to perform "bindService" function
    private static Intent serviceIntent; // Intent object used to start service and communicate
    private static P_CBillingService instance; // Instance of this object that associates Service
                                               // with ServiceConnection
    private IMarketBillingService billingService; // Instance of the MarketBillingService object that we
                                                  // provide control for

    /**
     * Initializes variables, and starts service
     */
    public static void start(Activity calledFrom)
    {
        // Receiver intent, request helpers and cache are prepared before startService, so incoming
        // billing broadcasts and requests find them ready.
        BillingEnvironment.init(calledFrom);
        notificationIds = new String[1];
        bindIntent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
        bindIntent.setPackage("com.android.vending");
        serviceIntent = new Intent(calledFrom, P_CBillingService.class);
        BillingRequests.setActivity(calledFrom);
        P_CBillingReceiver.initIntent(calledFrom);
        BillingCache.init();

        // onCreate binds using the static bindIntent, so bindIntent must be set before this call.
        calledFrom.startService(serviceIntent);
    }

    /**
     * Stop service and clean-up static variables
     * 
     * @param calledFrom
     *            - The context object of the caller (usually an <code>Activity</code> object)
     */
    public static void stop(Activity calledFrom)
    {
        // serviceIntent must still be set here; it is cleared further down.
        calledFrom.stopService(serviceIntent);

        BillingRequests.reset();
        P_CBillingReceiver.reset();
        BillingCache.clear();

        if (notificationIds != null)
        {
            for (int i = 0; i < notificationIds.length; i++)
            {
                notificationIds[i] = null;
            }
            notificationIds = null;
        }

        bindIntent = null;
        serviceIntent = null;

        BillingEnvironment.release();
    }

    /**
     * Unsupported function. DO NOT USE
     */
    @Override
    public IBinder onBind(Intent arg0)
    {
        // This function should never be called
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        try
        {
            // The static instance is the ServiceConnection passed both to bindService and later to
            // unbindService.
            instance = this; // Once this function is called this should be used to maintain single
                             // instance of this class

            getApplicationContext().bindService(bindIntent, P_CBillingService.instance,
                    Context.BIND_AUTO_CREATE); // Binds the ServiceConnection and service together.
        }
        catch (SecurityException e)
        {
            // Binding not permitted; billing stays unavailable
        }
        catch (Exception e)
        {
            // Any other binding failure is ignored
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Unbinding and clearing instance happen only after onServiceConnected has set
        // billingService. If the binding never connected, instance keeps pointing at this object.
        if (billingService != null) // If service binding created unbinds them and disposes of
                                    // reference to both objects
        {
            try
            {
                getApplicationContext().unbindService(P_CBillingService.instance);
            }
            catch (IllegalArgumentException e)
            {
                // Ignore exception if a service binding didn't exist
            }
            finally
            {
                instance = null;
                billingService = null;
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
        // Wraps the raw binder as the billing AIDL interface.
        billingService = IMarketBillingService.Stub.asInterface(service);
        BillingRequests.setService(billingService); // Informs the communication class that a BillingService
                                                    // object has been instantiated
    }

    @Override
    public void onServiceDisconnected(ComponentName className)
    {
        billingService = null;
        // BillingRequests has no service until the binding reconnects and onServiceConnected runs
        // again.
        BillingRequests.clearService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A sticky restart delivers a null intent
        String action = intent != null ? intent.getAction() : null; // Whatever action the received intent had

        // Determines the action type, and proceeds according to its type
        /**
         * CONFIRM_NOTIFICATION action confirms the given notifications
         */
        if ("com.Ama.PanicFlightFree.CONFIRM_NOTIFICATION".equals(action))
        {
            // If the extra is missing, a null array is passed on.
            BillingRequests.confirmNotifications(intent.getStringArrayExtra("notification_id"));
        }
        /**
         * GET_PURCHASE_INFORMATION action requests the purchase information for a notification
         */
        else if ("com.Ama.PanicFlightFree.GET_PURCHASE_INFORMATION".equals(action))
        {
            String notificationId = intent.getStringExtra("notification_id");

            // notificationIds is null before start and after stop, so this branch requires start
            // to have run.
            notificationIds[0] = notificationId;
            BillingRequests.getPurchaseInformation(notificationIds);
        }
        /**
         * PURCHASE_STATE_CHANGED action is received from BILLING when the purchase state changes
         */
        else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action))
        {
            // Receive the purchase data and signature based on the action taken
            String signedData = intent.getStringExtra("inapp_signed_data");
            String signature = intent.getStringExtra("inapp_signature");

            BillingRequests.purchaseStateChanged(signedData, signature);
        }
        /**
         * RESPONSE_CODE action is received when BILLING responds to a request
         */
        else if ("com.android.vending.billing.RESPONSE_CODE".equals(action))
        {
            intent.getLongExtra("request_id", -1);
            int responseCode = intent.getIntExtra("response_code",
                    CheckoutConsts.ResponseCode.RESULT_ERROR.ordinal());

            CheckoutConsts.ResponseCode.fromOrdinal(responseCode);
        }

        // START_STICKY has the system recreate the service after it is killed and redeliver a null
        // intent, which is why the action is null-checked above.
        return START_STICKY;
    }
}
