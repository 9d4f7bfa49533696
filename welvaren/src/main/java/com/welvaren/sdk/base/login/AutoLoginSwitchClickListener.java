package com.welvaren.sdk.base.login;

import android.view.View;

/** "Switch account" while auto-login runs: its result is dropped and the account form shows. */
class AutoLoginSwitchClickListener implements View.OnClickListener {
	final LoginManager manager;

	AutoLoginSwitchClickListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		// clearPages sets pagesCleared first, so AutoLoginCallback drops the answer that is still
		// on its way.
		manager.clearPages();
		manager.showAccountLogin();
	}
}
