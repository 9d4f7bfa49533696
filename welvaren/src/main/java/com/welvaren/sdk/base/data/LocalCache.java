package com.welvaren.sdk.base.data;

import android.content.Context;

import java.util.Map;

/**
 * The SDK's saved local values ("local_cache" preferences), read into memory at login start.
 */
public class LocalCache {
	public static Map<String, ?> values;

	public static void init(Context context) {
		// values stays null until init runs.
		values = context.getSharedPreferences("local_cache", Context.MODE_PRIVATE).getAll();
	}
}
