package com.belvonix.bananakong;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

/**
 * The start: launches the app under Robolectric as Android's launcher does, then plays the Unity
 * game's part. Run it with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void play() {
        ActivityController<CustomActivity> controller = Launcher.launch();
        CustomActivity activity = controller.get();

        // The game asks for the notification permission, and the player grants it.
        CustomActivity.checkPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(42, new String[] {Manifest.permission.POST_NOTIFICATIONS},
                new int[] {PackageManager.PERMISSION_GRANTED});

        // The game schedules a notification in 30 seconds, and the time passes.
        ShadowAlarmManager.setAutoSchedule(true);
        CustomActivity.triggerNotification(30, "Come back", "The bananas are back!", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        // The player presses back.
        Launcher.pressBack(controller);

        System.out.println();
        for (String message : Launcher.unityMessages()) {
            System.out.println("Unity received: " + message);
        }
        NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
        for (StatusBarNotification posted : notificationManager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            System.out.println("Notification " + posted.getId() + ": "
                    + notification.extras.getString(Notification.EXTRA_TITLE) + " / "
                    + notification.extras.getString(Notification.EXTRA_TEXT)
                    + " on channel " + notification.getChannelId());
        }
    }
}
