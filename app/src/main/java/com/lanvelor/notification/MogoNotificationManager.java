/*
 * Keeps local-notification settings in one SharedPreferences file and turns them into alarms and
 * notifications. setupDailyNotification merges a per-tag entry into a JSON object stored under one
 * key, addEnergyFullNotification stores a single timestamp, and updateConfig stores an on/off int
 * per tag. onSetupDone reads these back and schedules a repeating daily alarm for each tag plus a
 * one-shot energy alarm. Each alarm carries its tag to MogoNotificationReceiver, which calls
 * onAlarm, and onAlarm checks the tag's state before showing the notification. Alarm
 * PendingIntents and notification ids all use tag.hashCode(), which is how stopNotification finds
 * them again.
 */
package com.lanvelor.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Iterator;

/**
 * The game's local notifications. Settings are kept by tag in SharedPreferences (the String tag of
 * setupDailyNotification and the int tag of updateConfig share one key); onSetupDone schedules
 * them with AlarmManager and MogoNotificationReceiver shows each as it fires unless its tag is off.
 */
public class MogoNotificationManager {
	private static final String TAG = "MogoNotification";
	private static final String PREFS = "mogo_notification";
	/**
	 * Holds one JSON object that maps each tag to its time, title, titleBanner and content.
	 */
	private static final String KEY_DAILY = "daily";
	/**
	 * Holds a single timestamp in milliseconds.
	 */
	private static final String KEY_ENERGY = "energy_time";
	static final String ENERGY_TAG = "energy";
	static final String CHANNEL_ID = "mogo_notification";
	public static final int STATE_ON = 0;
	/**
	 * Any stored state other than STATE_OFF counts as on, and a tag that was never configured
	 * reads as STATE_ON.
	 */
	public static final int STATE_OFF = 1;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** time is the time of day, "HH:mm" or "HH:mm:ss". */
	public static void setupDailyNotification(Context context, String time, String type, String tag, String title, String titleBanner, String content) {
		Log.i(TAG, "setupDailyNotification " + tag + " " + time + " " + type);
		try {
			// This is a read-modify-write, so other tags are kept and a repeat call for the same
			// tag replaces its entry. If the stored text is not valid JSON, the exception is
			// logged and the new entry is not saved. Nothing is scheduled here; onSetupDone has to
			// run afterwards.
			JSONObject daily = new JSONObject(prefs(context).getString(KEY_DAILY, "{}"));
			JSONObject entry = new JSONObject();
			entry.put("time", time);
			entry.put("title", title);
			entry.put("titleBanner", titleBanner);
			entry.put("content", content);
			daily.put(tag, entry);
			prefs(context).edit().putString(KEY_DAILY, daily.toString()).commit();
		} catch (JSONException e) {
			Log.e(TAG, "setupDailyNotification", e);
		}
	}

	/** time is the wall-clock moment (ms, as System.currentTimeMillis) when energy is full. */
	public static void addEnergyFullNotification(Context context, long time) {
		Log.i(TAG, "addEnergyFullNotification " + time);
		// Only one energy time is kept, and a later call overwrites it.
		prefs(context).edit().putLong(KEY_ENERGY, time).commit();
	}

	/** state 1 switches the tag off, 0 on. */
	public static void updateConfig(Context context, int tag, int state) {
		Log.i(TAG, "updateConfig " + tag + " " + state);
		// The key is built from the int, so updateConfig(ctx, 5, 1) writes state_5, which is the
		// same key isOn reads for the String tag "5".
		prefs(context).edit().putInt("state_" + tag, state).commit();
	}

	private static boolean isOn(Context context, String tag) {
		return prefs(context).getInt("state_" + tag, STATE_ON) != STATE_OFF;
	}

