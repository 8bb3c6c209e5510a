/*
 * Builds and posts the notification when the alarm set by CustomActivity.triggerNotification
 * fires. It reads the id, title and text from the broadcast extras and looks up its icons by
 * resource name at runtime. It also adds vibration, light, sound and color. Tapping the
 * notification relaunches CustomActivity as the launcher entry.
 */
package com.belvonix.bananakong;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

public class MyNotificationPublisher extends BroadcastReceiver {
    /**
     * These extra keys are shared with triggerNotification, which writes the values read here.
     */
    public static String NOTIFICATION_ID = "notification_id";
    public static String NOTIFICATION_TITLE = "notification_title";
    public static String NOTIFICATION_CONTENT = "notification_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the id extra is missing, it defaults to 0.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        Resources resources = context.getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Banana_Kong");
        builder.setContentTitle(intent.getStringExtra(NOTIFICATION_TITLE));
        String content = intent.getStringExtra(NOTIFICATION_CONTENT);
        builder.setContentText(content);
        builder.setTicker(content);
        // getIdentifier looks up resources by name at runtime and returns 0 when no match exists.
        builder.setSmallIcon(resources.getIdentifier("notify_icon_small", "drawable", context.getPackageName()));
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, resources.getIdentifier("app_icon", "mipmap", context.getPackageName())));

        // Pattern: wait 1000 ms, then vibrate for 1000 ms.
        builder.setVibrate(new long[]{1000, 1000});
        // The LED blinks green, 3000 ms on and 3000 ms off.
        builder.setLights(Color.GREEN, 3000, 3000);

        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The color is ARGB with a fully opaque alpha.
        builder.setColor(0xff457b14);

        Intent intentNotification = new Intent(context, CustomActivity.class);
        intentNotification.setAction(Intent.ACTION_MAIN);
        intentNotification.addCategory(Intent.CATEGORY_LAUNCHER);
        // A fixed request code of 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent that opens the app.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intentNotification, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(activity);

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already shown replaces that earlier notification.
        notificationManager.notify(id, notification);
    }
}
