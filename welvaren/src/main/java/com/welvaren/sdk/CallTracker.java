package com.welvaren.sdk;

/**
 * Trace of the SDK's API calls, sent as platform events.
 */
public class CallTracker {
	/**
	 * Uses the SDK context set by Welvaren.init; api becomes the event name.
	 */
	public static void record(String api) {
		PlatformLogger.log(WelvarenSDK.getInstance().context, "api_call", api, "");
	}
}
