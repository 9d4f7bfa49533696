package com.welvaren.sdk.pay.order;

/**
 * Names shared by the pay code.
 */
public class PayConstants {
	/**
	 * This is private; other classes reach it only through getLogTag.
	 */
	private static final String LOG_TAG = "gwallet";

	/** Tag prefix of the Google order log events. */
	public static String getLogTag() {
		return LOG_TAG;
	}
}
