package com.welvaren.sdk.base.login;

import android.view.View;

/** A tap beside the login box hides the keyboard and the account list; it never closes the dialog. */
class RootClickListener implements View.OnClickListener {
	final LoginManager manager;

	RootClickListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		// The same call the submit paths make before they send.
		manager.updateCurrentPage();
	}
}
