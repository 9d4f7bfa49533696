package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/** "Try again" in the wrong-password alert: back to the account-login form. */
class RetryClickListener implements DialogInterface.OnClickListener {
	final LoginManager manager;

	RetryClickListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the alert is dismissed here. The manager is not called.
		dialog.dismiss();
	}
}
