/*
 * Dismisses the alert before opening the password page, so the alert does not stay on top of it.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/** "Reset password" in the wrong-password alert. */
class FindPasswordClickListener implements DialogInterface.OnClickListener {
	final LoginManager manager;

	FindPasswordClickListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.showPasswordPage();
	}
}
