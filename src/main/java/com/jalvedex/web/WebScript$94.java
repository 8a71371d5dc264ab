/*
 * Dialog button listener that sends the stored message by SMS to the stored phone number when the
 * dialog is clicked. Every sent part is tied to the same broadcast PendingIntent, and any
 * exception is logged rather than propagated to the caller.
 */
package com.jalvedex.web;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;

import com.jalvedex.si.AppContext;
import com.jalvedex.si.LogUtils;

final class WebScript$94 implements DialogInterface.OnClickListener {
    private String message;
    private String phoneNumber;

    /**
     * Argument order is message first, then phone number.
     */
    WebScript$94(String str, String str2) {
        this.message = str;
        this.phoneNumber = str2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            SmsManager sm = SmsManager.getDefault();
            Intent si = new Intent("papayamobile.ct.sms.send");
            // This one PendingIntent is shared by all parts, so the broadcast it fires cannot tell
            // the parts apart.
            PendingIntent pi = PendingIntent.getBroadcast(AppContext.getApplicationContext(), 0, si, 0);
            // Messages longer than 70 characters are sent in parts
            if (this.message.length() > 70) {
                for (String part : sm.divideMessage(this.message)) {
                    sm.sendTextMessage(this.phoneNumber, null, part, pi, null);
                }
                // Returning here skips the single send below, so a 150-character message goes out
                // only as its divided parts.
                return;
            }
            sm.sendTextMessage(this.phoneNumber, null, this.message, pi, null);
        } catch (Exception e) {
            LogUtils.e(e, "sms send failed %s", e.getMessage());
        }
    }
}
