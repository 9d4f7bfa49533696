package com.welvaren.sdk.base.login;

/** Choice made on the AuthPage. */
interface AuthListener {
	/** way: LoginManager's Facebook (5) or Google (6) sign-in. */
	void onAuth(int way);

	/**
	 * Back arrow on the AuthPage; no sign-in is started.
	 */
	void onBack();
}
