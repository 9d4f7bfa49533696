package com.welvaren.sdk.base.login;

/** Answer to the guest-account prompt (TempUserView). */
interface ReleaseTempListener {
	/**
	 * onRelease gives up the guest; onKeep keeps it.
	 */
	void onRelease();

	void onKeep();
}
