/*
 * Turns incoming FCM data messages into notifications. Only messages carrying a trigger_operation
 * key are shown; others are just logged. Each shown notification uses this app's own icon, found
 * by scanning installed packages, and is built by the PushNotificationHelper singleton, which gets
 * a URL only for the open_url operation.
 */
package com.welvaren.hw.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {
	/**
	 * Returns the icon resource id of the installed package with the given name, or 0 if not found.
	 */
	public static int getPackageIcon(Context context, String pkgName) {
		PackageInfo appInfo;
		// Fetches every installed package and walks the list, instead of asking for one package by
		// name.
		List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
		// A null or empty list falls through to 0, the same value returned when no name matches.
		if (!(packageInfoList == null || packageInfoList.size() < 1)) {
			for (int i = 0; i < packageInfoList.size(); i++) {
				appInfo = packageInfoList.get(i);
				// The match ignores case and the first match wins.
				if (appInfo.packageName.equalsIgnoreCase(pkgName)) {
					return appInfo.applicationInfo.icon;
				}
			}
		}
		return 0;
	}

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage
	 *            Object representing the message received from FCM.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		Log.i("InfoManager", "onMessageReceived");
		Log.i("sdk log", "data:" + data.toString());
		if (data.containsKey("trigger_operation")) {
			// Once trigger_operation is present, title, description and message_id are expected
			// too, since each value is dereferenced with no null check.
			String messageTitle = data.get("title").toString();
			String messageDesc = data.get("description").toString();
			String messageID = data.get("message_id").toString();
			String operation = data.get("trigger_operation").toString();
			Log.i("InfoManager", "messageId:" + messageID);
			// Looks up this app's own package, so the notification shows this app's icon, or 0 if
			// the scan finds nothing.
			int pkgIconId = MyFcmListenerService.getPackageIcon(getApplicationContext(),
					getPackageName());
			// Only open_url reads the url key; any other operation value takes the overload
			// without a URL.
			if ("open_url".equals(operation)) {
				String url = data.get("url").toString();
				PushNotificationHelper.getInstance().showNotification(getApplicationContext(), messageID, pkgIconId, messageTitle, messageDesc,
						url, getPackageName());
			} else {
				PushNotificationHelper.getInstance().showNotification(getApplicationContext(), messageID, pkgIconId, messageTitle, messageDesc,
						getPackageName());
			}
		}
	}
}
