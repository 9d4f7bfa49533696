package com.welvaren.sdk.base.data;

/**
 * When an account (suid) of a game (clientId) last entered a game server.
 */
public class ServerLoginRecord {
	public String suid;
	public String clientId;
	/**
	 * Milliseconds since the epoch, as text.
	 */
	public String lastLoginTime;
}
