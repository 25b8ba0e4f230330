/*
 * Posts a notification that arrives ready-built inside a broadcast intent, using the notification
 * object and the id that the sender stored under NotificationScheduler's extra keys.
 */
package com.nornelio.wordsbase.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.ads.NotificationScheduler;

public class GameNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logNotification("show notification");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NotificationScheduler.EXTRA_NOTIFICATION);
        // A missing id extra falls back to 0, so notifications sent without one share a single
        // slot and replace each other.
        int id = intent.getIntExtra(NotificationScheduler.EXTRA_ID, 0);
        notificationManager.notify(id, notification);
    }
}
