package com.welvaren.sdk.base.login;

/** Guest prompt: leaving the guest clears it and opens the account form. */
class ReleaseTempHandler implements ReleaseTempListener {
	final LoginManager manager;

	ReleaseTempHandler(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onRelease() {
		// The overlay is hidden in both answers. Release clears the login state before opening the
		// form.
		manager.hideOverlay();
		manager.clearLoginState();
		manager.showAccountLogin();
	}

	@Override
	public void onKeep() {
		manager.hideOverlay();
	}
}
