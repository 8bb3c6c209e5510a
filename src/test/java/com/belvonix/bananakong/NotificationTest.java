/*
 * Checks how notifications are scheduled and posted: triggerNotification sets an alarm, sending
 * that alarm's PendingIntent posts the notification, and the MyNotificationPublisher and
 * AlarmReceiver receivers are also driven directly by broadcasts. Notifications are read back only
 * after the main looper is idled, because the broadcasts are delivered on it.
 */
package com.belvonix.bananakong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Idling the main looper first delivers pending broadcasts, so the receiver has posted before
     * the notification is looked up by id.
     */
    private Notification posted(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(id);
    }

    /**
     * Gives the class name of the component the PendingIntent would start, used to check that a
     * tap opens CustomActivity.
     */
    private static String opens(PendingIntent pendingIntent) {
        return shadowOf(pendingIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void triggerNotificationPostsWhenTheAlarmFires() throws Exception {
        Launcher.launch();

        // Arguments are the delay in seconds, the title, the text and the notification id.
        CustomActivity.triggerNotification(60, "Bananas", "Come and get them", 7);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(1, alarms().size());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // 60 s becomes 60 × 1000 = 60000 ms added to elapsed realtime, and the clock does not move
        // between the call and this check.
        assertEquals(SystemClock.elapsedRealtime() + 60_000, alarm.getTriggerAtMs());

        // Sending the alarm's PendingIntent does what the alarm does when it goes off.
        alarm.operation.send();
        Notification notification = posted(7);
        assertEquals("Bananas", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come and get them", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Banana_Kong", notification.getChannelId());
        assertEquals(R.drawable.notify_icon_small, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertEquals(CustomActivity.class.getName(), opens(notification.contentIntent));
    }

    @Test
    public void eachIdGetsItsOwnAlarm() {
        Launcher.launch();

        CustomActivity.triggerNotification(10, "One", "first", 1);
        CustomActivity.triggerNotification(10, "Two", "second", 2);

        // Equal delays with different ids give two alarms, so the second call does not replace the
        // first.
        assertEquals(2, alarms().size());
    }

    @Test
    public void publisherWithoutIdPostsUnderZero() {
        // With no id extra, the publisher posts under id 0.
        context.sendBroadcast(new Intent(context, MyNotificationPublisher.class));

        assertNotNull(posted(0));
    }

    @Test
    public void alarmReceiverPostsItsTextUnderTheIdInItsUri() {
        // The expected id 5 comes from the data URI, and the text comes from the "text" extra.
        context.sendBroadcast(new Intent(context, AlarmReceiver.class)
                .setData(Uri.parse("id:5")).putExtra("text", "Come back"));

        Notification notification = posted(5);
        assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
        // This receiver uses R.drawable.icon as the small icon, unlike the notify_icon_small that
        // triggerNotification's notification carries.
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        assertEquals("Banana_Kong", notification.getChannelId());
        assertEquals(CustomActivity.class.getName(), opens(notification.contentIntent));
        // From Android 12, a PendingIntent without a mutability flag is refused.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
    }
}
