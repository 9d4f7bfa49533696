/*
 * Keeps the application context and LoginManager.currentUser as static state; init copies that
 * user reference once, so it has to run after the login sets it.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.sdk.base.data.User;

/** The login whose token TokenFetchTask renews. */
public class LoginCache {
	static Context context;
	static User user;

	public static void init(Context context) {
		LoginCache.context = context.getApplicationContext();
		user = LoginManager.currentUser;
	}
}