	public static void onSetupDone(Context context, String data) {
		Log.i(TAG, "onSetupDone " + data);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		JSONObject daily = daily(context);
		for (Iterator<String> it = daily.keys(); it.hasNext(); ) {
			String tag = it.next();
			JSONObject entry = daily.optJSONObject(tag);
			// For example, "20:00" splits into ["20", "00"], which with the seconds defaulted to 0
			// gives 20:00:00.000 today. An hour that does not parse makes parseInt throw, and this
			// method does not catch that.
			String[] hms = entry.optString("time").split(":");
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0].trim()));
			c.set(Calendar.MINUTE, hms.length > 1 ? Integer.parseInt(hms[1].trim()) : 0);
			c.set(Calendar.SECOND, hms.length > 2 ? Integer.parseInt(hms[2].trim()) : 0);
			c.set(Calendar.MILLISECOND, 0);
			// At 21:15, a 20:00 entry is already past, so its first alarm is 20:00 tomorrow; a
			// time exactly equal to now also moves to the next day.
			if (c.getTimeInMillis() <= System.currentTimeMillis()) {
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			// Scheduling again for the same tag replaces the earlier alarm, because alarmIntent
			// builds a matching PendingIntent.
			am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent(context, tag));
		}
		long energy = prefs(context).getLong(KEY_ENERGY, 0);
		// A value of 0 (never set) or a time already past schedules nothing.
		if (energy > System.currentTimeMillis()) {
			am.set(AlarmManager.RTC_WAKEUP, energy, alarmIntent(context, ENERGY_TAG));
		}
	}

	/** Cancels every scheduled alarm and every notification shown by this class. */
	public static void stopNotification(Context context) {
		Log.i(TAG, "stopNotification");
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		JSONObject daily = daily(context);
		for (Iterator<String> it = daily.keys(); it.hasNext(); ) {
			String tag = it.next();
			// cancel needs a PendingIntent equal to the scheduled one, and alarmIntent rebuilds it
			// from the same tag and request code.
			am.cancel(alarmIntent(context, tag));
			// Notifications are posted with id tag.hashCode(), so this removes the one shown for
			// this tag.
			nm.cancel(tag.hashCode());
		}
		am.cancel(alarmIntent(context, ENERGY_TAG));
		nm.cancel(ENERGY_TAG.hashCode());
	}

	private static JSONObject daily(Context context) {
		try {
			// A stored value that does not parse falls back to an empty object, so callers see no
			// tags at all.
			return new JSONObject(prefs(context).getString(KEY_DAILY, "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	private static String appName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** One PendingIntent per tag (request code = tag hash), so cancel finds what was scheduled. */
	private static PendingIntent alarmIntent(Context context, String tag) {
		Intent intent = new Intent(context, MogoNotificationReceiver.class);
		intent.putExtra("tag", tag);
		// FLAG_UPDATE_CURRENT refreshes the tag extra of an existing intent, and FLAG_IMMUTABLE is
		// required for PendingIntents from API 31 on. Two tags with equal hashCode would share one
		// alarm.
		return PendingIntent.getBroadcast(context, tag.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** Called by the receiver when a tag's alarm fires: shows its notification unless the tag is off. */
	static void onAlarm(Context context, String tag) {
		if (!isOn(context, tag)) {
			return;
		}
		if (ENERGY_TAG.equals(tag)) {
			// The energy notification takes the app's label as its title and has no ticker text.
			show(context, tag, appName(context), null, "Your energy is full. Come back and play!");
		} else {
			JSONObject entry = daily(context).optJSONObject(tag);
			// A tag whose entry is gone from the stored JSON shows nothing.
			if (entry != null) {
				show(context, tag, entry.optString("title"), entry.optString("titleBanner"), entry.optString("content"));
			}
		}
	}

	/** Tapping the notification opens the app. */
	private static void show(Context context, String tag, String title, String titleBanner, String content) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist only from Android O. Creating a channel that already exists with this id
		// keeps the user's settings for it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName(context), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// getLaunchIntentForPackage returns null when the package has no launcher activity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(content)
				.setTicker(titleBanner)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, tag.hashCode(), launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// The id matches alarmIntent's request code, so a later alarm for the same tag replaces
		// this notification and stopNotification can cancel it.
		nm.notify(tag.hashCode(), builder.build());
	}
}
