package com.welvaren.sdk;

/**
 * Reports a caught SDK error to the platform's log.
 */
public class ErrorReporter {
	public static void report(Exception e) {
		// A null message is sent as the text "null", and the line is always printed to logcat.
		PlatformLogger.log(WelvarenSDK.getInstance().context, "sdk_error", e.getClass().getName(), "" + e.getMessage(), true);
	}
}
