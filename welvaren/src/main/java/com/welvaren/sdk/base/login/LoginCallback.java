package com.welvaren.sdk.base.login;

/** A finished login waiting to be handed to the game. */
interface LoginCallback {
	/**
	 * Runs once the finished login is ready to be handed on.
	 */
	void onLogin();
}
