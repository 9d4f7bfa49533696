package com.welvaren.sdk.base.login;

import android.content.Context;

/** Remembers the account a guest was last bound or registered to. */
class SessionStore {
	private final Context context;

	SessionStore(Context context) {
		this.context = context;
	}

	void save(String userName) {
		// commit writes at once and replaces both keys. time is wall-clock milliseconds at the
		// save.
		context.getSharedPreferences("welvaren_session", Context.MODE_PRIVATE).edit()
				.putString("user_name", userName).putLong("time", System.currentTimeMillis()).commit();
	}
}
