/*
 * Keeps a single daily reminder notification in step with user preferences. updateNotifications
 * clears every notification currently shown, then either sets a wakeup alarm one day ahead or
 * cancels it. When the alarm fires, it sends a broadcast to GameNotificationReceiver carrying a
 * ready-built Notification and id 1. Tapping that notification reopens ActivityMain with a boolean
 * flag under the same extra key. Scheduling and cancelling both go through createPendingIntent, so
 * they target the same alarm.
 */
package com.nornelio.wordsbase.ads;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.nornelio.wordsbase.ActivityMain;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.notification.GameNotificationReceiver;
import com.nornelio.wordsbase.storage.AppPreferences;

public class NotificationScheduler {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static volatile NotificationScheduler instance = new NotificationScheduler();

    private NotificationScheduler(){}

    public static NotificationScheduler getInstance() { return instance;}

    /**
     * The same key holds a Notification in the broadcast intent and a boolean true in the activity
     * intent.
     */
    public static String EXTRA_NOTIFICATION = "notification";
    public static String EXTRA_ID = "id";
    /**
     * 86,400,000 ms fits in an int and is widened to long when added to elapsedRealtime.
     */
    public static int DAY_IN_MILLIS = 24 * 60 * 60 * 1000;

    //show/update notifications
    //cancel shown notifications and schedule or cancel the reminder according to preferences
    public void updateNotifications(Context context){
        Logger.logNotification("updateNotification");
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs before either branch, so a shown reminder is dismissed whether the reminder is
            // re-armed or turned off.
            notificationManager.cancelAll();
            // Cancelling works with a freshly built PendingIntent because PendingIntent matching
            // ignores extras; the same receiver class and request code 0 identify the alarm set
            // earlier.
            if (AppPreferences.getInstance().isReminderEnabled())
                scheduleNotification(context);
            else
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(createPendingIntent(context));
        }catch (Exception e){
            // Any exception from the block is only logged and not rethrown, so the caller never
            // sees a failure.
            Logger.logNotification("exception - " + e.getMessage());
        }
    }

    private void scheduleNotification(Context context){

        // Both the global notification switch and the reminder preference must be on; otherwise
        // nothing is set or cancelled here, only logged.
        if (SettingsManager.getInstance().isNotificationsEnabled() &&  AppPreferences.getInstance().isReminderEnabled()) {

            Logger.logNotification("scheduleNotification");

            long futureInMillis = SystemClock.elapsedRealtime() + DAY_IN_MILLIS;
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME_WAKEUP counts from boot, so wall-clock changes don't move the
            // alarm; setting with an equal PendingIntent replaces any earlier alarm, so each call
            // pushes the reminder a full day from now.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, createPendingIntent(context));
        }else{
            Logger.logNotification("scheduleNotification - disabled");
        }
    }

    private Notification buildNotification(Context context) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setContentTitle(context.getText(SettingsManager.getInstance().getAppNameRes()));
        builder.setContentText(context.getText(SettingsManager.getInstance().getNotificationGeneric()));
        builder.setSmallIcon(SettingsManager.getInstance().getNotificationDefault());
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), SettingsManager.getInstance().getIconRes()));
        builder.setAutoCancel(true);

        //Create intent that will bring our app to the front, as if it was tapped in the app
        //launcher
        Intent startAppIntent = new Intent(context, ActivityMain.class);
        startAppIntent.putExtra(EXTRA_NOTIFICATION, true);
        // NEW_TASK lets the activity start from outside an activity context; CLEAR_TOP reuses an
        // existing ActivityMain in the task instead of stacking another.
        startAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent contentIntent =
                PendingIntent.getActivity(context, 0, startAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        return builder.build();
    }

    private PendingIntent createPendingIntent(Context context) {

        Notification notification = buildNotification(context);

        Intent notificationIntent = new Intent(context, GameNotificationReceiver.class);
        notificationIntent.putExtra(EXTRA_NOTIFICATION, notification);
        notificationIntent.putExtra(EXTRA_ID, 1);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
}
