package com.welvaren.sdk.base.data;

import android.content.Context;

import java.util.Map;

/**
 * The cached platform configuration ("config_cache" preferences), read into memory at login start.
 */
public class ConfigCache {
	public static Map<String, ?> values;

	public static void init(Context context) {
		// values stays null until init runs.
		values = context.getSharedPreferences("config_cache", Context.MODE_PRIVATE).getAll();
	}
}
