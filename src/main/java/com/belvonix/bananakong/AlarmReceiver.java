package com.belvonix.bananakong;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import androidx.core.app.NotificationCompat;

/**
 * Expects a "text" extra and a data URI whose scheme-specific part parses as an int. That int is
 * the notification id, so alarms sharing an id replace each other's notification.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// build notification
		Notification n  = new NotificationCompat.Builder(context, "Banana_Kong")
		        .setSmallIcon(R.drawable.icon)
		        .setContentTitle("Banana Kong")
		        .setContentText(intent.getExtras().getString("text"))
		        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)) // set default sound
		        .build();
		
		Intent notificationIntent = new Intent(context, CustomActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
		// PendingIntent opening CustomActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		n.contentIntent = contentIntent; 

		NotificationManager notificationManager =
		  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// the notification id is carried in the intent's data URI
		notificationManager.notify(Integer.parseInt(intent.getData().getSchemeSpecificPart()), n); 
	}
}
