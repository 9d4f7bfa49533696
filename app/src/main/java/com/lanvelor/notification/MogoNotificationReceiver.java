package com.lanvelor.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Alarm receiver of MogoNotificationManager: shows the notification that fired unless its tag was
 * switched off (cancelRecord).
 */
public class MogoNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The tag extra put there by MogoNotificationManager.alarmIntent, which decides which
		// notification is shown.
		String tag = intent.getStringExtra("tag");
		Log.i("MogoNotification", "alarm " + tag);
		MogoNotificationManager.onAlarm(context, tag);
	}
}
