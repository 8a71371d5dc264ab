package com.VelmeTec.purchase.GoogleCheckout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class receives billing broadcasts and forwards them to the billing service.
 */
public class P_CBillingReceiver extends BroadcastReceiver
{
    /**
     * One shared Intent is reused for every forward. initIntent must run before any billing
     * broadcast arrives, and reset leaves it null.
     */
    private static Intent requestIntent; // Common intent for normal operations

    /**
     * Clears all static variables
     */
    protected static void reset()
    {
        requestIntent = null;
    }

    /**
     * Instantiates the <code>requestIntent</code> object targeting the billing service.
     * 
     * @param callingObject
     *            - the <code>Context</code> object that called us
     */
    protected static void initIntent(Context callingObject)
    {
        requestIntent = new Intent();
        requestIntent.setClass(callingObject, P_CBillingService.class);
    }

    /**
     * Clears all extras in <code>requestIntent</code>
     */
    private static void clearExtras()
    {
        // Runs before each forward, so extras from an earlier broadcast of another type never
        // reach the billing service with the next request.
        requestIntent.removeExtra("inapp_signed_data");
        requestIntent.removeExtra("inapp_signature");
        requestIntent.removeExtra("notification_id");
        requestIntent.removeExtra("request_id");
        requestIntent.removeExtra("response_code");
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A null action matches no branch, because each comparison calls equals on the string
        // literal.
        String action = intent.getAction(); // Whatever action the received intent had

        // Determines the action type, and proceeds according to its type

        /**
         * RESPONSE_CODE action is received when BILLING responds to a request
         */
        if ("com.android.vending.billing.RESPONSE_CODE".equals(action))
        {
            // Passes RequestID and response code along so that they can be handled by the billing
            // service
            long requestId = intent.getLongExtra("request_id", -1);
            // A missing response code is treated as RESULT_ERROR and passed on as its ordinal.
            int responseCode = intent.getIntExtra("response_code",
                    CheckoutConsts.ResponseCode.RESULT_ERROR.ordinal());

            clearExtras();
            requestIntent.setAction("com.android.vending.billing.RESPONSE_CODE");
            requestIntent.putExtra("request_id", requestId);
            requestIntent.putExtra("response_code", responseCode);
            context.startService(requestIntent);
        }

        /**
         * IN_APP_NOTIFY action is received when BILLING notifies about a purchase
         */
        else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action))
        {
            // Asks the billing service to get the purchase information
            String notificationId = intent.getStringExtra("notification_id");

            clearExtras();
            // The purchase notification is not forwarded unchanged. It becomes a request for
            // purchase information, carrying only the notification id.
            requestIntent.setAction("com.Ama.PanicFlightFree.GET_PURCHASE_INFORMATION");
            requestIntent.putExtra("notification_id", notificationId);
            context.startService(requestIntent);
        }

        /**
         * PURCHASE_STATE_CHANGED action is received from BILLING when the purchase state changes
         */
        else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action))
        {
            // Receive the purchase data and signature based on the action taken
            String signedData = intent.getStringExtra("inapp_signed_data");
            String signature = intent.getStringExtra("inapp_signature");

            clearExtras();
            requestIntent.setAction("com.android.vending.billing.PURCHASE_STATE_CHANGED");
            requestIntent.putExtra("inapp_signed_data", signedData);
            requestIntent.putExtra("inapp_signature", signature);
            context.startService(requestIntent);
        }
    }
}
