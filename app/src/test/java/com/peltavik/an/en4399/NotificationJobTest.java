/*
 * Checks local notifications: daily ones from setupDailyNotification and one-off ones from
 * addNotification become AlarmManager alarms once setup is done, firing them shows notifications,
 * and resuming the activity cancels both. Robolectric's alarm and notification shadows stand in
 * for the system. fireAll fires whatever is scheduled and reads back the notification titles. It
 * cancels the shown notifications first, so each call sees only what that round of firing
 * produced.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest extends GameHarness {
    private ShadowAlarmManager alarms() { return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)); }

    private ShadowNotificationManager shown() { return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)); }

    /** Fires every scheduled alarm (as Android does at its time) and returns the titles of the notifications shown. */
    private List<String> fireAll() {
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Each scheduled alarm is fired once, whether it repeats or not.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) alarms().fireAlarm(a);
        idle(0);
        List<String> titles = new ArrayList<>();
        // A title is read from EXTRA_TITLE, which the fourth argument of setupDailyNotification
        // fills.
        for (Notification n : shown().getAllNotifications()) titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        return titles;
    }

    @Test
    public void scheduledWhileAwayShownWhenFiredStoppedOnResume() {
        // The arguments here are a time of 20:30, the string id "7", the title "Daily gift" and
        // the text "Come and get it".
        launch().setupDailyNotification("20:30", "1", "7", "Daily gift", "Gift", "Come and get it");
        long energyFull = System.currentTimeMillis() + 3600_000;
        // A one-off alarm set one hour ahead, in the same millisecond clock the alarm's trigger
        // time is compared against.
        activity.addNotification(energyFull);
        activity.onSetupNotificationDone("");
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(2, scheduled.size());
        for (ShadowAlarmManager.ScheduledAlarm a : scheduled) {
            // The one-off alarm has interval 0. The daily one must fall at 20:30 local time and
            // repeat every INTERVAL_DAY.
            if (a.interval == 0) { assertEquals(energyFull, a.triggerAtTime); continue; }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(a.triggerAtTime);
            assertEquals("20:30", String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
            assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
        }
        List<String> titles = fireAll();
        assertEquals(2, titles.size());
        assertTrue(titles.contains("Daily gift"));
        // The daily notification's id is the hash of its string id "7".
        assertEquals("Come and get it", shown().getNotification("7".hashCode()).extras.getString(Notification.EXTRA_TEXT));

        // Coming back to the foreground clears every alarm and every shown notification.
        controller.pause().resume();
        assertEquals(0, alarms().getScheduledAlarms().size());
        assertEquals(0, shown().size());
    }

    @Test
    public void tagStateIsOneKeyForStringAndIntTags() {
        launch().setupDailyNotification("08:00", "1", "1", "Morning", "", "m");
        activity.setupDailyNotification("12:00", "1", "2", "Noon", "", "n");
        activity.onSetupNotificationDone("");
        activity.cancelRecord(1);
        assertEquals(List.of("Noon"), fireAll());
        activity.addRecord(1);
        assertEquals(2, fireAll().size());
    }
}
