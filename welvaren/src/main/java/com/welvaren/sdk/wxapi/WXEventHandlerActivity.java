package com.welvaren.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * WeChat callback activity (the app's wxapi.WXEntryActivity inherits it): takes the intent WeChat
 * sends back with the share/login result and finishes.
 */
public class WXEventHandlerActivity extends Activity {
	private static final String TAG = "WXEventHandler";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() pointing at the latest result, not the one that started the activity.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		Log.i(TAG, "WeChat result: " + (intent == null ? null : intent.getExtras()));
		// The result is only logged, and the activity closes on every intent.
		finish();
	}
}
