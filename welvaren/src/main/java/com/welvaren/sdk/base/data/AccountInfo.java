package com.welvaren.sdk.base.data;

/**
 * One row of the saved-account list; type "1" logs in directly.
 */
public class AccountInfo {
	public String userName;
	public String accountId;
	/**
	 * Set by the adapter from edit mode: "1" normal, "2" editing.
	 */
	public String type;
	public String password;
}
