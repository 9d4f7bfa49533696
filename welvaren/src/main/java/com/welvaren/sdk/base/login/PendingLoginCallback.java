package com.welvaren.sdk.base.login;

import android.os.Bundle;

/** Hands the login bundle to the game when the switch-account page is left with "enter". */
class PendingLoginCallback implements LoginCallback {
	final LoginManager manager;
	final Bundle bundle;

	PendingLoginCallback(LoginManager manager, Bundle bundle) {
		this.manager = manager;
		this.bundle = bundle;
	}

	@Override
	public void onLogin() {
		// Without a listener or a bundle nothing is reported, but the dialog still closes.
		if(manager.dialogListener != null && bundle != null) {
			manager.dialogListener.onComplete(bundle);
		}
		manager.dismissLoginDialog();
	}
}
