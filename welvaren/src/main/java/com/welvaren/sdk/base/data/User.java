/*
 * Value object for one account. fromJson copies each field with optString, so missing keys become
 * "" and a null JSON gives an all-empty user rather than null. isTemp and isValid read only these
 * strings.
 */
package com.welvaren.sdk.base.data;

import org.json.JSONObject;

/**
 * A platform account, as the login replies give it (JSON keys = the field names; temp is "isTemp").
 */
public class User {
	public String suid = "";
	public String userName = "";
	public String oauthToken = "";
	public String autoStr = "";
	public String hasNew = "";
	public String timestamp = "";
	public String signStr = "";
	public String suidSignStr = "";
	public String targetServerId = "";
	public String isNewGameUser = "";
	/** "1" for a guest (temporary) account (reply key "isTemp"). */
	public String temp = "";

	public static User fromJson(JSONObject json) {
		User user = new User();
		if (json != null) {
			user.suid = json.optString("suid");
			user.userName = json.optString("userName");
			user.oauthToken = json.optString("oauthToken");
			user.autoStr = json.optString("autoStr");
			user.hasNew = json.optString("hasNew");
			user.timestamp = json.optString("timestamp");
			user.signStr = json.optString("signStr");
			user.suidSignStr = json.optString("suidSignStr");
			user.targetServerId = json.optString("targetServerId");
			user.isNewGameUser = json.optString("isNewGameUser");
			// The one field read under a key different from its own name.
			user.temp = json.optString("isTemp");
		}
		return user;
	}

	public boolean isTemp() {
		// Any value but exactly "1", including "", means not a guest.
		return "1".equals(temp);
	}

	public boolean isValid() {
		// Needs both the suid and the token to be non-empty; a user from fromJson(null) is
		// invalid.
		return suid.length() > 0 && oauthToken.length() > 0;
	}
}
