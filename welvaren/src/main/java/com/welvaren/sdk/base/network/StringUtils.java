package com.welvaren.sdk.base.network;

/**
 * Checks of texts and server replies.
 */
public class StringUtils {

	/**
	 * Whitespace-only text counts as empty, and null is never dereferenced.
	 */
	public static boolean isNotEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** An empty reply, or one that is an error text instead of a JSON object. */
	public static boolean isErrorResponse(String s) {
		// A reply not starting with "{" is an error only if it contains "error" in any case.
		return !isNotEmpty(s) || (!s.trim().startsWith("{") && s.toLowerCase().contains("error"));
	}

	/** A JSON object text. */
	public static boolean isValidResponse(String s) {
		return isNotEmpty(s) && s.trim().startsWith("{") && s.trim().endsWith("}");
	}
}
