package com.welvaren.sdk.base.login;

/** Actions of the password pages. */
interface PasswordSwitchListener {
	/**
	 * email: the raw text of the e-mail field.
	 */
	void onSubmit(String email);

	void onBack();

	/** The mail-sent page was confirmed. */
	void onDone();
}
