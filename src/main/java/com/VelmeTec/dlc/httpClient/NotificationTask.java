/*
 * Builds one auto-cancelling notification from the static fields that P_CResponseServiceReceiver
 * holds, and posts it through that class's notification manager. It does nothing until the manager
 * is set.
 */
package com.VelmeTec.dlc.httpClient;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Posts the "content processed" notification prepared by P_CResponseServiceReceiver.register;
 * a click opens the game.
 */
class NotificationTask implements Runnable
{
    @SuppressWarnings("deprecation")
    @Override
    public void run()
    {
        // With no manager set, nothing can be posted. The other shared fields are read only after
        // this check.
        if (P_CResponseServiceReceiver.notificationManager == null)
        {
            return;
        }
        Notification.Builder builder;
        // API 26 and above need a channel for every notification, so the "default" channel is
        // created on first use and the builder is tied to it.
        if (Build.VERSION.SDK_INT >= 26)
        {
            if (P_CResponseServiceReceiver.notificationManager.getNotificationChannel("default") == null)
                P_CResponseServiceReceiver.notificationManager.createNotificationChannel(new NotificationChannel("default", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(P_CResponseServiceReceiver.appContext, "default");
        }
        else
        {
            // Older platforms have no channels. This builder constructor is deprecated, which is
            // why the warning is suppressed on run.
            builder = new Notification.Builder(P_CResponseServiceReceiver.appContext);
        }
        // A zero icon in the prepared notification falls back to the app's own icon, because a
        // notification needs a small icon.
        builder.setSmallIcon(P_CResponseServiceReceiver.notification.icon != 0 ? P_CResponseServiceReceiver.notification.icon : P_CResponseServiceReceiver.appContext.getApplicationInfo().icon)
                .setContentTitle(P_CResponseServiceReceiver.contentTitle)
                .setContentText(P_CResponseServiceReceiver.notification.tickerText)
                .setWhen(P_CResponseServiceReceiver.notification.when)
                .setContentIntent(P_CResponseServiceReceiver.pendingIntent)
                .setAutoCancel(true);
        // The id is always 1, so each post replaces the previous notification instead of adding
        // another.
        P_CResponseServiceReceiver.notificationManager.notify(1, builder.build());
    }
}
