package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/**
 * Clean-up when the login dialog goes away by itself; a dialog that LoginManager already dropped
 * (dismissLoginDialog) is left alone, since a new one may be showing.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
	final LoginManager manager;

	DialogDismissListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// clearPages also sets pagesCleared, so an auto-login still running has its answer
		// dropped.
		if(dialog == LoginManager.loginDialog) {
			manager.clearPages();
		}
	}
}
