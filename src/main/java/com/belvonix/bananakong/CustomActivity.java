/*
 * Connects the Unity game to Android back handling and local notifications. Back presses reach
 * pressBack in one of two ways: through onKeyUp before API 33, or through a dispatcher callback
 * registered in onCreate from API 33 on. pressBack then forwards the press to the Unity object
 * BackButtonHandler. The static methods called from Unity act on UnityPlayer.currentActivity.
 * checkPermission requests POST_NOTIFICATIONS when it is needed and reports the outcome to
 * GameLogic, either at once or later from onRequestPermissionsResult under request code 42.
 * triggerNotification schedules an alarm whose broadcast reaches MyNotificationPublisher, which
 * posts to the channel that onCreate creates.
 */
package com.belvonix.bananakong;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomActivity extends UnityPlayerActivity {
    public void pressBack() {
        Log.v("BACKBUTTON", "pressBack");
        // UnitySendMessage carries only a string, so the payload here is empty and the method name
        // alone signals the press.
        UnityPlayer.UnitySendMessage("BackButtonHandler", "BackButtonPressed", "");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // From API 33 on, the callback registered in onCreate handles back, so this branch covers
        // only older releases.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                pressBack();
                // Returning here skips super.onKeyUp, so the base activity never sees this back
                // key-up.
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    // Set a Unity BackButtonHandler object to receive messages from the plugin
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v("BACKBUTTON", "native init called");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Log.v("BACKBUTTON", "register in API 33");
            // PRIORITY_OVERLAY ranks this callback above default-priority ones, so it receives the
            // back gesture first.
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, () -> {
                Log.v("BACKBUTTON", "Back button API33");
                pressBack();
            });
        }

        ActivityManager actManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // Total RAM is rounded up to whole GiB. For example, 3,900,000,000 bytes gives 3.63, which
        // logs as 4.0.
        Log.v("BACKBUTTON", "MEM: " + Math.ceil(memInfo.totalMem / 1024f / 1024f / 1024f));

        // MyNotificationPublisher passes this same id to its builder, so the two strings must stay
        // identical.
        String channelId = "Banana_Kong";
        NotificationChannel notificationChannel = new NotificationChannel(channelId, "Banana Kong notification channel", NotificationManager.IMPORTANCE_HIGH);
        ((NotificationManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
    }

    public static void checkPermission() {
        List<String> permissionsToRequest = new ArrayList<String>();
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        // Before API 33 nothing is added to the list, so the method reports true immediately.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        // The else branch casts currentActivity, so the running Unity activity has to be a
        // CustomActivity.
        if(permissionsToRequest.size() > 0) {
            String[] arrReq = permissionsToRequest.toArray(new String[0]);
            // Request code 42 is the value onRequestPermissionsResult checks to recognise this
            // request.
            UnityPlayer.currentActivity.requestPermissions(arrReq, 42);
        } else {
            ((CustomActivity)UnityPlayer.currentActivity).confirmNotificationResult(true);
        }
    }

    /**
     * id serves as both the PendingIntent request code and the notification id posted by the
     * receiver.
     */
    public static void triggerNotification(int delaySeconds, String title, String body, int id) {
        Context context = UnityPlayer.currentActivity.getApplicationContext();

        Intent notificationIntent = new Intent(context, MyNotificationPublisher.class);
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION_ID, id);
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION_TITLE, title);
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION_CONTENT, body);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                id,
                notificationIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // Multiplying by 1000L does the arithmetic in long, so the result cannot overflow int. For
        // example, 3600 s becomes 3,600,000 ms after the current time since boot.
        long futureInMillis = SystemClock.elapsedRealtime() + (delaySeconds * 1000L);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device
        // when the alarm fires.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    public void confirmNotificationResult(boolean result) {
        // GameLogic receives "1" when notifications are allowed and "0" otherwise.
        UnityPlayer.UnitySendMessage("GameLogic", "ConfirmNotificationPermission", result ? "1" : "0");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 42) { // For NOTIFICATION purpose
            // Starting from length > 0 makes an empty result, as from an interrupted request,
            // count as denied. Every entry must be granted: [GRANTED, DENIED] gives false.
            boolean result = grantResults.length > 0;
            for(int i = 0; i < grantResults.length; i++) {
                result &= (grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            confirmNotificationResult(result);
        }
    }
}
