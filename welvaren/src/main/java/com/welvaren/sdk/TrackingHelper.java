/*
 * Lazily created singleton that maps three moments (SDK init, login, registration) to fixed
 * AppsFlyer event names with an empty value map. While enabled is false, every call does nothing.
 */
package com.welvaren.sdk;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;

/**
 * Attribution events (AppsFlyer), once WelvarenMedia has started AppsFlyer (enabled).
 */
public class TrackingHelper {
	public static boolean enabled = false;
	private static TrackingHelper instance;

	public static TrackingHelper getInstance() {
		if (instance == null) {
			instance = new TrackingHelper();
		}
		return instance;
	}

	public void init(Context context) {
		track(context, "af_sdk_init");
	}

	public void trackLogin(Context context) {
		track(context, "af_login");
	}

	public void trackRegister(Context context) {
		track(context, "af_complete_registration");
	}

	/**
	 * enabled is checked on each call, so events from before AppsFlyer starts are dropped, not
	 * queued.
	 */
	private void track(Context context, String event) {
		if (enabled) {
			AppsFlyerLib.getInstance().trackEvent(context, event, new HashMap<String, Object>());
		}
	}
}
