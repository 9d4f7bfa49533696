package com.welvaren.sdk;

/**
 * Platform server roots, set by Welvaren.init from the manifest meta-data "welvaren.server_root".
 * Paths are appended without a leading slash.
 */
public class ServerConfig {
	/**
	 * Both stay empty until init; redirectUri is set to the same root.
	 */
	public static String baseUrl = "";
	public static String redirectUri = "";
}
