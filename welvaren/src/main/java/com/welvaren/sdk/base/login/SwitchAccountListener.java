package com.welvaren.sdk.base.login;

/** Actions of the switch-account page. */
interface SwitchAccountListener {
	/**
	 * Enter button; it is hidden on type 8 pages.
	 */
	void onEnter(SwitchAccountPage page);

	void onSwitch(SwitchAccountPage page);

	/** way: 0 bind with an account, 5 Facebook, 6 Google. */
	void onBind(SwitchAccountPage page, int way);

	/**
	 * Close link; it is visible only on type 8 pages.
	 */
	void onClose(SwitchAccountPage page);
}
