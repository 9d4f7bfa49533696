package com.welvaren.sdk;

import android.util.Log;

/**
 * SDK debug log, switched by Welvaren.invokePlugin(activity, 0, "openDebugLog", on).
 */
public class Logger {
	/**
	 * Off by default; debug calls write nothing until it is switched on.
	 */
	public static boolean enabled = false;

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}
}
