/*
 * Posts a push message as a notification whose tap opens either a URL or another app's launch
 * intent. Both public methods only build that Intent and hand it to post. post creates the channel
 * where the platform supports channels, wraps the Intent in a PendingIntent keyed by
 * messageId.hashCode(), and notifies under the tag messageId with id 0. getInstance lazily creates
 * the one shared instance, which holds no state of its own.
 */
package com.welvaren.hw.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Posts push messages as notifications, each under its message id (the notification's tag).
 */
public class PushNotificationHelper {
	private static final String CHANNEL_ID = "welvaren_push";
	private static PushNotificationHelper sInstance;

	/**
	 * synchronized, so that concurrent first calls still create only one instance.
	 */
	public static synchronized PushNotificationHelper getInstance() {
		if (sInstance == null) {
			sInstance = new PushNotificationHelper();
		}
		return sInstance;
	}

	/** Tapping the notification opens url. */
	public void showNotification(Context context, String messageId, int iconResId, String title, String description, String url, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		post(context, messageId, iconResId, title, description, intent);
	}

	/** Tapping the notification opens the app packageName. */
	public void showNotification(Context context, String messageId, int iconResId, String title, String description, String packageName) {
		// getLaunchIntentForPackage returns null when packageName has no launchable activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		post(context, messageId, iconResId, title, description, intent);
	}

	private void post(Context context, String messageId, int iconResId, String title, String description, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// The request code keeps the pending intents of different messages apart, while a repeated
		// messageId reuses one and FLAG_UPDATE_CURRENT refreshes it.
		PendingIntent pi = PendingIntent.getActivity(context, messageId.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(iconResId)
				.setContentTitle(title)
				.setContentText(description)
				.setAutoCancel(true)
				.setContentIntent(pi);
		// The tag and id 0 together identify the notification, so a second message with the same
		// id replaces the first.
		nm.notify(messageId, 0, builder.build());
	}
}
