/*
 * Robolectric tests for off-screen work: scheduling and delivering the daily reminder, telling the
 * backup service about settings changes, and adding up saved statistics. Each test first hands the
 * application context to the settings singleton. The reminder tests read the scheduled alarm and
 * the posted notification through Robolectric shadows instead of waiting for real system delivery.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.backup.BackupManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import com.nornelio.wordsbase.ads.NotificationScheduler;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.notification.GameNotificationReceiver;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.storage.StatsDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Jobs without a screen: the daily reminder, the backup, and the statistics store. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private Context context;

    @Before
    public void start() {
        context = RuntimeEnvironment.getApplication();
        // This runs before every test, so the settings singleton always has a context before any
        // scheduling or storage call.
        SettingsManager.getInstance().setContext(context);
    }

    @Test
    public void theReminderFiresADayLaterAndItsTapOpensTheGame() {
        // The settings screen's reminder switch, turned on (Tic-Tac-Toe's own config leaves it off).
        AppPreferences.getInstance().getPrefs().edit().putBoolean("reminder", true).commit();
        NotificationScheduler.getInstance().updateNotifications(context);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("reminder scheduled", alarm);
        // Integer division truncates, so any delay from 24 hours up to just under 25 passes. For
        // example, 86,400,000 ms / 3,600,000 gives 24.
        long inHours = (alarm.triggerAtTime - SystemClock.elapsedRealtime()) / 3600000L;
        assertEquals(24, inHours);

        // The shadow alarm never fires by itself, so its saved Intent is taken out and passed to
        // the receiver by hand.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        new GameNotificationReceiver().onReceive(context, broadcast);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) expects the receiver to have posted at least one notification and throws if the
        // list is empty.
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(context.getText(R.string.app_tictactoe).toString(), shadowOf(posted).getContentTitle().toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(ActivityMain.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra(NotificationScheduler.EXTRA_NOTIFICATION, false));
    }

    @Test
    public void theReminderIsOnUntilThePlayerTurnsItOff() {
        // Removing the key instead of writing false tests the default for a player who never
        // touched the switch.
        AppPreferences.getInstance().getPrefs().edit().remove("reminder").commit();
        NotificationScheduler.getInstance().updateNotifications(context);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull("reminder scheduled", shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void leavingTheSettingsScreenTellsTheBackupService() {
        TestDevice.prepare();
        // pause() after setup runs the activity's onPause, and the backup shadow then reports that
        // data changed.
        Robolectric.buildActivity(Settings.class).setup().pause();
        assertTrue(shadowOf(new BackupManager(context)).isDataChanged());
    }

    @Test
    public void statisticsKeepOneRowPerLevelAndSumTheirCompletion() {
        StatsDatabase.saveStats(context, 1, 0, 1, 5000, 1, 100, "");
        StatsDatabase.saveStats(context, 1, 0, 2, 3000, 1, 50, "");
        // This save has the same first three arguments as the line above, so it replaces that row
        // rather than adding to it.
        StatsDatabase.saveStats(context, 1, 0, 2, 4000, 1, 80, "");
        StatsDatabase.saveStats(context, 2, 0, 1, 9000, 1, 100, "");
        // 100 + 80 = 180: the replaced 50 is not counted, and neither is the row whose first
        // argument is 2.
        assertEquals(180, StatsDatabase.getTotalCompletion(context, 1, 0));
        // 5000 + 4000 = 9000. The 9000 saved with first argument 2 is excluded, so the matching
        // totals are a coincidence.
        assertEquals(9000, StatsDatabase.getTotalTime(context, 1, 0));
    }
}
